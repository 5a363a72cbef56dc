/*
 * Hosts one web page inside a card, with a presenter holding the page's WebBean, URL and title.
 * Navigation commands arrive as EventBus events and are acted on only when the parent card is
 * current. Refresh, share, favourite and open also require this to be the top fragment. WebView
 * callbacks feed progress, URL and title back to the presenter and the bus. On destroy the page
 * history is posted, and a received history list lets forward step through its URLs one by one.
 */
package com.tellelix.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.tellelix.R;
import com.tellelix.app.ShareManager;
import com.tellelix.app.YuLeApplication;
import com.tellelix.base.BaseFragment;
import com.tellelix.config.CookieJarImpl;
import com.tellelix.interceptor.WebInterceptor;
import com.tellelix.mvp.model.Fav;
import com.tellelix.mvp.model.WebBean;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.model.event.IUserEvent;
import com.tellelix.mvp.model.event.IWebEvent;
import com.tellelix.mvp.presenter.WebPresenter;
import com.tellelix.mvp.ui.activity.ModifyFavActivity;
import com.tellelix.view.webView.MeWebView;
import com.tellelix.view.webView.WebHelper;
import com.tellelix.view.webView.WebViewCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseFragment<WebPresenter> implements WebViewCallback {

    @BindView(R.id.X5WebView)
    MeWebView mWebView;
    @BindView(R.id.rpb_web_progress)
    ProgressBar progressBar;

    /**
     * Index into webBackForwardList of the entry that forward stepping has reached; it starts at 0
     * and only onForwardEvent advances it.
     */
    private int forwardPosition;
    private WebInterceptor mInterceptor;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the delayed load
     * posted by onOpenWebViewEvent.
     */
    private Handler mHandler = new Handler();
    /**
     * True while forward steps follow the received webBackForwardList instead of the WebView's own
     * history; onPageStart skips its forward-state post while it is set.
     */
    private boolean isForWard;

    private WebBackForwardList webBackForwardList;
    /**
     * Read from the "tag" argument and sent with each received title so listeners can tell which
     * page it came from.
     */
    public String TAG;

    public static WebViewFragment newInstance(WebBean bean) {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        // Filling the bundle after setArguments still works because the fragment keeps the same
        // Bundle object.
        args.putParcelable("webBean",bean);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG =  getArguments().getString("tag");

        WebBean webBean = getArguments().getParcelable("webBean");
        // The interceptor supplies the user agent, backs the WebHelper and is reset before each
        // URL load.
        mInterceptor = new CookieJarImpl();
        mPresenter = new WebPresenter(webBean);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web,container,false);

        bindView(view);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setWebViewCallback(this);
        mWebView.setWebHelper(new WebHelper(mInterceptor));

        // Loads the presenter's current URL; then, if this card is current, tells listeners that
        // back navigation is available.
        mWebView.loadUrl(mPresenter.getUrl());
        if(isCurrentFragment()){
            EventBus.getDefault().post(new IWebEvent.BackEnableEvent(true));
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(IWebEvent.BackEvent event){
        // When the WebView has no history left, the fragment pops itself, so back turns off and
        // forward turns on.
        if(isCurrentFragment()){
            if(mWebView != null && mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                pop();
                EventBus.getDefault().post(new IWebEvent.BackEnableEvent(false));
                EventBus.getDefault().post(new IWebEvent.ForwardEnableEvent(true));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForwardEvent(IWebEvent.ForwardEvent event){
        if(isCurrentFragment()){
            // 有恢复的历史记录时按记录逐条前进，否则交给 WebView 自身
            if(isForWard && webBackForwardList!=null && mWebView.getUrl()!=null&&webBackForwardList.getSize() > forwardPosition + 1) {
                        // Example: with a list of 3 entries and forwardPosition 0, if entry 0 is
                        // shown, position becomes 1 and entry 1 loads, and forward stays enabled
                        // since 3 > 2; the next step loads entry 2 and disables it since 3 > 3 is
                        // false.
                        if(mWebView.getUrl().equals(webBackForwardList.getItemAtIndex(forwardPosition).getUrl())){
                            forwardPosition++;
                            mWebView.loadUrl(webBackForwardList.getItemAtIndex(forwardPosition).getUrl());
                        }else{
                            // The page shown no longer matches the list, so stepping stops and
                            // later forward presses use the WebView's own history.
                            isForWard = false;
                        }
                        EventBus.getDefault().post(new IWebEvent.ForwardEnableEvent(webBackForwardList.getSize() > forwardPosition + 1));
            }else{
                if(mWebView != null && mWebView.canGoForward()){
                    mWebView.goForward();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(IWebEvent.RefreshEvent event){
        // Unlike back and forward, this also requires the fragment to be on top.
        if(isCurrentFragment() && getTopFragment() == this){
            if(mWebView != null){
                mWebView.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(IUserEvent.ShareEvent event){
        if(isCurrentFragment() && getTopFragment() == this){
            ShareManager.getInstance().share(getActivity(),event.shareMedia,mPresenter.getWebBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenModifyFavEvent(IUserEvent.OpenModifyFavEvent event){
        if(isCurrentFragment() && getTopFragment() == this){
            WebBean bean = mPresenter.getWebBean();
            Fav fav = new Fav(bean.getTitle(), bean.getUrl(), bean.getIcon());
            ModifyFavActivity.start(getActivity(),fav);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebbackForwardsEvent(IWebEvent.WebbackForwardsEvent2 event2){
        if(isCurrentFragment() && getTopFragment() == this ){
            // forwardPosition is not reset here, so the enabled state compares the list size with
            // the current position; a list of 2 at position 0 enables forward.
            webBackForwardList = event2.webBackForwardList;
            isForWard = true;
            if(webBackForwardList!=null){
                EventBus.getDefault().post(new IWebEvent.ForwardEnableEvent(webBackForwardList.getSize() > forwardPosition + 1));
            }
        }
    }


    public boolean isCurrentFragment() {
        // The parent fragment must be a CardFragment or null, or the cast throws; the
        // application's card cache decides which card is current.
        return YuLeApplication.getInstance2().getCardCache().isCurrent((CardFragment) getParentFragment());
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The history is copied and posted before destroy, since the WebView must not be used
        // after destroy().
        WebBackForwardList list = mWebView.copyBackForwardList();
        EventBus.getDefault().post(new IWebEvent.WebbackForwardsEvent(list));
        mWebView.onPause();
        mWebView.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenWebViewEvent(IWebEvent.OpenWebViewEvent event){
        if(isCurrentFragment() && getTopFragment() == this){
            mPresenter.setWebBean(event.webBean);
            // The bean is set at once, but LoadUrlRunnable runs 400 ms later through mHandler.
            mHandler.postDelayed(new LoadUrlRunnable(this),400);
        }
    }

    @Override
    protected int getWindowBackground() {
        return ContextCompat.getColor(getActivity(),android.R.color.transparent);
    }

    @Override
    public String getUA() {
        return mInterceptor.getUserAgent();
    }

    @Override
    public void onPageStart(String url) {
        if(mWebView != null){
            // Records the WebView's URL rather than the url argument; while a received list is
            // being stepped through, onForwardEvent sets the forward state, so it is not posted
            // here.
            mPresenter.setUrl(mWebView.getUrl());
            if(!isForWard){
                EventBus.getDefault().post(new IWebEvent.ForwardEnableEvent(mWebView.canGoForward()));
            }
        }
    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onPageProgress(int progress) {
        if(progressBar != null){
            // Values below 100 show the bar with that progress; 100 or more hides it but keeps its
            // space, as INVISIBLE does.
            if(progress < 100){
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }else{
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLoadUrl(String url) {
        // Called before each URL load so the interceptor starts fresh for the new page.
        mInterceptor.reset();
    }

    @Override
    public void onReceivedTitle(String title) {
        mPresenter.setTitle(title);
        EventBus.getDefault().post(new IWebEvent.ReceivedWebTitleEvent(TAG,title));
    }

    public boolean canGoForward(){
        // Returns false when the view is not bound.
        return mWebView != null ? mWebView.canGoForward() : false;
    }

    public Bitmap captureWebView(){
        return mPresenter.capture(mWebView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardStartAnimEvent(ICardEvent.CardStartAnimEvent event) {
        if (isCurrentFragment()) {
            if (mWebView != null) {
                // For the current card only, the WebView is paused while a card animation runs and
                // resumed when it ends.
                mWebView.onPause();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEndAnimEvent(ICardEvent.CardEndAnimEvent event) {
        if (isCurrentFragment()) {
            if (mWebView != null) {
                mWebView.onResume();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean isHandled = false;
        // Goes back in page history when possible and reports the press as handled; otherwise the
        // base class decides.
        if (isCurrentFragment() && mWebView != null && mWebView.canGoBack()) {
            isHandled = true;
            mWebView.goBack();
        } else {
            isHandled = super.onBackPressedSupport();
        }
        return isHandled;
    }
}
