/*
 * Shows a paged, load-more-only list for one type, opened with a title and a type id from the
 * intent extras. readData builds a URL from the type id and the page counter and hands the request
 * to JsonToDataUtils together with the handler. Results come back as message 1, and builder
 * appends them to jsonDatas, the list the adapter was built on, then decides whether load-more
 * stays enabled. onLoadMore advances the page and repeats the request.
 */
package com.tellelix.ui.mmovie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.mmovie.MMovieTypeListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微电影  热门电影  更多
 */
public class MMovieMoreActivity extends SwipeBackActivity implements XListView.IXListViewListener {
	
	@ViewInject(R.id.mmovie_fragment_listview) XListView mmovie_fragment_listview;//数据内容
	String m_vcTitle;//标题
	int m_nTypeid ;//typeid
	BitmapUtils bitmapUtils;
	
	/**
	 * Each inner list is one row from a response; rows from every page are appended here and never
	 * cleared.
	 */
	List<List<Json>> jsonDatas ;//存放所有的列表数据
	
	MMovieTypeListAdapter adapter;
	JsonToDataUtils jsonToDataUtils;
	/**
	 * Page index sent as the count parameter; it starts at 0 and grows by one on each load-more.
	 */
	int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras, the title falls back to an empty string and the type id to 0.
		m_vcTitle = bundle != null ? bundle.getString("title") : "";
		m_nTypeid = bundle != null ? bundle.getInt("typeid") : 0;
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.mmovie_more_layout, R.drawable.backbtn_selector, true, null, m_vcTitle, 19);
		View view = helper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		init();
	}
	
	private void init(){
    	jsonDatas=new ArrayList<List<Json>>();
    	jsonToDataUtils = new JsonToDataUtils(this);
    	bitmapUtils = new BitmapUtils(this,Constants.IMAGECACHEPATH);
    	adapter = new MMovieTypeListAdapter(this,jsonDatas,"MMovieMoreActivity");
        mmovie_fragment_listview.setAdapter(adapter);
        // Only load-more paging is used; pull-to-refresh is turned off.
        mmovie_fragment_listview.setPullRefreshEnable(false);
        mmovie_fragment_listview.setXListViewListener(this);
        readData();
    }
	
	private void readData() {
		Param param = new Param();
		param.setTypeid(m_nTypeid + "");
		param.setCount(page + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_MORELIST_NUM,param);
		BaseUtils.doURLLog("微电影热门更多", url);
		jsonToDataUtils.getOtherJsonList(url, handler);
	}
	
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only what == 1 is handled, with msg.obj carrying the rows as a list of lists; other
			// codes are ignored.
			switch (msg.what) 
			{
				case 1:
					List<List<Json>> datas = (List<List<Json>>)msg.obj;
					builder(datas);
					break;
				
			}
		}
	};

	private void builder(List<List<Json>> datas){
		// An empty response or an empty first row counts as no data: nothing is appended and the
		// list shows its no-data state.
		if(!datas.isEmpty() && datas.get(0) != null && datas.get(0).size() > 0){
			for(List<Json> jsons : datas){
				jsonDatas.add(jsons);
			}
			adapter.notifyDataSetChanged();
			// Load-more stays enabled only while the first row of this page holds at least 30
			// items. Otherwise the list shows no-data and stops loading.
			if(datas.get(0).size()>= 30){
				mmovie_fragment_listview.setPullLoadEnable(true);
			}else{
				mmovie_fragment_listview.setNodataState();
				mmovie_fragment_listview.setPullLoadEnable(false);
			}
			mmovie_fragment_listview.setVisibility(View.VISIBLE);
		}else{
			mmovie_fragment_listview.setNodataState();
		}
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		page++;
		readData();
		adapter.notifyDataSetChanged();
	}
	
}
