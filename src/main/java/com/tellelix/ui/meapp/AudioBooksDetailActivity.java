/*
 * Shows a list of audiobooks fetched from the server and opens the detail screen for a tapped
 * book. The list is either one category fetched page by page, or the list tied to an advertisement
 * id. onCreate reads the launch extras and builds the view, then initListView binds an adapter to
 * the shared jsonDatas list and issues the first request. The handler receives each result and
 * either appends it through buildListview or, in the home-page mode, jumps straight to the first
 * book. Scrolling to the end bumps the page counter and repeats the request.
 */
package com.tellelix.ui.meapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.meapp.BookListAdapter;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class AudioBooksDetailActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	private int bookType;// 大类型ID
	@ViewInject(R.id.audiabook_listview)
	XListView audiabook_listview;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	/**
	 * Page index sent as the count parameter of the paged request; starts at 0 and grows by one on
	 * each onLoadMore call.
	 */
	private int countPage = 0;
	JsonToDataUtils m_wjsonUtils;
	BookListAdapter m_wadapter;
	SharedPreferences spfs;
	List<Json> jsonDatas = null;// 所有的音频列表包括多章
	
	boolean isFromAdvList = false;
	/**
	 * Read from the intent only when isFromAdvList is true; otherwise it stays 0 and is not sent.
	 */
	int advId = 0;
	boolean mainbig = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		String titile = intent.getStringExtra("TITLE");
		isFromAdvList = intent.getBooleanExtra("isFromAdvList",false);
		mainbig = intent.getBooleanExtra("mainbig", false);
		if(isFromAdvList){
			advId = intent.getIntExtra("advId", 0);	
		}
		bookType = intent.getIntExtra("VIDEOTYPE", 0);
		DetailActivityHelper viewHelper = new DetailActivityHelper(this,
				R.layout.audiobook_listview_layout, R.drawable.backbtn, false,
				null, titile, 7);
		View view = viewHelper.creatView();
		setContentView(view);
		// Injection must run before initListView, which uses the injected list view and load_more.
		ViewUtils.inject(this, view);
		// Preferences must be loaded before the first request, because getBooksData passes them to
		// UserUtils.checkUserAuth.
		spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
		initListView();
		// The loading view stays up until buildListview hides it; in the home-page jump case the
		// activity finishes instead.
		load_more.setVisibility(View.VISIBLE);
	}
	
	private void initListView(){
		jsonDatas = new ArrayList<Json>();
		BaseUtils.Rect rect = BaseUtils.calculateLeftRect(this, R.drawable.default_book, 0.23f);
		// The adapter holds the same jsonDatas instance, so buildListview only appends and
		// notifies; handler is a field set at construction, so it is non-null here.
		m_wadapter = new BookListAdapter( rect , jsonDatas, this,handler);
		audiabook_listview.setAdapter(m_wadapter);
		audiabook_listview.setDividerHeight((int) BaseUtils.dip2px(this, 1));
		audiabook_listview.setOnItemClickListener(this);
		// Pull-to-refresh is off and onRefresh is empty; only load-more is used.
		audiabook_listview.setPullRefreshEnable(false);
		audiabook_listview.setXListViewListener(this);
		getBooksData();
	}
	
	/**
	 * Builds one of two request URLs and hands it to JsonToDataUtils, with the parsed list
	 * delivered to handler as message what == 1. The paged branch sends bookType and the current
	 * countPage, the advertisement branch only advId.
	 */
	private void getBooksData(){
		String url;
		m_wjsonUtils = new JsonToDataUtils(this);
		if(!isFromAdvList){
			Param param = new Param();
			param.setTypeid(bookType + "");
			param.setCount(countPage + "");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_HOTMORE_NUM, param);
			BaseUtils.doURLLog("听书更多列表", url);
		}else{
			Param param = new Param();
			param.setId(advId+"");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.AUDIOBOOK_FINDLISTBYADVID_NUM, param);
			BaseUtils.doURLLog("听书广告列表", url);
		}
		m_wjsonUtils.getJsonList(UserUtils.checkUserAuth(spfs), url, handler);
	}
	
	private void buildListview(List<Json> datas){
		if (datas.size() > 0) {
			for (Json json : datas) {
				jsonDatas.add(json);
			}
			// Load-more is enabled only for the paged list once at least 20 items have accumulated;
			// otherwise the list is marked as having no more data. The check uses the running
			// total, not the size of the latest page.
			if (!isFromAdvList && jsonDatas.size() >= 20) {
				audiabook_listview.setPullLoadEnable(true);
			} else {
				audiabook_listview.setNodataState();
			}
		} else {
			audiabook_listview.setNodataState();
		}
		m_wadapter.notifyDataSetChanged();
		load_more.setVisibility(View.GONE);
		audiabook_listview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Increments before fetching, so the first load-more asks for page 1 after the initial
		// page 0.
		countPage++;
		getBooksData();
		// Rows from the new request are added later in buildListview, which notifies the adapter
		// again.
		m_wadapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,AudioBooksInformationActivity.class);
		// Position is shifted by one: a tap at position 1 reads jsonDatas index 0.
		intent.putExtra("BOOKRESID", jsonDatas.get(position-1).getNid());
		intent.putExtra("BOOKNAME", jsonDatas.get(position-1).getVcname());
		startActivity(intent);
	}
	
	/**
	 * Only what == 1 is handled; any other message is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			case 1:
				@SuppressWarnings("unchecked")
				List<Json> list = (List<Json>) msg.obj;
				// When opened from the home page, the first returned book is shown directly and
				// this list activity closes; an empty result falls through to the list's no-data state.
				if(mainbig && list.size() > 0){//首页进入则跳过列表
					Json j = list.get(0);
					Intent intent = new Intent(AudioBooksDetailActivity.this,AudioBooksInformationActivity.class);
					intent.putExtra("BOOKRESID", j.getNid());
					intent.putExtra("BOOKNAME", j.getVcname());
					AudioBooksDetailActivity.this.startActivity(intent);
					AudioBooksDetailActivity.this.finish();
				}else{
					buildListview(list);
				}
				
				break;
			default:
				break;
			}
		}
	};
}
