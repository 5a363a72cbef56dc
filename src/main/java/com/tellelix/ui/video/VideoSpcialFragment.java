/*
 * Shows a paged list of video topics for one type id and opens a video detail screen when a row is
 * tapped. initListView reads the type id from the arguments, wires the adapter to m_wdata and
 * starts the first request through readData. Results come back through the handler, and buildView
 * appends them to m_wdata, the list that the adapter also holds. onLoadMore raises page and
 * requests the next page, so each load-more adds to the rows already shown instead of replacing
 * them.
 */
package com.tellelix.ui.video;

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
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.music.MusicSpecialAdapter;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSpcialFragment extends Fragment implements  AdapterView.OnItemClickListener, XListView.IXListViewListener {

	FragmentActivity m_wactivity;
	@ViewInject(R.id.music_listview)
	private XListView m_wmusicListView;
	private BaseAdapter adapter = null;
	JsonToDataUtils m_wuitls;
	List<Json> m_wdata;
	View view;
	/**
	 * Taken from the "vctypeid" argument; it is an empty string when the fragment has no
	 * arguments, and null when the arguments lack that key.
	 */
	String vctypeid = null;
	/**
	 * Zero-based page index that is sent to the server; only onLoadMore raises it, and it never
	 * goes back down.
	 */
	int page=0;
	
	@Override
	public void onAttach(Activity activity) {
		m_wactivity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so the injection, the adapter setup and the first request
		// run only once, even if the fragment's view is created again.
		if (null == view) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.music_listview_layout, null);
			ViewUtils.inject(this, view);
			initListView();
		}
		return view;
	}

	private void initListView() {
		m_wdata = new ArrayList<Json>();
		Bundle bundle=getArguments();
		vctypeid=(bundle!=null)?bundle.getString("vctypeid"):"";
		BaseUtils.Rect leftimgrect = BaseUtils.calculateLeftRect(m_wactivity,R.drawable.default_adv,0.95f);
		adapter = new MusicSpecialAdapter(m_wactivity,leftimgrect, m_wdata);
		m_wmusicListView.setAdapter(adapter);
		m_wmusicListView.setOnItemClickListener(this);
		m_wmusicListView.setXListViewListener(this);
		// Only appending is supported here, so onRefresh is left empty.
		m_wmusicListView.setPullRefreshEnable(false);
		readData();
	}

	/**
	 * request the current page of the topic list from the server
	 */
	private void readData() {
		m_wuitls = new JsonToDataUtils(m_wactivity);
		Param param	= new Param();
		param.setTypeid(vctypeid);
		// The page index travels in the count field as text, so the third page (page 2) is sent as
		// "2".
		param.setCount(page+"");
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_SPECIAL_NUM, param);
		BaseUtils.doURLLog("视频专题", url);
		m_wuitls.getJsonList(url,handler);
	}
	
	/**
	 * What 1 carries a List of Json. Any other message, such as a failed request, ends a running
	 * load-more.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> datas = (List<Json>) msg.obj;
				buildView(datas);
				break;
			default:
				m_wmusicListView.stopLoadMore();
				break;
			}
		};
	};

	private void buildView(List<Json> datas) {
		// An empty batch switches load-more off and leaves the rows already loaded in place.
		if (datas.size() > 0) {
			for (Json json : datas) {
				m_wdata.add(json);
			}
			adapter.notifyDataSetChanged();
			// The test counts all loaded rows, not just this batch: 20 rows and then 5 more gives
			// 25, so load-more stays on, and only an empty batch turns it off.
			if (m_wdata.size() >= 20) {
				m_wmusicListView.setPullLoadEnable(true);
			} else {
				m_wmusicListView.setPullLoadEnable(false);
			}
			m_wmusicListView.setVisibility(View.VISIBLE);
		} else {
			m_wmusicListView.setPullLoadEnable(false);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the list's header, so a tap on position 1 opens m_wdata[0].
		Json json = m_wdata.get(position - 1);// ListView包含了头部就减去以
		Intent intent = new Intent(m_wactivity,
				VideoDetailActivity.class);
		intent.putExtra("TITLE", json.getVcname());
		intent.putExtra("VIDEOTYPE", json.getNid());
		intent.putExtra("TYPELISTMORE", false);
		startActivity(intent);

	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		page++;
		readData();
		// This runs as soon as the request is sent; the new rows appear only when buildView later
		// calls notifyDataSetChanged.
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the cached view from the parent it was last added to.
		if (null != view) {   
	        ViewGroup parent = (ViewGroup) view.getParent();  
	        if (null != parent) {
	            parent.removeView(view);  
	        }  
	    }  
	}


}
