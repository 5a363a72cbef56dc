/*
 * Switches a web page's video into a fullscreen container and back. onShowCustomView hides the
 * normal layout, moves the player view into the video container and hooks end-of-playback signals.
 * A native VideoView gets MediaPlayer listeners; a SurfaceView gets an injected page script that
 * later calls back through VideoEnabledWebView's JavaScript bridge. Every exit path ends in
 * onHideCustomView, which restores the layout and is guarded by isVideoFullscreen, so a second
 * call does nothing. The optional ToggledFullscreenCallback is told after each switch.
 */
package com.tellelix.view;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 支持HTML5视频全屏播放的WebChromeClient：全屏时隐藏普通布局 activityNonVideoView，
 * 把视频视图放进 activityVideoView；退出全屏时恢复。
 */
public class VideoEnabledWebChromeClient extends WebChromeClient implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * 进入全屏时回调 true，退出全屏时回调 false
	 */
	public interface ToggledFullscreenCallback {
		public void toggledFullscreen(boolean fullscreen);
	}

	/**
	 * The first two views are shown and hidden on every switch, so they must be non-null;
	 * loadingView and webView may be null.
	 */
	private View activityNonVideoView;
	private ViewGroup activityVideoView;
	private View loadingView;
	private VideoEnabledWebView webView;

	/** 是否正在全屏播放视频 */
	boolean isVideoFullscreen;
	private FrameLayout videoViewContainer;
	private CustomViewCallback videoViewCallback;

	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView,
			View loadingView, VideoEnabledWebView webView) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
		this.webView = webView;
		this.isVideoFullscreen = false;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Views that are not a FrameLayout are ignored: no state changes and the callback is never
		// stored.
		if (view instanceof FrameLayout) {
			FrameLayout frameLayout = (FrameLayout) view;
			// The focused child is read before the frame is moved, and its type decides which
			// end-of-playback hook is installed.
			View focusedChild = frameLayout.getFocusedChild();

			isVideoFullscreen = true;
			videoViewContainer = frameLayout;
			videoViewCallback = callback;

			activityNonVideoView.setVisibility(View.INVISIBLE);
			activityVideoView.addView(videoViewContainer, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activityVideoView.setVisibility(View.VISIBLE);

			if (focusedChild instanceof VideoView) {
				// 原生播放器：监听准备、结束和出错
				VideoView videoView = (VideoView) focusedChild;
				videoView.setOnPreparedListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			} else if (webView != null && webView.getSettings().getJavaScriptEnabled()
					&& focusedChild instanceof SurfaceView) {
				// HTML5 video：页面中的视频播放结束时通知 _VideoEnabledWebView.notifyVideoEnd()
				String js = "javascript:";
				js += "var _ytrp_html5_video_last;";
				js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
				// The script remembers the last video element it hooked, so showing the same video
				// again does not add a second ended listener.
				js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
				js += "_ytrp_html5_video_last = _ytrp_html5_video;";
				js += "function _ytrp_html5_video_ended() {";
				js += "_VideoEnabledWebView.notifyVideoEnd();";
				js += "}";
				js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
				js += "}";
				webView.loadUrl(js);
			}

			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.toggledFullscreen(true);
			}
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The requested orientation is ignored; both overloads share one path.
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		if (isVideoFullscreen) {
			activityVideoView.setVisibility(View.INVISIBLE);
			activityVideoView.removeView(videoViewContainer);
			activityNonVideoView.setVisibility(View.VISIBLE);

			// Callbacks whose class name contains ".chromium." are not notified; all others get
			// onCustomViewHidden.
			if (videoViewCallback != null && !videoViewCallback.getClass().getName().contains(".chromium.")) {
				videoViewCallback.onCustomViewHidden();
			}

			// State is cleared after the views are restored, so a later onShowCustomView starts
			// from empty fields.
			isVideoFullscreen = false;
			videoViewContainer = null;
			videoViewCallback = null;

			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.toggledFullscreen(false);
			}
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The loading view is shown here and hidden again in onPrepared once a native player is
		// ready.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		return super.getVideoLoadingProgressView();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		onHideCustomView();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// 返回 false 时 MediaPlayer 随后回调 onCompletion，出错也会退出全屏
		return false;
	}
}
