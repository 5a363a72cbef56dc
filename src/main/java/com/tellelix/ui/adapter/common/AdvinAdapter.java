/*
 * Supplies image views for a Gallery of advertisement banners, cycling through the ad list so the
 * gallery can keep scrolling in either direction. getView wraps each image from createView in a
 * fresh full-size LinearLayout. createView picks the ad by taking the position modulo the list
 * size, then hands its image URL to the shared ImageLoader with the options built in the
 * constructor.
 */
package com.tellelix.ui.adapter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.utils.BaseUtils;

import java.util.List;

public class AdvinAdapter extends BaseAdapter{

	private Context context;
	private List<Json> advList;
 	private int displayWidth;
	DisplayImageOptions options;
	public AdvinAdapter(Context context,List<Json> advList,int displayWidth){
		this.context = context;
		this.advList = advList;
		this.displayWidth = displayWidth;
		// One placeholder drawable covers loading, an empty URL and a failed load, and RGB_565
		// uses half the memory per cached bitmap of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_adv)
		.showImageForEmptyUri(R.drawable.default_adv)
		.showImageOnFail(R.drawable.default_adv)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	// Effectively endless so the gallery can scroll around the ads forever
	@Override
	public int getCount() {
		return 0x7FFFFFFF;}

	@Override
	public Object getItem(int position) {
		// Item and id are just the raw position, since the ad behind it is only resolved inside
		// createView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // convertView is not reused, so every call builds a new wrapper and image view.
	    LinearLayout layout=new LinearLayout(context);
		LayoutParams params=new Gallery.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.addView(createView(context, position));
 		return layout;
	}
	

	private View createView(Context c,int position) {
	    ImageView ittemView = new ImageView(c);	
	    ittemView.setAdjustViewBounds(true);
		ittemView.setScaleType(ScaleType.FIT_XY);
		// Width is fixed to the displayWidth given to the constructor, and FIT_XY stretches the
		// image to fill that many pixels.
		LinearLayout.LayoutParams ivp=new LinearLayout.LayoutParams(displayWidth,LayoutParams.FILL_PARENT);
		ittemView.setLayoutParams(ivp);
		String url = "";
		// With an empty list the URL stays empty, and the loader shows the default_adv drawable
		// set for empty URIs.
		if (advList.size()!=0) {
			// The modulo maps the huge position range onto the list: with 3 ads, position 7 shows
			// ad 1.
			url = advList.get(position%advList.size()).getVcimgurl();
			url = url+"?"+BaseUtils.getUrlSuffix(c);	
 		}
		ittemView.setTag(url);
		ImageLoader.getInstance().displayImage(url, ittemView, options);
		return ittemView;
	}

 }
