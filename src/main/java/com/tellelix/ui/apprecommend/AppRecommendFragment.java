/*
 * Shows the recommended app list under an ad banner header. onAttach keeps the host activity, and
 * onCreateView inflates the layout, adds the header view and calls init, which binds an empty list
 * and requests the list data. The handler receives the replies. build appends rows and then loads
 * ads into the header through AdvViewBuilder. A row click requests one app, and that reply opens
 * AppDetailActivity.
 */
package com.tellelix.ui.apprecommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tellelix.R;
import com.tellelix.common.model.AppRecommend;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.apprecommend.AppRecommendAdapter;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐列表
 */
public class AppRecommendFragment extends Fragment {
	@ViewInject(R.id.apprecommend_listView) private XListView m_wapprecommend_listView;
	@ViewInject(R.id.load_ing) LinearLayout    load_ing;
	/**
	 * Set in onAttach and used as the context for loading, sizing and starting the detail
	 * activity.
	 */
	private FragmentActivity m_wactivity;
	
	/**
	 * Inflated in onCreateView, added as a list header and filled with ads by build.
	 */
	View headView=null;
	AdvViewBuilder m_wAdvViewBuilder=null;
	
	List<Json> m_wlists = null;
	AppRecommendAdapter m_wadapter;

	JsonToDataUtils jsonToDataUtils;
	
	int count = 0;
	
	private Handler handler=new Handler(){
		// what 1 carries the list for build, and what 11 carries an AppRecommend to open in
		// AppDetailActivity; other codes are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> datas=(List<Json>) msg.obj;
				build(datas);
				break;
			case 11:
				AppRecommend ar=(AppRecommend) msg.obj;
				Intent appdetail = new Intent(m_wactivity, AppDetailActivity.class);
				appdetail.putExtra("apprecommend", ar);
				m_wactivity.startActivity(appdetail);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host is not a FragmentActivity.
		m_wactivity=(FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_recommend_layout, null);
		ViewUtils.inject(this,view);
		
		headView=LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_adv_layout, null);
		// The header is added before init sets the adapter, so it takes the first positions of the
		// list.
		m_wapprecommend_listView.addHeaderView(headView);
		
		init();
		return view;
	};
	
	private void readData(){
		jsonToDataUtils=new JsonToDataUtils(m_wactivity);
		Param param=new Param();
		param.setCount(""+count);
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.APPRECOMMENDLIST2_NUM,param);
		BaseUtils.doURLLog("应用推荐列表", url);
		jsonToDataUtils.getJsonList(url, handler);
	}
	private void init(){
		m_wlists = new ArrayList<Json>();
		BaseUtils.Rect rect=BaseUtils.calculateLeftRect( m_wactivity, R.drawable.default_music2, 0.20f);
		m_wadapter = new AppRecommendAdapter(m_wlists,m_wactivity,rect);
		m_wapprecommend_listView.setAdapter(m_wadapter);
		m_wapprecommend_listView.setPullRefreshEnable(false);
		readData();
	}
	
	private void build(List<Json> datas){
		if (datas.size() > 0) {
			for (Json json : datas) {
				m_wlists.add(json);
			}
			m_wadapter.notifyDataSetChanged();
			// Pull-to-load is enabled only when 50 or more rows are held.
			if(m_wlists.size()>=50)m_wapprecommend_listView.setPullLoadEnable(true);
			else m_wapprecommend_listView.setPullLoadEnable(false);
		} else  m_wapprecommend_listView.setNodataState();
		
		// The ad request runs after every list reply, including an empty one, and a new
		// AdvViewBuilder fills headView each time.
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.APPRECOMMENDADV_NUM, new Param());
		BaseUtils.doURLLog("应用推荐广告", url);
		m_wAdvViewBuilder=new AdvViewBuilder(m_wactivity,headView,true,99);
		m_wAdvViewBuilder.setHaveMarginBottom(true);
		m_wAdvViewBuilder.initAdv(url);
		
		load_ing.setVisibility(View.GONE);
		m_wapprecommend_listView.setVisibility(View.VISIBLE);
	}
	
	@OnItemClick(R.id.apprecommend_listView) 
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		try {
			// Two positions are subtracted to map the clicked row to m_wlists; a click on a
			// leading row gives a negative index, whose exception is caught and printed.
			Json j=m_wlists.get(position-2);
			Param param=new Param();
			param.setId(""+j.getNid());
			String url=URLUtils.getUrlPathByUrlNum(URLUtils.APPRECOMMENDFINDBYID_NUM,param);
			BaseUtils.doURLLog("查询一个app--->"+j.getVcname(), url);
			jsonToDataUtils.getOneAppInfo(url, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
