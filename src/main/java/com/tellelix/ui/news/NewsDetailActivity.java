/*
 * Shows a paged, pull-to-refresh news list for the type passed in the intent, fetching from the
 * advertisement-list URL or the headline-more URL depending on the ISADV extra. Pages of 20 are
 * requested with countPage as the page index, and the results are appended to jsonDatas, which the
 * adapter shares, so notifyDataSetChanged redraws them. Refresh resets the index and the list, and
 * load-more advances the index. Item clicks check the user's rank and then open
 * NewsInformationActivity or prompt for an upgrade or login. A Handler handed to the adapter shows
 * a short auto-hiding dialog for collect and like results.
 */
package com.tellelix.ui.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.news.NewsTypeListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.zrclistview.widget.SimpleFooter;
import com.tellelix.view.zrclistview.widget.SimpleHeader;
import com.tellelix.view.zrclistview.widget.ZrcListView;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻更多列表界面
 */
public class NewsDetailActivity extends SwipeBackActivity implements ZrcListView.OnItemClickListener {

	@ViewInject(R.id.news_hotmore_listview_lay)
	LinearLayout news_hotmore_listview_lay;
	//列表
	@ViewInject(R.id.news_hotmore_listview)
	ZrcListView newsdetail_listview;
	// 列表适配器
	NewsTypeListAdapter m_wadapter;
	//列表的底部
	SimpleFooter footer;
	//图片加载
	BitmapUtils m_wbitmapUtils_listview=null;
	private String newsType;//新闻种类
	//记录加载到的是第几页
	private int countPage = 0;
	//数据
	List<HotMoreJson> jsonDatas=null;
	@ViewInject(R.id.empty_text)
	TextView empty_text;

	@ViewInject(R.id.load_more)
	LinearLayout load_more;


	/**
	 * 标题栏
	 */
	String titile;


	boolean isFromAdvList = false;// 是否从广告列表进入
	boolean isAdv = false;//是否是广告

	int advId=0;

	/**
	 * Stays true until the first response is built. It decides whether an empty page shows the
	 * empty-state text (first load) or only stops the footer (later pages); refresh sets it back
	 * to true.
	 */
	boolean isFirstIn=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		titile = intent.getStringExtra("TITLE");
		newsType = intent.getStringExtra("NEWSTYPE");
		isAdv = intent.getBooleanExtra("ISADV", false);
		DetailActivityHelper viewHelper = new DetailActivityHelper(this, R.layout.news_detail_layout,
				R.drawable.backbtn_selector, false,  null, titile, 21);
		View view = viewHelper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);

		// spfs is read in onItemClick to check the user's auth, so it must be assigned before any
		// click can arrive.
		spfs = SPUtils.getInstance(NewsDetailActivity.this,"meapp_sp_info",Context.MODE_PRIVATE);

		// The loading view stays up until buildListview or one of the failure callbacks hides it.
		load_more.setVisibility(View.VISIBLE);
		initListView();
	}


	/**
	 * 初始化ListView
	 */
	private void initListView() {	
		// This list instance is handed to the adapter, and later code mutates it in place (addAll,
		// clear) rather than replacing it, so the adapter keeps seeing the current rows.
		jsonDatas=new ArrayList<HotMoreJson>();
		m_wbitmapUtils_listview = new BitmapUtils(this,Constants.IMAGECACHEPATH);
		m_wbitmapUtils_listview.configDefaultLoadFailedImage(R.drawable.default_news);
		m_wbitmapUtils_listview.configDefaultLoadingImage(R.drawable.default_news);
		// Image bounds are derived from the default_news placeholder with a 0.36 factor and passed
		// to the adapter.
		BaseUtils.Rect rect = BaseUtils.calculateLeftRect(this, R.drawable.default_news, 0.36f);
		// 实例化适配器
		m_wadapter = new NewsTypeListAdapter(this, jsonDatas, m_wbitmapUtils_listview, rect,handler);
		// 加载数据
		newsdetail_listview.setAdapter(m_wadapter);
		//设置下啦刷新
		// ListView顶部自定义
		SimpleHeader header = new SimpleHeader(this);
		header.setTextSize(14);
		// 下拉刷新字体颜色
		header.setTextColor(0xffef4c47);
		// 圈颜色
		header.setCircleColor(0xffef4c47);
		newsdetail_listview.setHeadable(header);
		// 设置头部监听
		newsdetail_listview
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

					@Override
					public void onStart() {
						refresh();
					}
				});
		// ListView底部自定义
		footer = new SimpleFooter(this);
		// 圈颜色
		footer.setCircleColor(0xffef4c47);
		newsdetail_listview.setFootable(footer);
		newsdetail_listview
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						loadMore();
					}
				});
		newsdetail_listview.setOnItemClickListener(this);
		// The first request goes out with countPage 0.
		getNewsData();
	}
	/**
	 * 获取新闻数据
	 */
	private void getNewsData() {
		Param param = new Param();
		param.setTypeid(newsType);
		// countPage is sent as the page index with a fixed page size of 20; after two load-mores,
		// for example, count is "2".
		param.setCount(countPage+"");
		param.setPageSize("20");
		String url;
		// isAdv comes from the ISADV extra and selects which URL number builds the request path.
		if(isAdv){
			url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_LISTOFADV_NUM,param);
			BaseUtils.doURLLog("广告下的列表", url);
		}else{
			url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_HOTMORELIST_NUM,param);
			BaseUtils.doURLLog("头条更多列表", url);
		}


		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
				try{
					// A parse failure, and the network and server failures below, take the loading
					// view away.
					List<HotMoreJson> datas=ParseJsonByGson.getListOfClass(result, new TypeToken<List<HotMoreJson>>() {}.getType());
					buildListview(datas);
				}
				catch (Exception e) {
					e.printStackTrace();
					load_more.setVisibility(View.GONE);
				}
			}

			@Override
			public void onGetFaildDataSuccess(String result) {
				load_more.setVisibility(View.GONE);
			}

			@Override
			public void onConnectFaild(String result) {
				load_more.setVisibility(View.GONE);
			}
		});

	}


	/**
	 * 从网络获取新闻数据动作执行后，根据获取情况建立展示列表
	 * @param datas
	 *
	 */
	private void buildListview(List<HotMoreJson> datas) {
		if(datas.size()>0){
			jsonDatas.addAll(datas);
			// Only a full page calls startLoadMore. Example: 20 items trigger it, while 7 items
			// leave the footer idle because the last page has been reached.
			if(datas.size()>=20)
				newsdetail_listview.startLoadMore();
			m_wadapter.notifyDataSetChanged();
			load_more.setVisibility(View.GONE);
			news_hotmore_listview_lay.setVisibility(View.VISIBLE);
		}else{
			// An empty first page replaces the list with the empty text; an empty later page keeps
			// the rows already shown.
			if(isFirstIn){
				load_more.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
				news_hotmore_listview_lay.setVisibility(View.GONE);
			}else{

				newsdetail_listview.stopLoadMore();
			}

		}
		// This is cleared after every handled response, so only the first response after creation
		// or refresh counts as the first load.
		isFirstIn=false;
	}


	// 用户保存信息的SharedPreferences
	SharedPreferences spfs;
	UserInfo userInfo;

	/**
	 * ListView项点击事件
	 *
	 */
	@Override
	public void onItemClick(ZrcListView parent, View view, int position,
			long id) {	
		// The user is re-read on each click, so a login or upgrade made since the last click takes
		// effect.
		userInfo = UserUtils.checkUserAuth(spfs);
		// Rank 1 opens the detail screen, 2 prompts a VIP upgrade and 3 prompts a login; any other
		// value does nothing.
		int rank =  AuthUtils.getRankStatu(NewsDetailActivity.this,userInfo,21,"NewsInformationActivity");
		switch (rank) {
			case  1:
				Intent intent = new Intent(NewsDetailActivity.this, NewsInformationActivity.class);
				// position indexes jsonDatas directly, so the clicked row must map one-to-one onto
				// the list the adapter was given.
				intent.putExtra("CONTENT", jsonDatas.get(position).getContent());
				intent.putExtra("RESIDS",jsonDatas.get(position).getId());
				intent.putExtra("TITLE",titile);
				intent.putExtra("SHARE",jsonDatas.get(position).getTitle());
				intent.putExtra("ZAN",jsonDatas.get(position).getNicenum());
				intent.putExtra("LOVE",jsonDatas.get(position).getCollectnum());
				startActivity(intent);
				break;
			case  2:
			    //未达到开启服务 提示升级VIP
				UserUtils.alertToUpVip(NewsDetailActivity.this);
				break;
			case  3:
			    //未登录 提示登录
				UserUtils.alertToLogin(NewsDetailActivity.this);
				break;
		}
	}



	/**
	 * Passed to the adapter in initListView. Messages are ignored while the activity is finishing,
	 * so no dialog is shown on a closing screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
					case 15:
						String content ="";
						// arg2 picks the love (1) or zan (2) strings, and arg1 == 1 picks success
						// over cancel. Any other arg2 leaves content empty, and the dialog is
						// still shown.
						switch (msg.arg2){
							case 1:
								if(msg.arg1==1){
									content =  getResources().getString(R.string.love_success);
								}else{
									content =  getResources().getString(R.string.love_cancle);
								}
								break;
							case 2:
								if(msg.arg1==1){
									content =  getResources().getString(R.string.zan_success);
								}else{
									content =  getResources().getString(R.string.zan_cancle);
								}
								break;
						}

						CustomDialog.Builder customBuilder = new CustomDialog.Builder(NewsDetailActivity.this);
						customBuilder.setMessage(content).setAutoHidden(1);
						CustomDialog dialog =customBuilder.create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						break;
				}

			}
		}
	};

	/**
	 * 刷新动作方法
	 *
	 */
	public void refresh() {
		// The reset runs 300 ms later, through a Handler bound to the calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				countPage = 0;
				jsonDatas.clear();
				m_wadapter.notifyDataSetChanged();
				// The page index and the rows are reset before the request, so the refreshed page
				// 0 is appended to an empty list.
				getNewsData();
				 isFirstIn=true;
				// Refresh is marked successful as soon as the request is issued, not when its data
				// arrives.
				newsdetail_listview.setRefreshSuccess();

			}
		}, 300);
	}

	/**
	 * 加载更多方法
	 *
	 */
	public void loadMore() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The index advances before the request; from 0, for example, the next call sends
				// count "1" with a page size of 20.
				countPage++;
				getNewsData();
				// As with refresh, the footer is marked done right after the request is issued.
				newsdetail_listview.setLoadMoreSuccess();
			}
		}, 300);
	}
}
