/*
 * Shows a paged list of movies for one type, opened with a title and a type id in the intent
 * extras. onCreate builds the view through DetailActivityHelper and injects the list, then init
 * wires the adapter to jsonDatas before readData asks for page 0. Each reply comes back through
 * handler, and builder appends its groups to jsonDatas and decides whether pull-up loading stays
 * on. onLoadMore advances page and repeats the request, so results build up across pages.
 */
package com.tellelix.ui.movie;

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
import com.tellelix.ui.adapter.movie.MovieTypeListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

//电影热门更多
public class MovieMoreActivity extends SwipeBackActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.movie_fragment_listview)
	XListView movie_fragment_listview;// listview

	String m_vcTitle;
	int m_nTypeid;
	MovieTypeListAdapter adapter;						//	电影页面每个版块的数据适配器
	BitmapUtils bitmapUtils;							//	图片加载工具类
	List<List<Json>> jsonDatas;						//	每个版块的新闻数据
	JsonToDataUtils jsonToDataUtils;					//	数据转换工具
	/**
	 * Zero-based page index, sent to the server as the count parameter.
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加到Activity容器中
		SysApplication.getInstance().addActivity(this);
		Bundle bunde = this.getIntent().getExtras();
		// Without extras the title is empty and the type id falls back to 0.
		m_vcTitle = bunde != null ? bunde.getString("title") : "";
		m_nTypeid = bunde != null ? bunde.getInt("typeid") : 0;
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.movie_more_layout, R.drawable.backbtn_selector, true, null, m_vcTitle, 4);
		View view = helper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		init();
	}
	private void init() {

		jsonDatas = new ArrayList<List<Json>>();					//	每个版块的新闻数据
		jsonToDataUtils = new JsonToDataUtils(this);				//	数据转换工具
		bitmapUtils = new BitmapUtils(this, Constants.IMAGECACHEPATH);
		adapter = new MovieTypeListAdapter(this, jsonDatas,"MovieMoreActivity");
		movie_fragment_listview.setAdapter(adapter);				//	设置listview适配器
		//刷新功能，我们只需要加载更多功能，不需要刷新功能
		movie_fragment_listview.setPullRefreshEnable(false);		//	设置不可以刷新
		movie_fragment_listview.setXListViewListener(this);
		readData();													//	读取当前页面xlist显示的数据
	}

	// 读取数据
	private void readData() {
		Param param = new Param();
		param.setTypeid(m_nTypeid+"");
		param.setCount(page +"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_MORELIST_NUM, param);
		BaseUtils.doURLLog("电影热门更多", url);
		jsonToDataUtils.getOtherJsonList(url, handler);
	}
	
	/**
	 * Created without a Looper argument, so handleMessage runs on the thread that builds the
	 * activity, which is the main thread; only what == 1 carries data, and other codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//jsonDatas 新闻集合
				List<List<Json>> datas = (List<List<Json>>) msg.obj;
				builder(datas);
			}
		};
	};
	/**
	 * Groups are appended and never replaced, so jsonDatas holds every page loaded so far. A null
	 * or empty reply marks the list as having no data, while a non-empty reply whose first group
	 * is empty changes nothing.
	 */
	private void builder(List<List<Json>> datas) {
		if (datas != null && datas.size() > 0) { 					//	后台服务器返回有数据
			if (datas.get(0)!= null	&& datas.get(0).size() > 0) { 	//	数据列表可用
				for(List<Json> jsons : datas){
					jsonDatas.add(jsons);
				}
				adapter.notifyDataSetChanged();			//	监测数据变化

				// The load-more check reads the first group of the page just received. While
				// that group holds 30 or more items, pull-up loading stays enabled.
				if (datas.get(0).size() >= 30) {
					movie_fragment_listview.setPullLoadEnable(true);
				} else{
					movie_fragment_listview.setNodataState();			//	xlist没有更多数据的处理方式
					movie_fragment_listview.setPullLoadEnable(false);  	//	xlist没有更多数据 上拉不可用
				}
				movie_fragment_listview.setVisibility(View.VISIBLE);
			}
		} else {
			movie_fragment_listview.setNodataState();
		}
	}

	@Override
	public void onRefresh() {

	}
	@Override
	public void onLoadMore() {
		// The page is advanced before reading, so the first load-more after page 0 requests page
		// 1.
		page++;
		readData();
		adapter.notifyDataSetChanged();			//	监测数据变化
	}

	
}
