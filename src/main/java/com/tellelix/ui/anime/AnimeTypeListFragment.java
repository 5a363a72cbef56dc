/*
 * Shows the anime list for one type, with a new/hot sort toggle and a popup filter for area and
 * year. The type id comes through the fragment arguments. onCreateView inflates and injects the
 * layout once, then init builds the popup, wires the list and fetches page 0. readData sends type,
 * page, sort, year, area and page size to JsonToDataUtils, and handler passes the replies to
 * builder, which appends rows and turns load-more on or off. Sort changes and the popup's confirm
 * button clear the rows and refetch from page 0, while onLoadMore fetches the next page with the
 * current filters.
 */
package com.tellelix.ui.anime;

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
import com.tellelix.ui.adapter.anime.AnimeTypeListAdapter;
import com.tellelix.ui.view.CustomPopWindow;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc:动漫分类页面
 * @package com.tellelix.ui.anime.AnimeTypeListFragment.java
 */
public class AnimeTypeListFragment extends Fragment implements XListView.IXListViewListener {
	View view;
	private FragmentActivity activity;
	@ViewInject(R.id.filter_img)
	ImageView m_wfilter_img;
	@ViewInject(R.id.filter_lay)
	RelativeLayout m_wfilter_lay;
	@ViewInject(R.id.filter_zuixin_text)
	TextView m_wfilter_zuixin_text;
	@ViewInject(R.id.filter_zuire_text)
	TextView m_wfilter_zuire_text;
	@ViewInject(R.id.filter_text)
	TextView m_wfilter_text;
	@ViewInject(R.id.anime_fragment_listview)
	XListView anime_fragment_listview;
	
	LinearLayout m_wpalce_column_parent,m_wtime_column_parent; //地区，年代
	TextView palce_all_text, time_all_text;
	LinearLayout confirm_lay;
	AnimeTypeListAdapter adapter;
	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;

	/**
	 * Tracks whether the filter popup is open; filterClick and the popup's dismiss listener both
	 * update it.
	 */
	boolean isOpenPop = false;
	CustomPopWindow filterPopWindow = null;
	boolean flag = false;
	String filterFlag = "new"; // hot最热 new最新
	String filterYearFlag = "全部";  //年代
	String filterAreaFlag = "全部";  //地区
	View popview = null;

	/**
	 * These hold the last-selected option in the area column (preView_1) and the year column
	 * (preView_2), so that picking another option can deselect it; each is null until an option is
	 * chosen.
	 */
	View preView_1 = null;// 前一个view
	View preView_2 = null;// 前一个view
	
	int page = 0;
	int type = 0;

	/**
	 * The framework uses this no-argument constructor to recreate the fragment; type then comes
	 * back from the arguments in onAttach.
	 */
	public AnimeTypeListFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public AnimeTypeListFragment(int type) {
		this.type = type;
		// The type is also stored in the arguments so that it survives recreation through the
		// empty constructor.
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		// Without arguments, type keeps its field value, which is 0 when the empty constructor was
		// used.
		if (getArguments() != null) type = getArguments().getInt("type");
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so later onCreateView calls return it without injecting or
		// fetching again.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.anime_typelist_layout, null);
			ViewUtils.inject(this, view);
			init();
		}
		return view;
	}

	private void init() {
		page = 0;
		//筛选框
		filterPopWindow = new CustomPopWindow(activity,R.layout.filter_popmenu_layout,BaseUtils.getScreen(activity).getWidth() - (int) BaseUtils.dip2px(activity, 10), ViewGroup.LayoutParams.WRAP_CONTENT,R.style.PopMenuAnimation);
		popview = filterPopWindow.getPopView();
		m_wpalce_column_parent = (LinearLayout)popview.findViewById(R.id.palce_column_parent);
		m_wtime_column_parent = (LinearLayout)popview.findViewById(R.id.time_column_parent);
		// The 1 and 10 passed here match the id split in FilterChildrenClickListener, where ids
		// under 10 are areas and the rest are years.
		filterPopWindow.createPopWindowHorColumn(activity, getPlaces(), m_wpalce_column_parent, new FilterChildrenClickListener(), 1);
		filterPopWindow.createPopWindowHorColumn(activity, getTimes(), m_wtime_column_parent, new FilterChildrenClickListener(), 10);
		filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Closing via the filter button flips isOpenPop here, and the filter_text
						// branch then sets it from the popup's showing state.
						isOpenPop = !isOpenPop;
						m_wfilter_img.setImageResource(R.drawable.filter_down);
					}
				});
		palce_all_text = (TextView) popview.findViewById(R.id.palce_all_text);
		// The "all" options start selected, matching the initial 全部 area and year flags.
		palce_all_text.setSelected(true);
		palce_all_text.setOnClickListener(new FilterChildrenClickListener());
		time_all_text = (TextView) popview.findViewById(R.id.time_all_text);
		time_all_text.setSelected(true);
		time_all_text.setOnClickListener(new FilterChildrenClickListener());
		confirm_lay = (LinearLayout) popview.findViewById(R.id.confirm_lay);
		confirm_lay.setOnClickListener(new FilterChildrenClickListener());
		
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(activity);
		adapter = new AnimeTypeListAdapter(activity, jsonDatas, "AnimeTypeListFragment");
		anime_fragment_listview.setAdapter(adapter);
		anime_fragment_listview.setPullRefreshEnable(false);
		anime_fragment_listview.setPullLoadEnable(true);
		anime_fragment_listview.setXListViewListener(this);
		// filterFlag already starts as new, so the first request matches the newest tab selected
		// just below.
		readData();
		//最新
		m_wfilter_zuixin_text.setSelected(true);
		m_wfilter_zuire_text.setSelected(false);
		filterFlag = "new";
	}

	private void readData() {
		Param p = new Param();
		p.setTypeid(""+type);
		p.setCount(""+page);
		p.setFilterFlag(filterFlag);
		p.setFilterYearFlag(filterYearFlag);
		p.setFilterAreaFlag(filterAreaFlag);
		// Area and year flags go out on every request, including load-more, so a popup choice
		// applies to later pages even if the popup was closed without confirming.
		p.setPageSize(Constants.MMAPAGESIZE);
		String surl = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_TYPELIST_NUM, p);
		BaseUtils.doURLLog("动漫分类列表", surl);
		jsonToDataUtils.getOtherJsonList(surl,handler);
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
			}
		}
	};

	private void builder(List<List<Json>> datas) {
		// The list is made visible on the first reply to an empty list, whether or not that reply
		// holds data.
		if (jsonDatas.size() == 0) {
			anime_fragment_listview.setVisibility(View.VISIBLE);
		}
		// An empty reply or a null or empty first row marks the end with no rows appended.
		if (!datas.isEmpty() && datas.get(0)!=null && datas.get(0).size() > 0) {
			jsonDatas.addAll(datas);
			adapter.notifyDataSetChanged();
			// Load-more stays on while the reply holds at least a third of MMAPAGESIZE rows, using
			// integer division; with a page size of "30" that would be 10 rows, so a 9-row reply
			// ends paging. parseInt throws if the constant is not numeric.
			if (datas.size() >= (Integer.parseInt(Constants.MMAPAGESIZE)/3)) {
				anime_fragment_listview.setPullLoadEnable(true);
			}else{
				anime_fragment_listview.setNodataState();
				anime_fragment_listview.setPullLoadEnable(false);
			}
		}else{
			anime_fragment_listview.setNodataState();
		}
	}

	@OnClick({ R.id.filter_zuixin_text, R.id.filter_zuire_text, R.id.filter_text })
	public void filterClick(View view) {
		// ViewUtils.inject in onCreateView binds this method to the three ids in the OnClick
		// annotation.
		switch (view.getId()) {
		case R.id.filter_zuixin_text:// 最新
			m_wfilter_zuixin_text.setSelected(true);
			m_wfilter_zuire_text.setSelected(false);
			filterFlag = "new";
			// Changing the sort clears the rows, resets the page and refetches from the first
			// page.
			page = 0;
			jsonDatas.clear();
			// Invalidating after the clear drops the old rows from view before the new page
			// arrives.
			adapter.notifyDataSetInvalidated();
			readData();
			break;
		case R.id.filter_zuire_text:// 最热
			m_wfilter_zuixin_text.setSelected(false);
			m_wfilter_zuire_text.setSelected(true);
			filterFlag = "hot";
			page = 0;
			jsonDatas.clear();
			adapter.notifyDataSetInvalidated();
			readData();
			break;
		case R.id.filter_text:  //打开或关闭筛选框
			if (!isOpenPop) {
				m_wfilter_img.setImageResource(R.drawable.filter_up);
				int off = (int) BaseUtils.dip2px(activity, 5);
				filterPopWindow.showAsDropDown(m_wfilter_lay, off, off);
			} else {
				m_wfilter_img.setImageResource(R.drawable.filter_down);
				filterPopWindow.dismiss();
			}
			isOpenPop = filterPopWindow.isShowing();
			break;
		}
	}

	/**
	 * These fixed labels are handed to createPopWindowHorColumn in init.
	 */
	public String[] getPlaces() {
		return new String[]{"内地","港台","日韩","欧美","其他"};
	}
	public String[] getTimes() {
		return new String[]{"2014","2013","2012","2011","更早"};
	}

	/**
	 * 筛选框各选项点击事件
	 */
	private class FilterChildrenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Area and year choices only change the flags; nothing is fetched until confirm.
			switch (view.getId()) {
			case R.id.palce_all_text:
				palce_all_text.setSelected(true);
				if(preView_1 != null){
					preView_1.setSelected(false);
				}
				filterAreaFlag = "全部";
				break;
			case R.id.time_all_text:
				time_all_text.setSelected(true);
				if(preView_2 != null){
					preView_2.setSelected(false);
				}
				filterYearFlag = "全部";
				break;
			case R.id.confirm_lay:  //确定按钮
				// Confirm clears the list and refetches with the selected area and year; page
				// is reset to the first page here too.
				page = 0;
				jsonDatas.clear();
				adapter.notifyDataSetInvalidated();
				readData();
				filterPopWindow.dismiss();
				break;
			default:
				// 地区选项的id从1开始，年代选项的id从10开始
				if(view.getId() < 10){
					if(preView_1 != null){
						preView_1.setSelected(false);
					}
					view.setSelected(true);
					palce_all_text.setSelected(false);
					// The option's tag, read as a String, becomes the area flag that readData
					// sends; the year branch does the same for filterYearFlag.
					filterAreaFlag = (String) view.getTag();
					preView_1 = view;
				}else{
					if(preView_2 != null){
						preView_2.setSelected(false);
					}
					view.setSelected(true);
					time_all_text.setSelected(false);
					filterYearFlag = (String) view.getTag();
					preView_2 = view;
				}
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// page is not reset here; it advances from wherever the last sort or filter change left
		// it.
		page++;
		readData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the cached view from its current parent, if it has one.
		if (null != view) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (null != parent)
				parent.removeView(view);
		}
	}
}
