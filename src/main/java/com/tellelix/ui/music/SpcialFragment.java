/*
 * Lists music topics for the type id passed in the arguments under "vctypeid", using XListView
 * load-more for paging. Tapping a row opens SongDetailActivity with that item under "json".
 * onCreateView inflates the layout once and caches it, so initListView and its first request run
 * once per instance. readData sends the request, the handler passes what 1 results to buildView,
 * and buildView appends them to the dataList shared with the adapter.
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
import com.tellelix.ui.adapter.music.MusicSpecialAdapter;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SpcialFragment
 * @Description: 音乐精选专题列表
 */
public class SpcialFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	FragmentActivity activity;
	
	@ViewInject(R.id.music_listview)
	private XListView musicListView;
	private BaseAdapter adapter = null;
	View view;
	
	JsonToDataUtils jsonDataUtils;
	List<Json> dataList ;
	
	String vctypeid = null;
	int page=0;
	
	@Override
	public void onAttach(Activity activity) {
		// The host is kept as the context for the image rect, the adapter and each
		// JsonToDataUtils, and it is set before onCreateView runs.
		this.activity = (FragmentActivity)activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls return the cached view with its loaded rows instead of inflating again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.music_listview_layout, null);
			ViewUtils.inject(this, view);
			initListView();
		}
		
		return view;
	}
	
	private void initListView(){
		dataList = new ArrayList<Json>();
		Bundle bundle = getArguments();//从activity传过来的Bundle
		// Without arguments the type id becomes an empty string; a bundle lacking the key gives
		// null.
		vctypeid = bundle != null ? bundle.getString("vctypeid") : "";//获取Bundle里面的值
		// Topic images are sized from the default_adv drawable with factor 0.95f.
		BaseUtils.Rect leftimgrect = BaseUtils.calculateLeftRect(activity, R.drawable.default_adv, 0.95f);
		adapter = new MusicSpecialAdapter(activity, leftimgrect, dataList);
		musicListView.setAdapter(adapter);
		musicListView.setOnItemClickListener(this);
		musicListView.setPullRefreshEnable(false);
		musicListView.setXListViewListener(this);
		
		readData();
	}
	
	/**
	 * @Title: readData
	 * @Description: 获取数据
	 * @param: void
	 */
	private void readData() {
		jsonDataUtils = new JsonToDataUtils(activity);

		Param param = new Param();
		param.setTypeid(vctypeid);
		// count carries the page index, starting at 0 and raised by onLoadMore.
		param.setCount(this.page+"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_MUSICTOPIC_NUM, param);
		BaseUtils.doURLLog("音乐精选专题", url);
		jsonDataUtils.getJsonList(url, handler);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A message other than 1 ends the load-more state; a what 1 response goes straight to
			// buildView without calling stopLoadMore.
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> datas = (List<Json>) msg.obj;

				buildView(datas);

				break;
			default:
				musicListView.stopLoadMore();
				break;
			}
		};
	};
	
	/**
	 * Load-more is turned on only while the running total is at least 20 and turned off otherwise,
	 * including after an empty page. The list is made visible only when a page had rows.
	 */
	private void buildView(List<Json> datas) {
		if (datas.size() > 0) {
			Json json;
			for (int i = 0; i < datas.size(); i++) {
				json = datas.get(i);
				dataList.add(json);
			}
			adapter.notifyDataSetChanged();
			if(dataList.size() >= 20){
				musicListView.setPullLoadEnable(true);
			}else{
				musicListView.setPullLoadEnable(false);
			}
			
			musicListView.setVisibility(View.VISIBLE);
		}else {
			musicListView.setPullLoadEnable(false);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Position p maps to dataList index p-1, so position 1 opens the first topic.
		Json json = dataList.get(position - 1);
		Intent intent = new Intent(activity,SongDetailActivity.class);
		intent.putExtra("json", json);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is advanced first so the request fetches the next page; the rows themselves are
		// added later by buildView.
		page++;
		readData();
		adapter.notifyDataSetChanged();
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
