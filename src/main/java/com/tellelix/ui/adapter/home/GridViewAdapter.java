/*
 * Feeds a grid of five fixed menu entries by pairing each drawable in icons with the label at the
 * same index in beans. getView inflates the shared grid item layout, binds it to a
 * MainTopItemHolder through ViewUtils.inject, and then sets the icon and text for the position.
 */
package com.tellelix.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.ui.holder.home.MainTopItemHolder;

import java.util.HashMap;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter{
	private Map<Integer, View> rowViews = new HashMap<Integer, View>();
	private Context context;
	/**
	 * The length of icons sets the item count, so icons and beans must stay the same length. One
	 * icon more than labels makes getView read past the end of beans.
	 */
	private int[] icons = { R.drawable.pop_add_bookmark, R.drawable.pop_bookmarks, R.drawable.pop_setting, R.drawable.pop_download,
			R.drawable.pop_exit };
	// 显示的文本
	private String[] beans= {
			"加入收藏","收藏/历史","设置","下载管理","退出"
	};

	public GridViewAdapter(Context context) {
		this.context  =context;
	}

	@Override
	public int getCount() {
		return icons != null ? icons.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id at the position as a boxed Integer, not the label.
		return icons[position];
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
			itemView = LayoutInflater.from(context).inflate(R.layout.main_top_gridview_item, null);
			ViewUtils.inject(drChoiceHolder, itemView);
			itemView.setTag(drChoiceHolder);
		} else {
			drChoiceHolder = (MainTopItemHolder) itemView.getTag();
		}

		drChoiceHolder.top_gridview_img.setImageResource(icons[position]);
		drChoiceHolder.top_gridview_tv.setText(beans[position]);

		return itemView;
	}

}
