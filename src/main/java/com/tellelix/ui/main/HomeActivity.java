/*
 * Runs a tabbed browser screen where each tab is one inflated home_layout. Each tab holds a native
 * home page (an ad carousel header, a grid of recommended sites and a category list inside a
 * fading scroll view) and a web view that replaces it when a real URL is loaded. Nine parallel
 * lists keep each tab's views in the same order as the ViewFlipper's children, and selectePosition
 * indexes them. Fields such as mCurrentWebView and mHomeScrollRel point at the selected tab's
 * entries and are reassigned whenever a tab is added, removed or switched. Navigation goes through
 * navigateToUrl and the onPageStarted/onPageFinished hooks, which all end in updateUI. Popup
 * menus, the tab popup and data loaders report back through the Handler's message codes,
 * broadcasts deliver search, home and new-page requests, and vertical drags slide the title and
 * bottom bars in and out.
 */
package com.tellelix.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.AuthService;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.listener.ScrollViewListener;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.MediaIt;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.SaveData;
import com.tellelix.common.model.UserInfo;
import com.tellelix.common.model.WebsiteBean;
import com.tellelix.common.model.items.DownloadItem;
import com.tellelix.controllers.Controller;
import com.tellelix.download.DownloadHelper;
import com.tellelix.download.DownloadListActivity;
import com.tellelix.ui.adapter.home.MainListViewAdapter;
import com.tellelix.ui.adapter.home.MainTopGridViewAdapter;
import com.tellelix.ui.base.GestureListener;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.ui.main.runnables.HistoryUpdater;
import com.tellelix.ui.setting.SettingActivity;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.utils.ApplicationUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.CheckUpdateUtils;
import com.tellelix.utils.DBDataUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.ToastUtil;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.ForbidScrollGridview;
import com.tellelix.view.ListViewForScrollView;
import com.tellelix.view.ObservableScrollView;
import com.tellelix.view.PopMenu;
import com.tellelix.view.PopWindowAddNewPage;
import com.tellelix.view.components.CustomWebChromeClient;
import com.tellelix.view.components.CustomWebView;
import com.tellelix.view.components.CustomWebViewClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener only for each tab's search icon, and ScrollViewListener so the
 * home scroll position can fade each tab's top bar in.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener, ScrollViewListener {

    /**
     * Actions handled by RefreshDataBroadcast. A search request carries its URL in the extra
     * "searchStr". Go-home carries no extras. A new-page request carries "urlStr" and the boolean
     * "isOpenInNewpage".
     */
    public static final String HOME_SEARCH_ACTION = "HomeSearchAction";
    public static final String GO_HOME_ACTION = "GoHomeAction";
    public static final String OPEN_NEWPAGE = "OpenNewpage";
    /** The signature permission a sender of these three needs (the manifest declares it). */
    public static final String BROWSE_PERMISSION = "com.tellelix.permission.BROWSE";
    /**
     * Request codes for startActivityForResult. onActivityResult acts only on the
     * bookmarks/history code and the file chooser code. A downloads result falls through and does
     * nothing.
     */
    private static final int OPEN_BOOKMARKS_HISTORY_ACTIVITY = 0;
    private static final int OPEN_DOWNLOADS_ACTIVITY = 1;
    public static final int OPEN_FILE_CHOOSER_ACTIVITY = 2;
    @ViewInject(R.id.right_img)
    public ImageView right_img;
    @ViewInject(R.id.title_bar)
    public LinearLayout title_bar;
    @ViewInject(R.id.online_error_lin)
    public static LinearLayout onlineErrorLin;
    @ViewInject(R.id.BottomBarLayout)
    public LinearLayout BottomBarLayout;
    @ViewInject(R.id.title_tv)
    public TextView mTitleText;
    @ViewInject(R.id.ViewFlipper)
    public ViewFlipper mViewFlipper;
    /**
     * 当前界面显示哪个label的webview
     */
    public static int selectePosition = -1;
    @ViewInject(R.id.PreviousBtn)
    public ImageView mPreviousButton;
    @ViewInject(R.id.NextBtn)
    public ImageView mNextButton;
    @ViewInject(R.id.ToolMenuBtn)
    public ImageView ToolMenuBtn;
    @ViewInject(R.id.NewTabBtn)
    public ImageView NewTabBtn;
    @ViewInject(R.id.number)
    public TextView mNewTabButtonNumber;
    /**
     * Tab switcher popup. Every dismissal also sets this field to null, so the next NewTab click
     * builds a fresh popup instead of reusing a stale one.
     */
    public PopWindowAddNewPage mPopWindowAddNewPage;
    @ViewInject(R.id.WebViewProgress)
    public ProgressBar mProgressBar;
    @ViewInject(R.id.error_image)
    public ImageView error_image;
    private PopMenu popMenu = null;
    protected LayoutInflater mInflater = null;
    /**
     * Static handle to the most recently initialized activity, assigned in init.
     */
    public static HomeActivity INSTANCE = null;
    /**
     * Per-tab lists. Index i of each of the nine lists (these three plus the webview, video,
     * home-scroll, top view, title and search lists) belongs to the same tab and to child i of
     * mViewFlipper. addTab inserts into all of them at one index and removWebView removes from all
     * of them, so a change to one list must be made to every list.
     */
    public List<RelativeLayout> nonVideoLayouts;

    public List<RelativeLayout> mHomeScrollRels;
    public List<RelativeLayout> mWebviewRels;
    /**
     * ScrollView上方的组件alpha值变化
     */
    private List<RelativeLayout> top_views;
    private RelativeLayout top_view;
    private List<TextView> top_title_tvs;
    private TextView top_title_tv;
    private List<ImageView> search_imgs;
    private ImageView search_img;
    /**
     * Touch listener built by the latest initializeCurrentWebView call. Each call registers a new
     * listener, so there is one per tab created.
     */
    private MyOnTouchListener myOnTouchListener;
    /**
     * 轮播图
     */
    private AdvViewBuilder m_wAdvViewBuilder;
    private JsonToDataUtils m_wjsonUtils;
    // Our main views
    public ObservableScrollView mHomeScroll;
    /**
     * These single-view fields always describe the selected tab. addTab, setSelecteLabelPage and
     * handler message 27 reassign them together from the per-tab lists.
     */
    public RelativeLayout mHomeScrollRel;
    public RelativeLayout mWebviewRel;
    public List<FrameLayout> videoLayouts;
    public RelativeLayout nonVideoLayout;
    public List<CustomWebView> mWebViews;
    public FrameLayout videoLayout;
    public CustomWebView mCurrentWebView;
    /**
     * Home category list. When the launching intent supplies it, addTab builds the list straight
     * from it and skips the cache and network read.
     */
    public List<HomeJson> datas = new ArrayList<HomeJson>();
    public UserInfo userInfo;
    public ListViewForScrollView mHomeListView;
    private View headView;
    /**
     * Pixel height of the default ad image, decoded once by the first addTab. onScrollChanged uses
     * it as the scroll distance over which the top bar fades to opaque.
     */
    private int advHeight = 0;
    /**
     * File chooser callback waiting for a result under OPEN_FILE_CHOOSER_ACTIVITY. It is cleared
     * after one delivery.
     */
    private ValueCallback<Uri> mUploadMessage;
    private boolean mFindDialogVisible = false;
    private ForbidScrollGridview top_gridview;
    private MainTopGridViewAdapter topGridViewAdapter = null;
    private MainListViewAdapter adapter = null;
    public static boolean isNeedLoadHide = false;
    private RefreshDataBroadcast mRefreshDataBroadcast = null;
    /**
     * Y position of the previous touch event, used to compute the drag distance between
     * consecutive events.
     */
    private float lastY = 0;
    //收藏玩网页是否在新的页面打开窗口
    public boolean isOpenInNewpage = true;
    /**
     * While false, vertical drags no longer slide the bars. The NewTab button sets it to false.
     */
    public boolean isAllowTouch = true;
    public SharedPreferences sp;
    /**
     * Cached database row, read once in onCreate. It supplies the cached website list and home
     * list that each new tab shows before network data arrives.
     */
    private SaveData saveData = null;
    private List<WebsiteBean> websiteList = null;
    private Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewUtils.inject(this);
        // Unchecked cast of an optional extra. When it is absent, datas becomes null and addTab
        // falls back to readData.
        datas = (List<HomeJson>) getIntent().getSerializableExtra("datas");
        sp = SPUtils.getInstance(this, "meapp_sp_info",
                Context.MODE_PRIVATE);
        userInfo = UserUtils.checkUserAuth(sp);

        popMenu = new PopMenu(this, handler);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A static application flag limits the update check to once per process, even if this
        // activity is created again.
        if (!MeAppApplication.hasCheckUpdate) {
            CheckUpdateUtils.checkUpdate(this, "MainActivity");
            MeAppApplication.hasCheckUpdate = true;
        }
        // 开启服务
        Intent as = new Intent(this, AuthService.class);
        startService(as);
        // On a DbException, saveData stays null, so the first tabs start without cached website or
        // home data.
        try {
            saveData = DBDataUtils.getInstance().findFirst(
                    SaveData.class);
        } catch (DbException e) {
            BaseUtils.doURLLog("getSaveData------e----", e.getMessage());
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        // Create our Gesture Listener and its detector
        gestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(this, gestureListener);

        // Both navigation buttons start disabled. updateUI enables them once there is a page to
        // move to.
        mPreviousButton.setEnabled(false);
        mNextButton.setEnabled(false);
        // The receiver is registered only once. Only senders holding BROWSE_PERMISSION can reach
        // it, and onDestroy unregisters it.
        if (mRefreshDataBroadcast == null) {
            mRefreshDataBroadcast = new RefreshDataBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(HOME_SEARCH_ACTION);
            filter.addAction(GO_HOME_ACTION);
            filter.addAction(OPEN_NEWPAGE);
            registerReceiver(mRefreshDataBroadcast, filter, BROWSE_PERMISSION, null);
        }
        INSTANCE = this;
        Controller.getInstance().setPreferences(
                PreferenceManager.getDefaultSharedPreferences(this));
        // Initialize WebIconDatabase
        WebIconDatabase.getInstance().open(
                BaseUtils.getDirs(getCacheDir().getAbsolutePath() + "/icons/"));
        // The per-tab lists must exist and be empty before addTab appends the first tab to them.
        top_views = new ArrayList<RelativeLayout>();
        top_title_tvs = new ArrayList<TextView>();
        search_imgs = new ArrayList<ImageView>();
        nonVideoLayouts = new ArrayList<RelativeLayout>();
        mWebViews = new ArrayList<CustomWebView>();
        videoLayouts = new ArrayList<FrameLayout>();
        mHomeScrollRels = new ArrayList<RelativeLayout>();
        mWebviewRels = new ArrayList<RelativeLayout>();
        // Controller receives a reference to this same list object, not a snapshot of it.
        Controller.getInstance().setWebViewList(mWebViews);
        // The flipper is emptied so its children line up with the empty per-tab lists before the
        // first tab is added.
        mViewFlipper.removeAllViews();
        title_bar.setVisibility(View.GONE);
        // Creates the first tab and shows its native home page.
        addTab(true);

    }

    /**
     * Click listener for buttons
     *
     * @param view The view that was clicked
     */
    @OnClick({
            R.id.PreviousBtn, R.id.ToolMenuBtn, R.id.NextBtn,
            R.id.NewTabBtn, R.id.returnHomeTabBtn, R.id.error_refresh, R.id.right_img
    })
    public void click(View view) {
        // Every button except the refresh ones first dismisses an open tab popup, so the popup
        // never stays over a page that changes underneath it.
        switch (view.getId()) {
            case R.id.PreviousBtn: {
                if (mPopWindowAddNewPage != null && mPopWindowAddNewPage.isShow()) {
                    mPopWindowAddNewPage.dismiss();
                    mPopWindowAddNewPage = null;
                }
                back();
                break;
            }
            case R.id.NextBtn: {
                if (mPopWindowAddNewPage != null && mPopWindowAddNewPage.isShow()) {
                    mPopWindowAddNewPage.dismiss();
                    mPopWindowAddNewPage = null;
                }
                navigateNext();
                break;
            }
            case R.id.ToolMenuBtn: {
                if (mPopWindowAddNewPage != null && mPopWindowAddNewPage.isShow()) {
                    mPopWindowAddNewPage.dismiss();
                    mPopWindowAddNewPage = null;
                }
                popMenu.show(ToolMenuBtn);
                break;
            }
            case R.id.NewTabBtn: {
            	// Bar sliding stops as soon as the tab popup is requested.
            	isAllowTouch = false;
                // The NewTab button toggles the popup: a second click while it is shown dismisses
                // it instead of building another.
                if (mPopWindowAddNewPage != null && mPopWindowAddNewPage.isShow()) {
                    mPopWindowAddNewPage.dismiss();
                    mPopWindowAddNewPage = null;
                } else {
                    mPopWindowAddNewPage = new PopWindowAddNewPage(
                            this, handler,
                            nonVideoLayouts, mWebViews,
                            videoLayouts, mHomeScrollRels, mWebviewRels,
                            mViewFlipper, NewTabBtn, top_views, top_title_tvs, search_imgs);
                    // Slides the bottom bar fully back into view (margin 0) from wherever the last
                    // drag left it.
                    animateFooter(footerTop, 0);
                }
                break;
            }
            case R.id.returnHomeTabBtn:
                // Scrolls the native home page to the top before anything else, so the home view
                // starts at the carousel.
                mHomeScroll.smoothScrollTo(0, 0);

                if (mPopWindowAddNewPage != null && mPopWindowAddNewPage.isShow()) {
                    mPopWindowAddNewPage.dismiss();
                    mPopWindowAddNewPage = null;
                }

                // Navigates only when the web view holds a URL. Any fullscreen video child is
                // removed first so the normal layout is visible again.
                if (mCurrentWebView != null && mCurrentWebView.getUrl() != null) {
                    if (videoLayout.getChildCount() > 0) {
                        videoLayout.setVisibility(View.INVISIBLE);
                        videoLayout.removeAllViews();
                        nonVideoLayout.setVisibility(View.VISIBLE);
                    }
                    navigateToHome();
                }
                // updateUI runs even when no navigation happened, to resync the title and buttons.
                updateUI();

                break;
            case R.id.error_refresh: {
                // Acts as a toggle: stops a page that is loading, otherwise reloads it.
                if (mCurrentWebView.isLoading()) {
                    mCurrentWebView.stopLoading();
                } else {
                    mCurrentWebView.reload();
                }
                break;
            }
            case R.id.right_img: {
                // The right image's tag decides its role. With "refresh" it stops or reloads like
                // the error button. Otherwise a real page is stopped, and a start or blank page
                // sends the tab home.
                if (right_img.getTag().equals("refresh")) {
                    if (mCurrentWebView.isLoading()) {
                        mCurrentWebView.stopLoading();
                    } else {
                        mCurrentWebView.reload();
                    }
                } else {
                    if (mCurrentWebView != null && mCurrentWebView.getUrl() != null && (!mCurrentWebView.getUrl().equals("about:start"))
                        && (mCurrentWebView.getUrl().equals("about:blank") == false)) {
                        mCurrentWebView.stopLoading();
                    } else {
                        navigateToHome();
                        updateUI();
                    }

                }
                break;
            }
        }
    }

    /**
     * Previous-button logic. With a URL and no history, the tab is closed if others exist,
     * otherwise it goes home. Example: three tabs, page with no history: the selected tab is
     * removed and the last remaining tab is shown. With history, it steps back. Without a URL, it
     * acts only when the title is empty or "about:blank".
     */
    private void back() {
        if (mCurrentWebView != null && mCurrentWebView.getUrl() != null) {
            if (mCurrentWebView.canGoBack() == false) {
                if (mWebViews.size() > 1) {
                    removWebView(selectePosition, mCurrentWebView);
                    setSelecteLabelPage();
                } else {
                    navigateToHome();
                    updateUI();
                }
            } else if (mFindDialogVisible) {
                closeFindDialog();
            } else {
                navigatePrevious();
            }
        } else if (mTitleText.getText().equals("") || mTitleText.getText() == null || mTitleText.getText().equals("about:blank")) {
            if (mCurrentWebView.canGoBack() == false && mWebViews.size() > 1) {
                removWebView(selectePosition, mCurrentWebView);
                setSelecteLabelPage();
            } else {
                navigateToHome();
                updateUI();
            }
        }
    }

    /**
     * Starts an activity to add the current page as a bookmark.
     */
    private void openAddBookmark() {
        // Start and blank pages cannot be bookmarked. For other pages the editor gets id -1 plus
        // the page title and URL.
        if (mCurrentWebView != null) {
            if (mCurrentWebView.getUrl().equals("about:start") || mCurrentWebView.getUrl().equals("about:blank")) {
                return;
            }
            Intent i = new Intent(this, EditBookmarkActivity.class);
            i.putExtra("EXTRA_ID_BOOKMARK_ID", -1L);
            i.putExtra("EXTRA_ID_BOOKMARK_TITLE", mCurrentWebView.getTitle());
            i.putExtra("EXTRA_ID_BOOKMARK_URL", mCurrentWebView.getUrl());
            startActivity(i);
        }
    }

    /**
     * Opens the bookmarks/history activity
     */
    private void openBookmarksHistory() {
        // Login state is read again on every call, so a login made after this activity started is
        // seen. Guests are sent to LoginActivity instead.
        userInfo = UserUtils.checkUserAuth(sp);
        if (userInfo != null) {
            Intent i = new Intent(this, BookmarksHistoryActivity.class);
            startActivityForResult(i, OPEN_BOOKMARKS_HISTORY_ACTIVITY);
        } else {
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search icon is handled. top_view is also registered with this listener, but its
        // clicks fall through to default.
        switch (view.getId()) {
            case R.id.search_img:
                toSearshActivity();
                break;
            default:
                break;
        }
    }

    private void toSearshActivity() {
        userInfo = UserUtils.checkUserAuth(sp);
        if (userInfo != null) {
            // The search page URL carries the user's id, membership info, name and pay channel
            // plus the app key and the common suffix. It loads in the current tab through
            // navigateToUrl.
            String url = URLUtils.H5_SEARCH_SERVERPATH + "?column=index&userid=" + userInfo.getVcid() + "&userservice=" +
                userInfo.getVcmemberinfo() + "&appkey=" + Constants.APPKEY + "&username=" + userInfo.getUsername() +
                "&channel_pay=" + userInfo.getChannel_pay() + "&zpage=search&from=android&" + BaseUtils.getUrlSuffix(
                    this);
            navigateToUrl(url);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public void setUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public void addTab(boolean navigateToHome) {
        addTab(navigateToHome, -1);
    }

    /**
     * Inflates one tab and makes it current. Each tab gets its own ad header, website grid and
     * home list. The new tab is inserted after parentIndex, or appended when parentIndex is -1.
     * Example: two tabs and parentIndex 0: the new tab takes index 1 and the old index 1 moves to
     * 2 in every list.
     */
    public void addTab(boolean navigateToHome, int parentIndex) {
        if (mFindDialogVisible) {
            closeFindDialog();
        }
        LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.home_layout,
                mViewFlipper, false);
        mHomeScrollRel = (RelativeLayout) view.findViewById(R.id.home_scroll_rel);
        mHomeScroll = (ObservableScrollView) view.findViewById(R.id.home_scroll);
        // The raw drawable is decoded only to read its height, and only when no earlier tab has
        // set advHeight.
        if (advHeight == 0) {
            InputStream is = getResources().openRawResource(R.drawable.default_home_adv);
            Bitmap resBitmap = BitmapFactory.decodeStream(is);
            advHeight = resBitmap.getHeight();
        }
        mHomeScroll.setScrollViewListener(this);
        mHomeListView = (ListViewForScrollView) view.findViewById(R.id.home_listView);
        // The ad header is added as a non-selectable header view, so home list positions seen by
        // the adapter exclude it.
        headView = LayoutInflater.from(this).inflate(R.layout.listview_head_adv_layout, null);
        mHomeListView.addHeaderView(headView, null, false);
        m_wAdvViewBuilder = new AdvViewBuilder(this, headView, true, -1);
        Param param = new Param();
        param.setCollectway("2");
        advUrl = URLUtils.getUrlPathByUrlNum(URLUtils.HOME_TOPADV_NUM, param);
        BaseUtils.doURLLog("首页广告", advUrl);
        m_wAdvViewBuilder.initAdv(advUrl);
        top_gridview = (ForbidScrollGridview) headView
                .findViewById(R.id.top_gridview);
        mWebviewRel = (RelativeLayout) view.findViewById(R.id.webview_rel);
        top_view = (RelativeLayout) view.findViewById(R.id.top_view);
        top_view.setOnClickListener(this);
        search_img = (ImageView) view.findViewById(R.id.search_img);
        search_img.setOnClickListener(this);
        top_title_tv = (TextView) view.findViewById(R.id.top_title_tv);
        nonVideoLayout = (RelativeLayout) view.findViewById(R.id.nonVideoLayout);
        // mCurrentWebView must point at the new tab's web view before initializeCurrentWebView,
        // which configures whatever that field holds.
        mCurrentWebView = (CustomWebView)view.findViewById(R.id.webview);
        videoLayout = (FrameLayout) view
                .findViewById(R.id.videoLayout);
        initializeCurrentWebView();
        // Insertions into the nine lists and the flipper happen together at one index, keeping tab
        // i aligned everywhere.
        synchronized (mViewFlipper) {
            if (parentIndex != -1) {
                mHomeScrollRels.add(parentIndex + 1, mHomeScrollRel);
                mWebviewRels.add(parentIndex + 1, mWebviewRel);
                nonVideoLayouts.add(parentIndex + 1, nonVideoLayout);
                mWebViews.add(parentIndex + 1, mCurrentWebView);
                videoLayouts.add(parentIndex + 1, videoLayout);
                mViewFlipper.addView(view, parentIndex + 1);
                top_views.add(parentIndex + 1, top_view);
                top_title_tvs.add(parentIndex + 1, top_title_tv);
                search_imgs.add(parentIndex + 1, search_img);
            } else {
                mHomeScrollRels.add(mHomeScrollRel);
                mWebviewRels.add(mWebviewRel);
                nonVideoLayouts.add(nonVideoLayout);
                mWebViews.add(mCurrentWebView);
                videoLayouts.add(videoLayout);
                mViewFlipper.addView(view);
                top_views.add(top_view);
                top_title_tvs.add(top_title_tv);
                search_imgs.add(search_img);
            }
            // When isOpenInNewpage is false the flipper keeps showing its previous child, while
            // the single-view fields still point at the new tab.
            if (isOpenInNewpage) {
                selectePosition = mViewFlipper.indexOfChild(view);
                mViewFlipper.setDisplayedChild(selectePosition);
            }
        }

        if (navigateToHome) {
            navigateToHome();
        }
        // Each tab gets its own loader, and readData uses the latest one.
        m_wjsonUtils = new JsonToDataUtils(this);
        // The adapter starts with whatever websiteList currently holds. readWebsiteList refreshes
        // it when network data arrives.
        topGridViewAdapter = new MainTopGridViewAdapter(this, websiteList);
        top_gridview.setAdapter(topGridViewAdapter);
        readWebsiteList();
        top_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long l) {
                // Reads the websiteList field at click time, so a click uses the list most
                // recently parsed by readWebsiteList.
                navigateToUrl(websiteList.get(position).getUrl());
            }
        });
        // Reads cache and network only when no list has been loaded yet. Later tabs reuse datas
        // once it is filled.
        if (datas == null || datas.isEmpty()) {
            readData();
        } else {
            buildList(datas);
        }

        if (isOpenInNewpage) {
            // 切换时更新数据
            updateUI();
        }
    }

    /**
     * Shows the cached website list first, then fetches a fresh one. On success, the raw JSON is
     * written to the single SaveData row (updated in place, or created when none exists), then
     * parsed into websiteList and pushed to the adapter. Failures send message 0, which the
     * handler ignores.
     */
    private void readWebsiteList() {
        if (saveData != null) {
            // The cached JSON is parsed into the shared field that grid clicks read.
            websiteList = gson.fromJson(saveData.getWebsiteList(),
                    new TypeToken<List<WebsiteBean>>() {
                    }.getType());
        }
        String url = "http://sso.portal.example/sso/user_app.action?appkey=80000&"
                + BaseUtils.getUrlSuffix(this);
        BaseUtils.doURLLog("首页推荐网站", url);
        HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
                new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            // This local variable shadows the saveData field, so the field keeps
                            // the row read in onCreate.
                            SaveData saveData = DBDataUtils
                                    .getInstance()
                                    .findFirst(
                                            Selector.from(SaveData.class));
                            if (saveData != null) {
                                saveData.setWebsiteList(result);
                                // Only the listed columns are written back: id, ad list, website
                                // list and home data.
                                DBDataUtils
                                        .getInstance()
                                        .update(saveData, "mId",
                                                "advList",
                                                "websiteList",
                                                "data");
                            } else {
                                // The website JSON goes in the second constructor argument,
                                // matching buildList, which puts home list JSON in the third.
                                DBDataUtils.getInstance().save(
                                        new SaveData("", result, ""));
                            }
                        } catch (Exception e1) {
                            // A storage failure is only printed. Parsing and the adapter refresh
                            // below still run.
                            try {
                                e1.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(0);
                                return;
                            }
                        }
                        try {
                            websiteList = gson.fromJson(result,
                                    new TypeToken<List<WebsiteBean>>() {
                                    }.getType());
                            // topGridViewAdapter is read when the callback runs, so the refresh
                            // goes to the most recently created tab's grid.
                            topGridViewAdapter.refresh(websiteList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }

                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Fades the selected tab's top bar from transparent to opaque over the first advHeight pixels
     * of scroll. Example: with advHeight 400, y 100 gives scale 0.25 and alpha 63 with the title
     * hidden (0.25 is not above 0.25). y 200 gives alpha 127 with the title shown. Beyond 400 the
     * bar is fully opaque.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                int oldy) {
        if (y <= advHeight) {
            float scale = (float) y / advHeight;
            float alpha = (255 * scale);
            top_view.setBackgroundColor(Color.argb((int) alpha, 0xFF, 0x5c, 0x5b));
            top_title_tv.setTextColor(Color.argb((int) alpha, 0xFF, 0xFF, 0xFF));
            if (scale > 0.25) {
                top_title_tv.setVisibility(View.VISIBLE);
            } else {
                top_title_tv.setVisibility(View.GONE);
            }
        } else {
            top_view.setBackgroundColor(Color.argb(255, 0xFF, 0x5c, 0x5b));
            top_title_tv.setTextColor(Color.argb(255, 0xFF, 0xFF, 0xFF));
            top_title_tv.setVisibility(View.VISIBLE);
        }
    }

    private void readData() {
        // the ad header saves a row with no home list in it: only a saved list is shown from the cache
        if (saveData != null && !TextUtils.isEmpty(saveData.getData())) {
            try {
                List<HomeJson> m_whomelist = gson.fromJson(
                        saveData.getData(),
                        new TypeToken<List<HomeJson>>() {
                        }.getType());
                // The cached list goes through the same message 1 path as fresh data, so both end
                // up in buildList.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = m_whomelist;
                handler.sendMessage(msg);
            } catch (Exception e1) {
                handler.sendEmptyMessage(0);
            }
        }
        // The network fetch always runs after the cache. Guests are sent with user id "0".
        Param param = new Param();
        if (userInfo != null) {
            param.setUserid(userInfo.getVcid());
        } else {
            param.setUserid("0");
        }
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.HOME_LIST_NUM, param);
        BaseUtils.doURLLog("首页列表", url);
        // The handler is passed so the loaded result comes back through handleMessage.
        m_wjsonUtils.getHomeJsonList(userInfo, url, handler);
    }

    /**
     * Stores the list as JSON in the SaveData row (updating it, or creating a row with only the
     * data column filled), then shows it. A storage failure is printed and the list is still
     * shown.
     */
    private void buildList(List<HomeJson> datas) {
        try {
            SaveData saveData = DBDataUtils.getInstance().findFirst(
                    Selector.from(SaveData.class));
            if (saveData != null) {
                saveData.setData(gson.toJson(datas));
                DBDataUtils
                        .getInstance()
                        .update(saveData, "mId", "advList", "websiteList",
                                "data");
            } else {
                DBDataUtils.getInstance().save(
                        new SaveData("", "", gson.toJson(datas)));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Entries whose vcname matches either of two fixed names are left out of the displayed
        // list, but remain in the stored JSON.
        List<HomeJson> t = new ArrayList<HomeJson>();
        for (HomeJson d : datas) {
            if (!d.getVcname().equals("电台") && !d.getVcname().equals("院线")) {
                t.add(d);
            }
        }
        // The adapter is attached to the home list of the tab held in mHomeListView, which is the
        // most recently created tab.
        adapter = new MainListViewAdapter(this, t);
        mHomeListView.setAdapter(adapter);

    }

    /**
     * Does nothing unless position is below the tab count. Otherwise the web view is paused and
     * destroyed, the same index is removed from all nine lists and the flipper, and the list and
     * flipper references are pushed into PopWindowAddNewPage's static fields, where
     * setSelecteLabelPage reads them.
     */
    public void removWebView(int position, CustomWebView currentWebView) {
        if (mWebViews != null && mWebViews.size() > position) {
            currentWebView.doOnPause();
            currentWebView.destroy();
            mHomeScrollRels.remove(position);
            mWebviewRels.remove(position);
            nonVideoLayouts.remove(position);
            mWebViews.remove(position);
            videoLayouts.remove(position);
            mViewFlipper.removeViewAt(position);
            top_views.remove(position);
            top_title_tvs.remove(position);
            search_imgs.remove(position);
            PopWindowAddNewPage.mWebViews = mWebViews;
            PopWindowAddNewPage.mViewFlipper = mViewFlipper;
        }
    }

    /**
     * 设置选择的标签内容
     */
    private void setSelecteLabelPage() {
        // Selects the last remaining tab after a removal. Example: three tabs, remove index 0: two
        // remain and index 1 becomes selected. When none remain, the current tab is sent home
        // instead. Either way the UI and tab counter are refreshed.
        List<CustomWebView> mWebViewsRemove = PopWindowAddNewPage.mWebViews;
        ViewFlipper mViewFlip = PopWindowAddNewPage.mViewFlipper;
        if (mWebViewsRemove != null && mWebViewsRemove.size() - 1 >= 0
                && mViewFlip != null && mViewFlip.getChildCount() - 1 >= 0) {
            selectePosition = mWebViewsRemove.size() - 1;
            mWebViews = mWebViewsRemove;
            mViewFlipper = mViewFlip;
            nonVideoLayout = nonVideoLayouts.get(selectePosition);
            mCurrentWebView = mWebViews.get(selectePosition);
            videoLayout = videoLayouts.get(selectePosition);
            mHomeScrollRel = mHomeScrollRels.get(selectePosition);
            mWebviewRel = mWebviewRels.get(selectePosition);
            top_view = top_views.get(selectePosition);
            top_title_tv = top_title_tvs.get(selectePosition);
            search_img = search_imgs.get(selectePosition);
            mViewFlipper.getChildAt(selectePosition);
            mViewFlipper.setDisplayedChild(selectePosition);
        } else {
            navigateToHome();
        }
        // 切换时更新数据
        updateUI();
        // set AddNewTabSize
        setAddNewPageSize(0);
    }

    /**
     * Navigates back to the start page
     */
    private void navigateToHome() {
        // Home is reached by loading "about:start", which navigateToUrl treats as the signal to
        // show the native home view.
        isNeedLoadHide = true;
        navigateToUrl("about:start");
    }

    /**
     * Navigates to the given URL, or shows the home view for the start page.
     */
    public void navigateToUrl(String url) {
        // Resolves input into a URL. Null, empty or "about:start" shows the native home view and
        // hides the title bar and progress bar. Other input is normalized when it looks like a
        // URL, or else turned into a search URL (for example "cats"). Addresses in the mobile-view
        // list are wrapped in a fixed proxy prefix. The startsWith test keeps an already wrapped
        // address from being wrapped twice.
        mCurrentWebView.doOnResume();
        if ((url == null) || (url.length() <= 0) || url.equals("about:start")) {
            if (isOpenInNewpage) {
                mTitleText.setText("");
            }
            BaseUtils.doURLLog("首页-------------------------", "");
            title_bar.setVisibility(View.GONE);
            BottomBarLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mHomeScrollRel.setVisibility(View.VISIBLE);
            // The web view is still given the start value, even when it is null or empty, so its
            // history records the home visit.
            mCurrentWebView.loadUrl(url);
            mWebviewRel.setVisibility(View.GONE);
            return;
        }
        if (URLUtils.isUrl(url)) {
            url = BaseUtils.checkUrl(url);
        } else {
            url = BaseUtils.getSearchUrl(this, url);
        }
        if (!url.startsWith("http://www.google.com/gwt/x?u=") && BaseUtils.checkInMobileViewUrlList(this, url)) {
            url = String.format("http://www.google.com/gwt/x?u=%s", url);
        }
        mCurrentWebView.loadUrl(url);
        BaseUtils.doURLLog("其他-------------------------", "");
        // Pages from the app's own H5 server hide the title bar. All other pages show it.
        if (url.contains(URLUtils.H5_SERVERPATH)) {
        	title_bar.setVisibility(View.GONE);
        	isNeedLoadHide = true;
        } else {
            title_bar.setVisibility(View.VISIBLE);
        }
        if (isOpenInNewpage) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mHomeScrollRel.setVisibility(View.GONE);
        mWebviewRel.setVisibility(View.VISIBLE);
    }

    private GestureListener gestureListener;
    private GestureDetector mGestureDetector;

    /**
     * Runs for every touch of the activity through the registered listeners and always returns
     * false, so normal dispatch continues. On ACTION_MOVE, a step of more than 8 pixels hides the
     * bars when moving up and shows them when moving down. Example: lastY 500 and y 480 give dy 20
     * upward, so the header animates to -headerHeight and the footer to -footerHeight.
     */
    private boolean dispathTouchEvent(MotionEvent event) {
        if (!MeAppApplication.isTouchBottom) {
            int action = event.getAction();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isAllowTouch) {
                        // Heights are re-measured on every move because the bars' layout can
                        // change between events.
                        headerHeight = title_bar.getMeasuredHeight();
                        footerHeight = BottomBarLayout.getMeasuredHeight();
                        float dy = Math.abs(y - lastY);
                        final boolean down = y > lastY;
                        lastY = y;
                        isUp = dy > 8 && !down;
                        isDown = dy > 8 && down;
                        // Title bar visibility is refreshed first, so the header animates only
                        // when the current page shows a title bar.
                        titleHideOrShow();
                        if (isUp) {
                            if (title_bar.getVisibility() == View.VISIBLE) {
                                animateHeader(headerTop, -headerHeight);
                            }
                            animateFooter(footerTop, -footerHeight);
                        } else if(isDown) {
                            if (title_bar.getVisibility() == View.VISIBLE) {
                                animateHeader(headerTop, 0);
                            }
                            animateFooter(footerTop, 0);
                        }

                    }
                    break;

            }
        }
        return false;
    }

    /**
     * 如果显示的是首页或是空白页，则隐藏title-bar，如果显示的是加载的URL，则显示出title-bar
     */
    private void titleHideOrShow() {
        if ((mTitleText != null && ((mTitleText.getText().toString().equals("about:start") || mTitleText.getText().toString().equals(
                "about:blank"))))
                || (mCurrentWebView != null && mCurrentWebView.getUrl() != null && mCurrentWebView.getUrl().equals(
                "about:blank"))
                || (mCurrentWebView != null && mCurrentWebView.getUrl() != null && mCurrentWebView.getUrl().equals(
                "about:start")) || (mCurrentWebView != null && mCurrentWebView.getUrl() != null && mCurrentWebView.getUrl().contains(
                URLUtils.H5_SERVERPATH))) {
            title_bar.setVisibility(View.GONE);
        } else {
            title_bar.setVisibility(View.VISIBLE);
        }
    }

    private boolean isDown = false;
    private boolean isUp = false;
    private Animation headerAnimation;
    /**
     * Current top margin of the title bar. Each animation starts from it, so an interrupted slide
     * continues from where it stopped.
     */
    private int headerTop;
    public int headerHeight;
    private android.widget.LinearLayout.LayoutParams realHeaderLayoutParams;

    /**
     * Animates the title bar's top margin from startTop to endTop by setting new layout params on
     * every frame. Duration scales to 400 ms per full bar height. Example: with headerHeight 120,
     * moving 0 to -120 gives |-400| = 400 ms, and a 60 pixel move gives 200 ms.
     */
    public void animateHeader(float startTop, float endTop) {
        realHeaderLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        realHeaderLayoutParams.gravity = Gravity.TOP;
        headerHeight = title_bar.getMeasuredHeight();
        cancelHeaderAnimation();
        // Captured by the anonymous Animation, so it must be final.
        final float deltaTop = endTop - startTop;
        headerAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                headerTop = (int) (startTop + deltaTop * interpolatedTime);
                realHeaderLayoutParams.topMargin = headerTop;
                title_bar.setLayoutParams(realHeaderLayoutParams);
            }
        };
        long duration =
                (long) (deltaTop / headerHeight * 400.0F);
        headerAnimation.setDuration(Math.abs(duration));
        title_bar.startAnimation(headerAnimation);
    }

    private Animation footerAnimation;
    /**
     * Current bottom margin of the bottom bar. Negative values push it below the screen edge.
     */
    private int footerTop;
    public int footerHeight;
    private android.widget.LinearLayout.LayoutParams realFooterLayoutParams;

    /**
     * Same scheme as animateHeader, applied to the bottom margin: 400 ms per full bar height,
     * measured again on each call.
     */
    public void animateFooter(float startTop, float endTop) {
        realFooterLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        realFooterLayoutParams.gravity = Gravity.TOP;
        footerHeight = BottomBarLayout.getMeasuredHeight();
        cancelFooterAnimation();
        final float deltaTop = endTop - startTop;
        footerAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                footerTop = (int) (startTop + deltaTop * interpolatedTime);
                realFooterLayoutParams.bottomMargin = footerTop;
                BottomBarLayout.setLayoutParams(realFooterLayoutParams);
            }
        };
        long duration =
                (long) (deltaTop / footerHeight * 400.0F);
        footerAnimation.setDuration(Math.abs(duration));
        BottomBarLayout.startAnimation(footerAnimation);
    }

    /**
     * Stops a running slide before a new one starts, so two animations never write the margins at
     * once. headerTop keeps the last applied value.
     */
    private void cancelHeaderAnimation() {
        if (headerAnimation != null) {
            title_bar.clearAnimation();
            headerAnimation = null;
        }
    }

    private void cancelFooterAnimation() {
        if (footerAnimation != null) {
            BottomBarLayout.clearAnimation();
            footerAnimation = null;
        }
    }

    /**
     * Every registered listener sees each event before normal dispatch. Their return values are
     * ignored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener onTouchListener : onTouchListeners) {
            onTouchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Initial capacity only. The list grows as tabs register listeners.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /**
     * Configures whichever web view mCurrentWebView holds at call time, so addTab sets that field
     * first. It installs the clients, the "meapp4" JavaScript bridge to this activity's annotated
     * methods, fullscreen handling, a touch listener and the download listener.
     */
    public void initializeCurrentWebView() {
        mCurrentWebView.setWebViewClient(new CustomWebViewClient(this));
        CustomWebChromeClient webChromeClient = new CustomWebChromeClient(this);
        mCurrentWebView.setWebChromeClient(webChromeClient);
        mCurrentWebView.addJavascriptInterface(this, "meapp4");
        webChromeClient.setOnToggledFullscreen(new CustomWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Entering fullscreen sets both the fullscreen flag and the keep-screen-on
                    // flag. Leaving clears both with masks, leaving the other window flags
                    // untouched.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // setSystemUiVisibility needs API 14, so older devices only get the window
                    // flag changes.
                    if (Build.VERSION.SDK_INT >= 14) {
                        // noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        // noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        // A new listener is created and registered for every tab initialized. Each one runs the
        // gesture detector and then the bar-sliding logic.
        myOnTouchListener = new MyOnTouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                mGestureDetector.onTouchEvent(ev);
                return dispathTouchEvent(ev);
            }
        };
        // 注册touch监听
        registerMyOnTouchListener(myOnTouchListener);

        mCurrentWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                BaseUtils.doURLLog("onDownloadStart", "---url===" + url + "----     userAgent===" + userAgent +
                                                      "----    contentDisposition===" + contentDisposition + "----   mimetype====" +
                                                      mimetype + "----   contentLength===" + contentLength);
                doDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @JavascriptInterface
    public void headerBack() {
        // 网页的JS在WebView的后台线程调用这里，后退要在界面线程做
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                back();
            }
        });
    }

    /**
     * Asks first only when storage passes checkCardState. The dialog shows the derived file name,
     * and confirming queues a MediaIt carrying the URL, headers, length and a target path of the
     * download directory plus the file name.
     */
    private void doDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                 long contentLength) {
        if (ApplicationUtils.checkCardState(this, true)) {
            final DownloadItem item = new DownloadItem(this, url);

            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            customBuilder.setMessage(item.getFileName())
                    .setPositiveButton(getString(R.string.download), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Start the download
                            MediaIt mediaItem = new MediaIt(item.getUrl(),
                                    contentDisposition,
                                    mimetype,
                                    userAgent,
                                    item.getFileName(),
                                    item.getFileName(),
                                    item.getUrl(),
                                    contentLength,
                                    DownloadHelper.getDownloadPath() + "/" + item.getFileName());
                            MeAppApplication.getInstance().getDownloadManager().download(mediaItem, HomeActivity.this);
                            ToastUtil.showShortToast(HomeActivity.this, getString(R.string.Main_DownloadStartedMsg));
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            CustomDialog dialog = customBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    private void closeFindDialog() {
        mCurrentWebView.doNotifyFindDialogDismissed();
    }

    private long mExitTime;

    /**
     * Navigates to the next page
     */
    private void navigateNext() {
        // After stepping forward, the Next button stays enabled only if further forward history
        // remains.
        mCurrentWebView.goForward();
        mCurrentWebView.doOnResume();
        isNeedLoadHide = mCurrentWebView.canGoForward();
        mNextButton.setEnabled(mCurrentWebView.canGoForward());
    }

    /**
     * Updates the state of the back and next buttons. Also updates the text in the address bar to match the URL in the CustomWebView
     */
    public void updateUI() {
        // Syncs the title text and buttons with the current web view. The title falls back to the
        // URL when there is no page title, and the raw URL is stored in the tag. Previous is
        // enabled for any real page, because back() can still close the tab or go home. On start
        // or blank pages it depends on canGoBack.
        mCurrentWebView.doOnResume();
        if (mCurrentWebView.getTitle() == null) {
            mTitleText.setText(mCurrentWebView.getUrl());
        } else {
            mTitleText.setText(mCurrentWebView.getTitle());
        }
        //Save original url in the title text view for history updates... we go back and forward...
        mTitleText.setTag(mCurrentWebView.getUrl());

        titleHideOrShow();
        mNextButton.setEnabled(mCurrentWebView.canGoForward());
        mProgressBar.setProgress(mCurrentWebView.getProgress());
        if (mCurrentWebView.getUrl() != null
                && (!mCurrentWebView.getUrl().equals("about:start"))
                && (mCurrentWebView.getUrl().equals("about:blank") == false)) {
            isNeedLoadHide = true;
            mPreviousButton.setEnabled(true);
        } else {
            isNeedLoadHide = mCurrentWebView.canGoBack();
            mPreviousButton.setEnabled(mCurrentWebView.canGoBack());
        }
        isNeedLoadHide = mCurrentWebView.canGoForward();
        updateTitle();

    }

    /**
     * The window title uses the ApplicationNameUrl format when the page has a non-empty title, and
     * the plain app name otherwise.
     */
    private void updateTitle() {
        String value = mCurrentWebView.getTitle();

        // Can the returned title be valid?
        if ((value != null) && (value.length() > 0)) {
            setTitle(String.format(getResources().getString(R.string.ApplicationNameUrl), value));
        } else {
            clearTitle();
        }
    }

    private void clearTitle() {
        setTitle(this.getResources().getString(R.string.app_name));
    }

    /**
     * Starts a thread for adding this page to the history database
     *
     */
    public void startHistoryUpdaterRunnable(final String title, final String url, final String originalUrl) {
        // Empty or null URLs are not recorded. Each recorded page starts its own thread running
        // HistoryUpdater.
        if ((url == null) || (url.length() <= 0)) {
            return;
        }

        new Thread(new HistoryUpdater(HomeActivity.this, title, url, originalUrl)).start();
    }

    /**
     * Each action reads mCurrentWebView when the broadcast arrives. A search request that arrives
     * while a page is loading only stops that load and does not open the requested URL. A URL
     * already open is reloaded rather than loaded again.
     */
    class RefreshDataBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (intent != null
                    && intent.getAction().equals(HOME_SEARCH_ACTION)) {
                String url = intent
                        .getStringExtra("searchStr");
                if (mCurrentWebView.isLoading()) {
                    mCurrentWebView.stopLoading();
                } else {
                    if (!mCurrentWebView.isSameUrl(url)) {// 如果url地址已经在当前webview中已经打开则刷新，如果没有则加载不刷新
                        navigateToUrl(url);
                    } else {
                        mCurrentWebView.reload();
                    }
                }
            } else if (intent != null
                    && intent.getAction().equals(
                    GO_HOME_ACTION)) {
                navigateToHome();
                updateUI();
            } else if (intent != null
                    && intent.getAction().equals(OPEN_NEWPAGE)) {
                // The flag is set before addTab because addTab reads it to decide whether to show
                // the new tab. When false, the URL still loads, but in the new tab, which stays
                // hidden.
                isOpenInNewpage = intent.getBooleanExtra("isOpenInNewpage", true);
                BaseUtils.doURLLog("isOpenInNewpage--------------", "" + isOpenInNewpage);
                addTab(true);
                setAddNewPageSize(0);
                String url = intent.getStringExtra("urlStr");
                if (mCurrentWebView.isLoading()) {
                    mCurrentWebView.stopLoading();
                } else {
                    if (!mCurrentWebView.isSameUrl(url)) {// 如果url地址已经在当前webview中已经打开则刷新，如果没有则加载不刷新
                        navigateToUrl(url);
                    } else {
                        mCurrentWebView.reload();
                    }
                }
            }
        }
    }

    /**
     * 设置打开的页面标签显示的数量
     *
     * @param value
     */
    public void setAddNewPageSize(int value) {
        // Shows the tab count plus value, with 0 tabs shown as 1. Example: two tabs and value 1
        // give "3". onActivityResult uses this before addTab(false) so the count includes the tab
        // about to be created.
        if (mWebViews != null) {
            int number = mWebViews.size();
            if (number == 0) {
                number = 1;
            } else {
                number += value;
            }
            mNewTabButtonNumber.setText(number + "");
        }
    }

    public void cancelProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Navigates to the previous page
     */
    private void navigatePrevious() {
        // Always ends in updateUI, even when there was no history to step back through.
        if (mCurrentWebView.canGoBack()) {
            isNeedLoadHide = true;
            mCurrentWebView.goBack();
            mCurrentWebView.doOnResume();
        }
        updateUI();
    }

    /**
     * Page-start hook, active only while isOpenInNewpage is true. Start and blank addresses,
     * including the bundled start page assets, keep the native home view. H5 server pages show the
     * web view without a title bar or progress bar. Any other page shows both.
     */
    public void onPageStarted(String url) {
        if (isOpenInNewpage) {
            if (mFindDialogVisible) {
                closeFindDialog();
            }
            mNextButton.setEnabled(false);
            if (url.equals("file:///android_asset/startpage/")
                    || url.equals("about:blank")
                    || url.equals("about:start")
                    || url.equals("file:///android_asset/startpage/start.html")) {
                title_bar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mHomeScrollRel.setVisibility(View.VISIBLE);
                mWebviewRel.setVisibility(View.GONE);
            } else {
                // H5页面不显示标题栏和进度条
                if (url.contains(URLUtils.H5_SERVERPATH)) {
                	title_bar.setVisibility(View.GONE);
                	mProgressBar.setVisibility(View.GONE);
                } else {
                    title_bar.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    showProgressBar();
                }
                mHomeScrollRel.setVisibility(View.GONE);
                mWebviewRel.setVisibility(View.VISIBLE);
            }
            // 切换时更新数据
            updateUI();

        }
    }

    /*
     * 检查广告过滤器白名单
     */
    private boolean checkInAdBlockWhiteList(String url) {
        // Returns true at the first whitelist entry contained in the URL as a substring. A null
        // URL is never whitelisted.
        boolean whiteOneOk = false;
        if (url != null) {
            List<String> liste = Controller.getInstance().getAdBlockWhiteList(this);
            Iterator<String> iter = liste.iterator();
            while (iter.hasNext() && whiteOneOk == false) {
                if (url.contains(iter.next())) {
                    whiteOneOk = true;
                }
            }
        }
        return whiteOneOk;
    }

    public void showProgressBar() {
        // The progress bar appears only when there is a network connection.
        if (mProgressBar != null && BaseUtils.hasNetwork(this)) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a page has finished loading. Updates the UI and runs the ad blocker if enabled.
     */
    public void onPageFinished(String url) {
        // Runs the ad sweep only when the AdBlockerEnable preference is on (default off) and the
        // URL matches no whitelist entry. It then keeps the favicon for this URL.
        if (isOpenInNewpage) {
            updateUI();

            // Run the ad sweep unless the page is whitelisted.
            if (Controller.getInstance().getPreferences().getBoolean("AdBlockerEnable", false) && !checkInAdBlockWhiteList(mCurrentWebView.getUrl())) {
                mCurrentWebView.loadAdSweep();
            }

            WebIconDatabase.getInstance().retainIconForPageUrl(mCurrentWebView.getUrl());

        }
    }

    /**
     * Opens an external application for the given URL
     *
     * @param url String: the URL link intent
     */
    public void onExternalApplicationUrl(String url) {
        // If starting the view intent fails, for example when no app can handle it, a
        // non-cancelable dialog names the URL and the user stays on the page.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            customBuilder.setTitle(getString(R.string.Main_VndErrorTitle))
                    .setMessage(String.format(getString(R.string.Main_VndErrorMessage), url))
                    .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            //Nothing. We remain on this page.
                        }
                    });
            CustomDialog dialog = customBuilder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * The user has put in a username/password for the current page. We set the values.
     *
     * @param host
     * @param realm
     * @param username
     * @param password
     */
    public void setHttpAuthUsernamePassword(
            String host,
            String realm,
            String username,
            String password) {
        mCurrentWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    /**
     * Opens an activity to send a mailto: link to the default mail app
     *
     * @param url the mailto: link
     */
    public void onMailTo(String url) {
        Intent sendMail = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(sendMail);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        BaseUtils.doURLLog("onActivityResult---------", "");
        // A result flagged EXTRA_ID_NEW_TAB first bumps the counter, then creates a tab without
        // going home, so the URL below loads into that new tab. Otherwise the URL loads in the
        // current tab.
        if (requestCode == OPEN_BOOKMARKS_HISTORY_ACTIVITY) {
            if (intent != null) {
                Bundle b = intent.getExtras();
                if (b != null) {
                    //If the flag for opening the url in a new tab is set do so.
                    if (b.getBoolean("EXTRA_ID_NEW_TAB")) {
                        setAddNewPageSize(1);
                        addTab(false);
                    }

                    navigateToUrl(b.getString("EXTRA_ID_URL"));
                }
            }
        } else {
            if (requestCode == OPEN_FILE_CHOOSER_ACTIVITY) {
                if (mUploadMessage != null) {
                    // A cancelled pick or a missing intent delivers null. The callback is then
                    // cleared so it is answered only once.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The placeholder item makes the menu key reach onMenuOpened, which toggles the custom
        // popup menu instead.
        menu.add("menu");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if (popMenu != null) {
            if (popMenu.isShow()) {
                popMenu.dismiss();
            } else {
                popMenu.show(ToolMenuBtn);
            }
        }
        return false;
    }

    /**
     * Receives results from the data loaders and actions from PopMenu and the tab popup. 1 shows a
     * home list, 9 opens login, 10 to 15 are menu actions, 26 and 27 follow tab removal and tab
     * switching, 30 adds a tab and 37 goes home. Unlisted codes such as 0 are ignored.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The posted list replaces datas, so tabs created later reuse it instead of
                    // reading again.
                    datas = (List<HomeJson>) msg.obj;
                    buildList(datas);
                    break;
                }
                case 9: {
                    startActivity(new Intent(
                            HomeActivity.this,
                            LoginActivity.class));
                    break;
                }
                case 10: {// 会员信息
                    userInfo = UserUtils
                            .checkUserAuth(sp);
                    if (userInfo == null) {
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    } else {
                        Intent member = new Intent(
                                HomeActivity.this,
                                WebViewForSSO.class);
                        member.putExtra("title", "会员信息");
                        String url = "";
                        try {
                            // If building the member URL throws, an empty urlPath is passed to the
                            // SSO page.
                            url = URLUtils.MEMBERINFO_URL + "?" + BaseUtils.getUrlSuffix(HomeActivity.this) + "&userId="
                                + userInfo.getVcid() + "&channel_pay=" + userInfo.getChannel_pay() + "&appkey=" +
                                Constants.APPKEY + "&area=" + userInfo
                                .getArea() + "&operator=" + userInfo.getOperator() + "&logintime=" +
                                userInfo.getPreLoginTime() +
                                "&userName=" + userInfo.getUsername();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        member.putExtra("urlPath",
                                url);

                        startActivity(member);
                    }

                    break;
                }
                case 11: {// 保存收藏
                    openAddBookmark();
                    break;
                }
                case 12: {// 收藏夹

                    openBookmarksHistory();
                    break;
                }
                case 13: {// 系统设置

                    startActivity(new Intent(HomeActivity.this,
                            SettingActivity.class));
                    break;
                }
                case 14: {// 下载管理
                    Intent i = new Intent(HomeActivity.this,
                            DownloadListActivity.class);
                    HomeActivity.this.startActivityForResult(i,
                            OPEN_DOWNLOADS_ACTIVITY);

                    break;
                }
                case 15: {// 退出

                    HomeActivity.this.finish();
                    break;
                }
                case 30: {// 添加新标签窗口
                    addTab(true);
                    setAddNewPageSize(0);
                    break;
                }
                case 26: {
                    setSelecteLabelPage();
                    break;
                }
                case 27: {// 切换标签时
                    // The target index arrives in msg.obj. The web view list and flipper are taken
                    // from the popup's static references, while the other per-tab lists come from
                    // this activity. Tabs are switched only when the index is within the flipper's
                    // child count. updateUI and the counter refresh run either way.
                    int pos = (Integer) msg.obj;
                    HomeActivity.selectePosition = pos;
                    if (mViewFlipper.getChildCount() > pos) {
                        mWebViews = PopWindowAddNewPage.mWebViews;
                        mViewFlipper = PopWindowAddNewPage.mViewFlipper;

                        nonVideoLayout = nonVideoLayouts.get(pos);
                        mCurrentWebView = mWebViews
                                .get(pos);
                        videoLayout = videoLayouts.get(pos);
                        mHomeScrollRel = mHomeScrollRels.get(pos);
                        mWebviewRel = mWebviewRels.get(pos);
                        top_view = top_views.get(pos);
                        top_title_tv = top_title_tvs.get(pos);
                        search_img = search_imgs.get(pos);
                        mViewFlipper.getChildAt(pos);
                        mViewFlipper.setDisplayedChild(pos);
                    }
                    // 切换时更新数据
                    updateUI();
                    // set AddNewTabSize
                    setAddNewPageSize(0);
                    break;
                }
                case 37: {
                    navigateToHome();
                    updateUI();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private String advUrl;

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so that case is caught.
        try {
            unregisterReceiver(mRefreshDataBroadcast);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key handling. An open tab popup is dismissed first and the method returns false. On
        // a start or blank page, the tab closes if others exist, otherwise two presses within 2000
        // ms exit. Example: a second press 1500 ms after the first exits, while one 2500 ms later
        // only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopWindowAddNewPage != null && mPopWindowAddNewPage.isShow()) {
                mPopWindowAddNewPage.dismiss();
                mPopWindowAddNewPage = null;
                return false;
            } else {
                BaseUtils.doURLLog("mTitleText.getText()-----------" + mTitleText.getText().toString(), "mCurrentWebView.GET()----" + mCurrentWebView.getTag());
                if ((mTitleText != null && ((mTitleText.getText().toString().equals("about:start") || mTitleText.getText().toString().equals(
                        "about:blank"))))
                        || (mCurrentWebView != null && mCurrentWebView.getUrl() != null && mCurrentWebView.getUrl().equals(
                        "about:blank"))
                        || (mCurrentWebView != null && mCurrentWebView.getUrl() != null && mCurrentWebView.getUrl().equals(
                        "about:start"))) {
                    if (mWebViews.size() > 1) {
                        removWebView(selectePosition, mCurrentWebView);
                        setSelecteLabelPage();
                        return true;
                    }

                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        mExitTime = System.currentTimeMillis();
                    } else {
                        SysApplication.getInstance().exit();
                    }
                    return true;
                } else {
                    // On a real page with no history, the tab closes when others exist, otherwise
                    // it goes home. With history, a fullscreen video takes the press first through
                    // the chrome client stored in videoLayout's tag, then an open find dialog,
                    // then a step back.
                    if (mCurrentWebView != null && mCurrentWebView.getUrl() != null) {
                        if (mCurrentWebView.canGoBack() == false) {
                            if (mWebViews.size() > 1) {
                                removWebView(selectePosition, mCurrentWebView);
                                setSelecteLabelPage();
                                return true;
                            }
                            navigateToHome();
                            updateUI();
                            return true;
                        }
                        if (videoLayout.getChildCount() > 0) {
                            ((CustomWebChromeClient) videoLayout.getTag()).onBackPressed();
                        } else if (mFindDialogVisible) {
                            closeFindDialog();
                        } else if (mCurrentWebView.canGoBack()) {
                            isNeedLoadHide = true;
                            mCurrentWebView.goBack();
                            mCurrentWebView.doOnResume();
                        } else {
                            moveTaskToBack(true);
                        }
                        return true;
                    } else if (mTitleText.getText().equals("") || mTitleText.getText() == null || mTitleText.getText().equals("about:blank")) {
                        if (mCurrentWebView.canGoBack() == false && mWebViews.size() > 1) {
                            removWebView(selectePosition, mCurrentWebView);
                            setSelecteLabelPage();
                        } else {
                            navigateToHome();
                            updateUI();
                        }
                        return true;
                    }
                }
                // Every back press not handled above is still consumed, so only other keys reach
                // the default handling.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
