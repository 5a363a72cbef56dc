/*
 * Shows a list of episode labels, one TextView per string.
 */
package com.tellelix.ui.adapter.anime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellelix.R;

import java.util.List;

public class AnimePlayerJiShuGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> jishus;
	/**
	 * The count is taken once in the constructor, so later additions or removals in the list are
	 * not reflected in getCount.
	 */
	private int size = 0;

	public AnimePlayerJiShuGridViewAdapter(Context context, List<String> jishus) {
		this.inflater = LayoutInflater.from(context);
		this.jishus = jishus;
		this.size = jishus.size();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return this.jishus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String jishu = this.jishus.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.anime_playpage_jishu_gridview_item_layout, null);
			viewHolder.jishu_item = (TextView)convertView.findViewById(R.id.jishu_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Tagging the TextView with its label lets a click handler read the episode from the view
		// without using the position.
		viewHolder.jishu_item.setTag(jishu);
		// 设置内容
		viewHolder.jishu_item.setText(jishu);
		return convertView;
	}

	class ViewHolder {
		public TextView jishu_item;
	}
}
