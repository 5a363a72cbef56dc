/*
 * Shows the music playlists in a two-column waterfall list. The first onCreateView inflates the
 * layout, injects the list view and requests the playlist endpoint. The reply reaches handler,
 * which builds the adapter with an item width derived from the screen width. Tapping a playlist
 * opens SongListDetailActivity with that playlist's Json. The inflated view is cached in a field
 * and reused, so the request runs once per fragment instance.
 */
package com.tellelix.ui.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.music.MusicSongListAdapter;
import com.tellelix.ui.view.waterfallStream.MultiColumnListView;
import com.tellelix.ui.view.waterfallStream.PLA_AdapterView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.List;

/**
 * 音乐"歌单"栏目：歌单列表（瀑布流两列），点击进入歌单详情
 */
public class SongListFragment extends Fragment {
	/**
	 * 所属的activity
	 */
	private FragmentActivity m_wfragmentActivity;
	/**
	 * Cached root view; it is inflated and loaded only while this is null.
	 */
	View view;
	/**
	 * 瀑布流列表
	 */
	@ViewInject(R.id.pull_listview)
	MultiColumnListView m_wpull_listview;
	/**
	 * 歌单数据
	 */
	private List<Json> m_wlist;
	private MusicSongListAdapter adapter;
	private JsonToDataUtils m_wjsonUtils; //数据加载工具类

	@Override
	public void onAttach(Activity activity) {
		m_wfragmentActivity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(m_wfragmentActivity).inflate(R.layout.music_songlist_layout, null);
			ViewUtils.inject(this, view);
			// Runs only on the first creation, after injection has filled m_wpull_listview.
			readData();
		}
		return view;
	}

	private void readData() {
		m_wjsonUtils = new JsonToDataUtils(m_wfragmentActivity);
		Param param = new Param();
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_SONGLIST_NUM, param);
		BaseUtils.doURLLog("歌单", url);
		m_wjsonUtils.getJsonList(url, handler);
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment. Only what == 1 is handled,
	 * and a null list leaves the list view without an adapter.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				m_wlist = (List<Json>) msg.obj;
				if (m_wlist != null) {
					builderListView();
				}
				break;
			}
		}
	};

	/**
	 * Item width is the screen width minus 30dp of margins, halved for two columns. Example: a
	 * 1080px screen at density 3 loses 90px, leaving 990, so each item is 495px wide; integer
	 * division drops an odd pixel.
	 */
	private void builderListView() {
		//瀑布流列表项宽度：屏宽减去两边边距后分两列
		int screenWidth = BaseUtils.getScreen(m_wfragmentActivity).getWidth();
		float d_dp = BaseUtils.dip2px(m_wfragmentActivity, 30.0F);
		screenWidth = screenWidth - (int) d_dp;
		int columnCount = 2;
		int itemWidth = screenWidth / columnCount;
		adapter = new MusicSongListAdapter(m_wlist, m_wfragmentActivity, itemWidth);
		m_wpull_listview.setAdapter(adapter);
		//歌单点击进入歌单详情
		m_wpull_listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(m_wfragmentActivity, SongListDetailActivity.class);
				// The Json at the clicked position is passed under the "songlist" key.
				intent.putExtra("songlist", m_wlist.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Detaches the cached view from its parent container after the framework's own destroy
	 * handling.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
