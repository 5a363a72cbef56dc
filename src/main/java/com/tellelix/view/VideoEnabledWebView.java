/*
 * Remembers the VideoEnabledWebChromeClient it is given and exposes a JavaScript object named
 * _VideoEnabledWebView whose notifyVideoEnd leaves fullscreen. The client's injected page script
 * calls that method when a video ends; the bridge then moves to the main thread and calls the
 * client's onHideCustomView.
 */
package com.tellelix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 配合 VideoEnabledWebChromeClient 使用的WebView：向页面提供 _VideoEnabledWebView.notifyVideoEnd()，
 * HTML5 视频播放结束时退出全屏。
 */
public class VideoEnabledWebView extends WebView {

	private VideoEnabledWebChromeClient videoEnabledWebChromeClient;
	private boolean addedJavascriptInterface = false;

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		if (client instanceof VideoEnabledWebChromeClient) {
			this.videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
			// The flag registers the bridge only once, even if a client is set again.
			if (!addedJavascriptInterface) {
				addJavascriptInterface(new JavascriptInterfaceBridge(), "_VideoEnabledWebView");
				addedJavascriptInterface = true;
			}
		}
		super.setWebChromeClient(client);
	}

	private class JavascriptInterfaceBridge {
		@JavascriptInterface
		public void notifyVideoEnd() {
			// 页面脚本在后台线程调用，切回主线程退出全屏
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// This is null when no VideoEnabledWebChromeClient has been set; in that case
					// the page call has no effect.
					if (videoEnabledWebChromeClient != null) {
						videoEnabledWebChromeClient.onHideCustomView();
					}
				}
			});
		}
	}
}
