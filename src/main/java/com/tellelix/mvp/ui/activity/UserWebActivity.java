/*
 * Shows a web page inside a swipe-dismissible screen and lets that page call back into the app.
 * Callers launch it through start, which passes the address and bar title as intent extras.
 * initView reads those extras, exposes this activity to page script, and loads the page. Script on
 * the page can open login or registration, or log the user out, and either action closes the
 * screen. A title passed by the caller takes priority over the page's own title, and Countly
 * session tracking follows the screen's start and stop.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.app.UserManager;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.config.AppConfig;
import com.tellelix.config.CookieJarImpl;
import com.tellelix.interceptor.WebInterceptor;
import com.tellelix.util.AppUtils;
import com.tellelix.util.Logger;
import com.tellelix.util.ParamsBuilder;
import com.tellelix.view.webView.MeWebView;
import com.tellelix.view.webView.WebViewCallback;

import ly.count.android.sdk.Countly;

public class UserWebActivity extends BaseSwipeActivity implements WebViewCallback {

    @BindView(R.id.X5WebView)
    MeWebView mWebView;

    @BindView(R.id.tv_bar_name)
    TextView mBarNameTv;

    private WebInterceptor mInterceptor;
    private String title;

    public static void goVipPager(Activity activity) {
        // When logged in, the query also carries the user id and name; otherwise only the app,
        // platform and path values are sent.
        ParamsBuilder params = new ParamsBuilder()
                .put("appkey", AppConfig.APP_KEY)
                .put("suffix", AppUtils.getSuffix())
                .put("platform", "android")
                .put("path", "zzyl");
        if (UserManager.getInstance().isLogin()) {
            params.put("userId", UserManager.getInstance().getUserId()).
                    put("userName", UserManager.getInstance().getUserInfo().getUserName());
        }
        start(activity, "https://sso.portal.example/sso/user_exclusive.htm?" + params.build(), activity.getString(R.string.vp_title));
    }

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, UserWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        Logger.debug("web url:" + url);
        activity.startActivity(intent);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.activity_user_web;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // A null title leaves the bar empty until onReceivedTitle supplies the page's own title.
        title = getIntent().getStringExtra("title");
        if (title != null) {
            mBarNameTv.setText(title);
        }
        // Script on any page loaded here can call the @JavascriptInterface methods below through
        // the name meapp4.
        mWebView.addJavascriptInterface(this, "meapp4");
        // Created before the callback is registered and the page is loaded, because getUA and
        // onLoadUrl read it.
        mInterceptor = new CookieJarImpl();
        mWebView.setWebViewCallback(this);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.img_bar_back)
    public void back(View view) {
        finish();
    }

    @JavascriptInterface
    public void toRegister() {
        LogOrRegActivity.launch(this, false);
        finish();
    }

    @JavascriptInterface
    public void cancelMember() {
        // Logs out before the toast and finish, so the session is already cleared when the screen
        // closes.
        UserManager.getInstance().logout();
        Toast.makeText(this, "退订成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public String getUA() {
        return mInterceptor.userAgent();
    }

    @Override
    public void onPageStart(String url) {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onPageProgress(int newProgress) {

    }

    @Override
    public void onLoadUrl(String url) {
        // Clears the interceptor's cache on each navigation.
        mInterceptor.clearCache();
    }

    @Override
    public void onReceivedTitle(String title) {
        // Only a caller-supplied title is kept; without one, each new page title replaces the
        // last.
        if (this.title == null) {
            mBarNameTv.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the base class tears down the activity.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }
}
