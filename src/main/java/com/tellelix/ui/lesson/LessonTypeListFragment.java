/*
 * Shows one lesson type as a paged list with newest or hottest sorting and a popup filter for
 * place and year. onCreateView inflates and injects the layout once, and init builds the popup,
 * binds the adapter to jsonDatas and reads page 0. readData sends the type, page, sort flag and
 * both filter flags, and the handler hands the reply to builder, which appends it. Changing the
 * sort or pressing confirm in the popup clears the list, resets page to 0 and reads again; picks
 * in the popup only change the flags until confirm.
 */
package com.tellelix.ui.lesson;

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
import com.tellelix.ui.adapter.lesson.LessonTypeListAdapter;
import com.tellelix.ui.view.CustomPopWindow;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class LessonTypeListFragment extends Fragment implements XListView.IXListViewListener{
	
	
	@ViewInject(R.id.lesson_fragment_listview)
	XListView lesson_fragment_listview ;
	
	private  FragmentActivity activity;
	View view;
	
	LessonTypeListAdapter adapter ;
	
	@ViewInject(R.id.filter_lay)
	RelativeLayout m_wfilter_lay ;
	@ViewInject(R.id.filter_text)
	TextView m_wfilter_text ;
	@ViewInject(R.id.filter_zuixin_text)
	TextView m_wfilter_zuixin_text  ;
	@ViewInject(R.id.filter_zuire_text)
	TextView m_wfilter_zuire_text ;
	@ViewInject(R.id.filter_img)
	ImageView m_wfilter_img ;
	
	/**
	 * True while the filter popup is taken to be shown; filterClick uses it to choose between
	 * showing and dismissing.
	 */
	boolean isOpenPop = false ;
	CustomPopWindow filterPopWindow = null;
	boolean hasLoaded = false ;
	
	/**
	 * These three values go with every request. They start at new and at the 全部 value that the two
	 * all options also set.
	 */
	String filterFlag = "new";
	String filterYearFlag = "全部";
	String filterAreaFlag ="全部"; 
	
	View popview = null;
	
	LinearLayout confirm_lay ;
	
	LinearLayout m_wpalce_column_parent ;
	LinearLayout m_wtime_column_parent ;
	/**
	 * The option views last picked in the place and time columns, kept so the next pick can
	 * deselect them.
	 */
	View preView_1 = null ;
	View preView_2 = null ;
	TextView palce_all_text ;
	TextView time_all_text ;
	
	/**
	 * Page index sent as count; 0 is the first page.
	 */
	int page = 0 ;
	/**
	 * Type id from the constructor, or restored from the arguments in onAttach.
	 */
	int type = 0 ;
	List<List<Json>> jsonDatas ;
	JsonToDataUtils jsonToDataUtils ;
	
	/**
	 * The system recreates the fragment through the no-argument constructor. The other constructor
	 * also saves the type id in the arguments, and onAttach reads it back from there.
	 */
	public LessonTypeListFragment(){}
	@SuppressLint("ValidFragment") 
	public LessonTypeListFragment(int type){
		this.type = type ;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity =(FragmentActivity) activity;
		// A fragment recreated through the empty constructor gets its type back from the saved
		// arguments; without arguments, type stays 0.
		if (getArguments() != null) type = getArguments().getInt("type");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept. Later calls return it without inflating or loading
		// again, and onDestroy detaches it from its parent.
		if(view == null ){
			view = LayoutInflater.from(activity).inflate(R.layout.lesson_typelist_layout, null);
			ViewUtils.inject(this, view);
			init();
		}
		return view;
	}
	
	private void init(){
		page = 0 ;
		
		// The popup is the screen width less 10dp wide and as tall as its content.
		filterPopWindow = new CustomPopWindow(
				activity,
				R.layout.filter_popmenu_layout,
				BaseUtils.getScreen(activity).getWidth()
				- (int) BaseUtils.dip2px(activity, 10), ViewGroup.LayoutParams.WRAP_CONTENT,
				R.style.PopMenuAnimation);
		popview = filterPopWindow.getPopView();
		// 获取下拉筛选框
		m_wpalce_column_parent = (LinearLayout) popview.findViewById(R.id.palce_column_parent);  //地方
		m_wtime_column_parent = (LinearLayout) popview.findViewById(R.id.time_column_parent); //时间
		// The last argument is 1 for places and 10 for times. FilterChildrenClickListener treats
		// generated option ids below 10 as places and the rest as times, and reads each flag from
		// the view's tag.
		filterPopWindow.createPopWindowHorColumn(activity,getPlaces(),m_wpalce_column_parent,new FilterChildrenClickListener(),1);
		filterPopWindow.createPopWindowHorColumn(activity,getTimes(),m_wtime_column_parent,new FilterChildrenClickListener(),10);
		
		filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Flips the flag on any dismiss, including the one from the filter button; the end
				// of filterClick then sets it from the popup's showing state.
				isOpenPop = !isOpenPop;
				m_wfilter_img.setImageResource(R.drawable.filter_down);
			}
		});
		palce_all_text = (TextView) popview.findViewById(R.id.palce_all_text);
		// Both all options start selected, matching the 全部 default flags.
		palce_all_text.setSelected(true);
		palce_all_text.setOnClickListener(new FilterChildrenClickListener());
		time_all_text = (TextView) popview.findViewById(R.id.time_all_text);
		time_all_text.setSelected(true);
		time_all_text.setOnClickListener(new FilterChildrenClickListener());
		confirm_lay = (LinearLayout) popview.findViewById(R.id.confirm_lay);
		confirm_lay.setOnClickListener(new FilterChildrenClickListener());
		//筛选框初始化完成
		
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(activity);
		adapter = new LessonTypeListAdapter(activity,jsonDatas,"LessonTypeListFragment");
		lesson_fragment_listview.setAdapter(adapter);
		lesson_fragment_listview.setPullRefreshEnable(false);
		// Loading more starts enabled; builder turns it off when a reply comes back short.
		lesson_fragment_listview.setPullLoadEnable(true);
		lesson_fragment_listview.setXListViewListener(this);
		readData();
		
		// Marks newest as the selected sort, matching the new flag that readData has just sent.
		m_wfilter_zuixin_text.setSelected(true);
		m_wfilter_zuire_text.setSelected(false);
		filterFlag = "new";
	}
	
	private void readData(){
		Param p = new Param();
		p.setTypeid(type+"");
		p.setCount(page+"");
		p.setFilterFlag(filterFlag);
		p.setFilterYearFlag(filterYearFlag);
		p.setFilterAreaFlag(filterAreaFlag);
		p.setPageSize(Constants.MMAPAGESIZE);
		String surl = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_TYPELIST_NUM, p); //公开课分类列表
		BaseUtils.doURLLog("公开课分类列表", surl);
		jsonToDataUtils.getOtherJsonList(surl, handler);
	}
	
	private void builder(List<List<Json>> datas){
		if(datas != null){
			if(datas.size() > 0){
				if(datas.get(0) != null){
					if(datas.get(0).size() > 0){
						// A null or empty reply, a null first group or an empty first group only
						// sets the no-data state.
						jsonDatas.addAll(datas);
						adapter.notifyDataSetChanged();
						// Compares the number of groups, not items, to a third of the page size.
						// With a page size of "30", ten or more groups keep loading more enabled.
						// parseInt throws if MMAPAGESIZE is not a plain integer.
						if(datas.size() >= Integer.parseInt(Constants.MMAPAGESIZE)/3){
							lesson_fragment_listview.setPullLoadEnable(true);
						}else{
							lesson_fragment_listview.setNodataState();
							lesson_fragment_listview.setPullLoadEnable(false);
						}
						lesson_fragment_listview.setVisibility(View.VISIBLE);
					}else{
						lesson_fragment_listview.setNodataState();
					}
				}else{
					lesson_fragment_listview.setNodataState();
				}
			}else{
				lesson_fragment_listview.setNodataState();
			}
		}else{
			lesson_fragment_listview.setNodataState();
		}
	}
	
	@OnClick({R.id.filter_zuixin_text,R.id.filter_zuire_text,R.id.filter_text})
	public void filterClick(View view){
		switch (view.getId()) {
		case R.id.filter_zuixin_text:
			m_wfilter_zuixin_text.setSelected(true);
			m_wfilter_zuire_text.setSelected(false);
			filterFlag = "new";
			// Clearing the list and resetting page before readData stops the old sort's rows from
			// staying above the new first page.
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
		case R.id.filter_text: // 筛选
			if (!isOpenPop) { 
				m_wfilter_img.setImageResource(R.drawable.filter_up);
				int margin = (int)BaseUtils.dip2px(activity, 5);
				 // Drops the popup 5dp right of and below the filter bar's lower left corner.
				 filterPopWindow.showAsDropDown(m_wfilter_lay,margin,margin);
			} else { // 关闭弹出筛选菜单
				m_wfilter_img.setImageResource(R.drawable.filter_down);
				filterPopWindow.dismiss();
			}
			isOpenPop = filterPopWindow.isShowing();
			break;
		}
	}
	
	/**
	 * Shared by the two all options, the confirm button and the generated column options; the
	 * generated options fall to the default branch.
	 */
	private class FilterChildrenClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Choosing all deselects the last pick. Like every pick here, it only changes a flag
			// until confirm.
			case R.id.palce_all_text: // 地方筛选
				palce_all_text.setSelected(true);
				if (preView_1 != null) {
					preView_1.setSelected(false);
				}
				filterAreaFlag = "全部";
				break;
			case R.id.time_all_text: // 时间
				time_all_text.setSelected(true);
				if (preView_2 != null) {
					preView_2.setSelected(false);
				}
				filterYearFlag = "全部";
				break;
			case R.id.confirm_lay: // 确定按钮
				// Reloads from page 0 with the current flags. The dismiss call then runs the
				// dismiss listener, which flips isOpenPop back and shows the down arrow.
				jsonDatas.clear();
				adapter.notifyDataSetInvalidated();
				page = 0;
				readData();
				filterPopWindow.dismiss();
				break;
			default:
				if (view.getId() < 10) { // 地方筛选
					if (preView_1 != null) {
						preView_1.setSelected(false);
					}
					view.setSelected(true);
					palce_all_text.setSelected(false);
					// The view's tag becomes the flag; a tag that is not a String throws
					// ClassCastException here.
					filterAreaFlag = (String) view.getTag();
					preView_1 = view;
				} else { // 时间
					if (preView_2 != null) {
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
	
	/**
	 * Option labels for the place and time columns, in display order.
	 */
	public String[] getPlaces() {
		return new String[] { "内地", "港台", "日韩", "欧美", "其他" };
	}
	public String[] getTimes() {
		return new String[] { "2014", "2013", "2012","2011", "更早" };
	}
	
	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		// Asks for the next page; builder appends it under the rows already shown.
		page ++ ;
		readData();
	}
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// onCreateView hands the same view out again, so it is removed from its old parent here.
    	if (view != null) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
    }
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					List<List<Json>> datas = (List<List<Json>>) msg.obj ;
					builder(datas);
				break;
			}
		};
	};
}
