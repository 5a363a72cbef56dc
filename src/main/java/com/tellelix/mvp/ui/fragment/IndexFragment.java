/*
 * Shows the home screen: a RecyclerView whose adapter comes from the presenter, with an
 * auto-turning ConvenientBanner added as its header and a top bar whose opacity follows scrolling.
 * onCreateView builds the list and asks the presenter to load data. The presenter answers through
 * IndexView callbacks such as showBanners. Banner turning starts and stops as the fragment, or the
 * card holding it, is shown or hidden. EventBus events for refresh, share, web navigation and card
 * animation are handled on the main thread, mostly only when the enclosing card is current and
 * this fragment is on top.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.app.ShareManager;
import com.tellelix.base.BaseFragment;
import com.tellelix.mvp.contract.index.IndexPresenter;
import com.tellelix.mvp.contract.index.IndexView;
import com.tellelix.mvp.model.VCAd;
import com.tellelix.mvp.model.WebBean;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.model.event.IUserEvent;
import com.tellelix.mvp.model.event.IWebEvent;
import com.tellelix.mvp.presenter.IndexPresenterImpl;
import com.tellelix.mvp.ui.activity.WebsiteActivity;
import com.tellelix.mvp.ui.adapter.decoration.RecyclerDividerDecoration;
import com.tellelix.util.AccountHelper;
import com.tellelix.view.recyclerview.RecyclerViewUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment<IndexPresenter> implements IndexView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.search_img)
    ImageView searchImg;

    @BindDimen(R.dimen.ad_banner_height)
    int adViewHeight;
    /**
     * Alias passed to newInstance, read back from the arguments in onCreate.
     */
    private String tag;
    ConvenientBanner bannerView;
    /**
     * Last history list delivered by a WebbackForwardsEvent; it stays null until one arrives, and
     * while it is null onForwardEvent does nothing.
     */
    WebBackForwardList backForwardList;
    int bannerPosition;
    /**
     * Bound to the looper of the thread that constructs the fragment; it delays the web tasks by
     * 400 ms.
     */
    private Handler handler = new Handler();

    /**
     * Stores the alias under the key "TAG". onCreate reads the arguments without a null check, so
     * the fragment must be created here rather than with the bare constructor.
     */
    public static IndexFragment newInstance(String alias) {
        Bundle args = new Bundle();
        IndexFragment fragment = new IndexFragment();
        args.putString("TAG", alias);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getArguments().getString("TAG");
        // In this class mPresenter is assigned only in setPresenter, and onCreateView dereferences
        // it, so it must be set by the time the view is created.
        new IndexPresenterImpl(getContext(), this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        bindView(view);
        // Replaces the dimension that bindView just injected: the banner height becomes 49% of the
        // screen width, e.g. a 1080 px width gives (int) 529.2 = 529 px. This must run after
        // bindView, or the injected value would win, and before initRecyclerView, which sizes the
        // banner with it.
        adViewHeight = (int) (AccountHelper.getInstance(getActivity()).getScreenWidth() * 0.49f);
        initRecyclerView();
        mPresenter.loadData();
        return view;
    }


    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerDividerDecoration(getContext()));
        // Grid with 30 spans; how many spans each item takes is left to the adapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 30));
        mRecyclerView.setAdapter(mPresenter.getAdapter());

        // The banner is created in code rather than inflated, so it exists only after this method
        // runs. showBanners relies on that, and the visibility handlers guard against it with null
        // checks.
        bannerView = new ConvenientBanner(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, adViewHeight);
        bannerView.setLayoutParams(params);
        //在0 位置放轮播图
        mPresenter.getAdapter().addHeaderView(bannerView);
        //设置banner 点击监听
        bannerView.setOnItemClickListener(new BannerItemClickListener(this));
        //设置滚动监听 同步首页上部顶端透明效果
        mRecyclerView.addOnScrollListener(new RecyclerScrollListener(this));

        // Second scroll listener; each scroll callback reaches both listeners, in the order they
        // were added.
        mRecyclerView.addOnScrollListener(new HeaderAlphaScrollListener(this));
    }

    @Override
    protected int getWindowBackground() {
        return ContextCompat.getColor(getActivity(), android.R.color.transparent);
    }

    @OnClick({R.id.top_view, R.id.top_title_tv, R.id.search_img})
    public void onClick(View view) {
        // The top bar and its title both scroll the list back to the top. The search icon opens
        // the presenter's search URL in a WebViewFragment.
        switch (view.getId()) {
            case R.id.top_view:
            case R.id.top_title_tv:
                scrollToTop();
                break;
            case R.id.search_img:
                openWebPage(new WebBean(mPresenter.getSearchUrl()));
                break;
        }
    }

    /**
     * 返回列表第一个位置
     */
    public boolean scrollToTop() {
        return RecyclerViewUtils.smoothScrollToTop(mRecyclerView, 25);
    }

    /**
     * Maps an alpha onto the top bar. Below 0.02 the bar is hidden and the search icon is fully
     * opaque. From 0.02 up to 1 both fade together, e.g. 0.5 gives a visible bar and an icon at
     * half opacity. At 1 or more both are opaque.
     */
    public void updateHeaderAlpha(float alpha) {
        if (alpha < 0.02) {
            mTopView.setAlpha(0f);
            mTopView.setVisibility(View.INVISIBLE);
            ViewCompat.setAlpha(searchImg, 1f);
        } else if (alpha < 1) {
            mTopView.setVisibility(View.VISIBLE);
            mTopView.setAlpha(alpha);
            ViewCompat.setAlpha(searchImg, alpha);
        } else {
            mTopView.setAlpha(1f);
            ViewCompat.setAlpha(searchImg, 1f);
        }
    }

    @Override
    public void setPresenter(IndexPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 使用eventbus 接收事件
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void showBanners(List<VCAd> list) {
        // bannerView is dereferenced without a null check, so initRecyclerView must already have
        // run. The two drawables are the normal and focused indicator dots.
        bannerView.setPages(new BannerHolderCreator(this), list)//确定图片对象集合 和holder
                //设置指 示器样式
                .setPageIndicator(new int[]{R.drawable.advinfo_normal, R.drawable.advinfo_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        //启动定时任务
        bannerView.startTurning(5000L);
    }

    @Override
    public void onSupportVisible() {
        // bannerView is null until the first onCreateView, so turning resumes only once the banner
        // exists.
        if (bannerView != null) {
            bannerView.startTurning(5000L);
        } 
        mPresenter.onVisible();
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        if (bannerView != null) {
            // Stops auto-turning while hidden; onSupportVisible restarts it.
            bannerView.stopTurning();
        }
        super.onSupportInvisible();
    }

    @Override
    public void openWebPage(WebBean webBean) {
        start(WebViewFragment.newInstance(webBean));
    }

    @Override
    public void openWebsite() {
        WebsiteActivity.launch(getContext());
    }


    /**
     * 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(IWebEvent.RefreshEvent event) {
        // Each handler guarded this way acts only when this fragment's card is the current one and
        // this fragment is the top fragment, so other instances receiving the same event ignore
        // it.
        if (isCardVisible() && getTopFragment() == this) {
            mPresenter.refresh();
        }
    }

    /**
     * 分享事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(IUserEvent.ShareEvent event) {
        if (isCardVisible() && getTopFragment() == this) {
            // Shares a fixed WebBean built from the app name and a constant address, not the
            // current page.
            ShareManager.getInstance().share(getActivity(), event.shareMedia, new WebBean(getString(R.string.app_name), "http://app.example"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenWebViewEvent(IWebEvent.OpenWebViewEvent event) {
        if (isCardVisible() && getTopFragment() == this) {
            // Deferred by 400 ms on the handler; the task is given this fragment and the event.
            handler.postDelayed(new OpenWebViewTask(this, event), 400);
        }
    }

    /**
     * 前进事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForwardEvent(IWebEvent.ForwardEvent event) {
        if (isCardVisible() && getTopFragment() == this) {
            if (backForwardList != null) {
                // Opens the entry at index 0 of the stored history list, which is its first entry.
                openWebPage(new WebBean(backForwardList.getItemAtIndex(0).getUrl()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebbackForwardsEvent(IWebEvent.WebbackForwardsEvent event) {
        // Unlike the other web handlers, this one does not require the fragment to be on top, so
        // the list is recorded even while another fragment covers it.
        if (isCardVisible()) {
            backForwardList = event.webBackForwardList;
            handler.postDelayed(new WebBackForwardTask(this), 400);
        }
    }

    /**
     * 弹出卡片结束 保持
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEndAnimEvent(ICardEvent.CardEndAnimEvent event) {
        // When a card animation ends, turning resumes only on the current card. CardStartAnimEvent
        // stops turning on every instance, with no visibility check.
        if (isCardVisible()) {
            if (bannerView != null) {
                bannerView.startTurning(5000L);
            }
        }
    }

    /**
     * 弹出卡片 开始
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardStartAnimEvent(ICardEvent.CardStartAnimEvent event) {
        if (bannerView != null) {
            bannerView.stopTurning();
        }
    }

    public boolean isCardVisible() {
        // The parent fragment is cast to CardFragment, so placing this fragment under any other
        // parent type throws ClassCastException.
        return AppManager.getInstance().isCurrentCard((CardFragment) getParentFragment());
    }



}
