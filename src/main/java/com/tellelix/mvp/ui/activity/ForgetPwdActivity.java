/*
 * Shows a password reset page in a web view inside a scroll view below a banner, and lets the page
 * call back into the activity. initView reads the screen height, creates a WebPresenter with this
 * activity as its WebView2 listener, and exposes toLogin to page script. initData builds the reset
 * URL with app key, platform and suffix parameters. The WebView2 callbacks scrollToBanner and
 * scrollToTop move the scroll view, and onDestroy releases the presenter.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.tellelix.R;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.util.AccountHelper;
import com.tellelix.util.AppUtils;
import com.tellelix.util.ParamsBuilder;
import com.tellelix.config.AppConfig;
import com.tellelix.view.helper.WebPresenter;
import com.tellelix.view.helper.WebPresenter.WebView2;
import com.tellelix.view.webView.MeWebView;

import ly.count.android.sdk.Countly;

public class ForgetPwdActivity extends BaseSwipeActivity implements WebView2 {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.webView)
    MeWebView mWebView;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    private int screenHeight;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        screenHeight = AccountHelper.getInstance(this).getScreenHeight();
        webPresenter = new WebPresenter(this);
        webPresenter.setListener(this);
        // Page script sees this object under the given name and can call only its
        // @JavascriptInterface methods, here toLogin.
        mWebView.addJavascriptInterface(this, "meapp4");
    }

    @Override
    protected void initData() {
        String url = "https://app.example/sso_resetpwd.action?" +
                new ParamsBuilder().add("appkey", AppConfig.APP_KEY).add("platform", "android").add
                        ("suffix", AppUtils.getSuffix()).build();
        mWebView.loadUrl(url);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time focus is gained, so the height is reapplied on every return to the
        // window. The cast assumes the web view sits in a LinearLayout.
        if (hasFocus) {
            int bannerHeight = getResources().getDimensionPixelSize(R.dimen.loginBannerHeight);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWebView
                    .getLayoutParams();
            // For example, a 1920 px screen and a 300 px banner give a web view 1420 px tall.
            int height = screenHeight - bannerHeight - 200;
            params.height = height;
            mWebView.setLayoutParams(params);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * transY is not used, and the scroll always goes to the banner's height.
     */
    @Override
    public void scrollToBanner(int transY) {
        mScrollView.smoothScrollTo(0,
                getResources().getDimensionPixelSize(R.dimen.loginBannerHeight));
    }

    @Override
    public void scrollToTop() {
        mScrollView.smoothScrollTo(0, 0);
    }

    private WebPresenter webPresenter;


    @Override
    protected void onDestroy() {
        // webPresenter is created in initView, so this assumes initView has run.
        webPresenter.release();
        super.onDestroy();
    }

    //监听来之 webView 的登陆请求
    @JavascriptInterface
    public void toLogin() {
        finish();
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
