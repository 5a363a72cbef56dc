/*
 * Loads the song lists for one type id and shows them as a two-column waterfall; tapping an item
 * opens its detail screen. The type id comes from the fragment arguments in onAttach. onCreateView
 * injects the view and starts readData. The response reaches handler as message 1, which stores
 * the list and builds the adapter.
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

import java.io.Serializable;
import java.util.List;

public class MusicMoreSongListFragment extends Fragment{
	/**
	 * 所属的activity
	 */
	private FragmentActivity m_wfragmentActivity;
	/**
	 * 瀑布流列表
	 */
	@ViewInject(R.id.pull_listview)
	MultiColumnListView m_wpull_listview;
	/**
	 * 歌单数据
	 */
	private List<Json> m_wlist;
	/**
	 * adapter
	 */
	private MusicSongListAdapter adapter;
	
	/**
	 * Overwritten in onAttach from the "typeid" argument; getString is called on getArguments
	 * directly, so arguments must be set before the fragment is attached.
	 */
	String typeid = ""; //传递过来的id
	
	@Override
	public void onAttach(Activity activity) {
		m_wfragmentActivity = (FragmentActivity) activity;
		typeid = getArguments().getString("typeid");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.music_songlist_layout,null);
		ViewUtils.inject(this, view);
		// A new request is made every time the view is created.
		readData();
		return view;
	}
	
	private JsonToDataUtils m_wjsonUtils; //数据加载工具类
	private void readData() {
		m_wjsonUtils = new JsonToDataUtils(m_wfragmentActivity);
		Param param = new Param();
		param.setTypeid(typeid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_MORESONGLIST_NUM, param);
		BaseUtils.doURLLog("\u6b4c\u5355\u66f4\u591a", url);
		m_wjsonUtils.getJsonList(url, handler);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The whole list is replaced, not appended; other message codes are ignored.
				m_wlist = (List<Json>) msg.obj;
				builderListView();
				break;
			}
		}
	};
	
	private void builderListView(){
		//自定义瀑布流列表项宽度的方法
		int screenWidth = BaseUtils.getScreen(m_wfragmentActivity).getWidth();
		float d_dp = BaseUtils.dip2px(m_wfragmentActivity,30.0F);
		screenWidth = screenWidth - (int)d_dp;
		int columnCount = 2;
		// Example: if 30 dp is 90 px on a 1080 px wide screen, 990 px remain and each of the 2
		// columns is 495 px wide.
		int itemWidth = screenWidth / columnCount;
		//加载瀑布流
		adapter = new MusicSongListAdapter(m_wlist, m_wfragmentActivity, itemWidth);
		m_wpull_listview.setAdapter(adapter);
		//处理列表项的点击事件
		m_wpull_listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(m_wfragmentActivity,SongListDetailActivity.class);
				// The waterfall has no header, so position indexes m_wlist directly; the item is
				// passed as a Serializable extra.
				intent.putExtra("songlist", (Serializable)m_wlist.get(position));
				startActivity(intent);
			}
		});
	}
}
