/*
 * Builds a left-side sliding menu for a given Activity, fills it with subscribable content columns
 * from a server request, and routes menu taps to other screens. initSlidingMenu creates and
 * attaches the SlidingMenu, injects the annotated views, registers an open listener that refreshes
 * the login and play-icon state, then starts the column request. The reply reaches handler, which
 * passes it through packageList (split into subscribed and unsubscribed) and build (two grids plus
 * Constants.SUB_COLUMN_LIST). ItemOperImgClickListener and swapUnAndDo move columns between the
 * two lists that the adapters share and report each move to the server. initSlidingMenu must run
 * first, because every injected field, the adapters and jsonToDataUtils stay null until it and the
 * request have completed.
 */
package com.tellelix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.slidingmenu.DragAdapter;
import com.tellelix.ui.anime.AnimeActivity;
import com.tellelix.ui.apprecommend.AppRecommendActivity;
import com.tellelix.ui.audiobooks.AudiobooksActivity;
import com.tellelix.ui.funclist.CommonFucListActivity;
import com.tellelix.ui.funclist.LocalMusicListActivity;
import com.tellelix.ui.funclist.ShareListActivity;
import com.tellelix.ui.lesson.LessonActivity;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.mmovie.MMovieActivity;
import com.tellelix.ui.movie.MovieActivity;
import com.tellelix.ui.music.MusicActivity;
import com.tellelix.ui.news.NewsActivity;
import com.tellelix.ui.radio.RadioActivity;
import com.tellelix.ui.set.SetActivity;
import com.tellelix.ui.tvplay.TVPlayActivity;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.UserInfoActivity;
import com.tellelix.ui.video.VideoActivity;
import com.tellelix.ui.view.slidingmenu.SlidingMenu;
import com.tellelix.view.ForbidScrollGridview;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawSlidingMenu{
	private Activity activity;
	/**
	 * Null until initSlidingMenu runs; click, the open listener and ItemOperImgClickListener all
	 * call showContent on it.
	 */
	SlidingMenu mySlidingMenu;
	//我的订阅
	@ViewInject(R.id.drag_gridview_do) ForbidScrollGridview drag_gridview_do;
	//未订阅
	@ViewInject(R.id.drag_gridview_un) ForbidScrollGridview drag_gridview_un;
	
	@ViewInject(R.id.play_icon) GifView play_icon;
	
	@ViewInject(R.id.play_icon_lay) LinearLayout play_icon_lay;
	
	@ViewInject(R.id.user_login_text) TextView user_login_text;;
	@ViewInject(R.id.user_welcome_text) TextView user_welcome_text;
	@ViewInject(R.id.user_icon) ImageView user_icon;
	
	@ViewInject(R.id.add_img) ImageView add_img; 
	@ViewInject(R.id.scrollview) ScrollView scrollview; 
	/**
	 * adapter1 shows list_do and is created with code 1, adapter2 shows list_un with code 2; both
	 * stay null until the column reply has been built, which is why the add_line branch checks
	 * adapter1 for null.
	 */
	DragAdapter adapter1,adapter2;
	
	/**
	 * These are the same list objects handed to the adapters, so swapUnAndDo's in-place changes
	 * reach the grids once the adapters are invalidated.
	 */
	List<HashMap<String, Object>> list_do;
	List<HashMap<String, Object>> list_un;
	JsonToDataUtils jsonToDataUtils;
	/**
	 * Set only in onOpen when a user is logged in; swapUnAndDo sends it as the phone number, so it
	 * is null before the menu has first been opened by a logged-in user.
	 */
	String vcid;
	UserInfo userInfo;
	SharedPreferences spfs; 
 	/**
 	 * Tracks whether the unsubscribed grid is shown; the add_line branch flips it on each tap.
 	 */
 	boolean un_isshow = false;
	public DrawSlidingMenu(Activity activity) {
		this.activity = activity;
		// The same preferences are read by UserUtils.checkUserAuth each time the login state is
		// needed.
		spfs = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE); 
	}
	//初始化SlidingMenu
	public SlidingMenu initSlidingMenu() {
		mySlidingMenu = new SlidingMenu(activity);
		mySlidingMenu.setMode(0);//设置是左滑还是右滑
		mySlidingMenu.setTouchModeAbove(0);//设置滑动的屏幕范围
		mySlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// The menu layout is set and the views are injected only after attaching, and
		// ViewUtils.inject looks the annotated ids up inside mySlidingMenu, so it has to follow
		// setMenu or the fields stay null.
		mySlidingMenu.attachToActivity(activity,1);
		mySlidingMenu.setMenu(R.layout.sliding_leftmenu_layout);
		// Read here, before readColumnInfo, so the first column request can carry the user's id.
		userInfo = UserUtils.checkUserAuth(spfs);
		ViewUtils.inject(DrawSlidingMenu.this, mySlidingMenu);
		
		//初始化播放图标
		play_icon.setGifImage(R.drawable.play_icon);
		// Padding and display size are given in dp and passed through BaseUtils.dip2px before use.
		play_icon.setPadding(0, (int)BaseUtils.dip2px(activity, 2), 0, 0);
		int width = (int) BaseUtils.dip2px(activity,36);
		int height = (int) BaseUtils.dip2px(activity,40);
		play_icon.setShowDimension(width, height);
		
		//打开左侧栏后获取用户登录状态，并更新UI
		mySlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// Re-read on every open so that a login or logout made on another screen shows up
				// the next time the menu is opened.
				userInfo = UserUtils.checkUserAuth(spfs);
				if(userInfo!=null){
					user_icon.setVisibility(View.GONE);
					user_welcome_text.setVisibility(View.VISIBLE);
					user_login_text.setText(userInfo.getUsername());
					vcid = userInfo.getVcid();
				}else{
					user_icon.setVisibility(View.VISIBLE);
					user_welcome_text.setVisibility(View.GONE);
					user_login_text.setText(R.string.sidemenu_login);
				}
				
				//播放图标的显示控制
				int nowPlayStatu = MeAppApplication.dialog.getNow_play_statu();
				if(nowPlayStatu!=FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
					play_icon_lay.setVisibility(View.VISIBLE);
					// A new listener is set on each open, replacing the earlier one.
					play_icon_lay.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							MeAppApplication.dialog.show();
						} 
					});
				}else{
					play_icon_lay.setVisibility(View.GONE);
				}
				
			}
		});
		// The request completes later; its result arrives through handler, not as a return value
		// here.
		readColumnInfo();
		return mySlidingMenu;
	}

	private void readColumnInfo() {
		jsonToDataUtils = new JsonToDataUtils(activity);
		Param param = new Param();
		// When logged out, no phone number is set on the request parameters.
		if(userInfo!=null){
			param.setPhoneNum(userInfo.getVcid());
		}
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.SEARCHALLCOLUMN_NUM, param);
		BaseUtils.doURLLog("侧边栏栏目", url);
		// The reply is delivered to handler, whose case 1 casts msg.obj to a list of two Json
		// lists.
		jsonToDataUtils.getOtherJsonList(url, handler);
	}
	
	/**
	 * 刷新页面
	 * @param datas
	 */
	private void build(List<List<Json>> datas) {
		//第一行：订阅的栏目
		//我的订阅
		list_do = doList(datas.get(0));
		// The global list of subscribed column names is cleared and rebuilt from list_do. A column
		// with an unrecognised id has no item_name, so the Integer unboxing throws, the catch
		// handles it, and that entry is skipped.
		Constants.SUB_COLUMN_LIST.clear();
		for(int i=0; i<list_do.size(); i++){
			Json j = new Json();
			try {
				String name = activity.getString((Integer)list_do.get(i).get("item_name"));
				// Tab characters are stripped from the resource string before it is stored as the
				// column name.
				name = name.replace("\t", "");
				j.setVcname(name);
				Constants.SUB_COLUMN_LIST.add(j);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//未订阅
		list_un = doList(datas.get(1));
		adapter1 = new DragAdapter(activity,this, list_do,1);
		// hideImgs runs half a second later, on the thread that called build, after
		// drag_gridview_do has received adapter1 below.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter1.hideImgs();
			}
		}, 500);
		
		drag_gridview_do.setAdapter(adapter1);
		drag_gridview_do.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Uses the same column ids as doList, for example 4 opens MovieActivity and 21
				// opens NewsActivity; an id that is not listed does nothing.
				int item_columnid = (Integer)list_do.get(position).get("item_columnid");
				switch (item_columnid) {
				case 2:
					activity.startActivity(new Intent(activity,MusicActivity.class));
					break;
				case 4:
					activity.startActivity(new Intent(activity,MovieActivity.class));
					break;
				case 19:
					activity.startActivity(new Intent(activity,MMovieActivity.class));
					break;
				case 23:
					activity.startActivity(new Intent(activity,LessonActivity.class));
					break;
				case 8:
					activity.startActivity(new Intent(activity,AnimeActivity.class));
					break;
				case 7:
					activity.startActivity(new Intent(activity,AudiobooksActivity.class));
					break;
				case 20:
					activity.startActivity(new Intent(activity,RadioActivity.class));
					break;
				case 6:
					activity.startActivity(new Intent(activity,VideoActivity.class));
					break;
				case 5:
					activity.startActivity(new Intent(activity,TVPlayActivity.class));
					break;
				case 21:
					activity.startActivity(new Intent(activity,NewsActivity.class));
					break;
				default:
					break;
				}
			}
		});
		
		// The unsubscribed grid gets no item click listener here, so tapping its cells opens
		// nothing.
		adapter2 = new DragAdapter(activity,this, list_un,2);
		drag_gridview_un.setAdapter(adapter2);
	}

	/**
	 * Turns each Json into a map holding drawable and string resource ids (item_image, item_name),
	 * the default flag and the column id. An unrecognised id gets only the last two keys, and a
	 * null or empty input gives an empty list.
	 */
	private List<HashMap<String, Object>> doList(List<Json> jsons) {
		List<HashMap<String, Object>> list_map = new ArrayList<HashMap<String,Object>>();
		if(jsons!=null && jsons.size()>0){
			for(Json j:jsons){
				HashMap<String, Object> map = new HashMap<String, Object>();
				switch (j.getColumnid()) {
				case 2:
					map.put("item_image", R.drawable.tellelix_music);
					map.put("item_name", R.string.tellelix_music);
					break;
				case 4:
					map.put("item_image", R.drawable.tellelix_movie);
					map.put("item_name", R.string.tellelix_movie);
					break;
				case 19:
					map.put("item_image", R.drawable.tellelix_mmovie);
					map.put("item_name", R.string.tellelix_mmovie);
					break;
				case 23:
					map.put("item_image", R.drawable.tellelix_lesson);
					map.put("item_name", R.string.tellelix_lesson);
					break;
				case 8:
					map.put("item_image", R.drawable.tellelix_anime);
					map.put("item_name", R.string.tellelix_anime);
					break;
				case 7:
					map.put("item_image", R.drawable.tellelix_book);
					map.put("item_name", R.string.tellelix_book);
					break;
				case 20:
					map.put("item_image", R.drawable.tellelix_radio);
					map.put("item_name", R.string.tellelix_radio);
					break;
				case 6:
					map.put("item_image", R.drawable.tellelix_video);
					map.put("item_name", R.string.tellelix_video);
					break;
				case 5:
					map.put("item_image", R.drawable.tellelix_tv);
					map.put("item_name", R.string.tellelix_tvplay);
					break;
				case 21:
					map.put("item_image", R.drawable.tellelix_news);
					map.put("item_name", R.string.tellelix_news);
					break;
				default:
					break;
				}
				//是否默认订阅
				map.put("item_default", j.getNdefaultflag());
				map.put("item_columnid", j.getColumnid());
				list_map.add(map);
			}
		}
		return list_map;
	}
	/**
	 * 包装已订阅和未订阅的栏目
	 * @param back
	 */
	public List<List<Json>> packageList(List<List<Json>> back) {
		// back must hold at least two lists: index 0 is every column with its default flag, index
		// 1 is the user's extra subscriptions and may be null or empty. allColumns is also changed
		// in place below and becomes the unsubscribed list.
		List<Json> allColumns = back.get(0);
		List<Json> extraColumns = back.get(1);
		//订阅
		List<Json> doList = new ArrayList<Json>();
		// Subscribed order is the default columns in server order, followed by the extra
		// subscriptions.
		for(Json j:allColumns){
			if(j.getNdefaultflag()==1){
				doList.add(j);
			}
		}
		if(extraColumns!=null && extraColumns.size()>0){
			doList.addAll(extraColumns);
		}
		//要删除的list
		List<Json> temp = new ArrayList<Json>();
		// Any column of allColumns whose columnid also appears in doList is collected for removal.
		// If extraColumns repeats a default column, doList holds it twice, but removeAll still
		// drops it from allColumns just once.
		for(Json j:allColumns){
			for(Json jj:doList){
				if(j.getColumnid()==jj.getColumnid()){
					temp.add(j);
				}
			}
		}
		//未订阅
		allColumns.removeAll(temp);
		// Example: allColumns with ids 2 (flag 1), 4 and 5 (flag 0) plus extras [5] gives a
		// subscribed list [2, 5]; temp holds 2 and 5, which leaves [4] as the unsubscribed list.
		List<List<Json>> datas = new ArrayList<List<Json>>();
		datas.add(doList);
		datas.add(allColumns);
		
		return datas;
	}
	
	/**
	 * xUtils routes taps on each of these ids to click; the method dispatches on the view id.
	 */
	@OnClick({
		R.id.share_lay,
		R.id.zan_lay,
		R.id.shoucang_lay,
		R.id.recentplay_lay,
		R.id.user_login,
		R.id.setbtn_lay,
		R.id.locallist_lay,
		R.id.go_home_lay,
		R.id.app_recommend_lay,
		R.id.add_line
		})
	public void click(View view){
		switch (view.getId()) {
		case R.id.user_login:
			// A null userInfo means not logged in; otherwise the user object is passed on to the
			// profile screen.
			if(userInfo==null){
				activity.startActivity(new Intent(activity,LoginActivity.class));
			}else{
				Intent uii = new Intent(activity,UserInfoActivity.class);
				uii.putExtra("userInfo", userInfo);
				activity.startActivity(uii);
			}
			mySlidingMenu.showContent();
			break;
		case R.id.setbtn_lay:
			// On SetActivity itself the menu is only closed, not a second copy started; in the
			// other branch the menu is left as is.
			if(activity.getClass().equals(SetActivity.class)){
				mySlidingMenu.showContent();
				break;
			}
			activity.startActivity(new Intent(activity,SetActivity.class));
			break;
		case R.id.locallist_lay:
			activity.startActivity(new Intent(activity,LocalMusicListActivity.class));
			mySlidingMenu.showContent();
			break;
		case R.id.go_home_lay:
			if(activity.getClass().equals(MainActivity.class)){
				mySlidingMenu.showContent();
				break;
			}
			activity.startActivity(new Intent(activity,MainActivity.class));
			break;
		case R.id.app_recommend_lay:
			if(activity.getClass().equals(AppRecommendActivity.class)){
				mySlidingMenu.showContent();
				break;
			}
			activity.startActivity(new Intent(activity,AppRecommendActivity.class));
			break;
		case R.id.zan_lay:
			//获取当前权限
			int rankStatu = AuthUtils.getRankStatu(activity, userInfo,1 );
			switch (rankStatu) {
			case 1:
				// The source id comes from the current Activity class and uses the same column ids
				// as doList, for example TVPlayActivity gives 5; any other class keeps 0.
				int comeFrom = 0;
				if(activity.getClass().equals(MainActivity.class)){
					comeFrom = 0;
				}
				if(activity.getClass().equals(MusicActivity.class)){
					comeFrom = 2;
				}
				if(activity.getClass().equals(VideoActivity.class)){
					comeFrom = 6;
				}
				if(activity.getClass().equals(AnimeActivity.class)){
					comeFrom = 8;
				}
				if(activity.getClass().equals(AudiobooksActivity.class)){
					comeFrom = 7;
				}
				if(activity.getClass().equals(RadioActivity.class)){
					comeFrom = 20;
				}
				if(activity.getClass().equals(MovieActivity.class)){
					comeFrom = 4;
				}
				if(activity.getClass().equals(MMovieActivity.class)){
					comeFrom = 19;
				}
				if(activity.getClass().equals(TVPlayActivity.class)){
					comeFrom = 5;
				}
				if(activity.getClass().equals(NewsActivity.class)){
					comeFrom = 21;
				}
				
				Intent zan = new Intent(activity,CommonFucListActivity.class);
				// userid is sent here as an int parsed from the vcid, while the share branch sends
				// it as a String.
				zan.putExtra("userid", Integer.parseInt(userInfo.getVcid()));
				zan.putExtra("comeFrom", comeFrom);
				zan.putExtra("type", 1);
				activity.startActivity(zan);
				break;
			case 2:
				mySlidingMenu.showContent();
				UserUtils.alertToUpVip(activity);
				break;
			case 3:
				mySlidingMenu.showContent();
				UserUtils.alertToLogin(activity);
				break;
			default:
				break;
			}
			break;
		case R.id.share_lay:
			int comeF = 0;
			if(activity.getClass().equals(MainActivity.class)){
				comeF = 0;
			}
			if(activity.getClass().equals(MusicActivity.class)){
				comeF = 2;
			}
			if(activity.getClass().equals(VideoActivity.class)){
				comeF = 6;
			}
			if(activity.getClass().equals(AnimeActivity.class)){
				comeF = 8;
			}
			if(activity.getClass().equals(AudiobooksActivity.class)){
				comeF = 7;
			}
			if(activity.getClass().equals(RadioActivity.class)){
				comeF = 20;
			}
			if(activity.getClass().equals(MovieActivity.class)){
				comeF = 4;
			}
			if(activity.getClass().equals(MMovieActivity.class)){
				comeF = 19;
			}
			if(activity.getClass().equals(TVPlayActivity.class)){
				comeF = 5;
			}
			if(activity.getClass().equals(NewsActivity.class)){
				comeF = 21;
			}
			
			Intent share = new Intent(activity,ShareListActivity.class);
			// Sharing needs no login: without a user, Constants.PHONEDID is sent as the userid.
			share.putExtra("userid", userInfo!=null? userInfo.getVcid():Constants.PHONEDID);
			share.putExtra("comeFrom", comeF);
			activity.startActivity(share);
			break;
		case R.id.shoucang_lay:
			//获取当前权限
			int rankStatu1 = AuthUtils.getRankStatu(activity, userInfo,2);
			switch (rankStatu1) {
			case 1:
				int comeFrom1 = 0;
				if(activity.getClass().equals(MainActivity.class)){
					comeFrom1 = 0;
				}
				if(activity.getClass().equals(MusicActivity.class)){
					comeFrom1 = 2;
				}
				if(activity.getClass().equals(VideoActivity.class)){
					comeFrom1 = 6;
				}
				if(activity.getClass().equals(AnimeActivity.class)){
					comeFrom1 = 8;
				}
				if(activity.getClass().equals(AudiobooksActivity.class)){
					comeFrom1 = 7;
				}
				if(activity.getClass().equals(RadioActivity.class)){
					comeFrom1 = 20;
				}
				if(activity.getClass().equals(MovieActivity.class)){
					comeFrom1 = 4;
				}
				if(activity.getClass().equals(MMovieActivity.class)){
					comeFrom1 = 19;
				}
				if(activity.getClass().equals(TVPlayActivity.class)){
					comeFrom1 = 5;
				}
				if(activity.getClass().equals(NewsActivity.class)){
					comeFrom1 = 21;
				}
				
				Intent shoucang = new Intent(activity,CommonFucListActivity.class);
				shoucang.putExtra("userid", Integer.parseInt(userInfo.getVcid()));
				shoucang.putExtra("comeFrom", comeFrom1);
				shoucang.putExtra("type", 0);
				activity.startActivity(shoucang);
				break;
			case 2:
				mySlidingMenu.showContent();
				UserUtils.alertToUpVip(activity);
				break;
			case 3:
				mySlidingMenu.showContent();
				UserUtils.alertToLogin(activity);
				break;
			default:
				break;
			}
			break;
		case R.id.recentplay_lay:
			int comeFrom2 = 0;
			if(activity.getClass().equals(MainActivity.class)){
				comeFrom2 = 0;
			}
			if(activity.getClass().equals(MusicActivity.class)){
				comeFrom2 = 2;
			}
			if(activity.getClass().equals(VideoActivity.class)){
				comeFrom2 = 6;
			}
			if(activity.getClass().equals(AnimeActivity.class)){
				comeFrom2 = 8;
			}
			if(activity.getClass().equals(AudiobooksActivity.class)){
				comeFrom2 = 7;
			}
			if(activity.getClass().equals(RadioActivity.class)){
				comeFrom2 = 20;
			}
			if(activity.getClass().equals(MovieActivity.class)){
				comeFrom2 = 4;
			}
			if(activity.getClass().equals(MMovieActivity.class)){
				comeFrom2 = 19;
			}
			if(activity.getClass().equals(TVPlayActivity.class)){
				comeFrom2 = 5;
			}
			if(activity.getClass().equals(NewsActivity.class)){
				comeFrom2 = 21;
			}
			
			Intent recentplay = new Intent(activity,CommonFucListActivity.class);
			try{
				// A null userInfo or a vcid that is not numeric throws here; the catch sends
				// userid 0 instead, so recent plays open even when logged out.
				recentplay.putExtra("userid",  Integer.parseInt(userInfo.getVcid()));
			}catch(Exception e){
				recentplay.putExtra("userid", 0);
			}
			recentplay.putExtra("comeFrom", comeFrom2);
			recentplay.putExtra("type", 2);
			activity.startActivity(recentplay);
			break;
			
		case R.id.add_line:
			// Showing the unsubscribed grid also swaps the add icon and reveals adapter1's item
			// images; hiding them reverses all three.
			if(!un_isshow){
				add_img.setImageResource(R.drawable.add_x_img);
				//显示未订阅栏目并滚动到底部
				drag_gridview_un.setVisibility(View.VISIBLE);
				// Posted instead of called directly, so the scroll runs after the current click
				// handling, once the newly visible grid can be laid out.
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				if(adapter1!=null){
					adapter1.showImgs();
				}
			}else{
				add_img.setImageResource(R.drawable.add_img);
				drag_gridview_un.setVisibility(View.GONE);
				if(adapter1!=null){
					adapter1.hideImgs();
				}
			}
			un_isshow = !un_isshow;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 进行订阅和未订阅栏目的交换：处理数据
	 * @param position
	 * @param type
	 */
	public void swapUnAndDo(int position,int type){
		// Type 1 moves the item at position from subscribed to the end of unsubscribed, and type 2
		// moves it the other way. For example, type 2 with position 0 takes list_un's first item
		// and appends it to list_do; position must be valid for the source list.
		HashMap<String, Object> clickItem = new HashMap<String, Object>();
		switch (type) {
		case 1://1->2
			clickItem = list_do.get(position);
			list_do.remove(position);
			list_un.add(clickItem);
			break;
		case 2://2->1
			clickItem = list_un.get(position);
			list_un.remove(position);
			list_do.add(clickItem);
			break;
		default:
			break;
		}
		//更新订阅栏目列表
		Constants.SUB_COLUMN_LIST = new ArrayList<Json>();
		for(int i=0; i<list_do.size(); i++){
			// Skips columns with unrecognised ids, which have no name resource.
			if(list_do.get(i).get("item_name")==null){
				continue;
			}
			Json j = new Json();
			j.setVcname(activity.getString((Integer)list_do.get(i).get("item_name")).replace("\t", ""));
			Constants.SUB_COLUMN_LIST.add(j);
		}
		//url操作订阅、取消订阅
		Param param = new Param(); 
		param.setId((Integer)clickItem.get("item_columnid")+"");
		// The server operation type is "0" when a column is subscribed (type 2) and "1" when it is
		// removed.
		if(type==2){
			param.setNtype("0");
		}else{
			param.setNtype("1");
		}
		// vcid comes from the last onOpen with a logged-in user.
		param.setPhoneNum(vcid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.OPERCOLUMN_NUM, param);
		BaseUtils.doURLLog("操作订阅栏目", url);
		// Sent without reading a reply here; the local lists are already changed whatever the
		// server answers.
		jsonToDataUtils.callUrl(url);
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the thread that constructs
	 * DrawSlidingMenu; only message code 1 is handled.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<List<Json>> back = (List<List<Json>>) msg.obj;
				List<List<Json>> datas = packageList(back);
				build(datas);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Holds the position and list code (1 or 2, as in swapUnAndDo) given at construction, checks
	 * the subscription permission when clicked, and moves the item if that is allowed.
	 */
	public class ItemOperImgClickListener implements View.OnClickListener{
		private int position;
		private int type;
		
		public ItemOperImgClickListener(int position,int type) {
			this.position = position;
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			int rankStatu = AuthUtils.getRankStatu(activity, userInfo,3 );
			switch (rankStatu) {
			case 1:
				swapUnAndDo(position, type);
				// Both adapters are invalidated because a swap changes both lists.
				adapter1.notifyDataSetInvalidated();
				adapter2.notifyDataSetInvalidated();
				break;
			case 2:
				mySlidingMenu.showContent();
				UserUtils.alertToUpVip(activity);
				break;
			case 3:
				mySlidingMenu.showContent();
				UserUtils.alertToLogin(activity);
				break;
			default:
				break;
			}
		}
	}
}
