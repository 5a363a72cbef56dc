/*
 * Lists videos from Json records, each row with a preview image sized to imgrect, the video name
 * and its duration text. This adapter loads previews through the xUtils BitmapUtils the caller
 * passes in, so that instance's settings decide caching and placeholders. addVideo grows the list
 * and creates it first if it is null.
 */
package com.tellelix.ui.adapter.meapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.meapp.VideoListDetailHoder;
import com.tellelix.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表的适配器
 * 
 */
public class VideoListDetailAdapter extends BaseAdapter
{
	private List<Json> m_wdatas;
	private Activity activity;
	private Handler handler;
	/**
	 * Shared image loader supplied by the caller and used for every preview in getView.
	 */
	private BitmapUtils m_wbitmapUtils;
	private BaseUtils.Rect imgrect;

	public VideoListDetailAdapter(BaseUtils.Rect imgrect, List<Json> m_wdatas, Activity activity, BitmapUtils m_wbitmapUtils,
			Handler handler)
	{
		this.imgrect = imgrect;
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.m_wbitmapUtils = m_wbitmapUtils;
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		return m_wdatas == null ? 0 : m_wdatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return m_wdatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Creates the list on first use, so a null list from the constructor still works. It does not
	 * notify the view, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void addVideo(Json video){
		if (m_wdatas == null) {
			m_wdatas = new ArrayList<Json>();
		}
		m_wdatas.add(video);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		VideoListDetailHoder holder;
		if (view == null)
		{
			holder = new VideoListDetailHoder();
			// Inflating with a null root and attachToRoot false returns the row view itself,
			// unattached.
			view = LayoutInflater.from(activity).inflate(R.layout.video_list_item, null, false);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		}
		else
		{
			holder = (VideoListDetailHoder) view.getTag();
		}
		Json json = m_wdatas.get(position);

		// Width and height come from imgrect on every bind, so every preview has the same size.
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(imgrect.getWidth(), imgrect.getHeight());
		holder.img_videolist_privew.setLayoutParams(pms);
		// The preview URL comes from BaseUtils.getImgUrl with the "video" kind, followed by "?"
		// and the query suffix from getUrlSuffix.
		m_wbitmapUtils.display(holder.img_videolist_privew,
				BaseUtils.getImgUrl(json.getVcimgurl(), "video") + "?" + BaseUtils.getUrlSuffix(activity));

		holder.video_name.setText(json.getVcname());
		// title_time_size shows only the vcduration text.
		holder.title_time_size.setText(json.getVcduration());

		return view;
	}

}
