/*
 * Shows one type's micro-film list with sorting by newest or hottest and a popup for area and year
 * filters. init builds the popup, the adapter over jsonDatas and the list, then calls readData,
 * which sends the type, page, sort and filter values through JsonToDataUtils. The handler passes
 * what == 1 results to builder, which appends the rows and either keeps load-more on or stops it.
 * Each sort change and the popup's confirm clear jsonDatas, reset page to 0 and request again, so
 * the filter fields must be set before readData runs. Selections in the popup only change fields
 * until confirm is tapped.
 */
package com.tellelix.ui.mmovie;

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
import com.tellelix.ui.adapter.mmovie.MMovieTypeListAdapter;
import com.tellelix.ui.view.CustomPopWindow;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微电影  分类列表数据
 */
public class MMovieTypeListFragment extends Fragment implements XListView.IXListViewListener{

	private FragmentActivity activity;
	View view;
	
	@ViewInject(R.id.filter_zuixin_text) TextView m_wfilter_zuixin_text;//筛选：最新
	@ViewInject(R.id.filter_zuire_text) TextView m_wfilter_zuire_text;//筛选：最热
	@ViewInject(R.id.filter_lay) RelativeLayout m_wfilter_lay;//筛选 ：获取动画和布局
	@ViewInject(R.id.filter_img) ImageView m_wfilter_img;//筛选：箭头
	@ViewInject(R.id.filter_text) TextView m_wfilter_text;//筛选：点击
	@ViewInject(R.id.mmovie_fragment_listview) XListView mmovie_fragment_listview;//数据内容
	
	LinearLayout m_wpalce_column_parent,m_wtime_column_parent,confirm_lay;
	TextView palce_all_text,time_all_text;
	boolean isOpenPop = false;
	CustomPopWindow filterPopWindow = null;
	
	boolean b = false;
	//请求数据相关参数
	String filterFlag = "new";//筛选方式
	/**
	 * 全部 goes with the all-option being selected; tapping a column item replaces it with that
	 * item's tag.
	 */
	String filterYearFlag = "全部";//	按年份筛选
	String filterAreaFlag = "全部";//	按地区筛选
	
	View popview = null;
	/**
	 * Last selected item in the place column and in the year column, kept so its highlight can be
	 * cleared when another item is chosen.
	 */
	View preView_1 = null,preView_2 = null;
    int page = 0;// 当前页数
    int type = 0;//类型
    
    List<List<Json>> jsonDatas ;
	MMovieTypeListAdapter adapter;
	JsonToDataUtils jsonToDataUtils;
	
	public MMovieTypeListFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public MMovieTypeListFragment(int type) {
		super();
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		if (getArguments() != null) type = getArguments().getInt("type");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated, injected and initialised only once per instance; later calls
		// return the cached view with its list and loaded rows intact.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.mmovie_typelist_layout, null);
			ViewUtils.inject(this, view);
			init();
		}
		return view;
	}
	
	private void init(){
		page = 0;
		
		//初始化popwindow布局，分类列表左右展开
		filterPopWindow = new CustomPopWindow(activity,R.layout.filter_popmenu_layout,BaseUtils.getScreen(activity).getWidth() - (int)BaseUtils.dip2px(activity, 10),ViewGroup.LayoutParams.WRAP_CONTENT, R.style.PopMenuAnimation);
		popview =  filterPopWindow.getPopView();
		m_wpalce_column_parent = (LinearLayout) popview.findViewById(R.id.palce_column_parent);
		m_wtime_column_parent = (LinearLayout) popview.findViewById(R.id.time_column_parent);
		// The place column is built with 1 and the year column with 10; the click listener treats
		// ids below 10 as place items and the rest as year items.
		filterPopWindow.createPopWindowHorColumn(activity, getPlaces(), m_wpalce_column_parent, new FilterChildrenClickListener(), 1);
		filterPopWindow.createPopWindowHorColumn(activity, getTimes(), m_wtime_column_parent, new FilterChildrenClickListener(), 10);
		// Runs on every dismissal, including the one triggered by confirm, so the arrow is reset
		// there too.
		filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				isOpenPop = !isOpenPop;
				m_wfilter_img.setImageResource(R.drawable.filter_down);
			}
		});
		
		palce_all_text =  (TextView) popview.findViewById(R.id.palce_all_text);
		palce_all_text.setSelected(true);
		palce_all_text.setOnClickListener(new FilterChildrenClickListener());
		time_all_text =  (TextView) popview.findViewById(R.id.time_all_text);
		time_all_text.setSelected(true);
		time_all_text.setOnClickListener(new FilterChildrenClickListener());
		
		confirm_lay = (LinearLayout) popview.findViewById(R.id.confirm_lay);
		confirm_lay.setOnClickListener(new FilterChildrenClickListener());

		jsonDatas=new ArrayList<List<Json>>();
    	jsonToDataUtils = new JsonToDataUtils(activity);
    	adapter = new MMovieTypeListAdapter(activity,jsonDatas,"MMovieTypeListFragment");
        mmovie_fragment_listview.setAdapter(adapter);
        mmovie_fragment_listview.setPullRefreshEnable(false);
        mmovie_fragment_listview.setPullLoadEnable(true);
        mmovie_fragment_listview.setXListViewListener(this);
        // The first request goes out with the field defaults: sort new, both filters 全部, page 0.
        readData();
        
        m_wfilter_zuixin_text.setSelected(true);
        m_wfilter_zuire_text.setSelected(false);
        filterFlag = "new";
        
	}

	private void readData() {
		Param p = new Param();
		p.setTypeid(type + "");
		p.setCount(page + "");
		p.setFilterFlag(filterFlag);
		p.setFilterYearFlag(filterYearFlag);
		p.setFilterAreaFlag(filterAreaFlag);
		p.setPageSize(Constants.MMAPAGESIZE);
		String surl = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_TYPELIST_NUM,p);
		BaseUtils.doURLLog("微电影分类列表", surl);
		jsonToDataUtils.getOtherJsonList(surl, handler);
	}

	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case 1:
					List<List<Json>> datas = (List<List<Json>>)msg.obj;
					builder(datas);
					break;
				
			}
		}
	};

	private void builder(List<List<Json>> datas){
		// The list is made visible on the first response after a reset, whether or not that
		// response holds data.
		if(jsonDatas.size() == 0){
			mmovie_fragment_listview.setVisibility(View.VISIBLE);
		}
		if(datas!=null && datas.size() > 0){
			if(datas.get(0) != null && datas.get(0).size() > 0){
				jsonDatas.addAll(datas);
				adapter.notifyDataSetChanged();
				//每行包含3条数据，返回的行数够一页时才允许继续加载
				if(datas.size()>= Integer.parseInt(Constants.MMAPAGESIZE) / 3){
					mmovie_fragment_listview.setPullLoadEnable(true);
				}else{
					mmovie_fragment_listview.setNodataState();
					mmovie_fragment_listview.setPullLoadEnable(false);
				}
			}else{
				mmovie_fragment_listview.setNodataState();
			}
		}else{
			mmovie_fragment_listview.setNodataState();
		}
	}
	
	//筛选针对专门的事件处理的最新，最热，筛选点击事件写法
	@OnClick({R.id.filter_zuixin_text,R.id.filter_zuire_text,R.id.filter_text})
	public void filterClick(View view) {
		switch (view.getId()) {
		case R.id.filter_zuixin_text:
			m_wfilter_zuixin_text.setSelected(true);
			m_wfilter_zuire_text.setSelected(false);
			filterFlag = "new";
			// Clearing before the request keeps rows from the old sort from mixing with the new
			// ones, and page 0 restarts paging.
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
			// isOpenPop tracks the popup state: the dismiss listener flips it, and it is set here
			// from the popup's showing state.
			if(!isOpenPop){
				m_wfilter_img.setImageResource(R.drawable.filter_up);
				int margin =  (int)BaseUtils.dip2px(activity, 5);
				// Shown below the filter bar, offset 5 dp to the right and down.
				filterPopWindow.showAsDropDown(m_wfilter_lay,margin,  margin);
			}else{
				m_wfilter_img.setImageResource(R.drawable.filter_down);
				filterPopWindow.dismiss();
			}
			isOpenPop = filterPopWindow.isShowing();
			break;
		default:
			break;
		}
	}
	
	public String[] getPlaces(){
		String [] places = {"内地","港台","日韩","欧美","其他"};
		return places;
	}
	
	public String[] getTimes(){
		String [] times = {"2014","2013","2012","2011","更早"};
		return times;
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page with the current sort and filters; builder appends its rows.
		page++;
		readData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because onCreateView reuses the cached view, it is detached from its parent here so it
		// is not left attached to the old container.
		if(view != null && view.getParent() != null){
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}
	
	/**
	 * Handles every tap inside the popup: the two all-options and the column items only update
	 * selection and filter fields, while confirm clears the list, restarts from page 0 with those
	 * fields and closes the popup.
	 */
	private class FilterChildrenClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.palce_all_text:
					palce_all_text.setSelected(true);
					if(preView_1 != null) preView_1.setSelected(false);
					filterAreaFlag = "全部";
					break;
				case R.id.time_all_text:
					time_all_text.setSelected(true);
					if(preView_2 != null)preView_2.setSelected(false);
					filterYearFlag = "全部";
					break;
				case R.id.confirm_lay:
					jsonDatas.clear();
			    	adapter.notifyDataSetInvalidated();
					page = 0;
					readData();
					filterPopWindow.dismiss();
					break;
				default:
					// Column items carry their filter value in the view tag; selecting one
					// unhighlights the previous item of the same column and that column's
					// all-option.
					if(view.getId() < 10){
						if(preView_1 != null) preView_1.setSelected(false);
						view.setSelected(true);
						palce_all_text.setSelected(false);
						filterAreaFlag = (String) view.getTag();
						preView_1 = view;
					}else{
						if(preView_2 != null)preView_2.setSelected(false);
						view.setSelected(true);
						time_all_text.setSelected(false);
						filterYearFlag = (String) view.getTag();
						preView_2 = view;
					}
					break;
			}
		}
	};
	
	
}
