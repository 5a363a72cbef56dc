/*
 * Builds the music recommendation tab: a list with an ad banner header, filled with grouped
 * recommendation rows fetched once from the server. onCreateView inflates and injects the layout
 * only the first time, adds the header, starts the ad load through AdvViewBuilder and calls
 * initListView. initListView disables both pull gestures and calls readData. The response arrives
 * on handler as a list of lists, and builderList sizes the images and sets the adapter.
 */
package com.tellelix.ui.music;

import android.app.Activity;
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
import com.tellelix.ui.adapter.music.MusicRecommendAdapter;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.List;

public class RecommendFragment extends Fragment {
	private FragmentActivity m_wfragmentActivity;
	/**
	 * Kept across onCreateView calls so the layout, the header and the data load are built only
	 * once per fragment instance.
	 */
	View view;
	/**
	 * 页头View
	 */
	View headView = null;
	/**
	 * 广告栏view
	 */
	AdvViewBuilder m_wAdvViewBuilder = null;

	@Override
	public void onAttach(Activity activity) {
		m_wfragmentActivity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	@ViewInject(R.id.music_recommend_listView)
	XListView m_wmusic_recommend_listView;
	MusicRecommendAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//设置不动的头部
		if(view == null){
			view = inflater.inflate(R.layout.music_recommend_layout, null);
			ViewUtils.inject(this, view);
			headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.listview_head_adv_layout, null);
			// The header is added here, before builderList sets the adapter after the response
			// arrives, which ListView requires on older platforms.
			m_wmusic_recommend_listView.addHeaderView(headView);
			m_wAdvViewBuilder = new AdvViewBuilder(m_wfragmentActivity, headView, true, 2);
			Param param = new Param();
			String advUrl = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_ADVLIST_NUM, param);
			m_wAdvViewBuilder.initAdv(advUrl);
			initListView();
		}
		return view;
	}
	
	private void initListView(){
		m_wmusic_recommend_listView.setPullRefreshEnable(false);
		m_wmusic_recommend_listView.setPullLoadEnable(false);
		readData();
	}

	
	private void readData() {
		m_wjsonUtils = new JsonToDataUtils(m_wfragmentActivity);
		Param param = new Param();
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_HOTLIST_NUM, param);
		BaseUtils.doURLLog("\u97f3\u4e50\u63a8\u8350", url);
		// getOtherJsonList delivers its result as a List<List<Json>> in message 1, unlike
		// getJsonList used elsewhere.
		m_wjsonUtils.getOtherJsonList(url, handler);
	}
	
	List<List<Json>> m_wldata; //数据集合
	JsonToDataUtils m_wjsonUtils; //数据加载工具类
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				m_wldata = (List<List<Json>>) msg.obj;
				builderList();
				break;
			}
		}
	};
	
	private void builderList(){
		BaseUtils.Rect littlerect = BaseUtils.calculateByBili(m_wfragmentActivity, 3, 40, R.drawable.default_music);//小
		// The big cell is twice the small one plus 10 dp in each direction; for example, a 200 x
		// 150 px small cell with 10 dp as 30 px gives 430 x 330 px.
		BaseUtils.Rect bigrect = new BaseUtils.Rect((int)(littlerect.getWidth()*2+BaseUtils.dip2px(m_wfragmentActivity, 10.0F)), 
								(int)(littlerect.getHeight()*2+BaseUtils.dip2px(m_wfragmentActivity, 10.0F)));
		adapter = new MusicRecommendAdapter(m_wldata , m_wfragmentActivity, bigrect, littlerect);
		m_wmusic_recommend_listView.setAdapter(adapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the cached view from its parent, because the field keeps a reference to it and
		// a view can have only one parent.
		if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
		}
	}
}
