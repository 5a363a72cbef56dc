/*
 * Shows the recommended news tab: a pull-to-refresh list with an advertisement header view above
 * the rows. The root view is inflated once and cached in view, so later onCreateView calls reuse
 * it and onDestroyView detaches it from its old parent. readData fetches the whole recommended
 * list in one unpaged request, and builder appends it to jsonDatas, which the adapter shares. On
 * the first build only, builder also starts loading the advertisement into the header, and refresh
 * clears the rows and repeats the request.
 */
package com.tellelix.ui.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.NewsJson;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.news.NewsAdapter;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.view.zrclistview.widget.SimpleFooter;
import com.tellelix.view.zrclistview.widget.SimpleHeader;
import com.tellelix.view.zrclistview.widget.ZrcListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻界面的推荐页面
 */
public class NewsFragment extends Fragment {
// 上下文
	private FragmentActivity activity;
	// 新闻列表
	@ViewInject(R.id.news_fragment_listview)
	ZrcListView news_fragment_listview;
	// 新闻列表适配器
	NewsAdapter adapter;
	// PullListView头
	SimpleHeader header;
	// PullListView底
	SimpleFooter footer;
	// 新闻JSON列表
	List<NewsJson> jsonDatas;
	// 页面根视图
	View view;
	// 图片加载
	BitmapUtils bitmapUtils;
	//分类
	List<Json> 	toplist;
	 
	AdvViewBuilder m_wAdvViewBuilder=null;
	View headView;
	@ViewInject(R.id.empty_text)
	TextView empty_text;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;

	@Override
	public void onAttach(Activity activity) {
		// Cached here for inflation and BitmapUtils, so init relies on onAttach having run first.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                  Bundle savedInstanceState) {
		// The cached root is inflated only once; afterwards the same view and its list state are
		// returned.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.news_fragment_layout, null);
			ViewUtils.inject(this, view);
			load_more.setVisibility(View.VISIBLE);
			init();	
			
		}
		return view;
	}

	/**
	 * 初始化数据方法
	 */
	private void init() {	
		// headView is kept in a field so builder can later hand it to AdvViewBuilder for the
		// advertisement.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_adv_layout,null);
		news_fragment_listview.addHeaderView(headView);
		// 实例化新闻列表
		jsonDatas = new ArrayList<NewsJson>();
		// 图片加载
		bitmapUtils = new BitmapUtils(activity,Constants.IMAGECACHEPATH);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_news);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_news);
		// 获得图片的左边距信息
		BaseUtils.Rect rect = BaseUtils.calculateLeftRect(activity,
				R.drawable.default_index_res_adv, 0.95f);
		// 实例化适配器
		adapter = new NewsAdapter(activity, jsonDatas, bitmapUtils,rect);
		// 加载数据
		news_fragment_listview.setAdapter(adapter);
		// 设置PullListView头格式
		// ListView顶部自定义
		header = new SimpleHeader(getActivity());
		header.setTextSize(14);
		// 下拉刷新字体颜色
		header.setTextColor(0xffef4c47);
		// 圈颜色
		header.setCircleColor(0xffef4c47);
		news_fragment_listview.setHeadable(header);
		// 设置头部监听
		news_fragment_listview
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

					@Override
					public void onStart() {
						refresh();
					}
				});
		// The first fetch runs as soon as the view is built.
		readData();
	}

	/**
	 * 加载推荐数据
	 */
	private void readData() {
		// No type, page or size fields are set, so the request has no paging parameters.
		Param param = new Param();
		String urlRecommend = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_HOTRECOMMEND_NUM,param);
		BaseUtils.doURLLog("头条首页",urlRecommend);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, urlRecommend, null,new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
				try{
					List<NewsJson> datas=ParseJsonByGson.getListOfClass(result, new TypeToken<List<NewsJson>>() {}.getType());
					builder(datas);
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
     * Ensures the advertisement header is built only on the first response; refreshes keep the
     * existing AdvViewBuilder.
     */
    boolean isFirstAddAdv=true;
	// 首次加载时初始化头部广告，并展示列表数据
	private void builder(List<NewsJson> datas) {
		if(isFirstAddAdv){

			Param param = new Param();
			String advUrl = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_ADV_NUM,param);
			m_wAdvViewBuilder = new AdvViewBuilder(activity, headView, true, 21);
			m_wAdvViewBuilder.initAdv(advUrl);
			BaseUtils.doURLLog("头条首页广告",advUrl);

		 }
		// An empty response shows the empty text in place of the list.
		if(datas.size()>0){
			jsonDatas.addAll(datas);
		}else{
			load_more.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);
			news_fragment_listview.setVisibility(View.GONE);
		}
		// The adapter is notified after every response, including after a refresh that cleared the
		// rows.
		adapter.notifyDataSetChanged();
		load_more.setVisibility(View.GONE);
		news_fragment_listview.setVisibility(View.VISIBLE);
		// Cleared whether or not rows arrived, so a later refresh never re-runs the advertisement
		// setup.
		isFirstAddAdv=false;
	}


	/**
	 * 刷新动作方法
	 */
	public void refresh() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The list is cleared and the adapter told before the request returns; builder
				// notifies again once the response arrives, so the adapter then shows the new rows.
				jsonDatas.clear();
				adapter.notifyDataSetChanged();
				readData();
				news_fragment_listview.setRefreshSuccess();
			}
		}, 300);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Because the cached view is returned again from onCreateView, it must first be removed
		// from its old container, since a view cannot be added to a new parent while it still has
		// one.
		if (view != null) {
			if (view.getParent() != null) {
				ViewGroup viewGroup = (ViewGroup) view.getParent();
				viewGroup.removeView(view);
			}
		}
	}
	
	

}
