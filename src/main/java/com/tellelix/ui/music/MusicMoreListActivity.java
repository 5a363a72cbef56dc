/*
 * Shows a paged song list for either an ad entry or a recommended type, and plays a song when a
 * row is tapped. onCreate builds the layout through DetailActivityHelper and injects the views.
 * initView then wires the list and adapter and calls readData. readData asks JsonToDataUtils for
 * one page, and the result comes back to handler as message 1. build appends that page to
 * m_wdatas, the same list the adapter reads. The adapter is also given handler, and handler shows
 * dialogs for login, share, alert and love/zan message codes.
 */
package com.tellelix.ui.music;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.music.MusicMoreListSongListDetailAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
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

/**
 * 音乐热门更多/广告列表
 */

public class MusicMoreListActivity extends SwipeBackActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.music_morelistview)
	XListView m_wmusic_morelistview;
	@ViewInject(R.id.load_more_progress)  //加载更多的进度布局
	LinearLayout m_wload_more_progress;
	@ViewInject(R.id.list_lay)
	LinearLayout list_lay;
	
	List<Json> m_wdatas = null;
	MusicMoreListSongListDetailAdapter m_wadapter;
	
	JsonToDataUtils m_wjsonUitls = null;
	
	/**
	 * Read from the "typeid" extra in initView and sent only when advId is 0.
	 */
	String m_vctypeid; //传递过来的id
	/**
	 * Sent as the count parameter of each request, starting at 0; onLoadMore raises it by one
	 * before every further request.
	 */
	int page = 0; //分页用的参数
	SharedPreferences spfs;
	/**
	 * A nonzero value selects the ad-list URL in readData; 0, also the default when the extra is
	 * absent, selects the recommend-more URL.
	 */
	int advId = 0; //广告id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		String titlename = getIntent().getStringExtra("title");
		advId = getIntent().getIntExtra("advId", 0);
		DetailActivityHelper helper = new DetailActivityHelper(this,R.layout.music_morelist_layout,R.drawable.backbtn_selector,true,null,titlename,2);
		View view = helper.creatView();
		setContentView(view);
		// Injection has to use the view just set as content so the @ViewInject fields exist before
		// initView touches them.
		ViewUtils.inject(this,view);
		initView();
	}
	
	private void readData(){
		m_wjsonUitls = new JsonToDataUtils(this);
		Param param = new Param();
		// Example: after two load-more calls page is 2, so count is sent as "2".
		param.setCount(page+"");
		String url;
		if(advId!=0){
			// For an ad entry the ad id fills the typeid parameter in place of the type id from
			// the intent.
			param.setTypeid(advId+"");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_LISTOFADV_NUM, param);
		}else{
			param.setTypeid(m_vctypeid);
			url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_RECOMMENDMORE_NUM, param);
		}
		BaseUtils.doURLLog("\u97f3\u4e50\u70ed\u95e8\u66f4\u591a/\u5e7f\u544a", url);
		m_wjsonUitls.getJsonList(url, handler);
	}
	
	private void initView(){
		// Opened here because onItemClick reads the current user from these preferences.
		spfs = SPUtils.getInstance(this, "meapp_sp_info", 0);
		// Has to be read before readData below, which sends it when advId is 0.
		m_vctypeid = getIntent().getStringExtra("typeid");
		m_wdatas = new ArrayList<Json>();
		m_wadapter = new MusicMoreListSongListDetailAdapter(m_wdatas, this, handler);
		m_wmusic_morelistview.setAdapter(m_wadapter);
		// Only load-more paging is used, and build turns it on once enough rows are held.
		m_wmusic_morelistview.setPullRefreshEnable(false);
		m_wmusic_morelistview.setXListViewListener(this);
		m_wmusic_morelistview.setOnItemClickListener(this);
		readData();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//如果当前界面正在关闭，则返回，不处理
			if (isFinishing()) {
				return;
			}
			// Code 1 carries the List<Json> page from getJsonList in readData; codes not listed
			// are ignored.
			switch (msg.what) {
			case 1: // 加载数据
				List<Json> datas = (List<Json>) msg.obj;
				build(datas);
				break;
			case 2:  //登录/注册
				//未登录跳转到登陆页面
				UserUtils.alertToLogin(MusicMoreListActivity.this);
				break;
			case 7: //分享成功
				// 弹出对话框
				CustomDialog.Builder successBuilder = new CustomDialog.Builder(MusicMoreListActivity.this);
				successBuilder.setMessage(R.string.share_success).setAutoHidden(2);
				CustomDialog successDialog = successBuilder.create();
				successDialog.setCanceledOnTouchOutside(true);
				successDialog.show();
				break;
			case 8: //分享失败
				// 弹出对话框
				CustomDialog.Builder faildBuilder = new CustomDialog.Builder(MusicMoreListActivity.this);
				faildBuilder.setMessage(R.string.share_faild).setAutoHidden(2);
				CustomDialog faildDialog = faildBuilder.create();
				faildDialog.setCanceledOnTouchOutside(true);
				faildDialog.show();
				break;
			case 9: //取消分享
				// 弹出对话框
				CustomDialog.Builder cancleBuilder = new CustomDialog.Builder(MusicMoreListActivity.this);
				cancleBuilder.setMessage(R.string.share_cancle).setAutoHidden(2);
				CustomDialog cancleDialog = cancleBuilder.create();
				cancleDialog.setCanceledOnTouchOutside(true);
				cancleDialog.show();
				break;
			case 5: //弹出提示信息
				Json j = (Json) msg.obj;
				CustomDialog.Builder alertDialog = new CustomDialog.Builder(MusicMoreListActivity.this);
				alertDialog.setMessage(j.getVcmessage()).setAutoHidden(2);
				CustomDialog customDialog = alertDialog.create();
				customDialog.setCanceledOnTouchOutside(true);
				customDialog.show();
				break;
			case 15: //喜欢/赞操作结果
				// 弹出对话框
				String content = "";
				// arg2 picks which action the text is for, and arg1 equal to 1 picks the success
				// text over the cancel text; an arg2 other than 1 or 2 leaves content empty.
				switch (msg.arg2){
				case 1: // 喜欢操作
					content = getResources().getString(R.string.love_success);
					if (msg.arg1 != 1) {  //非1的值都为取消喜欢
						content = getResources().getString(R.string.love_cancle);
					}
					break;
				case 2: // 赞操作
					content = getResources().getString(R.string.zan_success);
					if (msg.arg1 != 1) {
						content = getResources().getString(R.string.zan_cancle);
					}
					break;
				}
				CustomDialog.Builder failBuilder = new CustomDialog.Builder(MusicMoreListActivity.this);
				failBuilder.setMessage(content).setAutoHidden(1);
				CustomDialog failDialog = failBuilder.create();
				failDialog.setCanceledOnTouchOutside(true);
				failDialog.show();
				break;
			}
		}
	};
	
	/**
	 * Appends the page to m_wdatas instead of replacing it, so earlier pages stay, and the adapter
	 * sees every row after notifyDataSetChanged.
	 */
	private void build(List<Json> datas) {
		if (datas.size()>0) {
			for(Json d:datas){
				m_wdatas.add(d);
			}
			m_wadapter.notifyDataSetChanged();
			// The check uses the total rows held, not the size of the page just received: a first
			// page of 12 rows ends loading, while a first page of 20 enables load-more.
			if (m_wdatas.size() >= 20) {
				m_wmusic_morelistview.setPullLoadEnable(true);
			} else {
				m_wmusic_morelistview.setNodataState();
			}
			// The list container becomes visible only after at least one row has arrived.
			list_lay.setVisibility(View.VISIBLE);
		}else{
			// An empty page, first or later, sets the no-data state and leaves any rows already
			// shown in place.
			m_wmusic_morelistview.setNodataState();
		}
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so readData sends the next page number.
		page++;
		readData();
		// Runs before the new page arrives; build() notifies the adapter again once it has
		// filled the shared list.
		m_wadapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The user comes from the preferences opened in initView, and the rank returned decides
		// whether the tap plays, asks for VIP or asks for login.
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		int rank = AuthUtils.getRankStatu(this, userInfo, 2,"MusicMoreListActivity");
		switch (rank) {
		case 1: // 权限验证通过，播放
			// Example: a tap at position 3 plays and records m_wdatas index 2.
			int index = position - 1; // 去掉列表头部
			try {
				PlayUtils.music_playlist_play(index, position, m_wdatas, FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
				//添加到最近播放
				PlayUtils.add_recentplay(this,2,userInfo, m_wdatas.get(index).getNid());
			} catch (Exception e) {
			}
			break;
		case 2: // 提示还未开通会员
			UserUtils.alertToUpVip(this);
			break;
		case 3: // 未登录，跳转到登陆界面
			UserUtils.alertToLogin(this);
			break;
		}
	}
}
