/*
 * Plays a web address from the intent in a WebView. It reads the title, address and suffix flag,
 * shows the title, loads the stored user info and pauses the audio player. It then configures the
 * WebView and loads the address through setWebviewProxy. Links inside the page are routed the same
 * way, and the back button finishes the activity.
 */
package com.tellelix.ui.meapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

/**
 * 按地址播放：歌曲（可带逗号连接的播放列表）、电台等网页播放地址
 * TITLE 标题，RESURL 播放地址，FLAG 为 true 时地址后面要带上公共参数
 */
@ContentView(R.layout.play_webview_activity)
public class ResPlayWithUrlActivity extends SwipeBackActivity {
	@ViewInject(R.id.toptitleText)
	TextView toptitleText;
	@ViewInject(R.id.webview_plyer)
	WebView webview_plyer;

	private String title;
	private String resurl;
	private boolean flag;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		resurl = intent.getStringExtra("RESURL");
		flag = intent.getBooleanExtra("FLAG", false);
		// With @ContentView on the class, this call sets the layout, fills the annotated fields
		// and binds the @OnClick method, so it must come before toptitleText is used.
		ViewUtils.inject(this);
		toptitleText.setText(title);
		SharedPreferences spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(spfs);
		// 同一时间只放一个：暂停音频播放器
		MeAppApplication.mp3_dialog.pasuePlay();
		initWebView();
		// A null RESURL leaves the WebView empty.
		if (resurl != null) {
			String url = resurl;
			// With FLAG set, the common suffix is joined by "&" when the address already has a
			// query, else by "?". Without FLAG the address is loaded unchanged.
			if (flag) {
				if (url.contains("?")) {
					url = url + "&" + BaseUtils.getUrlSuffix(this);
				} else {
					url = url + "?" + BaseUtils.getUrlSuffix(this);
				}
			}
			BaseUtils.doURLLog("播放地址", url);
			BaseUtils.setWebviewProxy(userInfo, webview_plyer, url);
		}
	}

	private void initWebView() {
		WebSettings settings = webview_plyer.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		webview_plyer.setWebChromeClient(new WebChromeClient());
		webview_plyer.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView's own navigation; the link is loaded through
			// setWebviewProxy with the same user info.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 播放页内的跳转仍在本页打开
				BaseUtils.setWebviewProxy(userInfo, view, url);
				return true;
			}
		});
	}

	// 返回按钮点击事件
	@OnClick(R.id.backbtnlay)
	public void click(View v) {
		// Only the back area is bound, so no other id reaches this switch.
		switch (v.getId()) {
		case R.id.backbtnlay:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 离开页面时停止播放
		webview_plyer.loadUrl("about:blank");
		webview_plyer.destroy();
		super.onDestroy();
	}
}
