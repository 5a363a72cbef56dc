/*
 * Shows the home list: a list view with a header holding a scrolling column bar and an ad
 * carousel, and rows built from HomeJson entries. Rows come from the "datas" argument when it is
 * non-empty; otherwise readData requests the home list URL for the current user id and the result
 * arrives in the handler. The handler is also passed to the row adapter and turns message codes
 * into list building or short auto-hiding dialogs. buildList filters the entries, sizes the row
 * images, sets the adapter and fills the header. Column clicks mark the tapped view selected and
 * start the activity whose string matches its tag.
 */
package com.tellelix.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.main.MainListViewAdapter;
import com.tellelix.ui.anime.AnimeActivity;
import com.tellelix.ui.audiobooks.AudiobooksActivity;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.ui.common.ScrollColumnViewBuilder;
import com.tellelix.ui.lesson.LessonActivity;
import com.tellelix.ui.mmovie.MMovieActivity;
import com.tellelix.ui.movie.MovieActivity;
import com.tellelix.ui.music.MusicActivity;
import com.tellelix.ui.news.NewsActivity;
import com.tellelix.ui.radio.RadioActivity;
import com.tellelix.ui.tvplay.TVPlayActivity;
import com.tellelix.ui.video.VideoActivity;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment{
	/**
	 * Filled by ViewUtils.inject in onCreateView, so it is null before that call.
	 */
	@ViewInject(R.id.main_listView)
	private XListView m_wmainListView;
	
	RelativeLayout horizontalscrollview_parent;
	
	FragmentActivity m_wactivity;
	List<String> m_wcolumnList = null;
	View headView = null;
	MainListViewAdapter adapter = null;
	JsonToDataUtils m_wjsonUtil = null;
	AdvViewBuilder m_wAdvViewBuilder = null;
	ScrollColumnViewBuilder m_wScrollColumnViewBuilder = null;
	
	// 配置文件
	SharedPreferences spfs = null;
	@Override
	public void onAttach(Activity activity) {
		// The host must be a FragmentActivity or this cast throws. The stored activity is later
		// used by the handler and the builders.
		m_wactivity =(FragmentActivity) activity;
		super.onAttach(activity);
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.home_layout, null);
		
		ViewUtils.inject(this, view);
		
		// The header is added here, before buildList sets the adapter, and buildList later looks
		// up the column bar inside it.
		headView = LayoutInflater.from(this.getActivity()).inflate(R.layout.listview_head_adv_layout, null);
		//广告轮播作为列表头
		m_wmainListView.addHeaderView(headView);
		initListView();
		return view;
	}
	private void initListView(){
		// Pull-to-refresh and load-more are off, so the list loads only once per view creation.
		m_wmainListView.setPullLoadEnable(false);
		m_wmainListView.setPullRefreshEnable(false);
		
		//获取数据中显示的第一页
		List<HomeJson> datas = new ArrayList<HomeJson>();
		// If getArguments() is null, the exception is caught and datas stays empty. A null from
		// getSerializable also leads to readData.
		try{
			datas = (List<HomeJson>)getArguments().getSerializable("datas");
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
		if(datas != null && !datas.isEmpty()){
			buildList(datas);
		}else{
			readData();//没有数据则再次读取，有则直接加载
		}
	}
	
	private void readData(){
		m_wjsonUtil = new JsonToDataUtils(m_wactivity);
		Param param = new Param();
		
		spfs = SPUtils.getInstance(m_wactivity, "meapp_sp_info", Context.MODE_PRIVATE);
		// Uses the vcid of an authorized user, or "0" when checkUserAuth returns null.
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		if(userInfo != null){
			param.setUserid(userInfo.getVcid());
		}else{
			param.setUserid("0");
		}
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.HOME_LIST_NUM, param);
		BaseUtils.doURLLog("首页列表", url);
		// The request result is delivered to handler.
		m_wjsonUtil.getHomeJsonList(url, handler);
	}

	/**
	 * Built with no looper argument, so the handler is bound to the thread that constructs the
	 * fragment.
	 */
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			//防止出现服务器异常，使用户切换Activity后引起的异常
			if(!m_wactivity.isFinishing()){
				switch (msg.what) {
				// what 1 carries the fetched List<HomeJson> in obj.
				case 1:
					List<HomeJson> datas = (List<HomeJson>) msg.obj;
					buildList(datas);
					break;
				// what 5 carries a Json whose vcmessage is shown in a dialog with auto-hide value
				// 2; cases 7, 8 and 9 show fixed share-result strings the same way.
				case 5:
					Json j = (Json) msg.obj;
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							m_wactivity);
					customBuilder.setMessage(j.getVcmessage())
							.setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case 7:
					CustomDialog.Builder succBuilder = new CustomDialog.Builder(
							m_wactivity);
					succBuilder.setMessage(R.string.share_success)
							.setAutoHidden(2);
					dialog = succBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case 8:
					CustomDialog.Builder errorBuilder = new CustomDialog.Builder(
							m_wactivity);
					errorBuilder.setMessage(R.string.share_faild)
							.setAutoHidden(2);
					dialog = errorBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case 9:
					CustomDialog.Builder cancelBuilder = new CustomDialog.Builder(
							m_wactivity);
					cancelBuilder.setMessage(R.string.share_cancle)
							.setAutoHidden(2);
					dialog = cancelBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case 15:
					String showText = "";
					// arg2 picks the action (1 favorite, 2 like) and arg1 == 1 picks the success
					// text over the cancel text. For example, arg2 = 2 with arg1 = 0 shows
					// zan_cancle. Any other arg2 leaves showText as "".
					switch (msg.arg2) {
					case 1://收藏
						if (msg.arg1 == 1) {
							showText = getResources().getString(R.string.love_success);
						} else {
							showText = getResources().getString(R.string.love_cancle);
						}
						break;
					case 2://点赞
						if (msg.arg1 == 1) {
							showText = getResources().getString(R.string.zan_success);
						} else {
							showText = getResources().getString(R.string.zan_cancle);
						}
						break;
					default:
						break;
					}
					CustomDialog.Builder readBuilder = new CustomDialog.Builder(
							m_wactivity);
					readBuilder.setMessage(showText).setAutoHidden(1);
					dialog = readBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				default:
					break;
				}
			}
		};
	};
	
	private void buildList(List<HomeJson> datas){
		List<HomeJson> t = new ArrayList<HomeJson>();
		for(HomeJson d:datas){
			// Leaves out every entry whose vcname equals "电台"; all others keep their order.
			if(!d.getVcname().equals("电台")){
				t.add(d);	
			}
		}
		//计算List一行列表左边图片的矩形
		BaseUtils.Rect leftimgrect = BaseUtils.calculateLeftRect(m_wactivity, R.drawable.default_home_item, 0.45f);
		//计算List一行列表右边图片的矩形
		BaseUtils.Rect rightrect = BaseUtils.calculateRightRectByLeftRect(m_wactivity, leftimgrect, 20, leftimgrect.getHeight());
		//计算List一行列表高出图片的矩形
		BaseUtils.Rect bigimgrect = BaseUtils.calculateLeftRect(m_wactivity, R.drawable.default_home_item_adv, 0.95f);
		// Rect values are derived from default_home_item with factor 0.45f, from the left rect
		// with 20, and from default_home_item_adv with 0.95f. They are handed to the adapter with
		// the handler, so row actions report through the same switch.
		adapter = new MainListViewAdapter(m_wactivity,t,bigimgrect, leftimgrect, rightrect,handler);
		
		m_wmainListView.setAdapter(adapter);
		
		//处理广告和滚动栏
		//处理滚动栏
		horizontalscrollview_parent = (RelativeLayout) headView.findViewById(R.id.horizontalscrollview_parent);
		
		m_wScrollColumnViewBuilder = new ScrollColumnViewBuilder(m_wactivity,
				new ColumnOnClickListener(),horizontalscrollview_parent);
		// Builds the column views inside the header's horizontalscrollview_parent and wires each
		// one to ColumnOnClickListener.
		m_wScrollColumnViewBuilder.builder();
		//处理广告轮播
		m_wAdvViewBuilder = new AdvViewBuilder(m_wactivity, headView, true, -1);

		Param param = new Param();
		// collectway "2" is part of the ad request parameters used to build advUrl.
		param.setCollectway("2");
		String advUrl = URLUtils.getUrlPathByUrlNum(
				URLUtils.HOME_TOPADV_NUM, param);
		BaseUtils.doURLLog("首页广告", advUrl);
		m_wAdvViewBuilder.initAdv(advUrl);
	}
	/**
	 * Remembers the last tapped column, so only one column stays selected at a time.
	 */
	View preClickView = null;
	private class ColumnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if(preClickView != null){
				preClickView.setSelected(false);
			}
			preClickView = view;
			view.setSelected(true);
			String tag = (String) view.getTag();
			
			// Tags are compared with each resource string after tab characters are removed, except
			// tellelix_mmovie and tellelix_lesson, which are compared as stored. The checks are
			// separate ifs, so every match starts its activity.
			if(m_wactivity.getResources().getString(R.string.tellelix_anime)
					.replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,AnimeActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_music).replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,MusicActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_video).replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,VideoActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_book).replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,AudiobooksActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_movie).replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,MovieActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_mmovie).equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,MMovieActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_radio).replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,RadioActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_tvplay).replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,TVPlayActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_lesson).equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,LessonActivity.class));
			}
			if(m_wactivity.getResources().getString(R.string.tellelix_news).replace("\t", "").equals(tag)){
				m_wactivity.startActivity(new Intent(m_wactivity,NewsActivity.class));
			}
		}
	}
}
