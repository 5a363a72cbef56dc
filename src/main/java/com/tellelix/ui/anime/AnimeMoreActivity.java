/*
 * Shows a paged anime list for one type id taken from the intent extras. onCreate builds the view
 * through DetailActivityHelper, injects the annotated fields and calls init, which hands jsonDatas
 * to the adapter and issues the first request. readData builds the URL from the type id and
 * current page and passes it to JsonToDataUtils with handler. Replies arrive in handleMessage, and
 * builder appends them and decides whether load-more stays on. onLoadMore advances page and
 * repeats the request.
 */
package com.tellelix.ui.anime;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.anime.AnimeTypeListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc:推荐的二级页面
 * @package com.tellelix.ui.anime.AnimeMoreActivity.java
 */
public class AnimeMoreActivity extends SwipeBackActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.anime_fragment_listview)
	XListView anime_fragment_listview;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	
	AnimeTypeListAdapter adapter;
	BitmapUtils bitmapUtils;

	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;
	String m_vcTitle; //标题
	int m_nTypeid; //typeid
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		// Without extras the title is empty and the type id is 0; with extras but no such keys,
		// getString gives null and getInt gives 0.
		m_vcTitle = bundle != null ? bundle.getString("title") : "";
		m_nTypeid = bundle != null ? bundle.getInt("typeid") : 0;

		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.anime_more_layout, R.drawable.backbtn_selector,
						true, null, m_vcTitle, 8);
		View view = helper.creatView();
		setContentView(view);
		// Injection must run on the inflated view before init, because init uses
		// anime_fragment_listview.
		ViewUtils.inject(this, view);
		init();
		// load_more stays shown until the first reply reaches builder, which hides it and reveals
		// the list.
		load_more.setVisibility(View.VISIBLE);
	}

	private void init() {
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(this);
		bitmapUtils = new BitmapUtils(this,Constants.IMAGECACHEPATH);
		adapter = new AnimeTypeListAdapter(this, jsonDatas, "AnimeMoreActivity");
		anime_fragment_listview.setAdapter(adapter);
		// Only pull-up loading is used; onRefresh is left empty.
		anime_fragment_listview.setPullRefreshEnable(false);
		anime_fragment_listview.setXListViewListener(this);
		readData();
	}

	private void readData() {
		Param param = new Param();
		param.setTypeid(""+m_nTypeid);
		// page goes out as the count parameter: 0 for the first request, 2 after two load-more
		// calls.
		param.setCount(""+page);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_MORELIST_NUM,param);
		BaseUtils.doURLLog("动漫热门更多", url);
		jsonToDataUtils.getOtherJsonList(url,handler);
	}
	
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only message code 1 carries data, as a list of rows; other codes are ignored.
			switch (msg.what) {
			case 1:
				List<List<Json>> datas = (List<List<Json>>) msg.obj;
				builder(datas);
				break;
			}
		}
	};

	private void builder(List<List<Json>> datas) {
		// An empty reply or an empty first row counts as no data.
		if (!datas.isEmpty() && datas.get(0)!=null && datas.get(0).size() > 0) {
			for(List<Json> jsons:datas){
				jsonDatas.add(jsons);
			}
			adapter.notifyDataSetChanged();
			// The first row of the newest page is checked: while it holds 30 or more items,
			// load-more stays enabled.
			if(datas.get(0).size() >= 30){
				anime_fragment_listview.setPullLoadEnable(true);
			}else{
				anime_fragment_listview.setNodataState();
				anime_fragment_listview.setPullLoadEnable(false);
			}
		}else{
			anime_fragment_listview.setNodataState();
		}
		// This runs on every reply, with or without data, so the loading view never stays over the
		// list.
		load_more.setVisibility(View.GONE);
		anime_fragment_listview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
		page++;
		readData();
		// This runs before the new page arrives; builder() notifies the adapter once the new rows
		// are added.
		adapter.notifyDataSetChanged();
	}
}
