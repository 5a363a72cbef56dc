/*
 * Shows the videos of one category: a banner in the list header and rows of grouped videos below
 * it. init sets up the header, the adapter and the list, then readData requests a single listing
 * for the type. The handler passes each non-empty response to builder. builder turns the first
 * group into the banner, whose click opens that group's first item, and appends the other groups
 * as rows. The category type is kept in the arguments, so it survives the system re-creating the
 * fragment.
 */
package com.tellelix.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.video.VideoAdapter;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeListFragment extends Fragment implements XListView.IXListViewListener{

	private FragmentActivity activity;
	
	@ViewInject(R.id.video_fragment_listview)
	XListView video_fragment_listview;
	VideoAdapter adapter;
	SharedPreferences sp;
	View view,headView;
	
	AdvViewBuilder m_wAdvViewBuilder = null;
	/**
	 * Category id sent as the typeid of the request; it is restored from the "type" argument in
	 * onAttach.
	 */
	int type=0;
	/**
	 * Each inner list is one row for VideoAdapter; the adapter holds this same list, so rows are
	 * added here and followed by notifyDataSetChanged.
	 */
	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;
	/**
	 * The first group of the last response; it is set in builder and read by the banner click, so
	 * it stays null until data arrives.
	 */
	List<Json> toplist;
	
	public VideoTypeListFragment(){
		
	}
	
	/**
	 * This constructor also keeps type in the arguments. After the system re-creates the fragment
	 * through the no-argument constructor, onAttach reads it back from there.
	 */
	@SuppressLint("ValidFragment")
	public VideoTypeListFragment(int type){
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		if (getArguments() != null) type = getArguments().getInt("type");
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached, so the header is added and the request is made only once for this
		// fragment instance.
		if(null == view){
			view = LayoutInflater.from(activity).inflate(R.layout.video_fragment_layout, null);
			ViewUtils.inject(this, view);
			init();	
		}
		return view;
	}

	private void init() {
		sp = SPUtils.getInstance(this.activity, "meapp_sp_info", 0);
    	// The header view is also where AdvViewBuilder later draws the banner.
    	headView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_adv_layout, null);
    	video_fragment_listview.addHeaderView(headView);
    	jsonDatas = new ArrayList<List<Json>>();
    	jsonToDataUtils = new JsonToDataUtils(this.activity);
    	BaseUtils.Rect rect=BaseUtils.calculateLeftRect(activity,R.drawable.default_video,0.48f);
        adapter = new VideoAdapter(this.activity, jsonDatas,rect,false);
        video_fragment_listview.setAdapter(adapter);
        video_fragment_listview.setPullRefreshEnable(false);
        video_fragment_listview.setXListViewListener(this);
        readData();
	}
	
	private void readData(){
		Param param = new Param();
		param.setTypeid(""+this.type);
        // Count is fixed at "0" and onLoadMore is empty, so only this first listing is ever
        // loaded.
        param.setCount("0");
        String path= URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_TYPESLIST_NUM, param);
        BaseUtils.doURLLog("视频分类", path);
        jsonToDataUtils.getOtherJsonList(path, handler);
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<List<Json>> datas = (List<List<Json>>) msg.obj;
				// A null or empty response is ignored, as is any message other than what 1, so the
				// list then stays as it was.
				if(null != datas && datas.size() > 0){
					builder(datas);
				}
				break;

			}
		};
	};
	
	private void builder(List<List<Json>> datas){
		Param param=new Param();
		param.setCollectway("2");
        m_wAdvViewBuilder = new AdvViewBuilder(activity,headView,false,6);
        // The banner needs at least one item in the first group; the resource URL of that item is
        // what is shown.
        String advUrl=datas.get(0).get(0).getVcresurl();
        m_wAdvViewBuilder.showAdv(advUrl,new TopImgClickListener());
        toplist=datas.get(0);
        // The banner group is removed before rows are added, so a response of 4 groups gives one
        // banner and 3 rows.
        datas.remove(0);
        BaseUtils.doURLLog("视频首页广告", advUrl);
        if(datas.size()>0){
        	for(List<Json> jsons:datas){
        		jsonDatas.add(jsons);
        	}
        	adapter.notifyDataSetChanged();
        	// Counts the row groups loaded, not the single videos.
        	if(jsonDatas.size()>=20){
        		video_fragment_listview.setPullLoadEnable(true);
        	}else{
        		video_fragment_listview.setPullLoadEnable(false);
        	}
        	video_fragment_listview.setVisibility(View.VISIBLE);
        }else{
        	// Reached when the response held only the banner group.
        	video_fragment_listview.setNodataState();
        }
	}
	
	/**
	 * Opens the detail screen for the first item of toplist, using its type name as the title and
	 * its type id as the video type.
	 */
	private class TopImgClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			Json video=toplist.get(0);
			Intent intent = new Intent(activity,VideoDetailActivity.class);
			intent.putExtra("TITLE", video.getVctypename());
			intent.putExtra("VIDEOTYPE", video.getNtypeid());
			intent.putExtra("TYPELISTMORE", false);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onDestroy() {
		// Detaches the cached view from any parent it still has.
		super.onDestroy();
		if (null != view) {   
	        ViewGroup parent = (ViewGroup) view.getParent();  
	        if (null != parent) {
	            parent.removeView(view);  
	        }  
	    }  
	}
	
}
