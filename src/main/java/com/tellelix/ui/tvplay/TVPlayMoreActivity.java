/*
 * Shows a paged list of TV dramas for one type. The title and type id come from the launching
 * Intent, readData requests the page held in the page counter, and the handler passes results to
 * builder on the UI thread. builder appends each returned group to jsonDatas, which the adapter
 * shares, and turns loading more on or off based on the size of the first group. onLoadMore raises
 * the page and fetches again; pull-to-refresh is disabled and onRefresh does nothing.
 */
package com.tellelix.ui.tvplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.tvplay.TVPlayTypeListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

// 电视剧更多列表界面
public class TVPlayMoreActivity extends SwipeBackActivity implements XListView.IXListViewListener {

	String m_vcTitle = "";
	int m_nTypeid = 0;

	@ViewInject(R.id.tvplay_fragment_listview)
	XListView tvplay_fragment_listview;

	BitmapUtils bitmapUtils;

	TVPlayTypeListAdapter adapter;
	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;

	/**
	 * Zero-based page index sent as the count parameter; onLoadMore raises it by one before each
	 * further request.
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);

		// 取出Intent中的对象
		Bundle bundle = getIntent().getExtras();
		// Without extras both fields fall back to defaults, and the type id then goes out as "0".
		m_vcTitle = bundle != null ? bundle.getString("title") : "";
		m_nTypeid = bundle != null ? bundle.getInt("typeid") : 0;
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.tvplay_more_layout,
				R.drawable.backbtn_selector, true, null, m_vcTitle, 5);
		View view = helper.creatView();

		setContentView(view);
		ViewUtils.inject(this, view);

		init();
	}

	private void init() {
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(this);
		bitmapUtils = new BitmapUtils(this, Constants.IMAGECACHEPATH);
		// The adapter holds this same list, so groups appended in builder appear after
		// notifyDataSetChanged.
		adapter = new TVPlayTypeListAdapter(this, jsonDatas, "TVPlayMoreActivity");
		tvplay_fragment_listview.setAdapter(adapter);
		tvplay_fragment_listview.setPullRefreshEnable(false);
		tvplay_fragment_listview.setXListViewListener(this);
		readData();
	}

	private void readData() {
		// 参数说明：按类型标识查看电视节目列表 typeid :（分类）内容id；count: 访问次数 （分类）内容id //
		// 从网络上获取数据
		Param param = new Param();
		// Both values are sent as strings; for example, after two onLoadMore calls with type id
		// 12, typeid is "12" and count is "2".
		param.setTypeid(m_nTypeid + "");
		param.setCount(page + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_MORELIST_NUM, param);
		BaseUtils.doURLLog("电视剧热门更多", url);

		jsonToDataUtils.getOtherJsonList(url, handler);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only code 1 carries list data; any other code is ignored and the list stays as it
			// was.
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
		// A null or empty batch puts the list into its no-data state and appends nothing.
		if (datas == null || datas.size() <= 0) {
			tvplay_fragment_listview.setNodataState();
			return;
		}
		// An empty first group returns without appending and without changing the load state.
		if (datas.get(0) == null || datas.get(0).size() <= 0) {
			return;
		}
		for (List<Json> jsons : datas) {
			jsonDatas.add(jsons);
		}
		adapter.notifyDataSetChanged();

		// A first group of at least 30 items is taken as a full page, so more may exist; fewer
		// means the end was reached. The check reads datas.get(0), the first group of the newest
		// batch.
		if (datas.get(0).size() >= 30) {
			// 设置可以刷新
			tvplay_fragment_listview.setPullLoadEnable(true);
		} else {
			// 没有数据了
			tvplay_fragment_listview.setNodataState();
			tvplay_fragment_listview.setPullLoadEnable(false);
		}
		// The list is shown only once a non-empty batch has been appended.
		tvplay_fragment_listview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		readData();
		adapter.notifyDataSetChanged();
	}
}
