package com.tellelix.ui.mmovie;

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
import com.tellelix.ui.adapter.mmovie.MMovieRecommendListViewAdapter;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微电影推荐页：按分类一行，每行是该分类的热门推荐（1102），"更多"进入MMovieMoreActivity
 */
public class MMovieRecommendFragment extends Fragment implements XListView.IXListViewListener {

	View view;
	private FragmentActivity activity;
	@ViewInject(R.id.mmovie_fragment_listview)
	XListView mmovie_fragment_listview;
	MMovieRecommendListViewAdapter adapter;
	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.mmovie_more_layout, null);
			ViewUtils.inject(this, view);
			init();
		}
		return view;
	}

	private void init() {
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(activity);
		adapter = new MMovieRecommendListViewAdapter(activity, jsonDatas);
		mmovie_fragment_listview.setAdapter(adapter);
		mmovie_fragment_listview.setPullRefreshEnable(false);
		mmovie_fragment_listview.setPullLoadEnable(false);
		mmovie_fragment_listview.setXListViewListener(this);
		readData();
	}

	private void readData() {
		Param p = new Param();
		String url = URLUtils.getUrlPathByUrlNum(1102, p);
		BaseUtils.doURLLog("微电影推荐", url);
		jsonToDataUtils.getOtherJsonList(url, handler);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<List<Json>> datas = (List<List<Json>>) msg.obj;
				builder(datas);
				break;
			default:
				break;
			}
		}
	};

	private void builder(List<List<Json>> datas) {
		if (datas != null && datas.size() > 0) {
			for (List<Json> jsons : datas) {
				// 每行取第一项的分类名，空分类不显示
				if (jsons != null && jsons.size() > 0) {
					jsonDatas.add(jsons);
				}
			}
			adapter.notifyDataSetChanged();
			mmovie_fragment_listview.setVisibility(View.VISIBLE);
		} else {
			mmovie_fragment_listview.setNodataState();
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
		super.onDestroy();
		if (view != null && view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}
}
