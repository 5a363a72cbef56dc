/*
 * Shows one movie type's list with new/hot sort buttons and a drop-down filter by area and year,
 * and appends each page fetched from the server. The type id travels in the fragment arguments and
 * is read back in onAttach, and onCreateView inflates and caches the view so that init builds the
 * popup, the adapter and the first request only once. readData sends the type, page, sort, year
 * and area, and handler passes each reply to builder. A sort change or a filter confirm clears
 * jsonDatas, resets page to 0 and reads again, while onLoadMore only advances page.
 */
package com.tellelix.ui.movie;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.movie.MovieTypeListAdapter;
import com.tellelix.ui.view.CustomPopWindow;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 电影分类列表
 */
public class MovieTypeListFragment extends Fragment implements
		XListView.IXListViewListener {
	private FragmentActivity activity;
	View view;
	@ViewInject(R.id.movie_fragment_listview)
	XListView movie_fragment_listview;// listview

	BaseAdapter adapter;
	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;

	// popWindow
	@ViewInject(R.id.filter_lay)		//	过滤条件
	RelativeLayout m_wfilter_lay;
	@ViewInject(R.id.filter_text)
	TextView m_wfilter_text;  //"按条件过滤";
	@ViewInject(R.id.filter_img)
	ImageView m_wfilter_img;
	@ViewInject(R.id.filter_zuixin_text)
	TextView m_wfilter_zuixin_text; // "最新";
	@ViewInject(R.id.filter_zuire_text)
	TextView m_wfilter_zuire_text; // "最热";

	/**
	 * Tracks whether the filter popup is showing; filterClick sets it to true on open, and the
	 * dismiss listener flips it back.
	 */
	boolean isOpenPop = false;  //如果弹出过滤菜单则为true，否则false
	CustomPopWindow filterPopWindow = null;

	LinearLayout m_wpalce_column_parent; // 地区过滤条件栏

	LinearLayout m_wtime_column_parent;
	LinearLayout confirm_lay; // 确认按钮

	TextView palce_all_text;
	TextView time_all_text;

	boolean b = false;
	/**
	 * Sort key sent with each request, "new" or "hot"; the year and area flags hold the chosen
	 * cell's tag, or "全部" for all.
	 */
	String filterFlag = "new";
	String filterYearFlag="全部";
	String filterAreaFlag="全部";
	View popview = null;
	/**
	 * Last selected cell in the area row (preView_1) and in the year row (preView_2), kept so that
	 * a new choice can deselect it.
	 */
	View preView_1 = null;
	View preView_2 = null;

	int page = 0;
	int type = 0;
	// 分类列表接口号和日志名（电视剧分类列表TVPlayTypeListFragment换成自己的）
	protected int urlNum = 503;
	protected String logName = "电影分类列表";

	public MovieTypeListFragment() {
	}

	@SuppressLint("ValidFragment")
	public MovieTypeListFragment(int typeid) {
		this.type = typeid;
		Bundle bundle = new Bundle();
		bundle.putInt("typeid", typeid);
		setArguments(bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		if (getArguments() != null) type = getArguments().getInt("typeid");
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, so init and its first request run only on the
		// first call.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.movie_typelist_layout, null);
			ViewUtils.inject(this, view);
			init();
		}
		return view;
	}

	private void init() {
		page = 0;
		// The popup is 10 dp narrower than the screen; -2 is ViewGroup.LayoutParams.WRAP_CONTENT,
		// used for its height.
		filterPopWindow = new CustomPopWindow(activity,
				R.layout.filter_popmenu_layout,
				BaseUtils.getScreen(activity).getWidth()
						- (int) BaseUtils.dip2px(activity, 10), -2, R.style.PopMenuAnimation);
		popview = filterPopWindow.getPopView();

		m_wpalce_column_parent = (LinearLayout) popview
				.findViewById(R.id.palce_column_parent);
		m_wtime_column_parent = (LinearLayout) popview
				.findViewById(R.id.time_column_parent);

		// FilterChildrenClickListener tells clicks from these two rows apart by view id, treating
		// ids below 10 as area and all others as year.
		filterPopWindow.createPopWindowHorColumn(activity, getPlaces(),
				m_wpalce_column_parent, new FilterChildrenClickListener(), 1);

		filterPopWindow.createPopWindowHorColumn(activity, getTimes(),
				m_wtime_column_parent, new FilterChildrenClickListener(), 10);

		filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Every dismissal flips the flag once, whether it comes from the filter button or
				// from the confirm button.
				isOpenPop = isOpenPop == true ? false : true;
				m_wfilter_img.setImageResource(R.drawable.filter_down);
			}
		});

		palce_all_text = (TextView) popview.findViewById(R.id.palce_all_text);
		palce_all_text.setSelected(true);
		palce_all_text.setOnClickListener(new FilterChildrenClickListener());

		time_all_text = (TextView) popview.findViewById(R.id.time_all_text);
		time_all_text.setSelected(true);
		time_all_text.setOnClickListener(new FilterChildrenClickListener());

		confirm_lay = (LinearLayout) popview.findViewById(R.id.confirm_lay);
		confirm_lay.setOnClickListener(new FilterChildrenClickListener());// 设置确认监听器


		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(activity);
		adapter = createAdapter(activity, jsonDatas);
		movie_fragment_listview.setAdapter(adapter);
		movie_fragment_listview.setPullRefreshEnable(false);
		// Load-more starts enabled before any reply arrives; builder turns it off once a page
		// comes back short.
		movie_fragment_listview.setPullLoadEnable(true);
		movie_fragment_listview.setXListViewListener(this);
		readData();

		// 默认按最新排序
		m_wfilter_zuixin_text.setSelected(true);
		m_wfilter_zuire_text.setSelected(false);
		filterFlag = "new";
	}

	/**
	 * Overriding this lets a subclass show its own adapter over the same jsonDatas list.
	 */
	protected BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas) {
		return new MovieTypeListAdapter(activity, jsonDatas,"MovieTypeListFragment");
	}

	private void readData() {
		Param p = new Param();
		p.setTypeid(type+"");
		p.setCount(page+"");
		p.setFilterFlag(filterFlag); // 过滤条件最新或最热
		p.setFilterYearFlag(filterYearFlag);
		p.setFilterAreaFlag(filterAreaFlag);
		p.setPageSize(Constants.MMAPAGESIZE);
		String surl = URLUtils.getUrlPathByUrlNum(urlNum, p);
		BaseUtils.doURLLog(logName,surl);
		jsonToDataUtils.getOtherJsonList(surl, handler);
	}
	
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<List<Json>> datas = (List<List<Json>>) msg.obj;
				builder(datas);
			}
		};
	};
	
	/**
	 * Replies are appended, so jsonDatas gathers every page since the last reset. Load-more stays
	 * on while the reply holds at least a third of the page size in groups, using integer
	 * division: with a page size of "30", 10 groups keep it on and 9 end it. A null or empty
	 * reply, or one with an empty first group, marks the list as having no data.
	 */
	private void builder(List<List<Json>> datas) {
		if (datas != null && datas.size() > 0) { // 后台服务器返回有数据
			if ( datas.get(0) != null &&	datas.get(0).size() > 0) {

				jsonDatas.addAll(datas);
				adapter.notifyDataSetChanged();
				if (datas.size() >= Integer.parseInt(Constants.MMAPAGESIZE)/3) {
					movie_fragment_listview.setPullLoadEnable(true);
				} else {
					movie_fragment_listview.setNodataState();
					movie_fragment_listview.setPullLoadEnable(false); // xlist没有更多数据 上拉不可用
				}
				movie_fragment_listview.setVisibility(View.VISIBLE);
			} else {
				movie_fragment_listview.setNodataState();
			}
		} else {
			movie_fragment_listview.setNodataState();
		}
	}

	/** 点击监听器 */
	@OnClick({ R.id.filter_zuixin_text, R.id.filter_zuire_text, R.id.filter_text })
	public void filterClick(View view) {
		switch (view.getId()) {
		// Both sort buttons reload from page 0 even when the chosen sort is already active; the
		// list is cleared and invalidated first so that rows of the old sort are not mixed with
		// the new ones.
		case R.id.filter_zuixin_text:
			m_wfilter_zuixin_text.setSelected(true);
			m_wfilter_zuire_text.setSelected(false);
			filterFlag = "new";
			jsonDatas.clear();
			adapter.notifyDataSetInvalidated();
			page = 0;
			readData();
			break;
		case R.id.filter_zuire_text:
			m_wfilter_zuixin_text.setSelected(false);
			m_wfilter_zuire_text.setSelected(true);
			filterFlag = "hot";
			jsonDatas.clear();
			adapter.notifyDataSetInvalidated();
			page = 0;
			readData();
			break;
		case R.id.filter_text:
			if (isOpenPop != true) {
				// popwindow open
				m_wfilter_img.setImageResource(R.drawable.filter_up);
				// The popup drops below the filter bar, offset 5 dp to the right and 5 dp down.
				int xOffset = (int) BaseUtils.dip2px(activity, 5);
				int yOffset = (int) BaseUtils.dip2px(activity, 5);
				filterPopWindow.showAsDropDown(m_wfilter_lay, xOffset, yOffset);
				isOpenPop = true;
			} else {
				// popwindow hide
				m_wfilter_img.setImageResource(R.drawable.filter_down);
				filterPopWindow.dismiss();
			}
			// Opening sets the flag here. Closing via this button leaves the flag to the
			// dismiss listener, which flips it once in onDismiss.
			break;
		}
	}


	// 设置地区菜单
	public String[] getPlaces() {
		String[] places = { "内地", "港台", "日韩", "欧美", "其他" };
		return places;
	}

	// 设置时间年代
	public String[] getTimes() {
		String[] times = { "2014", "2013", "2012", "2011", "更早" };
		return times;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Only the page changes, so the next page is fetched with the current sort and filters and
		// then appended.
		page++;
		readData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because onCreateView returns a cached view, it is detached from its parent here; a view
		// that still has a parent cannot be added to another ViewGroup.
		if (view != null) {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
	}

	// 过滤菜单项点击监听器
	private class FilterChildrenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.palce_all_text: // 选中全部
				palce_all_text.setSelected(true);
				if (preView_1 != null){
					preView_1.setSelected(false);
				}
				filterAreaFlag = "全部";
				break;
			case R.id.time_all_text: // 选中全部
				time_all_text.setSelected(true);
				if (preView_2 != null)
					preView_2.setSelected(false);
				filterYearFlag ="全部";
				break;
			case R.id.confirm_lay: // 确认完按条件检索页面数据
				// Confirming resets the list and the page the same way a sort change does, then
				// closes the popup, whose dismiss listener clears isOpenPop.
				jsonDatas.clear();
				adapter.notifyDataSetInvalidated();
				page = 0;
				readData();
				filterPopWindow.dismiss();
				break;
			default:
				// Any other id is a row cell: ids below 10 belong to the area row and the rest to
				// the year row. The cell's tag, cast to String, becomes the flag, and the cell
				// replaces the previous choice in that row.
				if (view.getId() < 10) {
					if (preView_1 != null)
						preView_1.setSelected(false);
					view.setSelected(true);
					palce_all_text.setSelected(false);
					filterAreaFlag = (String) view.getTag();
					preView_1 = view;
				} else {
					if (preView_2 != null)
						preView_2.setSelected(false);
					view.setSelected(true);
					time_all_text.setSelected(false);
					filterYearFlag = (String) view.getTag();
					preView_2 = view;
				}

				break;
			}

		}

	}
}
