/*
 * Drives the website directory screens. loadData fetches categories with some of their sites and
 * flattens them into one list. loadWebsites and search share loadPage, which picks the address by
 * whether type is set and tracks page, loading and noMore for loadMore. Every callback checks
 * gone() first, so answers that arrive after a fragment owner lost its view are dropped. The
 * adapter holds both WebsiteType and WebSite objects: tapping a type opens its own activity, and
 * tapping a site opens it in the home activity.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelix.R;
import com.tellelix.mvp.contract.website.WebsiteContractPresenter;
import com.tellelix.mvp.contract.website.WebsiteContractView;
import com.tellelix.mvp.model.WebSite;
import com.tellelix.mvp.model.WebsiteSet;
import com.tellelix.mvp.model.WebsiteType;
import com.tellelix.mvp.ui.activity.WebsiteTypeActivity;
import com.tellelix.mvp.ui.adapter.BaseRecyclerAdapter;
import com.tellelix.mvp.ui.adapter.WebsiteAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 网址导航。mode 0：各分类及其前几个网站（点分类看该分类全部网站）；1：一个分类的网站；2：搜索网站。
 * 1 和 2 按页读取。点网站在卡片浏览器的当前卡片中打开。
 */
public class WebsitePresenter implements WebsiteContractPresenter {
    /**
     * A page with fewer results than this is taken as the last one: 20 results allow another
     * loadMore, while 13 set noMore.
     */
    private static final int PAGE_SIZE = 20;
    private final Context context;
    private final Object owner;
    private final WebsiteContractView view;
    private final Gson gson = new Gson();
    private final WebsiteAdapter adapter;
    /**
     * When set, pages come from this category; otherwise from a search with keyword. Type wins
     * when both are set.
     */
    private WebsiteType type;
    private String keyword = "";
    /**
     * Index of the last page loaded, starting at 0. It advances only on success, so a failed
     * loadMore retries the same page.
     */
    private int page;
    /**
     * loading blocks overlapping page requests, and noMore stops loadMore after a short page.
     */
    private boolean loading, noMore;

    public WebsitePresenter(final Context context, Object owner, WebsiteContractView view, int mode) {
        this.context = context;
        this.owner = owner;
        this.view = view;
        adapter = new WebsiteAdapter(new BaseRecyclerAdapter.OnItemListener<Object>() {
            @Override
            public void onItem(View v, Object item, int position) {
                if (item instanceof WebsiteType) {
                    WebsiteTypeActivity.start(context, (WebsiteType) item);
                } else {
                    HomePresenterImpl.open(context, ((WebSite) item).getUrl());
                }
            }
        });
        view.setPresenter(this);
    }

    @Override
    public WebsiteAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void loadData() {
        view.showLoading();
        OkHttpUtils.get().tag(owner).url(Api.CONTENT + "dovc_sitetypes_" + Api.APP_KEY + ".htm").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (gone()) {
                    return;
                }
                List<WebsiteSet> sets = gson.fromJson(response, new TypeToken<List<WebsiteSet>>() {
                }.getType());
                List<Object> items = new ArrayList<>();
                for (WebsiteSet set : sets) {
                    items.add(set.getType());
                    items.addAll(set.getList());
                }
                adapter.setData(items);
                // An empty result calls showEmpty with null; an error calls it with the network
                // message.
                if (items.isEmpty()) {
                    view.showEmpty(null);
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (gone()) {
                    return;
                }
                view.showError(Api.NET_ERROR);
                view.showEmpty(Api.NET_ERROR);
            }
        });
    }

    /** The list that asked was closed before the answer came. */
    private boolean gone() {
        // An owner that is not a Fragment never counts as gone.
        return owner instanceof Fragment && ((Fragment) owner).getView() == null;
    }

    @Override
    public void loadWebsites(WebsiteType websiteType) {
        type = websiteType;
        // Starting again at page 0 replaces the adapter's content instead of appending to it.
        loadPage(0);
    }

    @Override
    public void search(String key) {
        keyword = key;
        loadPage(0);
    }

    @Override
    public void loadMore() {
        // Needs a category or a non-empty keyword, and does nothing while a page is in flight or
        // after the last page.
        if (!loading && !noMore && (type != null || keyword.length() > 0)) {
            view.showLoadingView();
            loadPage(page + 1);
        }
    }

    private void loadPage(final int asked) {
        loading = true;
        // Example: category typeid 5, page 2 gives "dovc_sites_" + APP_KEY + "_5_2.htm". Search
        // page 0 gives "dovc_sitesearch_" + APP_KEY + "_0.htm". keyword is sent as a parameter in
        // both cases.
        String url = type != null ? "dovc_sites_" + Api.APP_KEY + "_" + type.getTypeid() + "_" + asked + ".htm"
                : "dovc_sitesearch_" + Api.APP_KEY + "_" + asked + ".htm";
        OkHttpUtils.get().tag(owner).url(Api.CONTENT + url).addParams("keyword", keyword).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (gone()) {
                    return;
                }
                List<Object> sites = gson.fromJson(response, new TypeToken<List<WebSite>>() {
                }.getType());
                loading = false;
                page = asked;
                noMore = sites.size() < PAGE_SIZE;
                if (asked == 0) {
                    adapter.setData(sites);
                } else {
                    adapter.addData(sites);
                }
                view.hideLoading();
                view.hideLoadingView();
                // This counts the whole adapter, so an empty later page after earlier results
                // still shows content. The no-result toast appears only when nothing was found at
                // all.
                if (adapter.getItemCount() > 0) {
                    view.showContent(keyword);
                } else {
                    view.showToast(context.getString(R.string.no_search));
                }
                if (noMore) {
                    view.onNoMoreData();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (gone()) {
                    return;
                }
                // Clearing loading lets loadMore try again. Because page is unchanged, the retry
                // asks for the same page.
                loading = false;
                view.hideLoadingView();
                view.onLoadFailed(Api.NET_ERROR);
                view.showErrorToast(Api.NET_ERROR);
                view.showError(Api.NET_ERROR);
            }
        });
    }
}
