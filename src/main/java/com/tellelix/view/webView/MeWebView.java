/*
 * WebView that sets itself up for JavaScript pages with embedded video and passes page events to
 * an optional WebViewCallback. Every constructor except the single-argument one runs init, which
 * applies the settings, installs the nested chrome and page clients, adds a JavaScript bridge and
 * creates a default WebHelper. Fullscreen video goes through WebHelper: the chrome client asks it
 * to show or hide the custom view and toggles this view's visibility. Page start, progress, title,
 * end and each loadUrl call are reported to the callback when one is set.
 */
package com.tellelix.view.webView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MeWebView extends WebView implements WebViewControl {

    /**
     * Replaceable, and may be set to null, through setWebHelper; every use checks for null first.
     */
    private WebHelper webHelper;//全屏视频播放的助手

    private WebViewCallback callback;


    @SuppressLint("SetJavaScriptEnabled")
    public MeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    public MeWebView(Context context) {
        super(context);
    }

    private void init() {
        configureSettings();
        setWebChromeClient(new FullscreenChromeClient());
        setWebViewClient(new PageLoadClient());
        // The bridge is exposed to page scripts under the global name onClick, so a script calling
        // onClick.fullscreen() reaches FullscreenBridge.
        addJavascriptInterface(new FullscreenBridge(), "onClick");//添加对全屏视频点击事件的支持
        webHelper = new WebHelper();
    }

    /**
     * 设置全屏视频播放的助手类
     */
    public void setWebHelper(WebHelper helper) {
        webHelper = helper;
    }

    /**
     * The callback is told before loading starts. This includes the javascript: URLs loaded by
     * onPause, onResume and onPageFinished, since they go through this override.
     */
    @Override
    public void loadUrl(String url) {
        if (callback != null) {
            callback.onLoadUrl(url);
        }
        super.loadUrl(url);
    }

    /**
     * html5渲染出全屏视频播放模块的回调 退出全屏
     */
    private void exitFullscreen() {
        if (webHelper != null) {
            // getContext() is cast to Activity, so a view with any other kind of context throws
            // ClassCastException here.
            webHelper.exitFullscreen((Activity) getContext());
        }
    }

    /**
     * 网页设置
     */
    private void configureSettings() {
        // Where a setting is written twice, the later call wins: setSaveFormData(false) overrides
        // the earlier true, so form data ends up not saved.
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);//设置web页面支持js脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置能够打开新窗口
        webSettings.setPluginState(WebSettings.PluginState.ON); //设置插件状态
        // Mixed-content mode is only set on Lollipop and later; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //允许https页面加载http的图片、音视频等混合内容
        }
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setLoadWithOverviewMode(true);//概览整个网页
        webSettings.setBuiltInZoomControls(true);//支持通过手势缩放内容
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//协调内容和内容缩放
        webSettings.setUseWideViewPort(true);//使宽视图端口的HTML元素
        webSettings.setLoadWithOverviewMode(true);//设置网页自适应屏幕大小
        webSettings.setSavePassword(true);//设置保存密码
        webSettings.setSaveFormData(true);//设置保存表单数据
        webSettings.setDomStorageEnabled(true);
        // Turns off the view's own instance-state saving, which is separate from the WebSettings
        // calls around it.
        setSaveEnabled(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
    }

    @Override
    public void stop() {
        // Page loading is stopped first, then the helper stops its own work.
        this.stopLoading();
        if (webHelper != null) {
            webHelper.stop();
        }
    }

    @Override
    public boolean goBackIfPossible() {
        // Returns true only when a history entry existed and goBack was issued.
        boolean ret = false;
        if (this.canGoBack()) {
            this.goBack();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onPause() {
        // Pauses the first video element by script before the WebView itself is paused. The script
        // URL also reaches the callback through the loadUrl override.
        this.loadUrl("javascript: var v = document.getElementsByTagName('video'); v[0].pause();");
        super.onPause();
    }

    @Override
    public void onResume() {
        this.loadUrl("javascript: var v = document.getElementsByTagName('video'); v[0].play();");
        super.onResume();
    }

    @Override
    public WebViewCallback getWebViewCallback() {
        return callback;
    }

    @Override
    public void setWebViewCallback(WebViewCallback callback) {
        this.callback = callback;
        if (callback != null) {
            WebSettings settings = getSettings();
            // Adds the callback's suffix to the current user agent. Each call with a non-null
            // callback adds it again, while null leaves the agent and any earlier suffixes
            // unchanged.
            settings.setUserAgentString(settings.getUserAgentString() + callback.getUA());
        }
    }

    /**
     * 全屏视频播放的支持
     */
    private class FullscreenBridge {
        /**
         * Called from page script; it runs exitFullscreen, which does nothing when webHelper is
         * null.
         */
        @JavascriptInterface
        public void fullscreen() {
            exitFullscreen();
        }
    }

    /**
     * 页面加载状态的回调
     */
    private class PageLoadClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // 视频播放的支持
            view.loadUrl(WebHelper.getPageFinishedScript(url));
            if (callback != null) {
                callback.onPageEnd();
            }
        }

        //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http, https (also matched by the http prefix)
            // and javascript URLs itself. Any other scheme, for example tel:123 or mailto:x,
            // returns true and is not loaded by this view.
            if (url.startsWith("http") || url.startsWith("javascript")) {
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                callback.onPageStart(url);
            }
        }
    }

    /**
     * 全屏视频处理
     */
    private class FullscreenChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            //显示全屏播放器
            exitFullscreen();
            // The WebView is hidden only when the helper reports it showed the custom view;
            // onHideCustomView makes it visible again.
            if (webHelper != null && webHelper.showCustomView((Activity) getContext(), view)) {
                setVisibility(GONE);
            }
            super.onShowCustomView(view, callback);
        }

        /**
         * 网页加载进度变化时回调
         *
         * @param view        The WebView that is initiating the callback.
         * @param newProgress The current load progress for the page, integer between 0 and 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (callback != null) {
                // The progress value, from 0 to 100, is passed on unchanged.
                callback.onPageProgress(newProgress);
            }
        }

        /**
         * 加载的网页中的title有更新的时候回调
         *
         * @param view  The WebView that is initiating the callback.
         * @param title String: The new title of the document
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (callback != null) {
                callback.onReceivedTitle(title);
            }

        }

        @Override
        public void onHideCustomView() {
            //退出全屏播放器
            exitFullscreen();
            if (webHelper != null) {
                // The helper removes the custom view before this view is shown again and takes
                // back focus.
                webHelper.hideCustomView((Activity) getContext());
            }
            setVisibility(VISIBLE);
            requestFocus();
            super.onHideCustomView();
        }
    }
}
