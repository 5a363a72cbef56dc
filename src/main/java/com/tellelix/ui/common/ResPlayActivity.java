/*
 * Plays one resource in a WebView player and shows its image, name and description underneath.
 * onCreate reads the Json and type from the intent, decides whether it is a video, and builds the
 * page through DetailActivityHelper. It then loads the stored user info, fills in the info,
 * configures the player and loads the resource URL. For anime (type 8) it also fetches the episode
 * list, and tapping an episode reloads the player through play. Every load goes through
 * setWebviewProxy with the current userInfo.
 */
package com.tellelix.ui.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.tellelix.ui.adapter.anime.AnimePlayerJiShuGridViewAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.ForbidScrollGridview;
import com.tellelix.view.VideoEnabledWebChromeClient;
import com.tellelix.view.VideoEnabledWebView;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源播放页：上面是网页播放器，下面是资源的图片、名称和简介；动漫另有选集。
 * JSON 资源，RESTYPE 资源类型（4电影 5电视剧 6视频 8动漫 19微电影 23公开课 25院线），
 * isvideo 视频（播放地址已是拼好的酷6地址），isfrompush 从推送进来（返回时回到首页）。
 * 打开前调用方已停掉全屏播放器、暂停音频，保证同时只有一个在播放。
 */
public class ResPlayActivity extends SwipeBackActivity {

	@ViewInject(R.id.nonVideoLayout)
	LinearLayout nonVideoLayout;
	@ViewInject(R.id.videoLayout)
	FrameLayout videoLayout;
	@ViewInject(R.id.player_webview)
	VideoEnabledWebView player_webview;
	@ViewInject(R.id.resplay_img)
	ImageView resplay_img;
	@ViewInject(R.id.resplay_name)
	TextView resplay_name;
	@ViewInject(R.id.resplay_memo)
	TextView resplay_memo;
	@ViewInject(R.id.resplay_jishu_lay)
	LinearLayout resplay_jishu_lay;
	@ViewInject(R.id.resplay_jishu_gridview)
	ForbidScrollGridview resplay_jishu_gridview;

	private Json json;
	private int restype;
	private boolean isvideo;
	private boolean isfrompush;
	private UserInfo userInfo;
	/**
	 * Filled from the episode reply; grid positions index straight into this list.
	 */
	private List<Json> jishuDatas; // 动漫的每一集

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// The JSON extra is required: its URL and name are read right away.
		json = (Json) intent.getSerializableExtra("JSON");
		// A missing RESTYPE yields 0, which getImgType maps to the movie folder.
		restype = intent.getIntExtra("RESTYPE", 0);
		// 视频（RESTYPE 6）的播放地址都是拼好的酷6地址，有的调用方不带isvideo，首页列表只带JSON
		isvideo = intent.getBooleanExtra("isvideo", false) || restype == 6
				|| (json.getVcresurl() != null && json.getVcresurl().contains("/ku6_video_"));
		// Forcing restype to 6 makes getImgType pick the video folder and keeps the episode fetch
		// from running. Example: RESTYPE 8 with a URL containing /ku6_video_ is treated as type 6,
		// so no episode list is requested.
		if (isvideo) {
			restype = 6;
		}
		isfrompush = intent.getBooleanExtra("isfrompush", false);

		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.resplay_layout,
				R.drawable.backbtn, true, null, json.getVcname(), -1);
		View view = helper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);

		// userInfo is read from the "meapp_sp_info" preferences before play, because every load
		// passes it on.
		SharedPreferences spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(spfs);

		// initPlayer must run before play, so that the first load already has JavaScript and both
		// clients in place.
		initInfo();
		initPlayer();
		play(json.getVcresurl());
		// 动漫按集播放
		if (restype == 8) {
			readJishu();
		}
	}

	/**
	 * 资源的图片、名称、简介
	 */
	private void initInfo() {
		// Video resources get the video placeholder and all others the anime one. It serves as the
		// stub, empty-URI and failure image.
		int defaultImg = isvideo ? R.drawable.default_video : R.drawable.default_anime;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The image path is built with the type folder from getImgType, and the common suffix is
		// appended after a "?".
		ImageLoader.getInstance().displayImage(
				BaseUtils.getImgUrl(json.getVcimgurl(), getImgType()) + "?" + BaseUtils.getUrlSuffix(this),
				resplay_img, options);
		resplay_name.setText(json.getVcname());
		resplay_memo.setText(json.getVcmemo());
	}

	/**
	 * 图片地址的分类目录
	 */
	private String getImgType() {
		// Maps the resource type to the folder name used in image URLs; 4 and any unlisted type,
		// including the default 0, fall back to "movie".
		switch (restype) {
		case 5:
			return "tv";
		case 6:
			return "video";
		case 8:
			return "cartoon";
		case 19:
			return "vmovie";
		case 23:
			return "lesson";
		case 25:
			return "cinema";
		default:
			return "movie";
		}
	}

	private void initPlayer() {
		WebSettings settings = player_webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 全屏播放时视频放进videoLayout
		player_webview.setWebChromeClient(new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null,
				player_webview));
		// Returning true keeps the WebView from following the link itself; the link is loaded
		// again through setWebviewProxy with the user info.
		player_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				BaseUtils.setWebviewProxy(userInfo, view, url);
				return true;
			}
		});
	}

	/**
	 * 播放一个地址：视频的酷6地址已带公共参数，其他的加上公共参数；会员经代理加载
	 */
	private void play(String resurl) {
		// A null or empty URL is ignored, and the current page stays loaded.
		if (resurl == null || resurl.equals("")) {
			return;
		}
		String url = resurl;
		// The suffix is joined with "&" when the URL already has a query, else with "?". Example:
		// "p.html?id=7" becomes "p.html?id=7&" plus the suffix, and "p.html" becomes "p.html?"
		// plus the suffix.
		if (!isvideo) {
			if (url.contains("?")) {
				url = url + "&" + BaseUtils.getUrlSuffix(this);
			} else {
				url = url + "?" + BaseUtils.getUrlSuffix(this);
			}
		}
		BaseUtils.doURLLog("资源播放地址", url);
		BaseUtils.setWebviewProxy(userInfo, player_webview, url);
	}

	/**
	 * 动漫的集数列表
	 */
	private void readJishu() {
		// The episode request is keyed by the resource's nid, sent as a string id.
		Param param = new Param();
		param.setId("" + json.getNid());
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDVOLUMNBYID_NUM, param);
		BaseUtils.doURLLog("动漫集数列表", url);
		new JsonToDataUtils(this).getCartoonVolumn(userInfo, url, jishuHandler);
	}

	private Handler jishuHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity has started finishing are dropped, so no
			// views are touched on a closing page.
			if (isFinishing()) {
				return;
			}
			// Only what == 1 is handled; a null or empty list leaves the episode section hidden.
			switch (msg.what) {
			case 1:
				jishuDatas = (List<Json>) msg.obj;
				if (jishuDatas != null && jishuDatas.size() > 0) {
					buildJishu();
				}
				break;
			}
		}
	};

	/**
	 * Grid labels are the volume numbers in list order, so a tapped position maps directly back to
	 * jishuDatas.
	 */
	private void buildJishu() {
		List<String> jishus = new ArrayList<String>();
		for (Json j : jishuDatas) {
			jishus.add("" + j.getNvolume());
		}
		resplay_jishu_gridview.setAdapter(new AnimePlayerJiShuGridViewAdapter(this, jishus));
		resplay_jishu_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击某一集就播放这一集
				play(jishuDatas.get(position).getVcresurl());
			}
		});
		resplay_jishu_lay.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish() {
		// 从推送打开的，返回时进入首页
		if (isfrompush) {
			// HomeActivity is started before super.finish runs.
			startActivity(new Intent(this, HomeActivity.class));
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// 离开页面时停止播放
		player_webview.loadUrl("about:blank");
		player_webview.destroy();
		super.onDestroy();
	}
}
