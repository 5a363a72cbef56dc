/*
 * Shows one news item's web page and lets the user like, favorite or share it. onCreate reads the
 * page URL, title, share text, image path and resource id from intent extras. It records the item
 * as recently viewed and, when a logged-in user is stored, asks the server for the current like
 * and favorite status. It then configures the WebView and loads the URL with common query
 * parameters and a timestamp appended. The like and favorite listeners each keep the last known
 * status and flip it after a server success, and share results come back through the handler as
 * short auto-hiding dialogs. Back, from the title bar or the key, finishes the screen, first
 * opening MainActivity when it was launched from a push.
 */
package com.tellelix.ui.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.common.share.OtherPlatformShareUtils;
import com.tellelix.common.share.ShareContent;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.components.CustomWebView;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import org.json.JSONObject;

@ContentView(R.layout.news_informetion_layout)
public class NewsInformationActivity extends SwipeBackActivity {
	@ViewInject(R.id.sidebtnlay)
	LinearLayout sidebtnlay;
	@ViewInject(R.id.searchbtnlay)
	LinearLayout searchbtnlay;
	@ViewInject(R.id.share_lay)
	LinearLayout share_lay;
	@ViewInject(R.id.sidebtn)
	ImageView sideBtn;
	@ViewInject(R.id.toptitleText)
	TextView toptitleText;
	// 看内容网页
	@ViewInject(R.id.inform_web)
	CustomWebView inform_webView;
	@ViewInject(R.id.inform_lin)
	LinearLayout inform_lin;
	// 分享
	@ViewInject(R.id.inform_share)
	ImageView share;
	@ViewInject(R.id.shouc_lay)
	LinearLayout shouc_lay;
	// 收藏
	@ViewInject(R.id.inform_shouc)
	ImageView shouc;
	@ViewInject(R.id.dianzan_lay)
	LinearLayout dianzan_lay;
	// 点赞
	@ViewInject(R.id.inform_dianzan)
	ImageView dianzan;

	/** 分享按钮弹出的浮动菜单 */
	private PopupWindow popupWindow = null;
	/** 浮动菜单的布局 */
	private View popLayout;
	/**
	 * Preferences file read by UserUtils.checkUserAuth to find the stored user, both in onCreate
	 * and on every like or favorite click.
	 */
	SharedPreferences spfs;
	/**
	 * Starts true, so the first share tap sets it false; each dismiss sets it false again, so
	 * every later tap sets it true and marks the share icon selected while the popup is open.
	 */
	private boolean isShow = true;
	/**
	 * Fade-in played when the bottom bar reappears during an upward scroll.
	 */
	AlphaAnimation in;
	// 帖子内容页面地址
	private String content;
	// 帖子标题
	private String title;
	// 帖子ID
	private int resid = 0;
	// 分享内容
	private String shareContent;
	/**
	 * Image path passed to ShareContent when sharing.
	 */
	private String listimg;
	private int zan = 0;
	private int love = 0;
	/**
	 * Share helper that reports outcomes to the handler field below.
	 */
	OtherPlatformShareUtils opsu;
	/**
	 * Set from the FROMPUSH extra; decides whether going back opens MainActivity before finishing.
	 */
	boolean frompush = false;
	float xDown = 0.0F;
	float yDown = 0.0F;
	float xUp = 0.0F;
	float yUp = 0.0F;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler field is initialized with the instance, before onCreate runs, so it is
		// already set when passed here.
		opsu = new OtherPlatformShareUtils(handler, this);
		// 初始化SharePreferences
		spfs = SPUtils.getInstance(this, "meapp_sp_info", 0);
		// 接收数据
		Intent intent = getIntent();
		// The URL must not be null: the contains check below would throw, the catch would swallow
		// it, and the page would stay blank.
		content = intent.getStringExtra("CONTENT");
		title = intent.getStringExtra("TITLE");
		shareContent = intent.getStringExtra("SHARE");
		// Defaults to 0 when the extra is absent; this id is sent in the status, like, favorite
		// and share requests.
		resid = intent.getIntExtra("RESIDS", 0);
		zan = intent.getIntExtra("ZAN", 0);
		love = intent.getIntExtra("LOVE", 0);
		listimg = intent.getStringExtra("listimg");
		frompush = intent.getBooleanExtra("FROMPUSH", false);
		// Fills every @ViewInject field and binds the @OnClick handler, so view fields are null
		// until this line and all view code must come after it.
		ViewUtils.inject(this);
		UserInfo user = UserUtils.checkUserAuth(spfs);
		// Without a stored user no status request is made, and the listeners set below keep
		// assuming not liked and not favorited.
		if (user != null) {
			getLoveOrZan(user);
		}

		// 添加到最近浏览
		PlayUtils.add_recentplay(this, 21, user, resid);

		// 内容，头部背景，右侧
		sideBtn.setImageResource(R.drawable.backbtn_selector);
		toptitleText.setText(title);
		searchbtnlay.setVisibility(View.INVISIBLE);
		// Seeded with false so a first click sends the do action (type 1); getLoveOrZan swaps in
		// listeners seeded from the server.
		shouc_lay.setOnClickListener(new LoveClickListener(false));
		dianzan_lay.setOnClickListener(new ZanClickListener(false));

		try {
			inform_webView.setWebViewClient(mWebViewClient);
			inform_webView.getSettings().setJavaScriptEnabled(true);
			inform_webView.getSettings().setDomStorageEnabled(true);
			inform_webView.getSettings().setAppCacheEnabled(true);
			// 设置缓存模式
			inform_webView.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
			inform_webView.getSettings().setAllowFileAccess(false);
			// 支持插件
			inform_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// 提高渲染的优先级
			inform_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			inform_webView.getSettings().setUserAgentString(
					inform_webView.getSettings().getUserAgentString());
			inform_webView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			inform_webView.getSettings().setBuiltInZoomControls(true);
			inform_webView.getSettings().setUseWideViewPort(true);
			// Lets page script call forwardSource on this activity under the name meapp4.
			inform_webView.addJavascriptInterface(this, "meapp4");
			// 拼接公共参数和时间戳
			if (content.contains("?")) {
				content += "&" + BaseUtils.getUrlSuffix(this) + "&"
						+ System.currentTimeMillis();
			} else {
				content += "?" + BaseUtils.getUrlSuffix(this) + "&"
						+ System.currentTimeMillis();
			}
			BaseUtils.doURLLog("加载webview", content);
			inform_webView.loadUrl(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		in = new AlphaAnimation(0, 1);
		in.setDuration(500);
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		inform_webView.setCustomScrollListener(new CustomWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// oldt minus t is positive when scrolling toward the top, e.g. oldt 300 and t 280
				// give 20, which shows the bar; any zero or negative offset hides it.
				int offset = oldt - t;
				if (offset > 0) {
					// Checking visibility first keeps the fade from restarting on every scroll
					// step while the bar is already shown.
					if (inform_lin.getVisibility() != View.VISIBLE) {
						inform_lin.setVisibility(View.VISIBLE);
						inform_lin.startAnimation(in);
					}
				} else {
					inform_lin.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Every override only delegates to the default WebViewClient behaviour.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {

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

	/**
	 * 获取收藏、点赞状态
	 */
	private void getLoveOrZan(UserInfo user) {
		Param param = new Param();
		param.setUserid(user.getVcid());
		param.setResid(resid + "");
		// The request carries only the user id and the resource id.
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_LOVEZANSTATU_NUM, param);
		BaseUtils.doURLLog("一条资源的收藏,点赞状态", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getBoolean throws when either key is missing or not a boolean; the
							// catch then leaves icons and listeners as they were.
							boolean isZan = jsonObject.getBoolean("zanstatu");
							boolean isLove = jsonObject.getBoolean("lovestatu");
							if (isLove) {
								shouc.setImageResource(R.drawable.love_h);
							} else {
								shouc.setImageResource(R.drawable.home_fav_btn);
							}
							if (isZan) {
								dianzan.setImageResource(R.drawable.zan_h);
							} else {
								dianzan.setImageResource(R.drawable.home_good_btn);
							}
							// Replacing the listeners seeds them with the server status, so a
							// click on an item already favorited or liked sends the cancel action
							// (type 2).
							shouc_lay.setOnClickListener(new LoveClickListener(
									isLove));
							dianzan_lay.setOnClickListener(new ZanClickListener(
									isZan));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// Server or connection failures change nothing, so the defaults from onCreate
					// stay.
					@Override
					public void onGetFaildDataSuccess(String result) {

					}

					@Override
					public void onConnectFaild(String result) {

					}
				});
	}

	@OnClick({R.id.sidebtnlay, R.id.share_lay })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.sidebtnlay:
			// Opening MainActivity first gives a push-launched screen somewhere in the app to
			// return to.
			if(frompush){
				Intent intent = new Intent(NewsInformationActivity.this,MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.share_lay:
			// Flips the selected state of the share icon before the popup is built.
			isShow = !isShow;
			share.setSelected(isShow);
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	/** 创建一个弹出布局 */
	public void showPopupWindow() {
		// A new layout and window are built on every tap; the fields keep only the latest.
		popLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.inform_popwindow_layout, null);
		popupWindow = new PopupWindow(this);
		// A non-null background together with outside-touchable and focusable lets a tap outside,
		// or the back key, dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Half the screen width.
		popupWindow.setWidth(BaseUtils.getScreen(this).getWidth() / 2);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popLayout);

		int[] location = new int[2];
		share.getLocationOnScreen(location);
		// The x offset is the icon's own screen x, e.g. an icon at x 600 puts the popup 600 px
		// right of the icon's left edge.
		popupWindow.showAsDropDown(share, location[0], 0);

		// Any dismissal clears isShow and the icon's selected state.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isShow = false;
				share.setSelected(false);
			}
		});

		// All three items share one listener type, which dispatches on the clicked view id.
		popLayout.findViewById(R.id.qqzone_lay).setOnClickListener(
				new popWindowItemClickListener());
		popLayout.findViewById(R.id.weixin_lay).setOnClickListener(
				new popWindowItemClickListener());
		popLayout.findViewById(R.id.sina_lay).setOnClickListener(
				new popWindowItemClickListener());
	}

	@JavascriptInterface
	public void forwardSource(String html) {
		Intent webIntent = new Intent("android.intent.action.VIEW");
		Uri uri = Uri.parse(html);
		webIntent.setData(uri);
		webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		webIntent.setComponent(null);
		webIntent.setSelector(null);
		startActivity(webIntent);
	}

	/**
	 * 分享实现类
	 */
	class popWindowItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Built fresh on each click from the activity's current title, id, image and share
			// text.
			ShareContent sc = new ShareContent();
			sc.setResType(21);
			sc.setTitle(title);
			sc.setResid(resid + "");
			sc.setImgpath(listimg);
			sc.setText(shareContent);
			switch (v.getId()) {
			case R.id.qqzone_lay:
				opsu.shareToQQZone(sc);
				break;
			case R.id.weixin_lay:
				opsu.shareToWeixinChat(sc);
				break;
			case R.id.sina_lay:
				opsu.shareToSinaWeibo(sc);
				break;
			default:
				break;
			}
		}
	}

	// 处理分享结果的提示
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// No dialog is shown once the activity is finishing.
			if (!NewsInformationActivity.this.isFinishing()) {
				CustomDialog.Builder customBuilder;
				CustomDialog dialog;
				switch (msg.what) {
				case 9:
					customBuilder = new CustomDialog.Builder(
							NewsInformationActivity.this);
					customBuilder.setMessage(R.string.share_cancle)
							.setAutoHidden(2);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case 8:
					customBuilder = new CustomDialog.Builder(
							NewsInformationActivity.this);
					customBuilder.setMessage(R.string.share_faild).setAutoHidden(
							2);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case 7:
					customBuilder = new CustomDialog.Builder(
							NewsInformationActivity.this);
					customBuilder.setMessage(R.string.share_success).setAutoHidden(
							2);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				}

			}
		};
	};

	/**
	 * 点赞实现
	 */
	class ZanClickListener implements View.OnClickListener {
		/**
		 * Whether the item is currently liked; it picks the action sent and flips only after the
		 * server reports success.
		 */
		private boolean beforeStatu;

		public ZanClickListener(boolean beforeStatu) {
			this.beforeStatu = beforeStatu;
		}

		@Override
		public void onClick(View v) {
			// 权限认证判断
			UserInfo user = UserUtils.checkUserAuth(spfs);
			// Rank 1 sends the request, 2 prompts for a VIP upgrade, 3 prompts for login, and any
			// other value does nothing.
			int rank = AuthUtils.getRankStatu(NewsInformationActivity.this,
					user, -1, "NewsInformationActivity");
			switch (rank) {
			case 1:
				Param param = new Param();
				// 根据点赞状态判断操作 1:点赞 2:取消点赞
				int type = beforeStatu ? 2 : 1;
				param.setTypeid(type + "");
				param.setNtype("21");
				param.setUserid(user.getVcid() + "");
				param.setResid(resid + "");
				param.setCollectway(2 + "");
				String url = URLUtils.getUrlPathByUrlNum(URLUtils.DOZAN_NUM, param);
				BaseUtils.doURLLog("操作点赞状态", url);
				HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,
						new HttpDataUtilsCallback<String>() {
							@Override
							public void onGetTrueDataSuccess(String result) {
								// Success is recognized only by the text 成功 in the response;
								// otherwise icon and status stay as they were.
								if (result.contains("成功")) {
									String str;
									if (beforeStatu) {
										str = getResources().getString(
												R.string.zan_cancle);
										dianzan.setImageResource(R.drawable.home_good_btn);
									} else {
										str = getResources().getString(
												R.string.zan_success);
										dianzan.setImageResource(R.drawable.zan_h);
									}
									if (!NewsInformationActivity.this
											.isFinishing()) {
										CustomDialog.Builder customBuilder = new CustomDialog.Builder(
												NewsInformationActivity.this);
										customBuilder.setMessage(str)
												.setAutoHidden(1);
										CustomDialog dialog = customBuilder
												.create();
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
									}
									// Flipped after the dialog so the next click sends the
									// opposite action.
									beforeStatu = beforeStatu ? false
											: true;
								}
							}

							@Override
							public void onGetFaildDataSuccess(String result) {

							}

							@Override
							public void onConnectFaild(String result) {

							}
						});
				break;
			case 2:
				UserUtils.alertToUpVip(NewsInformationActivity.this);
				break;
			case 3:
				UserUtils.alertToLogin(NewsInformationActivity.this);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same flow as ZanClickListener but for favorites, using the favorite URL, drawables and
	 * strings.
	 */
	class LoveClickListener implements View.OnClickListener {
		private boolean beforeStatu;

		public LoveClickListener(boolean beforeStatu) {
			this.beforeStatu = beforeStatu;
		}

		@Override
		public void onClick(View v) {
			// 权限认证判断
			UserInfo user = UserUtils.checkUserAuth(spfs);
			int rank = AuthUtils.getRankStatu(NewsInformationActivity.this,
					user, -1, "NewsInformationActivity");
			switch (rank) {
			case 1:
				Param param = new Param();
				int type = beforeStatu ? 2 : 1;
				param.setTypeid(type + "");
				param.setNtype("21");
				param.setUserid(user.getVcid() + "");
				param.setResid(resid + "");
				param.setCollectway(2 + "");
				String url = URLUtils.getUrlPathByUrlNum(URLUtils.DOLOVE_NUM, param);
				BaseUtils.doURLLog("操作收藏状态", url);
				HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,
						new HttpDataUtilsCallback<String>() {
							@Override
							public void onGetTrueDataSuccess(String result) {
								// Here success is recognized by the text true in the response;
								// otherwise icon and status stay as they were.
								if (result.contains("true")) {
									String str;
									if (beforeStatu) {
										str = getResources().getString(
												R.string.love_cancle);
										shouc.setImageResource(R.drawable.home_fav_btn);
									} else {
										str = getResources().getString(
												R.string.love_success);
										shouc.setImageResource(R.drawable.love_h);
									}
									if (!NewsInformationActivity.this
											.isFinishing()) {
										CustomDialog.Builder customBuilder = new CustomDialog.Builder(
												NewsInformationActivity.this);
										customBuilder.setMessage(str)
												.setAutoHidden(1);
										CustomDialog dialog = customBuilder
												.create();
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
									}
									// Flipped after the dialog so the next click sends the
									// opposite action.
									beforeStatu = beforeStatu ? false
											: true;
								}
							}

							@Override
							public void onGetFaildDataSuccess(String result) {

							}

							@Override
							public void onConnectFaild(String result) {

							}
						});
				break;
			case 2:
				UserUtils.alertToUpVip(NewsInformationActivity.this);
				break;
			case 3:
				UserUtils.alertToLogin(NewsInformationActivity.this);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends a favorite (doType 1) or like (doType 2) request for lzs, with operType 1 to do and 2
	 * to cancel.
	 */
	public void doNetData(final LoveZanShare lzs, final int operType,
			final ImageView clickview) {
		Param param = new Param();
		// 操作类型 1:执行 2:取消
		param.setTypeid(operType + "");
		// 操作对象ID
		param.setUserid(lzs.getUserid() + "");
		// 被操作对象ID
		param.setResid(lzs.getResid() + "");
		String url = "";
		// For any other doType the URL stays an empty string and the request is still issued with
		// it.
		switch (lzs.getDoType()) {
		case 1:
			url = URLUtils.getUrlPathByUrlNum(URLUtils.DOLOVE_NUM, param);
			break;
		case 2:
			url = URLUtils.getUrlPathByUrlNum(URLUtils.DOZAN_NUM, param);
			break;
		default:
			break;
		}
		final int oldoperType = operType;
		BaseUtils.doURLLog("操作状态", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						// Success here is recognized by the text success in the response.
						if (result.contains("success")) {
							// 操作成功
							if (clickview != null) {
								// The icon is switched between the like drawables whatever the
								// doType.
								if (operType == 1) {
									clickview
											.setImageResource(R.drawable.zan_h);
								} else {
									clickview
											.setImageResource(R.drawable.home_good_btn);
								}
							}
							String str = "";
							// The message is chosen by doType and operType, e.g. doType 2 with
							// operType 2 shows zan_cancle; any other doType shows an empty
							// message.
							switch (lzs.getDoType()) {
							case 1:
								if (oldoperType == 1) {
									str = getResources().getString(
											R.string.love_success);
								} else {
									str = getResources().getString(
											R.string.love_cancle);
								}
								break;
							case 2:
								if (oldoperType == 1) {
									str = getResources().getString(
											R.string.zan_success);
								} else {
									str = getResources().getString(
											R.string.zan_cancle);
								}
								break;
							default:
								break;
							}
							if (!NewsInformationActivity.this.isFinishing()) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										NewsInformationActivity.this);
								customBuilder.setMessage(str)
										.setAutoHidden(1);
								CustomDialog dialog = customBuilder.create();
								dialog.setCanceledOnTouchOutside(true);
								dialog.show();
							}
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {

					}

					@Override
					public void onConnectFaild(String result) {

					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key does the same as the title-bar back button, then returns super's result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(frompush){
				Intent intent = new Intent(NewsInformationActivity.this,MainActivity.class);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
