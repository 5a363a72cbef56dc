/*
 * Shows a page given by the CONTENT extra inside a WebView, with the TITLE extra in the top bar.
 * onCreate first configures the WebView and its client, then appends the app's URL suffix and the
 * current time to the address and loads it through BaseUtils.setWebviewProxy with the user's auth.
 * Later link taps pass through mWebViewClient. It keeps http, https and file links in the same
 * WebView through the same proxy call, and hands any other scheme to an outside app. Page script
 * can also call forwardSource, under the name "meapp4", to open an address in the system browser.
 */
package com.tellelix.ui.meapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

/**
 * 资讯页面
 */
@ContentView(R.layout.play_webview_activity)
public class NewsInformationActivity extends SwipeBackActivity {
    @ViewInject(R.id.toptitleText)
    TextView toptitleText;
    @ViewInject(R.id.webview_plyer)
    WebView inform_webView;
    @ViewInject(R.id.searchbtnlay)
    LinearLayout searchbtnlay;
    @ViewInject(R.id.sidebtn)
    ImageView sideBtn;
    /**
     * Holds the CONTENT extra; onCreate rewrites it in place into the final URL that gets loaded.
     */
    private String content;
    private String title;
    private String shareContent;
    private int resid = 0;
    private int zan = 0;
    private int love = 0;
    private String listimg;
    /**
     * Auth read from the preferences in onCreate and passed to every setWebviewProxy call, for the
     * first load and for each link.
     */
    private UserInfo userInfo;
    boolean frompush = false;
    SharedPreferences spfs;
    private SharedPreferences sp = null;
    AlphaAnimation in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // spfs and sp both open the same "meapp_sp_info" file; only sp feeds userInfo here.
        spfs = SPUtils.getInstance(NewsInformationActivity.this, "meapp_sp_info", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        content = intent.getStringExtra("CONTENT");
        // 内容/网址
        title = intent.getStringExtra("TITLE");
        // 标题
        shareContent = intent.getStringExtra("SHARE");
        // 分享
        resid = intent.getIntExtra("RESIDS", 0);
        zan = intent.getIntExtra("ZAN", 0);
        // 点赞
        love = intent.getIntExtra("LOVE", 0);
        listimg = intent.getStringExtra("listimg");
        // 图片
        frompush = intent.getBooleanExtra("FROMPUSH", false);

        // Injection must come before any use of the annotated views, starting with the title text
        // on the next line.
        ViewUtils.inject(this);
        toptitleText.setText(title);
        sp = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
        userInfo = UserUtils.checkUserAuth(sp);
        try {
            // The client is set before the first load, so that links tapped on the very first page
            // already go through shouldOverrideUrlLoading.
            inform_webView.setWebViewClient(mWebViewClient);
            inform_webView.getSettings().setJavaScriptEnabled(true);
            inform_webView.getSettings().setDomStorageEnabled(true);
            inform_webView.getSettings().setAppCacheEnabled(true);
            inform_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            inform_webView.getSettings().setAllowFileAccess(true);
            inform_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            inform_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            inform_webView.getSettings().setUserAgentString(inform_webView.getSettings().getUserAgentString());
            inform_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            inform_webView.getSettings().setBuiltInZoomControls(true);
            inform_webView.getSettings().setUseWideViewPort(true);
            inform_webView.getSettings().setDisplayZoomControls(false);
            // Exposes this activity to page script as "meapp4"; of its methods, forwardSource is
            // the one marked JavascriptInterface.
            inform_webView.addJavascriptInterface(this, "meapp4");
            // Picks the separator: "a/b" becomes "a/b?<suffix>&<millis>", while "a/b?x=1" becomes
            // "a/b?x=1&<suffix>&<millis>". The time value makes each load's URL different.
            if (content.contains("?")) {
                content = content + "&" + BaseUtils.getUrlSuffix(this) + "&" + System.currentTimeMillis();
            } else {
                content = content + "?" + BaseUtils.getUrlSuffix(this) + "&" + System.currentTimeMillis();
            }
            BaseUtils.doURLLog("加载webview", content);
            BaseUtils.setWebviewProxy(userInfo, inform_webView, content);
        } catch (Exception e) {
            // When CONTENT is missing, content is null and the contains call throws; it ends up
            // here, and the WebView stays empty.
            e.printStackTrace();
        }
        in = new AlphaAnimation(0, 1);
        in.setDuration(500);
        in.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
    }

    // 返回按钮点击事件
    @OnClick(R.id.backbtnlay)
    public void click(View v) {
        // xUtils binds only backbtnlay to this method, so the sole case closes the page.
        switch (v.getId()) {
        // 返回
        case R.id.backbtnlay:
            finish();
            break;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is lowercased first, so "HTTP:" also matches; "https" and "file" are tested
            // as bare prefixes, without a colon.
            if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https") || url.toLowerCase().startsWith("file")) {
                // WebView加载
                BaseUtils.setWebviewProxy(userInfo, inform_webView, url);
            } else {
                try {
                    // 浏览器加载
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true stops the WebView's own load in both branches; the http, https and
            // file case is loaded instead by the proxy call above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    @JavascriptInterface
    public void forwardSource(String html) {
        // Called from page script; the string is parsed as a URI and opened by a browsable
        // activity outside the app.
        Intent webIntent = new Intent(Intent.ACTION_VIEW); // 打开系统默认浏览器
        Uri uri = Uri.parse(html);
        webIntent.setData(uri);
        webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(webIntent);
    }
}
