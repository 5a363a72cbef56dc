/*
 * Holds a browser tab's web content. Both constructors apply the same settings. Page callbacks
 * from the WebViewClient flip a loading flag that isLoading reads, and scroll changes are
 * forwarded to an optional ScrollInterface. loadAdSweep runs a script that is read once from a raw
 * resource and kept in a static field shared by every instance.
 */
package com.tellelix.view.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tellelix.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 浏览器标签页使用的WebView：初始化网页设置，记录加载状态，提供暂停/恢复、查找和广告过滤等操作，
 * 并可回调滚动位置。
 */
public class CustomWebView extends WebView {

    /**
     * 滚动回调
     */
    public interface ScrollInterface {
        public void onSChanged(int l, int t, int oldl, int oldt);
    }

    /** 广告过滤脚本（res/raw/adsweep），读取一次后缓存 */
    private static String sAdSweepScript = null;

    private Context mContext;
    private boolean mIsLoading = false;
    private ScrollInterface mScrollInterface;

    public CustomWebView(Context context) {
        super(context);
        mContext = context;
        // Settings are applied in the constructor, so every tab has the same configuration before
        // any URL is loaded.
        initializeOptions();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeOptions();
    }

    /**
     * 网页设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initializeOptions() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 页面打开新窗口时交给 WebChromeClient.onCreateWindow 新建标签页
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        setLongClickable(true);
    }

    /**
     * 页面开始加载（由 CustomWebViewClient 调用）
     */
    public void notifyPageStarted() {
        mIsLoading = true;
    }

    /**
     * 页面加载结束（由 CustomWebViewClient 调用）
     */
    public void notifyPageFinished() {
        mIsLoading = false;
    }

    /**
     * Reflects only the started and finished notifications: it is true from notifyPageStarted
     * until the matching notifyPageFinished.
     */
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * url 是否就是当前页面的地址
     */
    public boolean isSameUrl(String url) {
        // The comparison ignores case; a null argument, or a view with no URL yet, gives false.
        if (url != null) {
            return url.equalsIgnoreCase(this.getUrl());
        }
        return false;
    }

    public void doOnPause() {
        onPause();
    }

    public void doOnResume() {
        onResume();
    }

    /**
     * 查找框关闭后清除页面上的查找高亮
     */
    public void doNotifyFindDialogDismissed() {
        // clearMatches removes the highlights left by a find-in-page search.
        clearMatches();
    }

    /**
     * 在当前页面执行广告过滤脚本
     */
    public void loadAdSweep() {
        String script = getAdSweepScript();
        // An empty or unreadable script leaves the page untouched.
        if (script != null && script.length() > 0) {
            super.loadUrl("javascript:" + script);
        }
    }

    private String getAdSweepScript() {
        // Because of the static cache the resource is read once per process; if reading fails the
        // field stays null and the next call tries again.
        if (sAdSweepScript == null) {
            InputStream is = null;
            try {
                is = mContext.getResources().openRawResource(R.raw.adsweep);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks until read returns -1, then decodes the whole buffer
                // as UTF-8, so multi-byte characters split across chunks stay intact.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                sAdSweepScript = out.toString("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not reading succeeded.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sAdSweepScript;
    }

    public void setCustomScrollListener(ScrollInterface scrollInterface) {
        this.mScrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the WebView's own scroll handling is done before the listener sees
        // the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }
}
