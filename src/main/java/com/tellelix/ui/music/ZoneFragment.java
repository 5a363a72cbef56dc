/*
 * Shows a grid of music sub-categories for the type id passed in the arguments under "vctypeid".
 * Tapping a cell opens SongDetailActivity with that item under "json". The view is inflated once
 * and cached, and init sizes the cells and sends a single unpaged request. The handler builds a
 * fresh MusicZoneAdapter from the response and sets it on the grid.
 */
package com.tellelix.ui.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.music.MusicZoneAdapter;
import com.tellelix.view.ForbidScrollGridview;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.List;

/** 
 * @ClassName:     ZoneFragment 
 * @Description:   音乐专区网格
 */
public class ZoneFragment extends Fragment implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.zone_gridview)
	ForbidScrollGridview zoneGridview;
	
	JsonToDataUtils jsonDataUtils;
	List<Json> jsonList;
	MusicZoneAdapter adapter;
	
	private FragmentActivity activity;
	BaseUtils.Rect rect = null;
	
	View view;
	
	String vctypeid = null;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity)activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls reuse the cached view, so init and its request run once per instance.
		if (view == null) {
			view = inflater.inflate(R.layout.music_zone_layout, null);
			ViewUtils.inject(this, view);
			init();
		}
		
		return view;
	}
	
	private void init(){
		Bundle bundle = getArguments();//从activity传过来的Bundle
		// Without arguments the type id is an empty string; a bundle lacking the key gives null.
		vctypeid = bundle != null ? bundle.getString("vctypeid") : "";//获取Bundle里面的值
		
		// The cell rect is computed before the request because the handler needs it when it builds
		// the adapter.
		rect = BaseUtils.calculateByBili(activity, 2, 30,R.drawable.default_music2);
		zoneGridview.setOnItemClickListener(this);
		readData();
	}
	
	/**
	 * @Title: readData
	 * @Description: 加载数据
	 * 
	 * @param: void
	 */
	private void readData() {
		jsonDataUtils = new JsonToDataUtils(activity);

		Param param = new Param();
		param.setTypeid(vctypeid);
		// No page or count is set, so one request fetches the whole set and the grid has no
		// load-more.
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_SECONDTYPE_NUM, param);
		jsonDataUtils.getJsonList(url, handler);
	}
	
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each what 1 response replaces jsonList and the adapter rather than appending;
				// any other message is ignored and leaves the grid as it was.
				jsonList = (List<Json>) msg.obj;
				adapter = new MusicZoneAdapter(jsonList, activity, rect);
				zoneGridview.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Grid positions map directly to jsonList indices, with no offset, since jsonList is the
		// list behind the current adapter.
		Json json = jsonList.get(position);
		Intent intent = new Intent(activity,SongDetailActivity.class);
		intent.putExtra("json", json);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the cached view from any parent it still has.
		if (view != null && view.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup)view.getParent();
			viewGroup.removeView(view);
		}
	}
}
