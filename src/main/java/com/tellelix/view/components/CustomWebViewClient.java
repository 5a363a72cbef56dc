/*
 * Routes a tab's WebView events to HomeActivity. Page start and finish always update the
 * CustomWebView's loading flag, but they reach the activity's UI only when the event comes from
 * its current tab. The same rule governs the shared error panel, which is shown on a load error
 * and hidden when the next load starts. Links that are mailto: or not web schemes are handed to
 * the activity instead of loading. HTTP authentication opens a dialog that either proceeds with
 * the typed credentials or cancels the request.
 */
package com.tellelix.view.components;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.tellelix.R;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.view.CustomDialog;

/**
 * 浏览器标签页的WebViewClient：把页面开始/结束、外部应用链接、邮件链接和HTTP认证交给 HomeActivity 处理，
 * 加载出错时显示出错页面。
 */
public class CustomWebViewClient extends WebViewClient {

    private HomeActivity mMainActivity;

    public CustomWebViewClient(HomeActivity mainActivity) {
        super();
        mMainActivity = mainActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Every CustomWebView tracks its own loading state, including tabs in the background.
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).notifyPageStarted();
        }
        // 重新加载时先隐藏出错页面
        if (view == mMainActivity.mCurrentWebView && HomeActivity.onlineErrorLin != null) {
            HomeActivity.onlineErrorLin.setVisibility(View.GONE);
        }
        // 后台标签页的网页不改动当前标签页的界面
        if (view == mMainActivity.mCurrentWebView) {
            mMainActivity.onPageStarted(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).notifyPageFinished();
        }
        if (view == mMainActivity.mCurrentWebView) {
            mMainActivity.onPageFinished(url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // mailto: is checked before the scheme test because it would also count as external.
        // Returning true stops the WebView from loading the URL itself; returning false lets it
        // load normally.
        if (url.startsWith("mailto:")) {
            mMainActivity.onMailTo(url);
            return true;
        } else if (isExternalApplicationUrl(url)) {
            mMainActivity.onExternalApplicationUrl(url);
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the visible tab may show the error panel; it stays until the current tab's next
        // onPageStarted hides it.
        if (view == mMainActivity.mCurrentWebView && HomeActivity.onlineErrorLin != null) {
            HomeActivity.onlineErrorLin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler,
            final String host, final String realm) {
        // The dialog layout is inflated without a parent and read back when OK is pressed.
        final View authView = LayoutInflater.from(mMainActivity).inflate(
                R.layout.http_authentication_dialog, null);
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mMainActivity);
        customBuilder.setTitle(mMainActivity.getString(R.string.HttpAuthenticationDialog_DialogTitle))
                .setContentView(authView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String userName = ((EditText) authView.findViewById(R.id.username_edit))
                                .getText().toString();
                        String password = ((EditText) authView.findViewById(R.id.password_edit))
                                .getText().toString();
                        // The credentials are handed to the activity for saving before the request
                        // proceeds with them.
                        mMainActivity.setHttpAuthUsernamePassword(host, realm, userName, password);
                        handler.proceed(userName, password);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
        CustomDialog dialog = customBuilder.create();
        // Cancelling by Back or an outside touch also cancels the request, so the handler is never
        // left waiting.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 不是网页（http/https/file/about/javascript/data）的链接交给外部应用打开
     */
    private boolean isExternalApplicationUrl(String url) {
        String lower = url.toLowerCase();
        return !(lower.startsWith("http://")
                || lower.startsWith("https://")
                || lower.startsWith("file:")
                || lower.startsWith("about:")
                || lower.startsWith("javascript:")
                || lower.startsWith("data:"));
    }
}
