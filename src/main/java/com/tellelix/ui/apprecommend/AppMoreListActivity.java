/*
 * Lists the apps under one recommendation entry, named by the "advId" intent extra. onCreate
 * builds the page through DetailActivityHelper, injects the views and calls init. init binds an
 * empty list to the adapter and requests the data through JsonToDataUtils. Replies come back to
 * the handler: a list reply is appended by build, and a row click requests that app's details,
 * whose reply opens AppDetailActivity.
 */
package com.tellelix.ui.apprecommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.AppRecommend;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.apprecommend.AppRecommendAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐列表
 */
public class AppMoreListActivity extends SwipeBackActivity {
	@ViewInject(R.id.apprecommend_listView) private XListView m_wapprecommend_listView;
	@ViewInject(R.id.load_ing) LinearLayout    load_ing;
	
	/**
	 * Shared with the adapter, so build adds to it in place and then notifies the adapter.
	 */
	List<Json> m_wlists = null;
	AppRecommendAdapter m_wadapter;

	JsonToDataUtils jsonToDataUtils;
	String advId="";
	/**
	 * Sent as the count parameter of the list request.
	 */
	int count = 0;
	
	private Handler handler=new Handler(){
		// what 1 carries a List<Json> for build, and what 11 carries an AppRecommend that opens
		// the detail screen; other codes are ignored. The Handler is created along with the
		// activity, so messages are handled on the main thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> datas=(List<Json>) msg.obj;
				build(datas);
				break;
			case 11:
				AppRecommend ar=(AppRecommend) msg.obj;
				Intent appdetail = new Intent(AppMoreListActivity.this, AppDetailActivity.class);
				appdetail.putExtra("apprecommend", ar);
				AppMoreListActivity.this.startActivity(appdetail);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper helper=new DetailActivityHelper(this, R.layout.app_recommend_layout, R.drawable.backbtn_selector, 
				true, null, "应用列表", -1);
		View view=helper.creatView();
		setContentView(view);
		ViewUtils.inject(this,view);
		
		init();
	}
	
	private void readData(){
		advId=getIntent().getStringExtra("advId");
		// jsonToDataUtils is created here and reused by onItemClick, so readData has to run before
		// any row click.
		jsonToDataUtils=new JsonToDataUtils(this);
		Param param=new Param();
		param.setId(advId);
		param.setCount(""+count);
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.APPRECOMMENDADVLIST_NUM,param);
		BaseUtils.doURLLog("应用推荐列表", url);
		jsonToDataUtils.getJsonList(url, handler);
	}
	private void init(){
		m_wlists = new ArrayList<Json>();
		BaseUtils.Rect rect=BaseUtils.calculateLeftRect( this, R.drawable.default_music2, 0.20f);
		m_wadapter = new AppRecommendAdapter(m_wlists,this,rect);
		m_wapprecommend_listView.setAdapter(m_wadapter);
		// Pull-to-refresh is off; build only toggles pull-to-load.
		m_wapprecommend_listView.setPullRefreshEnable(false);
		readData();
	}
	
	private void build(List<Json> datas){
		if (datas.size() > 0) {
			for (Json json : datas) {
				m_wlists.add(json);
			}
			m_wadapter.notifyDataSetChanged();
			// Loading more is offered only once 50 or more rows are held: with 30 rows it is
			// disabled, with 50 it is enabled.
			if(m_wlists.size()>=50)m_wapprecommend_listView.setPullLoadEnable(true);
			else m_wapprecommend_listView.setPullLoadEnable(false);
		} else  m_wapprecommend_listView.setNodataState();
		// The loading view is hidden and the list shown whether or not data arrived.
		load_ing.setVisibility(View.GONE);
		m_wapprecommend_listView.setVisibility(View.VISIBLE);
	}
	@OnItemClick(R.id.apprecommend_listView) 
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		try {
			// position counts the XListView's header rows, so they are subtracted to reach the data.
			// A click on a header gives a negative index, which the catch swallows.
			Json j=m_wlists.get(position-m_wapprecommend_listView.getHeaderViewsCount());
			
			Param param=new Param();
			// The row's nid is the id for the single-app request, whose reply reaches the handler
			// as what 11.
			param.setId(""+j.getNid());
			
			String url=URLUtils.getUrlPathByUrlNum(URLUtils.APPRECOMMENDFINDBYID_NUM,param);
			BaseUtils.doURLLog("查询一个app--->"+j.getVcname(), url);
			jsonToDataUtils.getOneAppInfo(url, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
