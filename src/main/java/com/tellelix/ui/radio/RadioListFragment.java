/*
 * Shows a paged list of radio items for one category type and plays an item when it is tapped. The
 * first onCreateView inflates and injects the layout once, then initListView builds the adapter
 * over jsonDatas and sends the first request. JsonToDataUtils posts its result to handler, whose
 * what == 1 branch passes it to build, which appends it to that same list. Scrolling to the end
 * calls onLoadMore, which raises countPage and requests again, so pages pile up in one list. The
 * handler is also given to the adapter, and its other branches show the login prompt and the
 * share, favourite and like result dialogs.
 */
package com.tellelix.ui.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.radio.RadioListAdapter;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioListFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{

	RadioListAdapter m_wadapter;
	
	JsonToDataUtils m_wjsonUtils;
	//web数据类型
	private int m_n_dateType;
	
	private FragmentActivity m_wfragmentActivity;

	@ViewInject(R.id.radio_listview)
	XListView radio_listview;

	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	
	View view;
	
	List<Json> jsonDatas;
	
	/**
	 * Page index sent as the count parameter; starts at 0, is only raised in onLoadMore and is
	 * never reset.
	 */
	private int countPage = 0;
	
	/** 用户偏好 */
	SharedPreferences spfs;
	
	/**
	 * Also saves dataType in the arguments, so an instance rebuilt through the empty constructor
	 * still gets it back in onAttach.
	 */
	@SuppressLint("ValidFragment")
	public RadioListFragment(int dataType){
		this.m_n_dateType = dataType;
		Bundle bundle = new Bundle();
		bundle.putInt("dataType", dataType);
		setArguments(bundle);
	}
	
	public RadioListFragment(){}
	
	@Override
	public void onAttach(Activity activity) {
		this.m_wfragmentActivity = (FragmentActivity) activity;
		// For an instance made by the empty constructor, the arguments are the only source of the
		// type.
		if (getArguments() != null) m_n_dateType = getArguments().getInt("dataType");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across calls, so a second onCreateView reuses the filled list instead
		// of reloading; onDestroy detaches it from its old parent.
		if(view == null){
			view = inflater.inflate(R.layout.radio_listview_layout, null);
			
			ViewUtils.inject(this,view);
			
			// Loading indicator stays visible until build hides it.
			load_more.setVisibility(View.VISIBLE);
			initListView();
		}
		
		return view;
	}

	/**
	 * net request data
	 */
	private void getRadiosData(){
		m_wjsonUtils = new JsonToDataUtils(m_wfragmentActivity);
		
		Param param = new Param();
		param.setTypeid(m_n_dateType+"");
		// Sends the current page, e.g. after two onLoadMore calls the request carries count "2".
		param.setCount(countPage+"");		
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_CATEGORY_LIST_NUM,param);
		
		BaseUtils.doURLLog("电台分类列表", url);
		m_wjsonUtils.getJsonList(url,handler);
	}
	
	private void initListView(){
		// Must be set before any tap, because onItemClick reads the user's auth from these
		// preferences.
		spfs =SPUtils.getInstance(m_wfragmentActivity, "meapp_sp_info", Context.MODE_PRIVATE);
		jsonDatas = new ArrayList<Json>();
		
		BaseUtils.Rect rect = BaseUtils.calculateLeftRect(m_wfragmentActivity,R.drawable.default_radio,0.23f);
		m_wadapter = new RadioListAdapter(
				rect,jsonDatas, m_wfragmentActivity,handler);
		// The adapter shares the jsonDatas reference, so build only needs to append and notify.
		radio_listview.setAdapter(m_wadapter);	
		
		radio_listview.setOnItemClickListener(this);
		radio_listview.setXListViewListener(this);
		// Pull-to-refresh is off, which is why onRefresh does nothing.
		radio_listview.setPullRefreshEnable(false);
		getRadiosData();
		
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Messages that arrive once the activity is finishing are dropped, so no list update
			// or dialog is shown on it.
			if(!m_wfragmentActivity.isFinishing()){
				switch (msg.what) {
				case 1:
					@SuppressWarnings("unchecked")
					List<Json> datas = (List<Json>)msg.obj;
					build(datas);
					break;
				case 2:
					//当没有登陆时，提醒登陆
					UserUtils.alertToLogin(m_wfragmentActivity);
					break;
				case 7:
					//弹出分享成功提示
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(m_wfragmentActivity);
					customBuilder.setMessage(R.string.share_success).setAutoHidden(2);
				    CustomDialog dialog = customBuilder.create();
				    dialog.setCanceledOnTouchOutside(true);
				    dialog.show();
					break;
				case 8:
					//弹出失败
					CustomDialog.Builder customBuilder2 = new CustomDialog.Builder(m_wfragmentActivity);
					customBuilder2.setMessage(R.string.share_faild).setAutoHidden(2);
				    CustomDialog dialog2 = customBuilder2.create();
				    dialog2.setCanceledOnTouchOutside(true);
				    dialog2.show();
					break;
				case 9:
					//弹出取消
					CustomDialog.Builder customBuilder3 = new CustomDialog.Builder(m_wfragmentActivity);
					customBuilder3.setMessage(R.string.share_cancle).setAutoHidden(2);
				    CustomDialog dialog3 = customBuilder3.create();
				    dialog3.setCanceledOnTouchOutside(true);
				    dialog3.show();
					break;
				// arg2 picks the action (1 favourite, 2 like) and arg1 == 1 means it was set,
				// anything else that it was cancelled; any other arg2 leaves the message empty.
				case 15:
					String strCon = "";
					switch (msg.arg2) {
					case 1:
						if(msg.arg1 == 1){
							strCon = getResources().getString(R.string.love_success);							
						}else{
							strCon = getResources().getString(R.string.love_cancle);
						}
						break;
					case 2:
						if(msg.arg1 == 1){
							strCon = getResources().getString(R.string.zan_success);							
						}else{
							strCon = getResources().getString(R.string.zan_cancle);
						}
						break;
					default:
						break;
					}
					
					//弹出收藏/点赞结果提示
					CustomDialog.Builder customBuilder8 = new CustomDialog.Builder(m_wfragmentActivity);
					customBuilder8.setMessage(strCon).setAutoHidden(1);
				    CustomDialog dialog8 = customBuilder8.create();
				    dialog8.setCanceledOnTouchOutside(true);
				    dialog8.show();
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * build datas
	 * @param datas
	 */
	private void build(List<Json> datas){
		if(datas.size()>0){
			for(Json json : datas){
				jsonDatas.add(json);
			}			
			
			// Tests the total collected so far, not the page size: a first page of 12 gives the
			// no-data state, a first page of 20 enables loading more. Once 20 is reached, only an
			// empty page sets the no-data state.
			if(jsonDatas.size() >= 20){
				radio_listview.setPullLoadEnable(true);
			}else{
				radio_listview.setNodataState();				
			}
		}else{
			radio_listview.setNodataState();
		}
		
		m_wadapter.notifyDataSetChanged();
		load_more.setVisibility(View.GONE);
		radio_listview.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// 判断权限
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		// Per the branches below, rank 1 allows playback, 2 prompts for an upgrade and 3 prompts
		// for login.
		int rank = AuthUtils.getRankStatu(m_wfragmentActivity, userInfo, 2,
				"MusicMoreListActivity");

		switch (rank) {
		case 1:
			// Any exception from lookup or playback is swallowed, so the tap then does nothing.
			try {
				// Shifts the position by one, treating list position 0 as a non-data row.
				Json json = (Json) m_wadapter.getItem(position - 1);

				PlayUtils.radio_one_play(json.getVcresurl(),
						FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);

				PlayUtils.add_recentplay(m_wfragmentActivity,
						20, userInfo, json.getNid());
			} catch (Exception e) {
			}

			break;
		// 提醒升级
		case 2:
			UserUtils.alertToUpVip(m_wfragmentActivity);

			break;
		// 提醒登陆
		case 3:
			UserUtils.alertToLogin(m_wfragmentActivity);

			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		countPage++;					
		
		getRadiosData();
		// Runs before the response arrives; build notifies again once the new page is appended.
		m_wadapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//remove parent
		if(view != null){   
	    // Removing the kept view from its parent lets a later onCreateView attach the same view
	    // again.
	    ViewGroup parent = (ViewGroup) view.getParent();  
		    if (parent != null) {  
		        parent.removeView(view);  
		    }  
	    } 
	}
}
