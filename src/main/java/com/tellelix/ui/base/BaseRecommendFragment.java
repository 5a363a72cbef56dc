/*
 * Shared base for the per-section recommend pages. The first onCreateView inflates the subclass
 * layout, injects annotated views, and wires the XListView to the subclass adapter over the shared
 * jsonDatas list. It then requests the endpoint given by urlNum, and the reply reaches handler,
 * which passes the row lists to builder. The inflated view is cached in a field, so later
 * onCreateView calls return the same view without loading again. Pull refresh and load-more are
 * switched off, so the listener callbacks stay empty.
 */
package com.tellelix.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目推荐页（动漫、电影、微电影、电视剧、公开课）：按分类一行，每行是该分类的热门推荐（栏目的 *_HOTLIST 接口），
 * "更多"进入栏目的More页面。子类给出布局、列表ID、接口号和自己的行适配器。
 */
public abstract class BaseRecommendFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Cached root view; onCreateView inflates and loads only while this is null.
	 */
	View view;
	/**
	 * Set in onAttach and used instead of the inflater argument, both for inflation and for the
	 * adapter and loader.
	 */
	private FragmentActivity activity;
	XListView listView;
	BaseAdapter adapter;
	/**
	 * Backing list the adapter was built on; builder appends to it in place, so it has to remain
	 * the same object.
	 */
	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;

	/**
	 * Constructor arguments fixed per subclass: the layout to inflate, the id of the XListView
	 * inside it, the endpoint number for URLUtils and the label written by doURLLog.
	 */
	private final int layoutId;
	private final int listViewId;
	private final int urlNum;
	private final String logName;

	protected BaseRecommendFragment(int layoutId, int listViewId, int urlNum, String logName) {
		this.layoutId = layoutId;
		this.listViewId = listViewId;
		this.urlNum = urlNum;
		this.logName = logName;
	}

	/** 栏目自己的推荐行适配器 */
	protected abstract BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas);

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			// Inflated with a null root, so the layout's root layout params are not resolved
			// against container.
			view = LayoutInflater.from(activity).inflate(layoutId, null);
			ViewUtils.inject(this, view);
			listView = (XListView) view.findViewById(listViewId);
			init();
		}
		return view;
	}

	/**
	 * Order matters: jsonDatas must exist before createAdapter receives it, and the adapter must
	 * be set before readData can deliver rows.
	 */
	private void init() {
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(activity);
		adapter = createAdapter(activity, jsonDatas);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		readData();
	}

	/**
	 * Builds the URL from urlNum with an empty Param, logs it under logName and starts the
	 * asynchronous load that reports back to handler.
	 */
	private void readData() {
		Param p = new Param();
		String url = URLUtils.getUrlPathByUrlNum(urlNum, p);
		BaseUtils.doURLLog(logName, url);
		jsonToDataUtils.getOtherJsonList(url, handler);
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that constructs the fragment. Only what == 1 is handled, with obj cast to the list of rows;
	 * any other code is ignored.
	 */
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

	/**
	 * Appends each non-empty inner list as one row, then refreshes the adapter and shows the list.
	 * Example: [[a, b], [], null, [c]] adds two rows; if every inner list is empty, the list is
	 * still shown with no new rows. A null or empty outer list puts the list view in its no-data
	 * state instead.
	 */
	protected void builder(List<List<Json>> datas) {
		if (datas != null && datas.size() > 0) {
			for (List<Json> jsons : datas) {
				// 每行取第一项的分类名，空分类不显示
				if (jsons != null && jsons.size() > 0) {
					jsonDatas.add(jsons);
				}
			}
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setNodataState();
		}
	}

	/**
	 * Empty because init disables both pull refresh and load-more.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Detaches the cached view from any container still holding it, after the framework's own
	 * destroy handling.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (view != null && view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}
}
