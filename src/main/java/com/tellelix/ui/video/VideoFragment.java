/*
 * The recommended tab of the video section. Its view is inflated once and cached across
 * onCreateView calls. After inflation it requests the hot-recommend list, and a non-empty reply on
 * handler triggers builder, which starts the ad header and appends the groups to the adapter's
 * list. onDestroy detaches the cached view from its parent so it can be reused.
 */
package com.tellelix.ui.video;

import android.app.Activity;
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
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements XListView.IXListViewListener {

	View view, headView;
	/**
	 * The activity is captured in onAttach and used for inflation, the JSON utility and the
	 * adapter.
	 */
	private FragmentActivity activity;
	JsonToDataUtils jsonToDataUtils;
	@ViewInject(R.id.video_fragment_listview)
	XListView video_fragment_listview;
	List<Json> toplist;
	VideoAdapter adapter;
	AdvViewBuilder m_wAdvViewBuilder = null;
	/**
	 * Each entry is one group of Json rows. The same list object is given to VideoAdapter, so
	 * builder appends to it rather than replacing it.
	 */
	List<List<Json>> jsonDatas;

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and loads data. Later calls return the same view and do not
		// request the list again.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.video_fragment_layout, null);
			ViewUtils.inject(this, view);
			init();
		}
		return view;
	}

	private void init() {
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_head_adv_layout, null);
		// The header view is the container that AdvViewBuilder fills with the ad banner once data
		// arrives.
		video_fragment_listview.addHeaderView(headView);
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(activity);
		BaseUtils.Rect rect = BaseUtils.calculateLeftRect(activity,
				R.drawable.default_video, 0.48f);
		adapter = new VideoAdapter(activity, jsonDatas, rect, true);
		video_fragment_listview.setAdapter(adapter);
		// Refresh is disabled, and onRefresh and onLoadMore are empty, so this list is filled by a
		// single request.
		video_fragment_listview.setPullRefreshEnable(false);
		video_fragment_listview.setXListViewListener(this);
		readData();
	}

	private void readData() {
		//通过URL获得地址，把参数虚构成在一个对象当中
		Param p = new Param();
		String urlRecommend = URLUtils.getUrlPathByUrlNum(
				URLUtils.VIDEO_HOTRECOMMEND_NUM, p);

		BaseUtils.doURLLog("视频首页", urlRecommend);
		// The reply comes back as what=1 with a List<List<Json>>. A null or empty reply is dropped
		// in the handler, so builder never runs for it.
		jsonToDataUtils.getOtherJsonList(urlRecommend, handler);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<List<Json>> datas = (List<List<Json>>) msg.obj;
				if (datas != null && datas.size() > 0) {
					builder(datas);
				}
				break;
			default:
				break;
			}
		}

	};

	private void builder(List<List<Json>> datas) {
		// The ad request is sent only after recommended data has arrived, using collectway "2".
		Param param = new Param();
		param.setCollectway("2");
		String advUrl = URLUtils.getUrlPathByUrlNum(
				URLUtils.VIDEO_ADV_NUM, param);
		m_wAdvViewBuilder = new AdvViewBuilder(activity, headView, true,
				6);
		m_wAdvViewBuilder.initAdv(advUrl);
		BaseUtils.doURLLog("视频首页广告", advUrl);
		if (datas.size() > 0) {
			for (List<Json> jsons : datas) {
				jsonDatas.add(jsons);
			}
			adapter.notifyDataSetChanged();
			// Pull-loading is enabled only when 20 or more groups are present. For example, 8
			// groups turn it off.
			if (jsonDatas.size() >= 20) {
				video_fragment_listview.setPullLoadEnable(true);
			} else {
				video_fragment_listview.setPullLoadEnable(false);
			}
			video_fragment_listview.setVisibility(View.VISIBLE);
		} else {
			video_fragment_listview.setNodataState();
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
		// A View can have only one parent. Removing the cached view here lets the next
		// onCreateView return it to a new container without an IllegalStateException.
		super.onDestroy();
		if (view != null && view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}

}
