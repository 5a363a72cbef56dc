/*
 * Shows a web page in a dialog window that plays music or radio, where HTML5 video can switch into
 * a fullscreen custom view. The constructor taking a theme inflates the layout, wires the side
 * button and picks a system-level window type. initWebView must then run to build the chrome
 * client and configure the WebView, and only after that can loadUrl load a page. The side button
 * and the fullscreen callback share webChromeClient: while video is fullscreen the button leaves
 * fullscreen, otherwise it closes the dialog. The play status and URL are only stored for callers;
 * nothing in this class reads them.
 */
package com.tellelix.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.utils.BaseUtils;

public class FullScreenPlayerDialog extends Dialog {
	private View view;
	private Context context;
	
	private LinearLayout sidebtnlay;
	private TextView toptitleText;
	
	private FrameLayout videoLayout;
	private RelativeLayout nonVideoLayout;
	private VideoEnabledWebView player_webview;
	private VideoEnabledWebChromeClient webChromeClient;
	
    public static int PLAY_STATU_NOPLAY=0,
            PLAY_STATU_MUSICPLAY=1,
            PLAY_STATU_RADIOPLAY=2;
	
	/**
	 * Starts as PLAY_STATU_NOPLAY with an empty URL until a caller sets them.
	 */
	private int now_play_statu=0;
	private String now_play_url="";
	
	public FullScreenPlayerDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets context, inflates the layout, runs init and sets the window type,
	 * so initWebView and loadUrl need a dialog built through it.
	 */
	public FullScreenPlayerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.fullscreenplayer_dialog_layout,
                null);
        
        // init looks up views inside view, so it has to follow the inflate.
        init();
        
        // On one manufacturer's devices the toast window type is tried first, with the system
        // alert type as a fallback if setting it throws; on all others the system alert type is
        // used directly. Either way the type is set before the dialog is shown, which lets it sit
        // above other windows.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
            	FullScreenPlayerDialog.this.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_TOAST);
            } catch (Exception e) {
            	FullScreenPlayerDialog.this.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        } else {
        	FullScreenPlayerDialog.this.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        
		FullScreenPlayerDialog.this.setContentView(view);
	}

	public FullScreenPlayerDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	private void init(){
		sidebtnlay = (LinearLayout) view.findViewById(R.id.sidebtnlay);
		sidebtnlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// webChromeClient stays null until initWebView runs, so before then the button
				// always dismisses.
				if (webChromeClient != null && webChromeClient.isVideoFullscreen) {
                    webChromeClient.onHideCustomView();
                } else {
            	    dismiss();
                }
			}
		});
		toptitleText = (TextView) view.findViewById(R.id.toptitleText);
		setTitle("");
	}
	
	private void setTitle(String title){
		toptitleText.setText("正在播放");
	}
	
	public void initWebView(){
		nonVideoLayout = (RelativeLayout) view.findViewById(R.id.nonVideoLayout);
    	player_webview = (VideoEnabledWebView) view.findViewById(R.id.player_webview);
    	videoLayout = (FrameLayout) view.findViewById(R.id.videoLayout);
    	
    	View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
    	
    	// The client is given both layouts, the loading view and the WebView; onProgressChanged is
    	// overridden with an empty body, so progress reports are ignored.
    	webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, player_webview) {
    		
            // Subscribe to standard events, such as onProgressChanged()...
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
            
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) {
				// The prompt is built on this dialog's context, and before show it takes this
				// dialog's window type so it can appear over it.
				AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenPlayerDialog.this.getContext());
				builder.setMessage(origin + " 请求获取您的位置信息，是否允许？");
				builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every outcome passes retain as false, so the answer is not remembered
						// for the origin; cancelling the prompt counts as a refusal.
						callback.invoke(origin, true, false);
					}
				});
				builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				});
				AlertDialog promptDialog = builder.create();
				promptDialog.getWindow().setType(FullScreenPlayerDialog.this.getWindow().getAttributes().type);
				promptDialog.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
			
			@Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
            {
                // Grants twice the estimated size and ignores the current and total quotas, e.g.
                // an estimatedSize of 5 MB raises the quota to 10 MB.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

			@Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
            {
                // Same doubling rule for the application cache: a spaceNeeded of 2 MB becomes a 4
                // MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        };
        
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen adds FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON to this
                // dialog's window, hiding the status bar and keeping the screen on during video;
                // leaving clears just those two bits with AND-NOT, so other flags are untouched.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // On API 14 and up the system bars are also dimmed with the low-profile flag,
                    // and they are set back to visible on exit.
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        // mWebViewClient is a field initializer, so it already exists by the time this method
        // runs.
        player_webview.setWebChromeClient(webChromeClient);
        player_webview.setWebViewClient(mWebViewClient);
        // JavaScript, DOM storage and the app cache are turned on; the quota callbacks above
        // decide how far that storage may grow.
        player_webview.getSettings().setJavaScriptEnabled(true);
        player_webview.getSettings().setDomStorageEnabled(true);
        player_webview.getSettings().setAppCacheEnabled(true);
        player_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        player_webview.getSettings().setAllowFileAccess(true);
        player_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        player_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        player_webview.getSettings().setUserAgentString(player_webview.getSettings().getUserAgentString());
        player_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        player_webview.getSettings().setBuiltInZoomControls(true);
        player_webview.getSettings().setUseWideViewPort(true);
	}
	
	public void loadUrl(String url){
		try{
			BaseUtils.doURLLog("音乐/电台播放地址", url);
			String url_tmp2 = "";
			if(url.contains("?")){
				url_tmp2 = url+"&"+BaseUtils.getUrlSuffix(context);
			}else{
				url_tmp2 = url+"?"+BaseUtils.getUrlSuffix(context);
			}
			player_webview.loadUrl(url_tmp2);
		}catch(Exception e){
			e.printStackTrace();
			dismiss();
		}
	}
	
    /**
     * Every override defers to the base WebViewClient, whose shouldOverrideUrlLoading returns
     * false, so navigation stays inside this WebView.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        private WebChromeClient.CustomViewCallback myCallback = null;
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);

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

	public int getNow_play_statu() {
		return now_play_statu;
	}

	public void setNow_play_statu(int now_play_statu) {
		this.now_play_statu = now_play_statu;
	}

	public String getNow_play_url() {
		return now_play_url;
	}

	public void setNow_play_url(String now_play_url) {
		this.now_play_url = now_play_url;
	}
}
