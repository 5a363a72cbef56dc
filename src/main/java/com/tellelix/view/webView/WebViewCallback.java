package com.tellelix.view.webView;

/**
 * MeWebView 的加载回调
 */
public interface WebViewCallback {

    /** 即将加载 url */
    void onLoadUrl(String url);

    /** 追加到 User-Agent 后面的内容 */
    String getUA();

    /** 页面加载完成 */
    void onPageEnd();

    /** 页面开始加载 */
    void onPageStart(String url);

    /** 加载进度 0-100 */
    void onPageProgress(int progress);

    /** 收到页面标题 */
    void onReceivedTitle(String title);
}
