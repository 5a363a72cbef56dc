/*
 * Shows a ranked song list from Json records, each row with its one-based rank, song name and
 * announcer. The rank badge color depends on position: the first three rows each get their own
 * color and every later row shares a fourth. addItem appends to the backing list without
 * notifying, so the caller must call notifyDataSetChanged to display new rows.
 */
package com.tellelix.ui.adapter.meapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.meapp.MusicMoreListHolder;

import java.util.List;

/**
 * 音乐分排行榜下的歌单二级列表的适配器
 * 
 */
public class MusicMoreListSongListDetailAdapter extends BaseAdapter
{
	public static View PREVIEW;
	private List<Json> m_wdatas;
	private Activity activity;
	private Handler handler;

	public MusicMoreListSongListDetailAdapter(List<Json> m_wdatas, Activity activity, Handler handler)
	{
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Appends to the list given to the constructor, so that list must be modifiable and not null.
	 */
	public void addItem(Json json)
	{
		this.m_wdatas.add(json);
	}

	@Override
	public int getCount()
	{
		// The list must not be null, because size() is called on it directly.
		return m_wdatas.size();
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		MusicMoreListHolder holder;

		if (view == null)
		{
			holder = new MusicMoreListHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.music_morelist_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		}
		else
		{
			holder = (MusicMoreListHolder) view.getTag();
		}

		Json json = m_wdatas.get(position);

		// Rank text is position plus one, so position 0 shows "1". The sum is computed before the
		// string concatenation because + evaluates left to right.
		holder.g_w_music_morelist_no.setText(position + 1 + "");
		// The color is set on every bind, so a recycled view that held rank 1 does not keep that
		// color. For example, position 2 gets list_rank_bgcolor_3, and positions 3 and above get
		// list_rank_bgcolor_4.
		switch (position)
		{
			case 0 :
				holder.g_w_music_morelist_no.setBackgroundColor(activity.getResources().getColor(R.color.list_rank_bgcolor_1));
				break;
			case 1 :
				holder.g_w_music_morelist_no.setBackgroundColor(activity.getResources().getColor(R.color.list_rank_bgcolor_2));
				break;
			case 2 :
				holder.g_w_music_morelist_no.setBackgroundColor(activity.getResources().getColor(R.color.list_rank_bgcolor_3));
				break;
			default :
				holder.g_w_music_morelist_no.setBackgroundColor(activity.getResources().getColor(R.color.list_rank_bgcolor_4));
				break;
		}
		holder.g_w_music_morelist_songname.setText(json.getVcname());
		// The second line shows vcannouncer as the singer.
		holder.g_w_music_morelist_singername.setText(json.getVcannouncer());

		return view;
	}
}
