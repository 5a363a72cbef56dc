/*
 * Shows one song list passed in the launching intent under "songlist": a header with its cover
 * image, name and memo, and below it a paged XListView of its songs. onCreate builds the layout
 * through DetailActivityHelper and injects the views. initTopView then sizes and fills the header,
 * and initView wires the adapter and fires the first readData. Each response reaches the handler
 * with what 1, and build appends it to dataList, which the adapter shares. Tapping a row checks
 * the user's rank with AuthUtils and then plays from that row, offers a VIP upgrade or asks for
 * login.
 */
package com.tellelix.ui.music;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
 * @ClassName:     SongListDetailActivity 
 * @Description:   歌单详情 
 */
public class SongListDetailActivity extends SwipeBackActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.songlistdetail_pic)
	ImageView picImage;
	@ViewInject(R.id.right_lay)
	LinearLayout rightLay;
	@ViewInject(R.id.music_songlistdetail_name)
	TextView nameText;
	@ViewInject(R.id.music_songlistdetail_description)
	TextView descriptionText;
	@ViewInject(R.id.music_songlistdetaillistview)
	XListView listView;
	
	@ViewInject(R.id.loading_progress)
	LinearLayout loading_progress;
	
	Json songlist = null;
	
	JsonToDataUtils jsonDataUtils;
	int page = 0;
	DisplayImageOptions options;
	List<Json> dataList;
	
	MusicMoreListSongListDetailAdapter adapter;
	
	SharedPreferences spfs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);
		
		// getSerializableExtra returns null when the extra is absent, and songlist is dereferenced
		// on the next line, so callers must always supply "songlist".
		songlist = (Json) getIntent().getSerializableExtra("songlist");
		DetailActivityHelper helper = new DetailActivityHelper(
				this, R.layout.music_songlistdetail_layout,
				R.drawable.backbtn_selector, true, null, songlist.getVcname(), 2);
		View v = helper.creatView();
								
		setContentView(v);
		// The @ViewInject fields stay null until this call, so initTopView and initView, which use
		// them, must run after it.
		ViewUtils.inject(this, v);
		
		// The spinner stays visible until build hides it on the first what 1 response.
		loading_progress.setVisibility(View.VISIBLE);
		initTopView();
		initView();
	}
		
	/** 
	 * @Title: initTopView 
	 * @Description: 头部视图
	 * @param: void
	 * @return void
	 */
	private void initTopView() {
		// The cover is sized from the default_music drawable with factor 0.35f, and that rect
		// drives the right column's size below.
		BaseUtils.Rect leftrect = BaseUtils.calculateLeftRect(this,
				R.drawable.default_music, 0.35f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				leftrect.getWidth(), leftrect.getHeight());//获取展示图片的宽高
		params.leftMargin = (int) BaseUtils.dip2px(this, 10);
		picImage.setLayoutParams(params);
		
		// The right column is measured from the cover's rect with a 10dp gap and the cover's
		// height, so text and image share one row height.
		BaseUtils.Rect rightrect = BaseUtils.calculateRightRectByLeftRect(this, leftrect,
				(int) BaseUtils.dip2px(this, 10), leftrect.getHeight());
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				rightrect.getWidth(), rightrect.getHeight());
		params1.gravity = Gravity.CENTER;//rightLay布局居中
		params1.leftMargin = (int) BaseUtils.dip2px(this, 10);//设置左侧间隔
		rightLay.setLayoutParams(params1);//设置rightLay动态布局参数
		rightLay.setPadding(0, 0, (int) BaseUtils.dip2px(this, 10), 0);//设置rightLay内部填充
		
		// 下载图片时显示的默认图片
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_music)
				.showImageForEmptyUri(R.drawable.default_music)
				.showImageOnFail(R.drawable.default_music).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The value from BaseUtils.getUrlSuffix is appended as a query string after a literal "?".
		ImageLoader.getInstance().displayImage(songlist.getVcimgurl()+"?"+BaseUtils.getUrlSuffix(this), picImage,
				options);
		
		nameText.setText(songlist.getVcname());
		descriptionText.setText(songlist.getVcmemo());
	}
	
	/**
	 * Each call builds a new JsonToDataUtils and sends a request for the current page; the result
	 * arrives later through handler, not as a return value.
	 */
	private void readData() {
		jsonDataUtils = new JsonToDataUtils(this);
		
		Param param = new Param();
		param.setId(songlist.getNid()+"");
		// The count parameter carries the page index, not a row count: 0 on the first load, 1
		// after the first onLoadMore, and so on.
		param.setCount(this.page+"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_SONGLISTDETAIL_NUM, param);
		BaseUtils.doURLLog("歌单详情", url);
		jsonDataUtils.getJsonList(url, handler);
	}
	
	/** 
	 * @Title: initView 
	 * @Description: 初始化列表视图
	 * @param: void
	 * @return void
	 */
	private void initView() {
		// spfs is read by onItemClick to look up the user, so it is set here before the list can
		// receive taps.
		spfs = SPUtils.getInstance(this, "meapp_sp_info", 0);
		
		dataList = new ArrayList<Json>();
		// The adapter holds the same dataList instance that build appends to, and it is given the
		// handler as well.
		adapter = new MusicMoreListSongListDetailAdapter(dataList, this, handler);
		listView.setAdapter(adapter);
		// Only load-more is used, and it stays off until build has seen at least 20 rows.
		listView.setPullRefreshEnable(false);//设置不刷新
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		readData();
	}
	
	/**
	 * Messages are ignored once the activity is finishing, so no rows or dialogs are applied to a
	 * closing screen. what 1 carries a List<Json>, 2 prompts login, and 15 shows a favourite or
	 * like result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 1:
					@SuppressWarnings("unchecked")
					List<Json> datas = (List<Json>) msg.obj;
					build(datas);
					break;
				case 2:
					UserUtils.alertToLogin(SongListDetailActivity.this);
					break;
				case 15://收藏/点赞结果提示
					String title = "";
					// arg2 selects the action (1 favourite, 2 like), and arg1 == 1 means it was
					// set, otherwise cancelled. Any other arg2 leaves the title empty, but the
					// dialog is still shown.
					switch (msg.arg2) {
					case 1:
						if(msg.arg1 == 1){
							title = getResources().getString(
									R.string.love_success);
						}else{
							title = getResources().getString(
									R.string.love_cancle);
						}
						break;
					case 2:
						if(msg.arg1 == 1){
							title = getResources().getString(
									R.string.zan_success);
						}else{
							title = getResources().getString(
									R.string.zan_cancle);
						}
						break;
					default:
						break;
					}
					
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							SongListDetailActivity.this);
					customBuilder.setMessage(title).setAutoHidden(2);
					CustomDialog myDialog = customBuilder.create();
					myDialog.setCanceledOnTouchOutside(true);
					myDialog.show();
					break;
				default:
					break;
				}
			}
		};			
	};
	
	/**
	 * The 20-row test uses the running total. A first page of 20 enables load-more, while a first
	 * page of 12 sets the no-data state. If a later page of 5 brings the total to 25, load-more
	 * stays enabled, and an empty page sets the no-data state.
	 */
	private void build(List<Json> datas) {
		if (datas.size() > 0) {
			Json json;
			for (int i = 0; i < datas.size(); i++) {
				json = datas.get(i);
				dataList.add(json);
			}
			adapter.notifyDataSetChanged();
			if(dataList.size() >= 20){
				listView.setPullLoadEnable(true);
			}else{
				listView.setNodataState();
			}
		}else {
			listView.setNodataState();
		}			
		
		// This runs after every what 1 response, empty or not, so the spinner is hidden even when
		// nothing arrived.
		loading_progress.setVisibility(View.GONE);		
		listView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> view, View v, int position, long id) {
		UserInfo info = UserUtils.checkUserAuth(spfs);
		// A result of 1 permits playback, 2 asks for a VIP upgrade and 3 asks for login; any other
		// result leaves the tap without effect.
		int retAuthCode = AuthUtils.getRankStatu(this, info, 2, SongListDetailActivity.class.getSimpleName());
		switch (retAuthCode) {
		case 1:
			// List position p is treated as dataList index p-1, so tapping position 1 plays
			// dataList[0].
			int playListPos = position -1;
			try {
				// Any exception from playback or from recording the recent play is caught and
				// dropped, so a failed tap simply does nothing.
				PlayUtils.music_playlist_play(playListPos, position, dataList, FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
				//记录播放操作
				PlayUtils.add_recentplay(this, 2, info, dataList.get(playListPos).getNid());
			} catch (Exception e) {
				// 播放失败时忽略
			}
			
			break;
		case 2:
			UserUtils.alertToUpVip(this);
			break;
		case 3:
			UserUtils.alertToLogin(this);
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
		// The page is advanced before the request so readData asks for the next one. The notify
		// here only redraws existing rows, because new rows appear when build runs on the
		// response.
		page++;
		readData();
		adapter.notifyDataSetChanged();
	}
}
