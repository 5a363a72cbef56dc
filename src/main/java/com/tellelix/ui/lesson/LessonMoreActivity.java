/*
 * Shows a page-by-page list of lessons for one type, opened with a title and a type id in the
 * intent extras. onCreate builds the screen through DetailActivityHelper and injects the list
 * view, and init binds the adapter to jsonDatas before the first readData. readData asks
 * JsonToDataUtils for the current page and the handler passes each result to builder, which
 * appends it. onLoadMore moves page forward and reads again.
 */
package com.tellelix.ui.lesson;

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
import com.tellelix.ui.adapter.lesson.LessonTypeListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class LessonMoreActivity extends SwipeBackActivity implements XListView.IXListViewListener{


	@ViewInject(R.id.lesson_fragment_listview)
	XListView lesson_fragment_listview ;
	
	String m_vcTitle;
	int m_nTypeid;
	List<List<Json>> jsonDatas ;
	JsonToDataUtils jsonToDataUtils ;
	BitmapUtils bitmapUtils;
	LessonTypeListAdapter adapter ;
	int page = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras the title is empty and the type id is 0.
		m_vcTitle = bundle !=null ? bundle.getString("title") : "" ;
		m_nTypeid = bundle !=null ? bundle.getInt("typeid") : 0 ;
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.lesson_more_layout, R.drawable.backbtn_selector,true, null, m_vcTitle, 23);
		View view = helper.creatView();
		setContentView(view);
		// Injection runs on the helper's view, so lesson_fragment_listview is set only after this
		// line and init must come after it.
		ViewUtils.inject(this, view);
		init();
	}
	
	private void init(){
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(this);
		bitmapUtils=new BitmapUtils(this,Constants.IMAGECACHEPATH);
		adapter = new LessonTypeListAdapter(this,jsonDatas,"LessonMoreActivity");
		lesson_fragment_listview.setAdapter(adapter);
		// Only loading more is used; onRefresh does nothing.
		lesson_fragment_listview.setPullRefreshEnable(false);
		lesson_fragment_listview.setXListViewListener(this);
		readData();
	}
	
	private void readData(){
		Param param = new Param();
		param.setTypeid(m_nTypeid+"");
		// The page index goes out as the count parameter, 0 for the first page.
		param.setCount(page+"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_MORELIST_NUM, param);
		BaseUtils.doURLLog("公开课热门更多", url);
		// The result arrives on handler, where only message code 1 is handled.
		jsonToDataUtils.getOtherJsonList(url, handler);
	}
	
	/**
	 * Adds one page of results. Anything null, or with an empty first group, adds nothing; an empty
	 * page ends the list in its no-data state.
	 */
	private void builder(List<List<Json>> datas){
		if(datas != null){
			if(datas.size() > 0){
				if(datas.get(0) != null){
					if(datas.get(0).size() > 0){
						// Groups are appended in the order given, after those already loaded, so
						// earlier pages stay on screen.
						for (List<Json> jsons : datas) {
							jsonDatas.add(jsons);
						}
						adapter.notifyDataSetChanged();
						// A full page (30) just loaded keeps loading more enabled.
						if(datas.get(0).size() >= 30){
							lesson_fragment_listview.setPullLoadEnable(true);
						}else{
							lesson_fragment_listview.setNodataState();
							lesson_fragment_listview.setPullLoadEnable(false);
						}
						lesson_fragment_listview.setVisibility(View.VISIBLE);
					}else{
						lesson_fragment_listview.setNodataState();
					}
				}
			}else{
				lesson_fragment_listview.setNodataState();
			}
		}else{
			lesson_fragment_listview.setNodataState();
		}
	}

	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		// Page is raised before reading, so the first load-more asks for page 1.
		page ++ ;
		readData();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The handler is created with the activity on the main thread, so builder runs there and may
	 * touch the adapter and the list view.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					List<List<Json>> datas = (List<List<Json>>) msg.obj ;
					builder(datas);
				break;
			}
		};
	};
}
