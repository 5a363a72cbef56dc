package com.tellelix.ui.adapter.audiobooks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.book.AudioBookSectionHolder;

import java.util.List;

/**
 * 听书详情页的集数列表：每行一集，显示"书名 第N集"
 */
public class BooksSectionAdapter extends BaseAdapter {

	private Activity activity;
	private List<Json> datas;

	public BooksSectionAdapter(Activity activity, List<Json> datas) {
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AudioBookSectionHolder holder = null;
		if (view == null) {
			holder = new AudioBookSectionHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.audiobook_section_item, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AudioBookSectionHolder) view.getTag();
		}
		Json json = datas.get(position);
		// 与播放列表里的名称一致
		holder.section_name.setText(json.getVcname() + " 第" + json.getNvolume() + "集");
		return view;
	}
}
