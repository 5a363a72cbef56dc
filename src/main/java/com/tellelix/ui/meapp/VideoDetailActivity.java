/*
 * Shows a paged list of videos for either an ad entry or a video type, fetching each page over the
 * network and appending it to one shared list. onCreate reads the launch extras, then initView
 * wires the adapter to jsonDatas and requests page 0. Responses arrive on handler as message 1,
 * and buildView appends them. onLoadMore advances countPage and requests the next page, and a
 * tapped item is turned into a play URL and opened in ResPlayActivity.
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.meapp.VideoListDetailAdapter;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频更多列表展示页面
 */
public class VideoDetailActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.video_listview)
	private XListView video_listview;
	/**
	 * Set from the ADVLIST extra; when true, requests and play links use advId, otherwise
	 * videoType and isRecommend.
	 */
	private boolean isAdv = false;//是否是广告列表的更多
	private int advId;
	private boolean isRecommend =false;//是否是推荐列表（个人推荐和最热列表）
	private int videoType;
	JsonToDataUtils m_wjsonUtils;
	List<Json> jsonDatas;
	private VideoListDetailAdapter adapter;
	SharedPreferences spfs ;
	BitmapUtils m_wbitmapUtils_listview=null;
	/**
	 * Sent as the count parameter of each request; it starts at 0 and is only advanced in
	 * onLoadMore.
	 */
	private int countPage = 0;//当前页数
	@ViewInject(R.id.load_more)
	LinearLayout load_more;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		isAdv = intent.getBooleanExtra("ADVLIST", false);
		advId = intent.getIntExtra("ADVID", 0);
		String titile = intent.getStringExtra("TITLE");
		// Type and recommend flag are read only for non-ad lists; for ad lists they keep their
		// defaults.
		if(!isAdv){
			videoType = intent.getIntExtra("VIDEOTYPE", 0);
			isRecommend =  intent.getBooleanExtra("TYPELISTMORE", false);
		}
		DetailActivityHelper viewHelper = new DetailActivityHelper(this,
				R.layout.video_listview_layout, R.drawable.backbtn,false, null, titile, 6);

		View view = viewHelper.creatView();// 填充布局
		setContentView(view);
		// Injection must follow setContentView on the helper's view, because initView and the next
		// line use the injected list and load_more views.
		ViewUtils.inject(this, view); // 需要(一次性)
		this.initView();
		// The loading view stays visible until buildView hides it when the first response arrives.
		load_more.setVisibility(View.VISIBLE);
	}

	private void initView() {
		spfs = SPUtils.getInstance(VideoDetailActivity.this,
				"meapp_sp_info", Context.MODE_PRIVATE);
		m_wjsonUtils = new JsonToDataUtils(this);
		jsonDatas = new ArrayList<Json>();
		m_wbitmapUtils_listview = new BitmapUtils(this,Constants.IMAGECACHEPATH);
		BaseUtils.Rect imgrect = BaseUtils.calculateLeftRect(this,R.drawable.default_video, 0.32f);
		m_wbitmapUtils_listview.configDefaultLoadFailedImage(R.drawable.default_video);
		m_wbitmapUtils_listview.configDefaultLoadingImage(R.drawable.default_video);
		// The adapter holds the same jsonDatas list that buildView appends to, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new VideoListDetailAdapter(imgrect, jsonDatas,this,m_wbitmapUtils_listview,handler);
		video_listview.setAdapter(adapter);
		video_listview.setOnItemClickListener(this);
		video_listview.setXListViewListener(this);
		video_listview.setPullRefreshEnable(false);

		//首页数据加载
		loadVideoData();
	}

	//获取视频更多的数据
	private void loadVideoData(){
		String urlpath = null;
		if(!isAdv){
			Param param = new Param();
			param.setTypeid(""+videoType);
			param.setCount(""+countPage);
			// Recommend lists use URL number 307 and other type lists use 302; both send the type
			// id and the current page.
			urlpath = URLUtils.getUrlPathByUrlNum(isRecommend? 307:302, param);
		}else{
			Param param = new Param();
			param.setId(""+advId);
			param.setCount(""+countPage);
			urlpath = URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_LISTOFADV_NUM, param);
		}
		BaseUtils.doURLLog("视频更多列表",urlpath);
		// The request is asynchronous; the list comes back later on handler as message 1.
		m_wjsonUtils.getJsonList(UserUtils.checkUserAuth(spfs), urlpath, handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Responses that arrive while the activity is finishing are dropped.
			if (!(isFinishing())) {
			switch (msg.what) {
				case 1:
					List<Json> videos = (List) msg.obj;
					buildView(videos);

			}
		}}
	};

	private void buildView(List<Json> datas) {
		if(datas.size()>0){
			for (Json json : datas) {
				jsonDatas.add(json);
			}
			adapter.notifyDataSetChanged();
			// The test is on the total collected so far, not on this page. A first page of 12
			// gives 12 and shows the no-data state. Pages of 20 then 5 give 25, so loading stays
			// enabled.
			if(jsonDatas.size()>=20){
				video_listview.setPullLoadEnable(true);
			}else{
				video_listview.setNodataState();
			}
		}else {
			video_listview.setNodataState();
		}


		load_more.setVisibility(View.GONE);
		video_listview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		try {
			// List positions are one ahead of adapter indexes, so position 1 maps to item 0; an
			// index that fails falls to the catch below.
			Json json = (Json) adapter.getItem(i-1);
			String clsid = null;
			String fuction = null;
			if(!isAdv){
				clsid = ""+videoType;
				if(isRecommend){
					fuction =  "hotclass";
				}else{
					fuction =  "col";
				}

			}else{
				fuction =  "adv";
				clsid = ""+advId;
			}
			// The function tag is hotclass for recommend lists, col for other type lists and adv
			// for ad lists, each with its matching class id. The built URL is written back into
			// the item handed to the player.
			String vcresurl = URLUtils.doKuLiuPlayUrl(VideoDetailActivity.this, clsid, fuction, "0", ""+json.getNid(),json.getVcresurl());
			json.setVcresurl(vcresurl);
			Intent intent = new Intent(VideoDetailActivity.this,ResPlayActivity.class);
			intent.putExtra("isvideo", true);
			intent.putExtra("JSON", json);
			intent.putExtra("RESTYPE", 6);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The counter advances before the request, so the first load-more asks for page 1.
		countPage++;
		loadVideoData();
		// This runs before the new page arrives; the new rows appear when buildView handles the
		// response.
		adapter.notifyDataSetChanged();
	}

}
