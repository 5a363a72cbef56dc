/*
 * Shows a grid of website shortcuts from a list of WebsiteBean, each cell showing an icon loaded
 * by Universal Image Loader and the site name. The list can be swapped through refresh. Each
 * cell's text view also carries the site's URL as its tag, so code holding the view can read the
 * target back from it.
 */
package com.tellelix.ui.adapter.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.WebsiteBean;
import com.tellelix.ui.holder.home.MainTopItemHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTopGridViewAdapter extends BaseAdapter {
	private Map<Integer, View> rowViews = new HashMap<Integer, View>();// 记录已经加载的每一行

	private Activity activity;
	private List<WebsiteBean> websiteList = null;
	private DisplayImageOptions options;

	public MainTopGridViewAdapter(Activity activity, List<WebsiteBean> websiteList) {
		this.activity = activity;
		this.websiteList = websiteList;
		// default_music is shown while loading, for an empty URI and on failure. Bitmaps are
		// cached in memory and on disc and decoded as RGB_565, which uses two bytes per pixel
		// instead of four.
		this.options =new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_music)
		.showImageForEmptyUri(R.drawable.default_music)		
		.showImageOnFail(R.drawable.default_music)		
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	/**
	 * Replaces the list reference and asks the grid to redraw. Passing null empties the grid,
	 * because getCount then returns 0.
	 */
	public void refresh(List<WebsiteBean> websiteList) {
		this.websiteList = websiteList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return websiteList != null ? websiteList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return websiteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = rowViews.get(position);
		MainTopItemHolder drChoiceHolder;

		if (itemView == null) {
			drChoiceHolder = new MainTopItemHolder();
			itemView = LayoutInflater.from(activity).inflate(R.layout.main_top_gridview_item, null);
			ViewUtils.inject(drChoiceHolder, itemView);
			itemView.setTag(drChoiceHolder);
		} else {
			drChoiceHolder = (MainTopItemHolder) itemView.getTag();
		}
		
		// A null websiteList with a nonzero count cannot happen here, because getCount returns 0
		// for null and getView is only asked for positions below the count.
		String imgUrl = websiteList.get(position).getIcon();
		String title = websiteList.get(position).getName();
		ImageLoader.getInstance().displayImage(imgUrl, drChoiceHolder.top_gridview_img, options);
		drChoiceHolder.top_gridview_tv.setText(title);
		// The URL tag ties a cell to its site. Code reading the tag gets the String returned by
		// getUrl for that position.
		drChoiceHolder.top_gridview_tv.setTag(websiteList.get(position).getUrl());

		return itemView;
	}

}
