/*
 * Hosts a WebView for sign-on pages such as registration and membership upgrade, loads the
 * "urlPath" extra, and exposes this activity to page scripts as "meapp4". Scripts call upregister,
 * order, updateinfo and loginout to return a registered name, open registration, record a userId
 * and channel pair, or clear the stored user. updateinfo stores userId and channel_pay, which
 * backUpdate reads on leaving: when channel_pay is "2" it fetches membership data and writes
 * userType and level_vip to the shared preferences. Back first returns to the start URL if the
 * view has moved away, and closes only from there or when there is no history.
 */
package com.tellelix.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.ParseJsonByGson;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import org.json.JSONObject;

public class WebViewForSSO extends SwipeBackActivity {

	/**
	 * The start page: the host that in-view navigation must match and the page back returns to.
	 */
	String urlPath;
	/**
	 * userId and channel_pay stay null until the page calls updateinfo; backUpdate does nothing
	 * while either is null.
	 */
	String userId = null;
	String channel_pay = null;
	UserInfo userInfo;
	SharedPreferences spfs;
	
	@ViewInject(R.id.toptitleText)
	public TextView m_wtoptitleText;
	@ViewInject(R.id.webview_sso)
	public WebView webview_sso;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		String title = getIntent().getStringExtra("title");
		urlPath = getIntent().getStringExtra("urlPath");
		BaseUtils.doURLLog("sso webview", urlPath);
		setContentView(R.layout.user_webviewforsso_layout);
		ViewUtils.inject(this);
		m_wtoptitleText.setText(title);
		
		spfs=SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
		// Read once here, so later changes to the stored user are not reflected in this field.
		userInfo=UserUtils.checkUserAuth(spfs);
		initWebView(urlPath);
	}
	
	private void initWebView(String urlPath) {
		// With fromAdv true the WebView fills its parent with no margins; otherwise each side gets
		// 5 dp, converted to pixels.
		boolean fromAdv = getIntent().getBooleanExtra("fromAdv", false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		if(!fromAdv){
			int margin = (int) BaseUtils.dip2px(this, 5);
			params.topMargin = margin;
			params.leftMargin = margin;
			params.rightMargin = margin;
			params.bottomMargin = margin;
		}
		webview_sso.setLayoutParams(params);
		webview_sso.setWebViewClient(new webViewClient());
		// JavaScript must be on, or the page cannot reach the meapp4 methods registered below.
		webview_sso.getSettings().setJavaScriptEnabled(true);
		webview_sso.getSettings().setDomStorageEnabled(true);
		webview_sso.getSettings().setAppCacheEnabled(true);
		webview_sso.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview_sso.getSettings().setAllowFileAccess(true);
		webview_sso.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview_sso.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview_sso.getSettings().setUserAgentString(webview_sso.getSettings().getUserAgentString());
		webview_sso.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview_sso.getSettings().setBuiltInZoomControls(true);
		webview_sso.getSettings().setUseWideViewPort(true);
		// Only the @JavascriptInterface methods of this activity are callable from page script
		// under that name.
		webview_sso.addJavascriptInterface(this, "meapp4");
		
		webview_sso.loadUrl(urlPath);
		
	}
	
	@OnClick(
	{R.id.backbtnlay })
	public void click(View view){
		switch (view.getId()) {
		case R.id.backbtnlay:
			
			// An exact string compare: a page whose URL text differs from urlPath in any way
			// counts as moved away.
			if (webview_sso.canGoBack()&&!webview_sso.getUrl().equals(urlPath)) {
				webview_sso.loadUrl(urlPath);
			}else {
				backUpdate();
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	private void backUpdate(){
		// Only channel_pay "2" sends the request; for example updateinfo("123","2") and then back
		// sends userId=123.
		if(userId != null && channel_pay != null && channel_pay.equals("2")){
			String url = "https://sso.service.example/sso/dosso!obtainMember.action"+"?userId=" + userId +"&channel_pay="+ channel_pay +"&"+ BaseUtils.getUrlSuffix(this);
			BaseUtils.doURLLog("验证用户等级", url);
			// Both failure callbacks are empty, so a failed request leaves the stored member data
			// unchanged.
			HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>() {
				
				@Override
				public void onGetTrueDataSuccess(String result) {
					BaseUtils.doURLLog("验证用户等级", result);
					UserInfo ui = ParseJsonByGson.getSingleOfClass(result, UserInfo.class);
					// On success vcmsg itself holds a JSON object; both keys are read before any
					// write, so if either is missing the exception skips both updates.
					if(ui != null && ui.getVcret().equals("1")){
						String vcmsg = ui.getVcmsg();
						try {
							JSONObject jo = new JSONObject(vcmsg);
							String vcMemberInfo = jo.getString("userType");
							String level_vip=jo.getString("level_vip");
							UserUtils.updateUserMemberInfo(spfs, vcMemberInfo);
							UserUtils.updateLevelVip(spfs, level_vip);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onGetFaildDataSuccess(String result) {
					
				}
				
				@Override
				public void onConnectFaild(String result) {
					
				}
			});
		}
	}
	
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// only the opened page's own site stays here, where the meapp4 bridge is; other pages open outside
			if ((url.toLowerCase().startsWith("http:") 
					|| url.toLowerCase().startsWith("https"))
					&& TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(urlPath).getHost())) {
				// Loading here keeps the page inside this view; returning true means the WebView
				// never loads it on its own.
				view.loadUrl(url);
				
			} else {
				// Other hosts and non-web schemes go to ACTION_VIEW; if no app can handle them,
				// the exception is only printed.
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}
	
	@JavascriptInterface
	public void upregister(final String vcMemberInfo) {
		BaseUtils.doURLLog("-------------->", vcMemberInfo);
		if (vcMemberInfo.length()>1) {
			// After 2500 ms, "abc" for example returns result 1 with username "abc" to the caller
			// and closes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent();
					intent.putExtra("comefromreg", true);
					intent.putExtra("username", vcMemberInfo);
					setResult(1, intent);
					finish();
				}
			}, 2500);
				
		}else {
			//会员升级成功
			SharedPreferences spfs=SPUtils
					.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
			// Stores the value as it was passed in.
			UserUtils.updateUserMemberInfo(spfs,vcMemberInfo);
			// the bridge runs on its own thread, and the WebView answers only on the UI thread
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Closes only while the current page URL contains UPDATEVIP_URL.
					if(webview_sso.getUrl().contains(URLUtils.UPDATEVIP_URL)){
						finish();
					}
				}
			});
		}
	}
	@JavascriptInterface
	public void order(){
		// Opens a new copy of this activity on the same registration URL that LoginActivity
		// builds.
		Intent intent = new Intent(this,WebViewForSSO.class);
		intent.putExtra("title", "注册");
		String url = URLUtils.REGISTE_WEBVIEW_URL +"?" +BaseUtils.getUrlSuffix(this) + "&appkey="+Constants.APPKEY;
		intent.putExtra("urlPath",url);
		startActivity(intent);
	}
	@JavascriptInterface
	public void updateinfo(String userId, String channel_pay){
		BaseUtils.doURLLog("----------------------"+userId, "--------------"+channel_pay);
		// The page may pass the text "null"; in that case the stored user's vcid is used.
		if(userId != null && !userId.equals("null")){
			this.userId = userId;
		}else{
			UserInfo user = UserUtils
					.checkUserAuth(spfs);
			this.userId = user.getVcid();
		}
		// Stored as given, even if null, which keeps backUpdate from sending its request.
		this.channel_pay = channel_pay;
	}
	
	/**
	 * 退出登录
	 */
	@JavascriptInterface
	public void loginout() {
		// 清空本地用户信息
		UserUtils.doUserInfo(spfs, null, 2);
		// Opens the login screen only after the stored user has been cleared.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	
	@Override
	public void onBackPressed() {
		
		// Same rule as the on-screen back button.
		if (webview_sso.canGoBack()&&!webview_sso.getUrl().equals(urlPath)) {
			webview_sso.loadUrl(urlPath);
		}else {
			backUpdate();
			finish();
		}
	}
}
