/*
 * A search screen that takes a keyword and a category, fetches matching items page by page and
 * opens the one tapped. The category is fixed by the "searchNtype" extra, or chosen from a column
 * bar when that extra is 100. Pressing search resets paging. Category 21 (news) is fetched through
 * HttpDataUtils, parsed with Gson and shown in the ZrcListView with FuncAdapter. Other categories
 * go through JsonToDataUtils, whose results arrive on handler and fill the XListView with
 * SearchAdapter. searchType, page, isFirstIn and searchUrl are shared by the click, paging and
 * result-building paths.
 */
package com.tellelix.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.news.FuncAdapter;
import com.tellelix.ui.adapter.search.SearchAdapter;
import com.tellelix.ui.audiobooks.AudioBooksInformationActivity;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.common.ScrollColumnViewBuilder;
import com.tellelix.ui.funclist.BaseFunclistActivity;
import com.tellelix.ui.news.NewsInformationActivity;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.GuideMaskDialogView;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.view.zrclistview.widget.SimpleFooter;
import com.tellelix.view.zrclistview.widget.SimpleHeader;
import com.tellelix.view.zrclistview.widget.ZrcListView;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as paging and item-click listener only for the non-news XListView; the news ZrcListView
 * gets anonymous listeners in initListView.
 */
public class SearchActivity extends BaseFunclistActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.horizontalscrollview_parent)
	RelativeLayout m_whorizontalscrollview_parent;

	@ViewInject(R.id.nodata)
	TextView m_wnodata;

	@ViewInject(R.id.search_listview)
	XListView m_wsearch_listview;

	@ViewInject(R.id.search_content)
	EditText m_wsearch_content;
	
	@ViewInject(R.id.func_list)
	ZrcListView func_list;
	SimpleFooter footer;
	SimpleHeader header;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;

	ScrollColumnViewBuilder m_wScrollColumnViewBuilder = null;

	JsonToDataUtils m_wjsonutils = null;

	/**
	 * Zero means no category is chosen, and checkEnter rejects it. Values 2, 4, 5, 6, 7, 8, 19,
	 * 20, 21 and 23 pick the endpoint in getSearchUrl and the action in onItemClick.
	 */
	int searchType = 0;
	/**
	 * Overwritten by getSearchUrl or searchNews before each request.
	 */
	String searchUrl = "";
	/**
	 * Last tapped column, kept so its selected state can be cleared on the next tap.
	 */
	View preClickView = null;

	/**
	 * Zero-based page index sent as the count parameter. A new search and refresh reset it to 0;
	 * onLoadMore and loadMore increment it.
	 */
	int page = 0;

	/**
	 * Created once in initListView and then only mutated in place, so SearchAdapter keeps seeing
	 * the same list.
	 */
	List<Json> m_wdatas = null;
	
	/**
	 * Backs FuncAdapter in the same way; new pages are appended and only a new search or refresh
	 * clears it.
	 */
	List<HotMoreJson> news_wdatas = null;
	
	SearchAdapter m_wadapter = null;
	
	FuncAdapter news_adapter = null;
	 
	int searchNtype;
	
	/**
	 * True until a news search has had its first empty response; buildNews uses it to choose
	 * between showing the no-data view and just stopping load-more.
	 */
	boolean isFirstIn = true;
	
	SharedPreferences spfs;
	UserInfo userInfo;

	// 建造完成
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled, and its obj must be a List<Json>; other messages are
			// ignored.
			switch (msg.what) {
			case 1:

				// 查询
				@SuppressWarnings("unchecked")
				List<Json> datas = (List<Json>) msg.obj;
				builderListView(datas);

				break;
			}
		}
	};
	
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Skips the dialog while the activity is finishing, so none is shown on a closing
			// window.
			if(!isFinishing()){
				switch(msg.what){			
					// Message 15 comes through FuncAdapter, which receives handler2. arg2 picks
					// the action (1 love, 2 zan), and arg1 == 1 picks the success string over the
					// cancel string. Any other arg2 leaves strState empty.
					case 15:
						String strState="";
						switch(msg.arg2){
							case 1:
								if(msg.arg1 == 1){
									strState = getResources().getString(R.string.love_success);
								}else{
									strState = getResources().getString(R.string.love_cancle);
								}
								break;	
							case 2:
								if(msg.arg1 == 1){
									strState = getResources().getString(R.string.zan_success);
								}else{ 
									strState = getResources().getString(R.string.zan_cancle);
								}
								break;
						}
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(SearchActivity.this);
						customBuilder.setMessage(strState).setAutoHidden(1);
						CustomDialog dialog = customBuilder.create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper viewHelper = new DetailActivityHelper(this,
				R.layout.search_layout, R.drawable.backbtn_selector, false,
				null, getString(R.string.search), -1);
		View view = viewHelper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		spfs = SPUtils.getInstance(this,"meapp_sp_info",Context.MODE_PRIVATE);
		// 初始化一些数据
		Intent intent = getIntent();
		// A missing or non-numeric extra makes Integer.parseInt throw, so callers must always pass
		// a number as a string.
		searchNtype = Integer.parseInt(intent.getStringExtra("searchNtype"));

		// 100 means the user picks the category from the column bar; any other value is used
		// directly as searchType.
		if (searchNtype == 100) {
			
			m_wScrollColumnViewBuilder = new ScrollColumnViewBuilder(
					SearchActivity.this, new ColumnOnClickListener(),
					m_whorizontalscrollview_parent);
			m_wScrollColumnViewBuilder.builder();

			// 默认搜索音乐
			this.searchType = 2;

			GuideMaskDialogView guideDialog = new com.tellelix.view.GuideMaskDialogView(this, R.style.Fullscreen_Dialog, 1);
			// The guide is shown only when initGuide returns true for this screen key.
			if(guideDialog.initGuide("SearchActivity", new int[]{R.drawable.guide_search}, new int[]{253}, new int[]{130}, new int[]{9}, new int[]{0}, new int[]{43})){
				guideDialog.show();
			}
			//设置不能点击
			setForbidView(m_whorizontalscrollview_parent);
		} else {
			searchType = searchNtype;
		}
		
		m_wsearch_content.setFocusableInTouchMode(true);
		m_wsearch_content.setFocusable(true);
		// 构建一个jsonutils 得到json
		m_wjsonutils = new JsonToDataUtils(SearchActivity.this);
		// Must run after ViewUtils.inject, since it uses the injected list views.
		initListView();
	}
	 
	/**
	 * Sets up both result lists with their adapters, headers, footers and listeners; which list is
	 * visible is decided later by click and the builders.
	 */
	private void initListView() {
		m_wdatas = new ArrayList<Json>();
		news_wdatas = new ArrayList<HotMoreJson>();
		m_wadapter = new SearchAdapter(this, m_wdatas);
		m_wsearch_listview.setVisibility(View.VISIBLE);
		m_wnodata.setVisibility(View.GONE);
		// The XListView and the no-data text both end hidden; builderListView shows the list once
		// results arrive.
		m_wsearch_listview.setVisibility(View.GONE);
		// Pull-to-refresh is turned off below, so onRefresh is never needed.
		m_wsearch_listview.setAdapter(m_wadapter);
		// 关闭下拉刷新
		m_wsearch_listview.setPullRefreshEnable(false);
		// 设置分页监听
		m_wsearch_listview.setXListViewListener(this);
		// 设置点击监听
		m_wsearch_listview.setOnItemClickListener(this);
		// Image rect for news rows, derived from the default_news drawable at a 0.36 ratio.
		BaseUtils.Rect rect = BaseUtils.calculateLeftRect(this, R.drawable.default_news, 0.36f);
		// handler2 lets row actions in FuncAdapter report back for the result dialog.
		news_adapter = new FuncAdapter(this, news_wdatas, rect, handler2);
		func_list.setVisibility(View.VISIBLE);
		func_list.setAdapter(news_adapter);

		// 头部，尾部
		SimpleHeader header = new SimpleHeader(this);
		header.setTextSize(14);
		header.setTextColor(0xffEF4C47);
		header.setCircleColor(0xffEF4C47);
		func_list.setHeadable(header);
		// 设置刷新下拉监听
		func_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Pull-down on the news list restarts it from page 0 via refresh.
				refresh();
			}
		});

		// 设置加载更多尾部
		footer = new SimpleFooter(this);
		footer.setCircleColor(0xffEF4C47);// 圈的颜色
		func_list.setFootable(footer);

		// 设置加载更多监听
		func_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// 设置点击监听
		func_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					final int position, long id) {
				// Auth is re-read on every tap. Rank 1 opens the article, 2 asks for an upgrade
				// and 3 asks for login; any other rank does nothing.
				userInfo=UserUtils.checkUserAuth(spfs);
				int rank = AuthUtils.getRankStatu(SearchActivity.this, userInfo , 21,"NewsInformationActivity");
				switch (rank) {
				case 1:
					Intent intent = new Intent(SearchActivity.this, NewsInformationActivity.class);
					// position indexes news_wdatas directly, whereas the XListView handler
					// subtracts 1 for its header.
					intent.putExtra("CONTENT", news_wdatas.get(position).getContent());
					intent.putExtra("RESIDS", news_wdatas.get(position).getId());
					intent.putExtra("TITLE", "搜索");
					intent.putExtra("SHARE", news_wdatas.get(position).getTitle());
					intent.putExtra("ZAN", news_wdatas.get(position).getNicenum());
					intent.putExtra("LOVE", news_wdatas.get(position).getCollectnum());
					startActivity(intent);
					break;
				case 2:
					UserUtils.alertToUpVip(SearchActivity.this);
					break;
				case 3:
					UserUtils.alertToLogin(SearchActivity.this);
					break;
				}
			}
		});

	}
	

	/**
	 * 检查搜索分类、搜索内容是否能够点击
	 */
	private String checkEnter() {

		// Returns the literal "true" when input is acceptable, otherwise a message. The keyword
		// check runs last, so with no category and an empty keyword the keyword message wins.
		String flag = "true";

		if (this.searchType==0) {
			flag="请选择分类~";
		}

		if (m_wsearch_content.getText().toString().length() == 0) {
			flag="请输入搜索内容~";
		}

		return flag;
	}

	// 点击搜索
	@OnClick({ R.id.search_back, R.id.search })
	public void click(View view) {
		if(!isFinishing()){
			switch (view.getId()) {
			case R.id.search:

				// 隐藏软键盘
				InputMethodManager im = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden first so it doesn't cover the dialog or the results.
				im.hideSoftInputFromWindow(m_wsearch_content.getWindowToken(), 0);
				// 检查输入内容
				String ce = checkEnter();
				// Invalid input shows an auto-hiding dialog and stops before any state is reset.
				if (!ce.equals("true")) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							SearchActivity.this);
					customBuilder.setMessage(ce).setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					return;
				}

				// Page and isFirstIn are reset and both lists cleared, so results of the previous
				// search are not appended to.
				this.page = 0;
				isFirstIn = true;
				// 清空数据
				m_wdatas.clear();
				m_wadapter.notifyDataSetInvalidated();
				
				news_wdatas.clear();
				news_adapter.notifyDataSetInvalidated();
				
				// 重新搜索
				getSearchUrl();
				if (this.searchType == 21) {
					searchNews();
				}else{
					m_wjsonutils.getJsonList(searchUrl, handler);
				}
				// The loading view is shown and both lists hidden until builderListView or
				// buildNews restores visibility.
				load_more.setVisibility(View.VISIBLE);
				m_wsearch_listview.setVisibility(View.GONE);
				func_list.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 搜索新闻资讯
	 */
	private void searchNews(){
		// 得到url
		Param param = new Param();
		// The keyword travels in the id field, and typeid is the user's vcid or "0" when no user
		// is logged in.
		param.setId(m_wsearch_content.getText().toString());
		UserInfo ui=UserUtils.checkUserAuth(spfs);
		if(ui!=null){
			param.setTypeid(ui.getVcid());
		}else{
			param.setTypeid("0");
		}
		// Requests pages of 20, matching the 20-item test in buildNews.
		param.setCount(page + "");
		param.setPageSize("20");
		searchUrl = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_SEARCH_NUM, param);
		BaseUtils.doURLLog("搜索", searchUrl);
		// Failure and connection-failure callbacks both call buildNews(null), which takes the
		// empty branch. A Gson parse error is only printed.
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, searchUrl, null, new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
				try {
					Gson gson = new Gson();
					List<HotMoreJson> datas = gson.fromJson(result, new TypeToken<List<HotMoreJson>>() {}.getType());
					buildNews(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onGetFaildDataSuccess(String result) {
				buildNews(null);
			}

			@Override
			public void onConnectFaild(String result) {
				buildNews(null);
			}
		});
	}
	
	/**
	 * Appends one page of news results and updates visibility and load-more state.
	 */
	private void buildNews(List<HotMoreJson> datas){
		m_wsearch_listview.setVisibility(View.GONE);
		if (datas != null && datas.size() > 0) {
			news_wdatas.addAll(datas);
			// A full page of 20 means more may exist, so load-more is started; a shorter page
			// leaves it off.
			if(datas.size() >= 20){
				func_list.startLoadMore();
			}
			news_adapter.notifyDataSetChanged();

			load_more.setVisibility(View.GONE);
			func_list.setVisibility(View.VISIBLE);
			m_wnodata.setVisibility(View.GONE);
			func_list.setSelection(0);
		}else{
			// An empty first response with nothing listed shows the no-data text. An empty later
			// page, for example page 3 after 40 items, only stops load-more.
			if(isFirstIn && news_wdatas.size() == 0){
				load_more.setVisibility(View.GONE);
				m_wnodata.setVisibility(View.VISIBLE);
				func_list.setVisibility(View.GONE);
			}else{
				func_list.stopLoadMore();
			}
			// Cleared only on an empty response, so later empty pages don't replace the list with
			// the no-data view.
			isFirstIn = false;
		}
	}
	
	/**
	 * Maps searchType to its endpoint, with count = page and keyword = the typed text. An
	 * unmatched type leaves searchUrl at its previous value.
	 */
	public void getSearchUrl() {
		// 得到url
				Param param = new Param();
				param.setCount(this.page + "");
				param.setKeyword(m_wsearch_content.getText().toString());
				switch (this.searchType) {
				case 8:
					searchUrl = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_SEARCHLIST_NUM,
							param);
					break;
				case 2:
					searchUrl = URLUtils
							.getUrlPathByUrlNum(URLUtils.MUSIC_SEARCHMUSIC_NUM, param);
					break;
				case 6:
					searchUrl = URLUtils
							.getUrlPathByUrlNum(URLUtils.VIDEO_SEARCHLIST_NUM, param);

					break;
				case 7:
					searchUrl = URLUtils.getUrlPathByUrlNum(URLUtils.AUDIOBOOK_SEARCHLIST_NUM,
							param);
					break;
				case 4:
					searchUrl = URLUtils
							.getUrlPathByUrlNum(URLUtils.MOVIE_SEARCH_NUM, param);

					break;
				case 20:
					searchUrl = URLUtils
							.getUrlPathByUrlNum(URLUtils.RADIO_SEARCHLIST_NUM, param);

					break;
				case 19:
					searchUrl = URLUtils.getUrlPathByUrlNum(
							URLUtils.MMOVIE_SEARCH_NUM, param);
					break;
				case 5:
					searchUrl = URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_SEARCH_NUM,
							param);

					break;
				case 23:
					searchUrl = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_SEARCH_NUM,
							param);
					break;
				case 21:
					searchUrl = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_SEARCH_NUM,
							param);
					break;
				}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The next page is appended, since m_wdatas is not cleared here.
		this.page++;
		// 重新搜索
		getSearchUrl();
		m_wjsonutils.getJsonList(searchUrl, handler);
	}

	private void builderListView(List<Json> datas) {

		func_list.setVisibility(View.GONE);
		// datas must be non-null, because size() is called directly.
		if (datas.size() > 0) {
			for (Json json : datas) {
				m_wdatas.add(json);
			}
			m_wadapter.notifyDataSetChanged();
			// Compares the total accumulated count, not the page size. For example, a first page
			// of 12 gives 12 < 20, so the no-data state is set and load-more stays off.
			if(m_wdatas.size()>=20){
				m_wsearch_listview.setPullLoadEnable(true);
			}else{
				m_wsearch_listview.setNodataState();
			}
			m_wnodata.setVisibility(View.GONE);
			m_wsearch_listview.setVisibility(View.VISIBLE);
		}else{
			m_wsearch_listview.setNodataState();
			m_wnodata.setVisibility(View.VISIBLE);
		}
	
		load_more.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		// XListView counts its header as position 0, so row n is at index n - 1.
		Json json = m_wdatas.get(position - 1);
		// Any playback in the shared full-screen player is stopped and its web view reset before
		// new content is opened.
		if(MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl("");
			MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
		}
		
		switch (this.searchType) {
		case 8:
			findAnimeById(json);
			break;
		case 2:
			// Music plays from the whole result list, starting at the tapped index.
			PlayUtils.music_playlist_play(position - 1, position, m_wdatas, FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
			break;
		case 6:

			// The keyword is passed UTF-8 encoded by BaseUtils.
			findVideoById(json, "search", BaseUtils.getUtf8Str(m_wsearch_content
					.getText().toString()));
			break;
		case 7:
			Intent intent2 = new Intent(this,
					AudioBooksInformationActivity.class);
			intent2.putExtra("BOOKRESID", json.getNid());
			intent2.putExtra("BOOKNAME", json.getVcname());
			startActivity(intent2);
			break;
		case 4:
			findMovieById(json);
			break;
		case 20:
			findRadioById(json);
			break;
		case 19:
			findMmovieById(json);
			break;
		case 5:
			findTvplayById(json);
			break;
		case 23:
			findLessonById(json);
			break;
		case 21:
			// News results here come from the JsonToDataUtils path and are opened by their nid.
			finNewsById(json.getNid(), "搜索");
		}
	}

	// 当顶部栏被点击时候触发
	private class ColumnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Clears the first column's selection in case it was preselected when the bar was
			// built; a different layout only prints the exception.
			try {
				
				((LinearLayout) ((HorizontalScrollView) m_whorizontalscrollview_parent.getChildAt(0)).getChildAt(0)).getChildAt(0).setSelected(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 把以前的选中状态改变
			if (preClickView != null) {
				preClickView.setSelected(false);
			}
			preClickView = view;
			view.setSelected(true);

			// The tag is matched against each category string, with tabs stripped except for
			// mmovie, tvplay and lesson. No match leaves searchType unchanged, and tapping a
			// column doesn't start a search.
			String tag = (String) view.getTag();
			if (getResources().getString(R.string.tellelix_anime).replace("\t", "")
					.equals(tag)) {
				searchType = 8;
			}
			if (getResources().getString(R.string.tellelix_music).replace("\t", "")
					.equals(tag)) {
				searchType = 2;
			}
			if (getResources().getString(R.string.tellelix_video).replace("\t", "")
					.equals(tag)) {
				searchType = 6;
			}
			if (getResources().getString(R.string.tellelix_book).replace("\t", "")
					.equals(tag)) {
				searchType = 7;
			}
			if (getResources().getString(R.string.tellelix_movie).replace("\t", "")
					.equals(tag)) {
				searchType = 4;
			}
			if (getResources().getString(R.string.tellelix_radio).replace("\t", "")
					.equals(tag)) {
				searchType = 20;
			}
			if (getResources().getString(R.string.tellelix_mmovie)
					.equals(tag)) {
				searchType = 19;
			}
			if (getResources().getString(R.string.tellelix_tvplay)
					.equals(tag)) {
				searchType = 5;
			}
			if (getResources().getString(R.string.tellelix_lesson)
					.equals(tag)) {
				searchType = 23;
			}
			if (getResources().getString(R.string.tellelix_news)
					.replace("\t", "").equals(tag)) {
				searchType = 21;
			}
		}
	}

	public void refresh() {
		// Posts the reset 300 ms later on this thread's looper rather than running it inside the
		// refresh callback.
		Handler mHandler = new Handler();
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				page = 0;
				news_wdatas.clear();
				news_adapter.notifyDataSetChanged();
				searchNews();
				isFirstIn = true;
				// Refresh is marked done right after the request is issued, without waiting for
				// the response.
				func_list.setRefreshSuccess();
			}
		};
		mHandler.postDelayed(mRunnable, 300);
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		// Same 300 ms posting as refresh. The page is advanced before searchNews reads it, and
		// load-more is marked done right after the request is issued.
		Handler mHandler = new Handler();
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				page++;
				searchNews();
				func_list.setLoadMoreSuccess();
			}
		};
		mHandler.postDelayed(mRunnable, 300);
	}


}
