/*
 * Puts a page's fullscreen video view on top of the activity's decor view and toggles the window's
 * fullscreen flag. It remembers the view and activity so stop can remove the view later.
 * getPageFinishedScript builds a javascript: URL that notifies the page object onClick when a
 * video leaves fullscreen.
 */
package com.tellelix.view.webView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tellelix.interceptor.WebInterceptor;

/**
 * 全屏视频播放的助手：把网页给出的全屏播放视图盖在界面最上层，并切换窗口的全屏状态。
 */
public class WebHelper {

    private View customView;
    private Activity activity;

    public WebHelper() {
    }

    /**
     * 同时把拦截器保存的登录 Cookie 交给 WebView
     */
    public WebHelper(WebInterceptor interceptor) {
        // Only calls reset on the interceptor; nothing else is stored.
        interceptor.reset();
    }

    /**
     * 页面加载完成后执行的脚本：页面里的视频退出全屏时通知 onClick.fullscreen()
     */
    public static String getPageFinishedScript(String url) {
        // The script hooks webkitendfullscreen on each video present when it runs. It also listens
        // on the document for any fullscreen change that leaves no fullscreen element.
        return "javascript:(function(){"
                + "var v=document.getElementsByTagName('video');"
                + "for(var i=0;i<v.length;i++){"
                + "v[i].addEventListener('webkitendfullscreen',function(){onClick.fullscreen();},false);"
                + "}"
                + "document.addEventListener('webkitfullscreenchange',function(){"
                + "if(!document.webkitFullscreenElement){onClick.fullscreen();}"
                + "},false);"
                + "})()";
    }

    /**
     * 显示全屏播放视图，已经在显示时返回 false
     */
    public boolean showCustomView(Activity activity, View view) {
        if (customView != null || view == null) {
            return false;
        }
        this.activity = activity;
        this.customView = view;
        // The decor view is cast to FrameLayout so the view can be stacked at full size above all
        // content.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return true;
    }

    /**
     * 移除全屏播放视图
     */
    public void hideCustomView(Activity activity) {
        if (customView != null) {
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.removeView(customView);
            customView = null;
        }
        // Runs even when nothing was shown, so the window always leaves fullscreen.
        exitFullscreen(activity);
    }

    /**
     * 退出窗口全屏（页面脚本可能在后台线程调用，切到主线程执行）
     */
    public void exitFullscreen(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    /**
     * 停止：移除仍在显示的全屏播放视图
     */
    public void stop() {
        // Uses the activity remembered by showCustomView; afterwards the helper holds no activity.
        if (customView != null && activity != null) {
            hideCustomView(activity);
        }
        activity = null;
    }
}
