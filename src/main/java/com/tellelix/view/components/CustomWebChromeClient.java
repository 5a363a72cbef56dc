/*
 * Adapts WebView browser-chrome events to HomeActivity by reading and writing its views and fields
 * directly. Fullscreen video is moved into the activity's video layout by onShowCustomView and
 * taken out again by onHideCustomView, which video completion, player errors and the back key all
 * reach. The fullscreen flag, container and callback are set together on entry and cleared
 * together on exit. JavaScript alerts, confirms, prompts and new-window requests become
 * CustomDialog popups, file choosers go through the activity as a single-Uri callback, and load
 * progress and titles drive the activity's progress bar, title text and right-hand button.
 */
package com.tellelix.view.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tellelix.R;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.ui.main.runnables.FaviconUpdaterRunnable;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.view.CustomDialog;

/**
 * Also acts as the MediaPlayer completion and error listener for a native VideoView shown
 * fullscreen, so the end of playback can leave fullscreen.
 */
public class CustomWebChromeClient extends WebChromeClient implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    // videoViewCallback～退出全屏时回调该方法

    private static final String TAG = "URLTAG";

    /**
     * Optional listener told true when video enters fullscreen and false when it leaves; a null
     * listener simply gets no notification.
     */
    public interface ToggledFullscreenCallback {
        public void toggledFullscreen(boolean fullscreen);
    }

    /**
     * Inflated on first request and reused afterwards.
     */
    private View mVideoProgressView = null;
    /**
     * The frame handed over by WebView, kept so onHideCustomView can remove exactly the view it
     * added to videoLayout.
     */
    private FrameLayout videoViewContainer;
    /**
     * Decoded once from resources on first request, then cached.
     */
    private Bitmap mDefaultVideoPoster = null;
    /**
     * WebView's callback for the current fullscreen view; it is cleared once fullscreen ends.
     */
    private CustomViewCallback videoViewCallback;

    private ToggledFullscreenCallback toggledFullscreenCallback;

    private HomeActivity mHomeActivity = null;

    public CustomWebChromeClient(HomeActivity m) {
        mHomeActivity = m;
    }

    // if video is playing as full screen
    private boolean isVideoFullscreen;

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view,
                                 CustomViewCallback paramCustomViewCallback) {
        // view～显示视频的自定义视图
        BaseUtils.doURLLog("-----------------------------", "onShowCustomView");
        // Both bars are animated off screen by their own heights before the video check, so they
        // move even when the view is not a FrameLayout.
        mHomeActivity.animateHeader(0, -mHomeActivity.headerHeight);
        mHomeActivity.animateFooter(0, -mHomeActivity.footerHeight);
        // Only a FrameLayout is taken over; for any other view nothing is stored and
        // isVideoFullscreen stays false, so onHideCustomView and onBackPressed ignore it.
        if (view instanceof FrameLayout) {

            FrameLayout frame = (FrameLayout) view;
            // The focused child tells which player is inside: a VideoView for native playback, a
            // SurfaceView for HTML5 video.
            View focusedChild = frame.getFocusedChild();

            isVideoFullscreen = true;
            this.videoViewContainer = frame;
            this.videoViewCallback = paramCustomViewCallback;

            mHomeActivity.nonVideoLayout.setVisibility(View.INVISIBLE);
            // Added at full parent size while the normal content is made invisible, so only the
            // video shows.
            mHomeActivity.videoLayout.addView(videoViewContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            mHomeActivity.videoLayout.setVisibility(View.VISIBLE);
            // HomeActivity's back key hands on to this client through the layout it filled
            mHomeActivity.videoLayout.setTag(this);

            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                // With onError returning false, a player error also ends in onCompletion, which
                // leaves fullscreen.
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else if (mHomeActivity.mCurrentWebView != null && mHomeActivity.mCurrentWebView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
                // Handle HTML5 video ended event only if the class is a
                // SurfaceView
                String js = "javascript:";
                // Redeclaring a var in page JavaScript keeps its earlier value, so on a second
                // pass the same video element is recognised and no second 'ended' listener is
                // added.
                js += "var _ytrp_html5_video_last;";
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                {
                    js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                    js += "function _ytrp_html5_video_ended() {";
                    {
                        // The page calls this JavaScript interface when the video ends; it must be
                        // registered on the WebView under the name _VideoEnabledWebView, or the
                        // call fails in the page.
                        js += "_VideoEnabledWebView.notifyVideoEnd();";// Must match Javascript
                        // interface name and
                        // method of VideoEnableWebView
                    }
                    js += "}";
                    js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                }
                js += "}";

                // A javascript: URL runs the script in the current page without navigating away.
                mHomeActivity.mCurrentWebView.loadUrl(js);

            }

            // The listener is told only after the layout swap, so it sees the video already
            // visible.
            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,
                                 CustomViewCallback callback) {

        // The requested orientation is ignored; this overload behaves exactly like the
        // two-argument form.
        onShowCustomView(view, callback);

    }

    @Override
    public void onHideCustomView() {
        // 隐藏视频的自定义视图
        BaseUtils.doURLLog("-----------------------------", "onHideCustomView");
        // Guarding on the flag makes repeated calls harmless: after completion has already closed
        // fullscreen, a later back press finds the flag false and does nothing here.
        if (isVideoFullscreen) {

            mHomeActivity.videoLayout.setVisibility(View.INVISIBLE);
            mHomeActivity.videoLayout.removeView(videoViewContainer);

            mHomeActivity.nonVideoLayout.setVisibility(View.VISIBLE);

            // The callback is not invoked when its class name contains ".chromium."; in that case
            // only the layout is restored.
            if (videoViewCallback != null
                    && !videoViewCallback.getClass().getName()
                    .contains(".chromium.")) {
                videoViewCallback.onCustomViewHidden();
            }

            // All three fields are reset together so the next onShowCustomView starts from a clean
            // state.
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
        BaseUtils.doURLLog(TAG, "getVideoLoadingProgressView()");
        // Inflated without a parent, so WebView can attach it wherever it needs; the same instance
        // is returned on every later call.
        if (mVideoProgressView == null) {
            LayoutInflater inflater = LayoutInflater.from(mHomeActivity);

            mVideoProgressView = inflater.inflate(
                    R.layout.video_loading_progress, null);
        }
        return mVideoProgressView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Playback finishing in a native VideoView closes fullscreen the same way the back key
        // does.
        onHideCustomView();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer go on to call onCompletion, so an error also closes
        // fullscreen.
        return false;
    }

    /**
     * Notifies the class that the back key has been pressed by the user. This
     * must be called from the Activity's onBackPressed(), and if it returns
     * false, the activity itself should handle it. Otherwise don't do anything.
     *
     * @return Returns false if Activity should handle, otherwise returns true.
     */
    public boolean onBackPressed() {
        // Since onHideCustomView clears the flag, the next back press returns false and reaches
        // the activity.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    public boolean isUseNew = true;

    // The undocumented magic method override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        BaseUtils.doURLLog(TAG, "openFileChooser()===" + uploadMsg);

        // The callback is stored in the activity, so the chosen file has to be delivered there,
        // with the activity answering request code 2.
        mHomeActivity.setUploadMessage(uploadMsg);

        // Create the File Chooser Intent
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // Launch the File Chooser Dialog
        mHomeActivity.startActivityForResult(
                Intent.createChooser(i, mHomeActivity.getString(R.string.Main_FileChooserPrompt)),
                2);

    }

    // Android 5.0 起 WebView 只调用这个方法选择上传文件，选中的文件同样经 openFileChooser 返回
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The array-based callback is adapted to the single-Uri path: a chosen Uri arrives as a
        // one-element array, and null, for no choice, stays null.
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
            }
        });
        // Returning true tells WebView this client will answer filePathCallback.
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // 当视频的缩略图并没有下载完全时，如果需要显示缩略图，则需要提供一张替代图片
        BaseUtils.doURLLog(TAG, "getDefaultVideoPoster()");
        if (mDefaultVideoPoster == null) {

            mDefaultVideoPoster = BitmapFactory.decodeResource(
                    mHomeActivity.getResources(), R.drawable.default_video_poster);
        }
        return mDefaultVideoPoster;

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Once a page is shown in its own tab, progress drives the progress bar, the right button
        // and the title; before that, only the 100 percent event is checked to switch into that
        // mode.
        if (mHomeActivity.isOpenInNewpage) {

            // The bar stays hidden when the static flag asks for it or when the URL contains the
            // app's own H5 server path; every other page shows it.
            if (HomeActivity.isNeedLoadHide) {
                mHomeActivity.mProgressBar.setVisibility(View.GONE);
            } else {
                if (mHomeActivity.mCurrentWebView.getUrl() != null && mHomeActivity.mCurrentWebView.getUrl().contains(URLUtils.H5_SERVERPATH)) {
                    mHomeActivity.mProgressBar.setVisibility(View.GONE);
                } else {
                    mHomeActivity.mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            mHomeActivity.mProgressBar.setProgress(newProgress);

            // At 100 the right button turns into refresh, tagged "refresh"; while loading it is a
            // close button tagged "close", and the tag lets click handling tell the two apart.
            if (newProgress == 100) {
                mHomeActivity.right_img.setTag("refresh");
                mHomeActivity.right_img.setImageResource(R.drawable.refresh_icon);
                mHomeActivity.cancelProgressBar();
            } else {
                mHomeActivity.right_img.setTag("close");
                mHomeActivity.right_img.setImageResource(R.drawable.web_close);

                // Placeholder text is shown while the title is missing or "about:blank", or the
                // URL is not known yet.
                if ((mHomeActivity.mCurrentWebView.getTitle() == null || mHomeActivity.mCurrentWebView
                        .getTitle().equals("about:blank"))
                        || mHomeActivity.mCurrentWebView.getUrl() == null) {

                    mHomeActivity.mTitleText.setText("\u9875\u9762\u52a0\u8f7d\u4e2d...");

                } else {
                    // Reaching this branch means title and URL are both non-null, so the else
                    // below runs and the page title is shown.
                    if (mHomeActivity.mCurrentWebView.getTitle() == null
                            || mHomeActivity.mCurrentWebView.getUrl() == null) {

                        if (mHomeActivity.mCurrentWebView.getTitle() == null
                                && mHomeActivity.mCurrentWebView.getUrl() != null) {
                            mHomeActivity.mTitleText.setText(mHomeActivity.mCurrentWebView
                                    .getUrl());
                        }

                    } else {
                        mHomeActivity.mTitleText.setText(mHomeActivity.mCurrentWebView
                                .getTitle());
                    }
                }

            }

        } else {
            // Switching happens only at 100 percent and only when neither the title text nor the
            // URL is "about:start" or "about:blank". A null title view, null WebView or null URL
            // does not block the switch.
            if (newProgress == 100
                    && (mHomeActivity.mTitleText == null
                    || (!mHomeActivity.mTitleText.getText().toString()
                    .equals("about:start") && !mHomeActivity.mTitleText
                    .getText().toString().equals("about:blank")))
                    && (mHomeActivity.mCurrentWebView == null
                    || mHomeActivity.mCurrentWebView.getUrl() == null || !mHomeActivity.mCurrentWebView
                    .getUrl().equals("about:blank"))
                    && (mHomeActivity.mCurrentWebView == null
                    || mHomeActivity.mCurrentWebView.getUrl() == null || !mHomeActivity.mCurrentWebView
                    .getUrl().equals("about:start"))) {

                mHomeActivity.isOpenInNewpage = true;

                // The WebView, scroll container and WebView container are all taken from the same
                // selectePosition index, so the three stay matched to one tab.
                mHomeActivity.mCurrentWebView = mHomeActivity.mWebViews
                        .get(HomeActivity.selectePosition);
                mHomeActivity.mHomeScrollRel = mHomeActivity.mHomeScrollRels
                        .get(HomeActivity.selectePosition);
                mHomeActivity.mWebviewRel = mHomeActivity.mWebviewRels
                        .get(HomeActivity.selectePosition);

            }
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        BaseUtils.doURLLog(TAG, "onReceivedIcon()===");
        // Each received icon starts a new thread with the page URL, original URL and bitmap,
        // keeping the favicon work off the UI thread.
        Thread thread = new Thread(new FaviconUpdaterRunnable(mHomeActivity, view.getUrl(), view
                .getOriginalUrl(), icon));
        thread.start();


        super.onReceivedIcon(view, icon);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog,
                                  boolean userGesture, final Message resultMsg) {

        // Returning true at the end claims the request, and the window opens only if the user
        // confirms in the dialog.
        BaseUtils.doURLLog(TAG, "onCreateWindow()===dialog==" + dialog
                + "----userGesture===" + userGesture);
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                mHomeActivity);
        customBuilder
                .setMessage(R.string.create_window_tip)
                .setAutoHidden(4)
                .setPositiveButton(R.string.window_confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // 新建标签页，并把它的WebView交给新窗口
                                WebView.WebViewTransport mTransport = (WebView.WebViewTransport) resultMsg.obj;

                                // After addTab, whatever mCurrentWebView refers to is placed in
                                // the transport that WebView supplied in resultMsg.obj.
                                mHomeActivity.addTab(false, mHomeActivity.mViewFlipper
                                        .getDisplayedChild());
                                mTransport.setWebView(mHomeActivity.mCurrentWebView);
                                mHomeActivity.setAddNewPageSize(0);

                                // The message is sent only after the transport holds a WebView,
                                // which is the order WebView needs to load the new window into it;
                                // cancelling never sends it.
                                resultMsg.sendToTarget();

                                dialog.dismiss();

                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }

                        });
        CustomDialog customDialog = customBuilder.create();
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();

        return true;

    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        BaseUtils.doURLLog(TAG, "onRequestFocus()====");
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        BaseUtils.doURLLog(TAG, "onCloseWindow()====");
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Update the title bar to reflect the new loading status
        mHomeActivity.setTitle(String.format(mHomeActivity.getResources()
                .getString(R.string.ApplicationNameUrl), title));
        // History is recorded from the view that reported the title.
        mHomeActivity.startHistoryUpdaterRunnable(title, view.getUrl(),
                view.getOriginalUrl());

        // The UI refresh runs only in the per-tab mode that onProgressChanged switches on, and
        // only when a current WebView exists.
        if (mHomeActivity.mCurrentWebView != null && mHomeActivity.isOpenInNewpage) {

            mHomeActivity.updateUI();
        }
        super.onReceivedTitle(view, title);

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        // Show an alert box
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                mHomeActivity);
        // Page script waits until result is confirmed or cancelled, and here the OK button is the
        // only way to resolve it.
        customBuilder
                .setTitle(mHomeActivity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                result.confirm();

                            }
                        });

        CustomDialog customDialog = customBuilder.create();

        // The dialog cannot be cancelled, which keeps OK as its only exit so result is always
        // confirmed.
        customDialog.setCancelable(false);

        customDialog.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        BaseUtils.doURLLog(TAG, "onJsConfirm()===");
        // Show a confirm dialog box
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                mHomeActivity);
        customBuilder
                .setTitle(mHomeActivity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                result.confirm();

                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                result.cancel();

                            }

                        });
        CustomDialog customDialog = customBuilder.create();
        // Dismissing by back or by touching outside counts as cancel, so the page still gets an
        // answer to its confirm.
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        customDialog.show();
        return true;

    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        // Show a prompt dialog box
        LayoutInflater factory = LayoutInflater.from(mHomeActivity);
        // The message and the default value are written into a custom layout, and the same message
        // is also set as the dialog message.
        final View promptView = factory.inflate(
                R.layout.javascript_prompt_dialog, null);
        ((TextView) promptView.findViewById(R.id.JavaScriptPromptMessage))
                .setText(message);
        ((EditText) promptView.findViewById(R.id.JavaScriptPromptInput))
                .setText(defaultValue);

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                mHomeActivity);
        customBuilder
                .setContentView(promptView)
                .setTitle(mHomeActivity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The input is read when OK is pressed, so it holds whatever the
                                // user typed, or the default value if left untouched.
                                String value = ((EditText) promptView
                                        .findViewById(R.id.JavaScriptPromptInput))
                                        .getText().toString();
                                result.confirm(value);
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                result.cancel();
                            }
                        });

        CustomDialog customDialog = customBuilder.create();
        // As with confirm, a cancelled dialog answers the prompt with cancel so the page does not
        // keep waiting.
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        customDialog.show();
        return true;

    }

}
