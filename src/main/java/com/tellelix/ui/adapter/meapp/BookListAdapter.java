/*
 * Lists books from Json records, each row showing a cover, the name and the author. getView reuses
 * a recycled row through the AudioBookDetailHolder stored in its tag. It sizes the cover to the
 * width and height of the imgrect given to the constructor, then loads the cover with Universal
 * Image Loader.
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
import com.tellelix.ui.holder.meapp.AudioBookDetailHolder;
import com.tellelix.utils.BaseUtils;

import java.util.List;

/**
 * 图书列表的适配器
 * 
 */
public class BookListAdapter extends BaseAdapter {
	private List<Json> m_wdatas;
	private Activity activity;
	private Handler handler;
	/**
	 * Cover size in pixels, applied to every row as LinearLayout params. The cover's parent in
	 * audiobook_list_item is therefore expected to be a LinearLayout.
	 */
	private BaseUtils.Rect imgrect;
	boolean m_bisopen = false;
	DisplayImageOptions options;

	public BookListAdapter(BaseUtils.Rect imgrect, List<Json> m_wdatas, Activity activity, Handler handler) {
		this.imgrect = imgrect;
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.handler = handler;
		 // default_book is shown while loading, for an empty URI and on failure. Images are cached
		 // in memory and on disc and decoded as RGB_565 to halve memory per pixel.
		 options = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.default_book)
		 .showImageForEmptyUri(R.drawable.default_book)
		 .showImageOnFail(R.drawable.default_book)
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
		AudioBookDetailHolder holder;
		// Only a null view is inflated. A recycled view is expected to carry the
		// AudioBookDetailHolder set here as its tag.
		if (view == null) {
			holder = new AudioBookDetailHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.audiobook_list_item, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AudioBookDetailHolder) view.getTag();
		}

		Json json = m_wdatas.get(position);

		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(
				imgrect.getWidth(),
				imgrect.getHeight());

		// Size is set on every bind, so recycled rows all share the imgrect dimensions.
		holder.img_book_privew.setLayoutParams(pms);
		
		// The cover URL comes from BaseUtils.getImgUrl with the "book" kind, followed by "?" and
		// the query suffix from getUrlSuffix.
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(json.getVcimgurl(), "book") + "?"
				+ BaseUtils.getUrlSuffix(activity), holder.img_book_privew,options);

		holder.book_name.setText(json.getVcname());
		// The second text line shows the author from vcauthor.
		holder.book_description.setText(json.getVcauthor());

		return view;
	}
}
