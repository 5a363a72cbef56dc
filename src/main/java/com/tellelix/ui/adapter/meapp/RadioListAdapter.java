/*
 * Lists radio stations from Json records, each row showing a cover, the station name and a
 * description from vcstandby001. getView reuses a recycled row through the RadioListItemHolder
 * stored in its tag. It sizes the cover to the imgrect given to the constructor, then loads the
 * cover with Universal Image Loader.
 */
package com.tellelix.ui.adapter.meapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.meapp.RadioListItemHolder;
import com.tellelix.utils.BaseUtils;

import java.util.List;

/**
 * 电台列表的适配器
 * 
 */
public class RadioListAdapter extends BaseAdapter {
	private List<Json> m_wdatas;
	private Activity activity;
	private Handler handler;
	/**
	 * Cover size in pixels applied to every row as LinearLayout params, so the cover's parent in
	 * radio_list_item is expected to be a LinearLayout.
	 */
	private BaseUtils.Rect imgrect;
	DisplayImageOptions options;

	public RadioListAdapter(BaseUtils.Rect imgrect, List<Json> m_wdatas, Activity activity, Handler handler) {
		this.imgrect = imgrect;
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.handler = handler;
		// default_radio is shown while loading, for an empty URI and on failure. Images are cached
		// in memory and on disc and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.default_radio)
        .showImageForEmptyUri(R.drawable.default_radio)
        .showImageOnFail(R.drawable.default_radio)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	
	@Override
	public int getCount() {
		return m_wdatas == null ? 0 : m_wdatas.size();
	}

	@Override
	public Object getItem(int position) {
		return m_wdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RadioListItemHolder holder;
		// Only a null view is inflated. A recycled view is expected to carry the
		// RadioListItemHolder set here as its tag.
		if (view == null) {
			holder = new RadioListItemHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.radio_list_item, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (RadioListItemHolder) view.getTag();
		}
		Json json = m_wdatas.get(position);
		
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(
				imgrect.getWidth(),
				imgrect.getHeight());
		// Applied on every bind, so each recycled row takes the same imgrect size.
		holder.img_radio_privew.setLayoutParams(pms);

		// The cover URL comes from BaseUtils.getImgUrl with the "radio" kind, followed by "?" and
		// the query suffix from getUrlSuffix.
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(json.getVcimgurl(), "radio")+"?" + BaseUtils.getUrlSuffix(activity), 
											   holder.img_radio_privew, options); 

		holder.radio_name.setText(json.getVcname());
		// The description line is taken from vcstandby001.
		holder.radio_description.setText(json.getVcstandby001());
		return view;
	}

}
