/*
 * Builds a row of column tabs and adds it to a given parent layout. builder() posts a message to a
 * Handler bound to the constructing thread: if Constants.SUB_COLUMN_LIST already holds columns
 * they are drawn directly (what 100); otherwise a request URL carrying the user's id is built and
 * JsonToDataUtils is given the same handler. Case 1 takes a pair of lists, joins the default and
 * user-chosen columns with packageList, renames known column ids with doList, and draws the first
 * list. Each tab is a LinearLayout wrapping a TextView, a quarter of the screen wide, tagged with
 * its name and wired to the caller's click listener.
 */
package com.tellelix.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollColumnViewBuilder {
	List<Json> m_wbuliderList=null;
	private LinearLayout m_wRadioGroup_content;
	private SharedPreferences m_wsp;
	/**
	 * Width in pixels of one tab, set on each initHorizontalScrollView call.
	 */
	private int  m_fcolumnwidth;
	private Activity m_wactivity;
	private RelativeLayout m_wfatherView;
	private View.OnClickListener m_wlistener;
	private int m_ndisplayWidth = 0;
	SharedPreferences spfs;
	UserInfo userInfo;
	
	public ScrollColumnViewBuilder(Activity activity,
			View.OnClickListener listener,RelativeLayout  fatherView){
		this.m_wfatherView=fatherView;
		this.m_wlistener=listener;
		this.m_wactivity=activity;
		spfs = SPUtils.getInstance(m_wactivity,
				"meapp_sp_info",Context.MODE_PRIVATE);
		// The user is read once here; when it is null the request is sent without a phone number
		// parameter.
		userInfo = UserUtils.checkUserAuth(spfs);
	}
	
	public void builder(){
		// Drawing happens in the handler rather than here, so the views are added after builder
		// returns, on the handler's thread.
		Message msg=new Message();
		if(Constants.SUB_COLUMN_LIST!=null
				&&Constants.SUB_COLUMN_LIST.size()>0){
			msg.what=100;
			msg.obj=Constants.SUB_COLUMN_LIST;
		}else{
			//子栏目列表
			msg.what=0;
		}
		builderHandler.sendMessage(msg);
	}
	
	// 当前选中的名称
	int columnSelectIndex = 0;
	private Handler builderHandler =new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0: {
				JsonToDataUtils jsonToDataUtils=new JsonToDataUtils(m_wactivity);
				Param param=new Param();
				if(userInfo!=null){
					param.setPhoneNum(userInfo.getVcid());
				}
				String url = URLUtils.getUrlPathByUrlNum(URLUtils.SEARCHALLCOLUMN_NUM,param);
				BaseUtils.doURLLog("侧边栏栏目",url);
				// The handler is passed along so the result comes back into this same switch.
				jsonToDataUtils.getOtherJsonList(userInfo,url,builderHandler);
				break;
			}
			case 1:{
					//合并数据
				List<List<Json>> back=(List<List<Json>>)msg.obj;
				// Index 0 holds the columns to show; the unselected list at index 1 is not drawn
				// here.
				List<List<Json>> datas=packageList(back);
				//设置栏目名称
				List<Json> columns = doList(datas.get(0));
				initHorizontalScrollView(columns);
				
				break;

			}
			case 100:{
				//如果本地已经有子栏目，那么直接赋值
				m_wbuliderList=(List<Json>)(msg.obj);
				initHorizontalScrollView(m_wbuliderList);
				break;
			}
			default:
				break;
			}
		}
	};

	View view;
	
	
	/**
	 * Overwrites vcname in place for known ids, for example columnid 5 becomes 电视剧; other ids keep
	 * their server names. The objects are changed, not copied.
	 */
	private List<Json> doList(List<Json> datas) {
		for (Json j : datas) {
			switch (j.getColumnid()) {
				case 2:j.setVcname("音乐");break;
				case 4:j.setVcname("电影");break;
				case 5:j.setVcname("电视剧");break;
				case 6:j.setVcname("视频");break;
				case 7:j.setVcname("听书");break;
				case 8:j.setVcname("动漫");break;
				case 19:j.setVcname("微电影");break;
				case 20:j.setVcname("电台");break;
				case 21:j.setVcname("头条");break;
				case 23:j.setVcname("公开课");break;
				case 25:j.setVcname("院线");break;
			}
		}
		return datas;
	}
	
	/**
	 * 把所有栏目分成已选栏目和未选栏目两个列表
	 * @param back
	 * @return
	 */
	public List<List<Json>> packageList(
			List<List<Json>> back){
		
		//前一个List  所有的栏目列表
		List<Json> allColumns=back.get(0);
		
		//用户选择的栏目
		List<Json> extraColumns=back.get(1);
		
		
		//栏目的默认导航项
		List<Json> doList=new ArrayList<Json>();
		// Columns with default flag 1 come first, in server order, followed by the user's extras.
		// For example, with all = [A(2, flag 1), B(4, flag 0), C(5, flag 0)] and extras = [C'] the
		// result is [A, C'] shown and [B] left over.
		for (Json lo : allColumns) {
			if(lo.getNdefaultflag()==1){
				doList.add(lo);
			}
		}
		
		
		if(extraColumns!=null&&extraColumns.size()>0){
		   doList.addAll(extraColumns);
		}
		
		//出去需要删除掉的列表
		List<Json> temp=new ArrayList<Json>();
		// Matching is by columnid, since the extras are separate objects; the nested loop costs
		// all-columns times shown-columns comparisons.
		for (Json j :  allColumns) {
			for (Json jj : doList) {
				if(j.getColumnid()==jj.getColumnid()){
					temp.add(j);
				}
			}
		}
		// temp holds the very objects taken from allColumns, and the caller's list back.get(0) is
		// changed in place to become the unselected list.
		allColumns.removeAll(temp);
		List<List<Json>> datas=new ArrayList<List<Json>>();
		datas.add(doList);
		datas.add(allColumns);
		return datas;

	}
	
	
	/**
	 * 通过布局文件LayoutInflater.inflate(布局文件, null)指出使用哪个layout 生成View
	 */
	private void initHorizontalScrollView(List<Json> m_wbuliderList) {
		// A null or empty list adds nothing to the parent.
		if(m_wbuliderList!=null&&m_wbuliderList.size()>0)
		{
			LayoutInflater inflater = LayoutInflater.from(m_wactivity);
			// Each call inflates a new row, so calling this twice adds two rows to m_wfatherView.
			view = inflater.inflate(R.layout.common_horizontalscrollview_layout, null);
			m_wRadioGroup_content = (LinearLayout)view.findViewById(R.id.mRadioGroup_content);
			
			// 获得屏幕的宽度
			m_ndisplayWidth = BaseUtils.getScreen(m_wactivity).getWidth();
			
			// For example, a 1080-pixel screen gives 270-pixel tabs, so more than four tabs exceed
			// the screen width.
			m_fcolumnwidth= m_ndisplayWidth/4;
			for (int i = 0; i < m_wbuliderList.size(); ++i) {
				String text = m_wbuliderList.get(i).getVcname();
				// 大小表示每个按钮的大小
				android.widget.LinearLayout.LayoutParams lparams = new android.widget.LinearLayout.LayoutParams(m_fcolumnwidth, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout columnLayout = new LinearLayout(m_wactivity);
				
				if (m_wlistener != null) {
					columnLayout.setOnClickListener(m_wlistener);
				}
				
				// The first tab starts selected unless the host activity's class name contains
				// MainActivity.
				if ( !m_wactivity.getClass().getName().contains("MainActivity") && i==0) {
					columnLayout.setSelected(true);
				}
				
				// The tag holds the display text, so the shared click listener can tell which
				// column was tapped from the view it receives.
				columnLayout.setTag(text);
				columnLayout.setBackgroundResource(R.drawable.column_layout_selector);
				columnLayout.setGravity(Gravity.CENTER);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView columnTextView = new TextView(m_wactivity);
				columnTextView.setTextAppearance(m_wactivity, R.style.column_text_style);
				columnTextView.setGravity(Gravity.CENTER);
				// The TextView's id is its index in the list.
				columnTextView.setId(i);
				columnTextView.setText(text);
				columnTextView.setTextColor(m_wactivity.getResources()
						.getColorStateList(R.drawable.column_text_selector));
				
				columnLayout.addView(columnTextView, params);
				m_wRadioGroup_content.addView(columnLayout, i, lparams);
			}
			
			
			m_wfatherView.addView(view);
		}
	}
}
