/*
 * Shows a paged list of videos from one of two sources. With ADVLIST set, the source is an album
 * identified by ADVID; otherwise it is a video type from VIDEOTYPE, and TYPELISTMORE picks the
 * recommended URL. loadVideoData requests page countPage, and the what=1 reply on handler is
 * appended by buildView. Each load-more request increments the page and fetches again. Item clicks
 * go through an AuthUtils rank check that leads to playback, an upgrade prompt or a login prompt.
 * The handler is also given to the adapter, and it shows share and like/praise results as short
 * dialogs.
 */
package com.tellelix.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.video.VideoListDetailAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.common.ResPlayActivity;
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

public class VideoDetailActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * isAdv selects the source for loadVideoData and the play-URL column in onItemClick.
	 */
	private boolean isAdv;
	private boolean isRecommend;
	private int advId;// 专辑Id
	private int videoType;
	@ViewInject(R.id.video_listview)
	private XListView video_listview;
	BitmapUtils m_wbitmapUtils_listview = null;
	JsonToDataUtils m_wjsonUtils;
	private VideoListDetailAdapter adapter;
	/**
	 * The page index is sent as the count parameter. It starts at 0 and changes only in
	 * onLoadMore.
	 */
	private int countPage = 0;
	/**
	 * This list is shared with the adapter. buildView appends to it in place so the adapter sees
	 * new rows.
	 */
	List<Json> jsonDatas;
	SharedPreferences spfs;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		isAdv = intent.getBooleanExtra("ADVLIST", false);
		advId = intent.getIntExtra("ADVID", 0);
		String titile = intent.getStringExtra("TITLE");
		// In album mode, videoType and isRecommend keep their defaults of 0 and false.
		if (!isAdv) {
			videoType = intent.getIntExtra("VIDEOTYPE", 0);
			isRecommend = intent.getBooleanExtra("TYPELISTMORE", false);
		}
		DetailActivityHelper viewHelper = new DetailActivityHelper(this,
				R.layout.video_listview_layout, R.drawable.backbtn_selector,
				false, null, titile, 6);
		View view = viewHelper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		initView();
		// The loading footer stays visible until buildView hides it after the first reply.
		load_more.setVisibility(View.VISIBLE);

	}

	private void initView() {
		spfs = SPUtils
				.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
		m_wjsonUtils = new JsonToDataUtils(this);
		jsonDatas = new ArrayList<Json>();
		m_wbitmapUtils_listview = new BitmapUtils(this,
				Constants.IMAGECACHEPATH);
		BaseUtils.Rect imgrect = BaseUtils
				.calculateLeftRect(this, R.drawable.default_video, 0.32f);
		m_wbitmapUtils_listview.configDefaultLoadFailedImage(R.drawable.default_video);
		m_wbitmapUtils_listview.configDefaultLoadingImage(R.drawable.default_video);
		adapter = new VideoListDetailAdapter(imgrect, jsonDatas, this,
				m_wbitmapUtils_listview, handler);
		video_listview.setAdapter(adapter);
		video_listview.setOnItemClickListener(this);
		video_listview.setXListViewListener(this);
		// Pull-to-refresh is off, so the empty onRefresh is never needed.
		video_listview.setPullRefreshEnable(false);
		loadVideoData();
	}

	private void loadVideoData() {
		String url = "";
		if (!isAdv) {
			Param param = new Param();
			param.setTypeid(videoType+"");
			param.setCount(countPage + "");
			// isRecommend switches the URL number. Both branches send the type id and the page
			// count.
			url = URLUtils.getUrlPathByUrlNum(isRecommend ? 307
					: 302, param);

		} else {
			Param param = new Param();
			param.setId(advId + "");
			param.setCount(countPage + "");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_LISTOFADV_NUM,
					param);
		}

		BaseUtils.doURLLog("视频更多列表", url);
		m_wjsonUtils.getJsonList(url, handler);

	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the screen starts finishing are ignored.
			if (!VideoDetailActivity.this.isFinishing()) {
				switch (msg.what) {
				case 1:
					List<Json> videos = (List<Json>) msg.obj;
					buildView(videos);
					break;
				case 2:
					UserUtils.alertToLogin(VideoDetailActivity.this);
					break;

					case 7:// 分享成功
						CustomDialog.Builder customBuilder7 = new CustomDialog.Builder(
								VideoDetailActivity.this);
						customBuilder7.setMessage(R.string.share_success).setAutoHidden(2);
						CustomDialog dialog7 = customBuilder7.create();
						dialog7.setCanceledOnTouchOutside(true);
						dialog7.show();
						break;
					case 8:// 分享失败
						CustomDialog.Builder customBuilder8 = new CustomDialog.Builder(
								VideoDetailActivity.this);
						customBuilder8.setMessage(R.string.share_faild).setAutoHidden(2);
						CustomDialog dialog8 = customBuilder8.create();
						dialog8.setCanceledOnTouchOutside(true);
						dialog8.show();
						break;
					case 9:// 取消分享
						CustomDialog.Builder customBuilder9 = new CustomDialog.Builder(
								VideoDetailActivity.this);
						customBuilder9.setMessage(R.string.share_cancle).setAutoHidden(2);
						CustomDialog dialog9 = customBuilder9.create();
						dialog9.setCanceledOnTouchOutside(true);
						dialog9.show();
						break;
					case 15:// 赞 收藏  
						String loveOrZan=""; 
						// arg2 selects the action (1 like, 2 praise), and arg1 == 1 means it was
						// applied, while anything else means it was cancelled. For example, arg2=2
						// and arg1=0 shows zan_cancle. Any other arg2 leaves the message empty.
						switch (msg.arg2) {  
						case 1://喜欢  
							if(msg.arg1==1){
								loveOrZan=getResources().getString(R.string.love_success);
							}else{
								loveOrZan=getResources().getString(R.string.love_cancle);
							}
							break;
						case 2://赞及不赞   
							if(msg.arg1==1){
								loveOrZan=getResources().getString(R.string.zan_success);
							}else{
								loveOrZan=getResources().getString(R.string.zan_cancle);
							}
							break;

						}
						CustomDialog.Builder customBuilder15 = new CustomDialog.Builder(
								VideoDetailActivity.this);
						customBuilder15.setMessage(loveOrZan).setAutoHidden(1);
						CustomDialog dialog15 = customBuilder15.create();
						dialog15.setCanceledOnTouchOutside(true);
						dialog15.show();
					break;
					default:
					break;
				}
			}
		}
	};

	/**
	 * Each page is appended to the accumulated list. Pull-loading is enabled once the total
	 * reaches 20 or more; otherwise the list is put in its no-data state. For example, a first
	 * page of 20 enables loading, a first page of 12 shows no-data, and an empty page always shows
	 * no-data.
	 */
	private void buildView(List<Json> datas) {
		if (datas.size() > 0) {
			for (Json json : datas) {
				jsonDatas.add(json);
			}
			adapter.notifyDataSetChanged();
			if (jsonDatas.size() >= 20) {
				video_listview.setPullLoadEnable(true); 
			}else{
				video_listview.setNodataState();
			}
		} else {
			video_listview.setNodataState();
		}
		// The footer is hidden and the list revealed whether or not the page had rows.
		load_more.setVisibility(View.GONE);
		video_listview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The rank decides the branch: 1 plays, 2 prompts an upgrade, 3 prompts login. Any other
		// value does nothing.
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		int rank = AuthUtils.getRankStatu(this, userInfo,
				6, "VideoDetailActivity");
		switch (rank) {
		case 1:// 可播放
			// 如果当前正在播放
			if(MeAppApplication.dialog.getNow_play_statu()!=FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
				MeAppApplication.dialog.initWebView();
				MeAppApplication.dialog.loadUrl("");
			}
			try {
				// The clicked position includes the list's header row, so the adapter index is one
				// less.
				Json json = (Json) adapter.getItem(position - 1);
				String listId;
				String column;
				// The play URL names its source. Type lists use videoType with column "hotclass"
				// (recommended) or "col", and albums use advId with column "adv".
				if (!isAdv) {
					listId = videoType+"";
					if (isRecommend) {
						column = "hotclass";
					} else {
						column = "col";
					}
				} else {
					column = "adv";
					listId = advId + "";
				}
				String urlPath = URLUtils
						.doKuLiuPlayUrl(
								this,
								listId,
								column,
								userInfo != null ? userInfo.getVcid() : "0",
								json.getNid() + "", json.getVcresurl());
				// The item in the adapter's list is updated in place with the play URL before it
				// is passed to ResPlayActivity.
				json.setVcresurl(urlPath);
				Intent intent = new Intent(this, ResPlayActivity.class);
				intent.putExtra("isvideo", true);
				intent.putExtra("JSON", json);
				intent.putExtra("RESTYPE", 6);
				// 添加最近播放记录
				PlayUtils.add_recentplay(this,6, userInfo, json.getNid());
				
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:// 没权限
			UserUtils.alertToUpVip(this);
			break;
		case 3:// 未登录
			UserUtils.alertToLogin(this);

			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		countPage++;
		loadVideoData();
		adapter.notifyDataSetChanged();
	}
}
