/*
 * Shows a ranked song list in which each row has a 1-based rank badge, the song and singer names,
 * and a pop-up action menu. The first three ranks get their own badge colours and every later rank
 * shares a fourth. Each row's menu is driven by an ItemOpearController built with type 2 and the
 * caller's handler. Which row has an open menu is held in base-class state (mLastPosition,
 * mLastVisibility, mLastView), which changeVisable updates when the three-point control is tapped.
 */
package com.tellelix.ui.adapter.music;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.common.CommonListBaseAdapter;
import com.tellelix.ui.common.ItemOpearController;
import com.tellelix.ui.holder.music.MusicMoreListHolder;

import java.util.List;

/**
 * 二级音乐列表项的适配器
 */
public class MusicMoreListSongListDetailAdapter extends CommonListBaseAdapter {
	private List<Json> m_wdatas;
	private Activity activity;
	private Handler handler;
	public static View PREVIEW = null;

	public MusicMoreListSongListDetailAdapter(List<Json> m_wdatas,
			Activity activity, Handler handle) {
		super();
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.handler = handle;
	}

	/**
	 * Only appends to the list; the caller must call notifyDataSetChanged before the new row
	 * appears.
	 */
	public void addItem(Json json) {
		m_wdatas.add(json);
	}

	@Override
	public int getCount() {
		return m_wdatas.size();
	}

	@Override
	public Object getItem(int i) {
		return m_wdatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		MusicMoreListHolder holder = null;
		if (view == null) {
			holder = new MusicMoreListHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.music_morelist_item_layout, null);
			// The pop-up layout is looked up by id before injection and is then handed to each
			// row's controller.
			holder.list_pop_lay = (LinearLayout) view
					.findViewById(R.id.list_pop_lay);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (MusicMoreListHolder) view.getTag();
		}

		final Json json = m_wdatas.get(i);

		// Ranks are 1-based: position 0 shows "1".
		holder.g_w_music_morelist_no.setText("" + (i + 1));
		// Position 0 gets colour 1, 1 gets colour 2 and 2 gets colour 3; any other position, for
		// example 5, gets colour 4.
		switch (i) {
		case 0:
			holder.g_w_music_morelist_no.setBackgroundColor(activity
					.getResources().getColor(R.color.list_rank_bgcolor_1));
			break;
		case 1:
			holder.g_w_music_morelist_no.setBackgroundColor(activity
					.getResources().getColor(R.color.list_rank_bgcolor_2));
			break;
		case 2:
			holder.g_w_music_morelist_no.setBackgroundColor(activity
					.getResources().getColor(R.color.list_rank_bgcolor_3));
			break;
		default:
			holder.g_w_music_morelist_no.setBackgroundColor(activity
					.getResources().getColor(R.color.list_rank_bgcolor_4));
			break;
		}
		final View fview = view;
		// A new controller is built on each bind, so it always refers to this row's pop-up layout
		// and the current handler.
		final ItemOpearController ioc = new ItemOpearController(activity, 2,
				handler, holder.list_pop_lay);
		// Only the row at mLastPosition restores its menu state; every other row hides its pop-up,
		// so a recycled view never shows another row's open menu.
		if (mLastPosition == i) {
			if (mLastVisibility == View.VISIBLE) {
				ioc.showMenu(json);
				// mLastView is refreshed on each bind because the open row may now sit in a
				// different recycled view.
				mLastView = fview;
			} else {
				ioc.dissmissMenu(json);
			}
		} else {
			holder.list_pop_lay.setVisibility(View.GONE);
		}
		holder.g_w_music_threepoint_h_lay
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The base class's changeVisable gets this row's view, position, item and
						// controller.
						changeVisable(fview, i, json, ioc);
					}
				});

		holder.g_w_music_morelist_songname.setText(json.getVcname());
		holder.g_w_music_morelist_singername.setText(json.getVcannouncer());

		return view;
	}
}
