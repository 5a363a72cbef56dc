/*
 * Shows the paged song list of one singer, passed in as the "singertype" extra, and opens a song's
 * detail when a row is tapped. onCreate uses the singer's name as the title, injects the views and
 * calls initView, which wires the list and issues the first readData. Each response reaches
 * handler as message 1, and build appends it to m_wdatas, the list the adapter reads. onLoadMore
 * advances page and requests again.
 */
package com.tellelix.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.music.MusicSingerDetailAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手详情
 */

public class SingerDetailActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.music_listview)
	private XListView m_wmusicListView;

	private JsonToDataUtils m_wdatautil;
	private MusicSingerDetailAdapter adapter;
	List<Json> m_wdatas = null;
	// 歌手详情
	Json singertype = null;
	/**
	 * Sent as the count parameter, starting at 0; onLoadMore raises it before each further
	 * request.
	 */
	int page = 0;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 加载数据
				List<Json> datas = (List<Json>) msg.obj;
				build(datas);
				break;
			}
		}
	};
	
	/**
	 * Appends rather than replaces. Load-more follows the total rows held: 15 rows after the first
	 * page turn it off, and 20 or more turn it on.
	 */
	private void build(List<Json> datas) {
		if(datas.size()>0){
			for(Json d:datas){
				m_wdatas.add(d);
			}
			adapter.notifyDataSetChanged();
			if (m_wdatas.size() >= 20) { //数据不足一页时，说明没有更多了
				m_wmusicListView.setPullLoadEnable(true);
			} else {
				m_wmusicListView.setPullLoadEnable(false);
			}
		}else{
			// An empty response sets the no-data state even when earlier pages are already shown.
			m_wmusicListView.setNodataState();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// 获取传递过来的歌手信息
		singertype = (Json) getIntent().getSerializableExtra("singertype");
		DetailActivityHelper viewHelper = new DetailActivityHelper(this,
				R.layout.music_listview_layout, R.drawable.backbtn_selector,
				false, null, singertype.getVcname(),
				2);
		View contentView = viewHelper.creatView();
		setContentView(contentView);
		// Injection uses the view just set as content so m_wmusicListView exists before initView
		// uses it.
		ViewUtils.inject(SingerDetailActivity.this, contentView);
		initView();
	}
	
	private void initView(){
		m_wdatas = new ArrayList<Json>();
		BaseUtils.Rect imgrect = BaseUtils.calculateLeftRect(this,
				R.drawable.default_music,
				0.17F);
		adapter = new MusicSingerDetailAdapter(imgrect, m_wdatas, this);
		m_wmusicListView.setAdapter(adapter);
		m_wmusicListView.setPullRefreshEnable(false);
		m_wmusicListView.setDividerHeight((int) BaseUtils
				.dip2px(this, 1.0F));
		m_wmusicListView.setOnItemClickListener(this);
		m_wmusicListView.setXListViewListener(this);
		readData();
	}
	
	private void readData() {
		m_wdatautil = new JsonToDataUtils(this);
		Param param = new Param();
		// Example: singer nid 42 on the second page sends id "42" and count "1".
		param.setId(singertype.getNid()+"");
		param.setCount(page+"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_SINGERLIST_NUM, param);
		BaseUtils.doURLLog("\u6b4c\u624b\u5217\u8868", url);
		m_wdatautil.getJsonList(url, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header, so positions are shifted down by one to index m_wdatas.
		Json json = m_wdatas.get(position - 1);
		Intent intent = new Intent(this, SongDetailActivity.class);
		intent.putExtra("json", json);
		// 歌手详情启用，标示从歌手详情跳转入
		intent.putExtra("singersonglist", true); 
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// notifyDataSetChanged below runs before the response; the new rows appear when build
		// notifies the adapter.
		page++; //页数加1
		readData();
		adapter.notifyDataSetChanged();
	}
}
