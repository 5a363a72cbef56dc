/*
 * Shows the entries of one music chart type in a list, loading pages from the server and opening a
 * song detail screen on tap. The type id comes from the arguments, and readData sends it with the
 * page number. The handler then hands the parsed list to buildListview, which appends it and
 * decides whether more can be loaded. Scrolling to the end increments page and fetches again.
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
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.music.MusicListAdapter;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicBangdanListFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{


	@ViewInject(R.id.music_listview)
	private XListView m_wmusicListView;
    private BaseAdapter adapter = null;
    
    FragmentActivity m_wactivity;
    View view;
	/**
	 * Type id sent to the server; "" when the fragment has no arguments.
	 */
	String vctypeid = null;
    JsonToDataUtils m_wutils = null;
    List<Json> m_wdatas;
    /**
     * Page index sent as the count parameter, starting at 0.
     */
    int page=0;
    
    @Override
	public void onAttach(Activity activity) {
		m_wactivity = (FragmentActivity)activity;
		super.onAttach(activity);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// The view is inflated once and reused, so the first fetch happens only on the first call.
    	if(view == null){
    		view = LayoutInflater.from(getActivity()).inflate(R.layout.music_listview_layout, null);
    		ViewUtils.inject(this,view);
    		initListView();
    	}
		return view;
	}
    
    private void initListView(){
    	Bundle bundle = getArguments();
	    // Missing arguments give an empty id, but a Bundle without the key still yields null.
	    vctypeid = bundle !=null? bundle.getString("vctypeid"):"";
	    m_wdatas = new ArrayList<Json>();
    	readData();
    }
    
    private void readData(){
    	// A new JsonToDataUtils is created on each fetch.
    	m_wutils = new JsonToDataUtils(m_wactivity);
    	Param param = new Param();
    	param.setTypeid(vctypeid);
    	param.setCount(page+"");
    	String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_BANGDANLIST_NUM, param);
    	BaseUtils.doURLLog("音乐榜单", url);
    	m_wutils.getJsonList(url, handler);
    }
    
    private void buildListview(List<Json> datas){
    	// The image area is computed from the default_music drawable with factor 0.34, and the
    	// text area's height is the image height less 10dp.
    	BaseUtils.Rect imgrect = BaseUtils.calculateLeftRect(m_wactivity,R.drawable.default_music,0.34f);
    	BaseUtils.Rect rigrect = BaseUtils.calculateRightRectByLeftRect(m_wactivity, imgrect, 15,(int)(imgrect.getHeight()-BaseUtils.dip2px(m_wactivity, 10)));
    	// A new adapter over the same m_wdatas list is set on every batch, and the item-click
    	// listener is registered again.
    	adapter = new MusicListAdapter(m_wactivity, m_wdatas,imgrect,rigrect);
    	m_wmusicListView.setAdapter(adapter);
    	m_wmusicListView.setOnItemClickListener(this);
    	m_wmusicListView.setPullRefreshEnable(false);
    	// Rows are appended to m_wdatas so earlier pages stay; loading stays on once the total
    	// reaches 20, for example 20 then 8 rows gives 28.
    	if(datas.size()>0){
    		for(Json json:datas){
    			m_wdatas.add(json);
    		}
    		adapter.notifyDataSetChanged();
    		if(m_wdatas.size()>=20){
    			m_wmusicListView.setPullLoadEnable(true);
    		}else{
    			m_wmusicListView.setPullLoadEnable(false);
    		}
    		m_wmusicListView.setVisibility(View.VISIBLE);
    	}else{
    		m_wmusicListView.setNodataState();
    	}
    }
    
    /**音乐榜单数据*/
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> datas = (List<Json>) msg.obj;
				buildListview(datas);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// page is advanced before readData so the request asks for the next page; this notify runs
		// before the new rows arrive, and buildListview notifies again once they do.
		page++;
		readData();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The click position is one more than the data index, so row i maps to item i-1.
		Json musiclist = (Json) adapter.getItem(i-1);
		Intent intent = new Intent(m_wactivity,SongDetailActivity.class);
		intent.putExtra("json", musiclist);
		this.startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		// Detaches the kept view from its parent container.
		super.onDestroy();
		if(view!=null&&view.getParent()!=null){
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
}
