/*
 * Control surface for a web view: stopping, back navigation, pause and resume, and its load
 * callback.
 */
package com.tellelix.view.webView;

/**
 * 网页控件的控制接口（MeWebView 实现）
 */
public interface WebViewControl {

    void stop();

    /** 能后退时后退并返回 true */
    boolean goBackIfPossible();

    void onPause();

    void onResume();

    WebViewCallback getWebViewCallback();

    void setWebViewCallback(WebViewCallback callback);
}
