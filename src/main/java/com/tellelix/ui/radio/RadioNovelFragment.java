/*
 * Shows a grid of novel categories for a type id taken from the arguments, and opens
 * RadioDetailActivity for the one tapped. The first onCreateView inflates once and calls init,
 * which reads the type id, computes the item size and calls readData. The response comes back to
 * handler, which replaces m_wjsonList and builds a new adapter on it. onItemClick reads from that
 * same list, so taps rely on the data having arrived.
 */
package com.tellelix.ui.radio;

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

public class RadioNovelFragment extends Fragment implements AdapterView.OnItemClickListener {

	BaseUtils.Rect m_wrect = null;
	
	JsonToDataUtils m_wjsonDataUtils;

	MusicZoneAdapter m_wadpter;

	/**
	 * Filled only by the handler; it is null until the first response arrives.
	 */
	List<Json> m_wjsonList;
	
	private FragmentActivity m_wfragmentActivity;
	
	
	View view;
	 
	@ViewInject(R.id.zone_gridview) ForbidScrollGridview m_wzone_gridview;
	
	/**  <br> 用户选中的类型
	 */
	String vctypeid = null;
	
	@Override
	public void onAttach(Activity activity) {
		this.m_wfragmentActivity = (FragmentActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.music_zone_layout, null);
			
			ViewUtils.inject(this,view);
			init();
		}
		
		return view;
	}

	private void init() {
		Bundle bundle = getArguments();

		// Without arguments the type id becomes an empty string.
		vctypeid = bundle != null ? bundle.getString("vctypeid") : "";

		// Computed before the request so the adapter built in the handler can size its items.
		m_wrect = BaseUtils.calculateByBili(m_wfragmentActivity, 2, 30, R.drawable.default_music2);
		
		m_wzone_gridview.setOnItemClickListener(this);

		readData();
	}
	
	private void readData(){
		m_wjsonDataUtils = new JsonToDataUtils(m_wfragmentActivity);

		Param param = new Param();
		param.setTypeid(vctypeid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_CLASSNOVEL_NUM,param);
		
		m_wjsonDataUtils.getJsonList(url,handler);
	}
	
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each result replaces the list and the adapter rather than appending.
				m_wjsonList = (List<Json>)msg.obj;	
				m_wadpter = new MusicZoneAdapter(m_wjsonList,m_wfragmentActivity,m_wrect);
				m_wzone_gridview.setAdapter(m_wadpter);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The grid position indexes straight into the list the adapter was built from.
		Json json =  m_wjsonList.get(position);
		Intent intent = new Intent(m_wfragmentActivity,RadioDetailActivity.class);
		intent.putExtra("TITLE", json.getVcname());
		// Marks the detail screen as novel content, with the item's nid as the novel type.
		intent.putExtra("isNovel", true);
		intent.putExtra("novelType", json.getNid());
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//remove parent
		if(view != null){   
	    // Detaches the kept view so a later onCreateView can reattach it.
	    ViewGroup parent = (ViewGroup) view.getParent();  
		    if (parent != null) {  
		        parent.removeView(view);  
		    }  
	    } 
	}


}
