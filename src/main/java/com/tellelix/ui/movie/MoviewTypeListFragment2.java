/*
 * Shows one movie channel as a three-column grid that loads pages of results from the server. It
 * has a sort bar (newest or hottest) and a popup for area and year filters. readData builds a
 * request from the current type, page and three filter flags, and JsonToDataUtils posts the parsed
 * list to the handler, which passes it to builder to append to alldatas and refresh the grid.
 * Changing the sort or confirming the filters resets page to 0 and clears the list before
 * refetching, while pulling up increments page and appends. Choosing popup options only changes
 * the flags; nothing is fetched until the confirm area is tapped.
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
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.tellelix.ui.adapter.movie.MovieListViewGridViewAdapter;
import com.tellelix.ui.view.CustomPopWindow;
import com.tellelix.ui.view.pullfreshgridview.PullToRefreshBase;
import com.tellelix.ui.view.pullfreshgridview.PullToRefreshGridView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class MoviewTypeListFragment2 extends Fragment implements PullToRefreshBase.OnRefreshListener<GridView>{
	
	private FragmentActivity activity;

	GridView gridview;
	MovieListViewGridViewAdapter adapter;
	JsonToDataUtils jsonToDataUtils;
	/**
	 * Passed to the adapter when it is created and afterwards only cleared or appended to, never
	 * reassigned.
	 */
	List<Json> alldatas;
	@ViewInject(R.id.movie_fragment_pullview)
	PullToRefreshGridView movie_fragment_pullview;
	/**过滤筛选view*/
	@ViewInject(R.id.filter_lay)
	RelativeLayout m_wfilter_lay;
	@ViewInject(R.id.filter_zuixin_text)
	TextView m_wfilter_zuixin_text;
	@ViewInject(R.id.filter_zuire_text)
	TextView m_wfilter_zuire_text;
	@ViewInject(R.id.filter_text)
	TextView m_wfilter_text;
	@ViewInject(R.id.filter_img)
	ImageView m_wfilter_img;
	/**
	 * Whether the filter popup counts as open; set from isShowing after each filter-button tap and
	 * flipped by the dismiss listener.
	 */
	boolean isOpenPop = false;
	
	LinearLayout m_wpalce_column_parent;
	LinearLayout m_wtime_column_parent;
	LinearLayout confirm_lay;
	TextView palce_all_text; 
	TextView time_all_text; 
	CustomPopWindow filterPopWindow = null;
	
	boolean b = false;
	
	View view;
	View popview = null;
	
	/**
	 * Last selected place option view, kept so the next pick can deselect it; preView_2 does the
	 * same for the year row.
	 */
	View preView_1 = null;
	View preView_2 = null;
	
	/**
	 * Page index sent to the server as the count parameter; 0 is the first page.
	 */
	int page = 0 ;
	/**
	 * Sort flag is "new" or "hot"; the year and area flags hold "全部" for all, or the tag of the
	 * chosen option.
	 */
	String filterFlag = "new";
	String filterYearFlag = "全部";
	String filterAreaFlag = "全部";
	int type = 0;//频道
	
	public MoviewTypeListFragment2(){
		
	}
	
	/**
	 * Stores the channel in the arguments Bundle as well as in the field, so a fragment rebuilt
	 * through the no-argument constructor gets the type back in onAttach.
	 */
	@SuppressLint("ValidFragment")
	public MoviewTypeListFragment2(int type){
		super();
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		// Arguments take priority over the field; with no arguments, type keeps the constructor's
		// value, which is 0 for the no-argument constructor.
		if (getArguments() != null) type = getArguments().getInt("type");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept, so later calls return the same view and init and the
		// first fetch run only on the first call.
		if(view==null){
			view = inflater.inflate(R.layout.movie_typelist_layout2, null);
			// Injection must come before init, which uses the injected filter bar and pull view,
			// and it also binds the @OnClick handler filterClick.
			ViewUtils.inject(this,view);
			
			init();
			readData();
		}
		return view;
	}
	
	/**
	 * Builds the filter popup and its option rows, sets newest as the default sort and wires the
	 * grid to the adapter; it must run before readData, which needs jsonToDataUtils.
	 */
	private void init() {
		
		/**过滤筛选*/
		filterPopWindow = new CustomPopWindow(this.activity, R.layout.filter_popmenu_layout, 
				BaseUtils.getScreen(this.activity).getWidth() - (int)BaseUtils.dip2px(this.activity, 10),
				ViewGroup.LayoutParams.WRAP_CONTENT,R.style.PopMenuAnimation);
		// Option rows and the all and confirm items are looked up in the popup's own view, not in
		// the fragment layout.
		popview = filterPopWindow.getPopView();
		m_wpalce_column_parent = (LinearLayout)popview.findViewById(R.id.palce_column_parent);
	    m_wtime_column_parent = (LinearLayout)popview.findViewById(R.id.time_column_parent);
	    // 地区选项的 id 从 1 开始，年份选项的 id 从 10 开始，点击时据此区分
	    filterPopWindow.createPopWindowHorColumn(this.activity,getPlaces(), 
	    		m_wpalce_column_parent, new FilterChildrenClickListener(),
	    		Menu.FIRST);
	    filterPopWindow.createPopWindowHorColumn(this.activity,getTimes(), 
	    		m_wtime_column_parent, new FilterChildrenClickListener(), 
	    		10);
	    filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Closing via the filter button flips isOpenPop here, and filterClick then sets
				// it from the popup's showing state.
				isOpenPop = !isOpenPop;
				m_wfilter_img.setImageResource(R.drawable.filter_down);
			}
		});
	    
	    palce_all_text = (TextView)popview.findViewById(R.id.palce_all_text);
	    // Both all entries start selected, matching the "全部" defaults of the area and year flags.
	    palce_all_text.setSelected(true);
	    palce_all_text.setOnClickListener(new FilterChildrenClickListener());
	    time_all_text = (TextView)popview.findViewById(R.id.time_all_text);
	    time_all_text.setSelected(true);
	    time_all_text.setOnClickListener(new FilterChildrenClickListener());
	    confirm_lay = (LinearLayout)popview.findViewById(R.id.confirm_lay);
	    confirm_lay.setOnClickListener(new FilterChildrenClickListener());
		
	    m_wfilter_zuixin_text.setSelected(true);
	    m_wfilter_zuire_text.setSelected(false);
	    filterFlag ="new";
	    
		jsonToDataUtils = new JsonToDataUtils(activity);
		alldatas = new ArrayList<Json>();
		adapter = new MovieListViewGridViewAdapter(activity,alldatas,"MoviewTypeListFragment2");
		
		//适配配置
		gridview = movie_fragment_pullview.getRefreshableView();
		// Three columns with 10dp between columns, and 5dp between rows and around the edges.
		gridview.setNumColumns(3);
		int padding =(int) BaseUtils.dip2px(activity, 10.0F);
		int paddings =(int) BaseUtils.dip2px(activity, 5.0F);
		gridview.setHorizontalSpacing(padding);
		gridview.setVerticalSpacing(paddings);
		gridview.setPadding(paddings, paddings, paddings, paddings);
		gridview.setVerticalScrollBarEnabled(false);
		gridview.setSelector(R.color.transparent);
		gridview.setAdapter(adapter);
		// Pull-down refresh is off; only pull-up loading is used, and builder decides when it is
		// allowed.
		movie_fragment_pullview.setPullRefreshEnabled(false);
		movie_fragment_pullview.setOnRefreshListener(this);
	}
	
	/**
	 * Appends one fetched batch and decides whether pull-up loading stays enabled; a null or empty
	 * batch disables loading and leaves the list unchanged.
	 */
	private void builder(List<Json> datas) {
		if(alldatas.size()==0){
			// Runs when the list is empty before this batch, which covers the first load and every
			// reset.
			movie_fragment_pullview.setVisibility(View.VISIBLE);
		}
		if(datas!=null&&datas.size()>0){
			alldatas.addAll(datas);
			// Compares the accumulated total, not this batch, with the page size: with a page size
			// of 20, a first batch of 20 enables loading, a first batch of 12 disables it, and 20
			// followed by 5 gives 25, so loading stays on.
			if(alldatas.size()>=Integer.parseInt(Constants.MMAPAGESIZE)){
				movie_fragment_pullview.setPullLoadEnabled(true);
			}else{
				movie_fragment_pullview.setPullLoadEnabled(false);
			}
			adapter.notifyDataSetChanged();
		}else{
			movie_fragment_pullview.setPullLoadEnabled(false);
		}
	}
	
	/**
	 * The request is asynchronous and its result arrives later through the handler, so callers
	 * that clear the list see it refilled only when that message is handled.
	 */
	private void readData(){
		// 请求数据资源
		Param p = new Param();
		p.setTypeid(type+"");
		p.setCount(page+"");
		p.setFilterFlag(filterFlag);
		p.setFilterYearFlag(filterYearFlag);
		p.setFilterAreaFlag(filterAreaFlag);
		p.setPageSize(Constants.MMAPAGESIZE);
		// The URL is built from the movie type-list endpoint number and the Param fields set
		// above.
		String surl = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_TYPELIST_NUM,p);
		BaseUtils.doURLLog("电影分类列表", surl);
		jsonToDataUtils.getJsonList(surl, handler);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page is advanced before the fetch so the request carries the new index;
		// onPullUpRefreshComplete runs right away, before the response arrives.
		page ++;
		readData();
		movie_fragment_pullview.onPullUpRefreshComplete();
	}
	
	/**
	 * Switching sort clears the list, resets page and refetches from the first page.
	 */
	@OnClick({R.id.filter_zuixin_text,R.id.filter_zuire_text,R.id.filter_text})
	public void filterClick(View view) {
		switch (view.getId()) {
			case R.id.filter_zuixin_text:
				m_wfilter_zuixin_text.setSelected(true);
				m_wfilter_zuire_text.setSelected(false);
				filterFlag ="new";
				page = 0;
				// Clearing and invalidating before readData empties the grid at once, and page 0
				// makes the new sort start from the first page.
				alldatas.clear();
				adapter.notifyDataSetInvalidated();
				readData();
				break;
			case R.id.filter_zuire_text:
				m_wfilter_zuixin_text.setSelected(false);
				m_wfilter_zuire_text.setSelected(true);
				filterFlag ="hot";
				page = 0;
				alldatas.clear();
				adapter.notifyDataSetInvalidated();
				readData();
				break;
			case R.id.filter_text:
				// When closed, the popup opens as a drop-down 5dp right of and below the filter
				// bar; otherwise it is dismissed. The arrow icon follows either way.
				if(!isOpenPop){
					m_wfilter_img.setImageResource(R.drawable.filter_up);
					int offset = (int) BaseUtils.dip2px(this.activity, 5);
					filterPopWindow.showAsDropDown(m_wfilter_lay, offset , offset);
				}else{
					m_wfilter_img.setImageResource(R.drawable.filter_down);
					filterPopWindow.dismiss();
				}
				// Reading isShowing after the action keeps the flag matched to the popup, even
				// after the dismiss listener has flipped it.
				isOpenPop = filterPopWindow.isShowing();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Handles taps on every popup item: the two all entries, the generated place and year options,
	 * and the confirm area.
	 */
	private class FilterChildrenClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
				case R.id.palce_all_text:
					// preView_1 is not cleared here, so a later pick deselects the same view
					// again.
					palce_all_text.setSelected(true);
					if(preView_1!=null){
						preView_1.setSelected(false);
					}
					filterAreaFlag = "全部";
					break;
				case R.id.time_all_text:
					time_all_text.setSelected(true);
					if(preView_2!=null){
						preView_2.setSelected(false);
					}
					filterYearFlag = "全部";
					break;
				case R.id.confirm_lay:
					// Only confirm fetches: it restarts from page 0 with the chosen flags, then
					// dismisses the popup, which runs the dismiss listener.
					page = 0;
					alldatas.clear();
					adapter.notifyDataSetInvalidated();
					readData();
					filterPopWindow.dismiss();
					break;
				default:
					// Generated options are split by the id bases given in init: place ids start
					// at 1 and year ids at 10, so id 3 sets the area and id 12 sets the year.
					if(viewId<10){
						if(preView_1!=null){
							preView_1.setSelected(false);
						}
						view.setSelected(true);
						palce_all_text.setSelected(false);
						// The option's tag, cast to String, becomes the value sent to the server.
						filterAreaFlag = (String) view.getTag();
						preView_1 = view;
					}else{
						if(preView_2!=null){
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
	
	public String[] getPlaces(){
		return new String[]{"内地","港台","日韩","欧美","其他"};
	}
	
	public String[] getTimes(){
		return new String[]{"2014","2013","2012","2011","更早"};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the kept view from its parent container.
		if(view!=null&&view.getParent()!=null){
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
	
	/**
	 * Only what 1 carries a result list, which is handed to builder; messages with other codes are
	 * ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					@SuppressWarnings("unchecked")
					List<Json> datas = (List<Json>)msg.obj;
					builder(datas);
					break;
				default:
					break;
			}
		}
	};
}
