/*
 * Builds the home screen from two JSON documents on the content server. The category document is
 * flattened into one adapter list: each category header, then its entries, then one trailing
 * "more" item. The banner document reaches the view only when it is non-empty. Taps on entries and
 * on "more" items become view calls that open a web page or the site directory. Both requests use
 * the fragment as their OkHttpUtils tag. onVisible hands over a page AppManager holds pending, but
 * only while the fragment's card is visible.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelix.app.AppManager;
import com.tellelix.mvp.contract.index.IndexPresenter;
import com.tellelix.mvp.contract.index.IndexView;
import com.tellelix.mvp.model.IHomeItem;
import com.tellelix.mvp.model.VCAd;
import com.tellelix.mvp.model.VCBean;
import com.tellelix.mvp.model.VCCategory;
import com.tellelix.mvp.model.VCMore;
import com.tellelix.mvp.model.WebBean;
import com.tellelix.mvp.ui.adapter.BaseRecyclerAdapter;
import com.tellelix.mvp.ui.adapter.HomeAdapter;
import com.tellelix.mvp.ui.fragment.IndexFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页：分类网格与轮播图来自内容服务器。网页在卡片中打开；分类的"更多"打开其网页，没有网页的（网址）打开网址导航。
 */
public class IndexPresenterImpl implements IndexPresenter {
    private final Context context;
    private final IndexFragment fragment;
    private final IndexView view;
    private final Gson gson = new Gson();
    private final HomeAdapter adapter;

    public IndexPresenterImpl(Context context, Object owner, final IndexView view) {
        this.context = context;
        this.fragment = (IndexFragment) owner;
        this.view = view;
        // Only VCBean and VCMore items react to a tap. A VCMore with an empty moreurl opens the
        // site directory; otherwise its page opens under the category name.
        adapter = new HomeAdapter(new BaseRecyclerAdapter.OnItemListener<IHomeItem>() {
            @Override
            public void onItem(View v, IHomeItem item, int position) {
                if (item instanceof VCBean) {
                    view.openWebPage(new WebBean(((VCBean) item).getVcname(), ((VCBean) item).getVcpburl()));
                } else if (item instanceof VCMore) {
                    VCMore more = (VCMore) item;
                    if (TextUtils.isEmpty(more.getMoreurl())) {
                        view.openWebsite();
                    } else {
                        view.openWebPage(new WebBean(more.getVcname(), more.getMoreurl()));
                    }
                }
            }
        });
        view.setPresenter(this);
    }

    @Override
    public void loadData() {
        OkHttpUtils.get().tag(fragment).url(Api.CONTENT + "dovc_home_" + Api.APP_KEY + ".htm").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                List<VCCategory> categories = gson.fromJson(response, new TypeToken<List<VCCategory>>() {
                }.getType());
                // Each entry is stamped with its category's ntype before being added. Example: a
                // category with 2 entries yields 4 items: the header, 2 entries, then a VCMore
                // carrying that category's type, name, column count and more-address.
                List<IHomeItem> items = new ArrayList<>();
                for (VCCategory category : categories) {
                    items.add(category);
                    for (VCBean bean : category.getList()) {
                        bean.setNtype(category.getNtype());
                        items.add(bean);
                    }
                    items.add(new VCMore(category.getNtype(), category.getVcname(), category.getColnum(), category.getMoreurl()));
                }
                adapter.setData(items);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed home request leaves the adapter as it was and only shows a short toast;
                // the banner request runs on its own.
                Toast.makeText(context, "首页加载失败，" + Api.NET_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
        OkHttpUtils.get().tag(fragment).url(Api.CONTENT + "dovc_adv_" + Api.APP_KEY + ".htm").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                List<VCAd> ads = gson.fromJson(response, new TypeToken<List<VCAd>>() {
                }.getType());
                // An empty banner list leaves the view's banners untouched, and a failed banner
                // request shows nothing at all.
                if (!ads.isEmpty()) {
                    view.showBanners(ads);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    public void refresh() {
        // Refresh repeats both requests without clearing anything, so the old content stays until
        // new data arrives.
        loadData();
    }

    /** A page waiting for this card (a push, a page opened in a new card) opens once the home page shows. */
    @Override
    public void onVisible() {
        // The pending page is asked for only while the card is visible, so a hidden card leaves it
        // with AppManager.
        WebBean page = fragment.isCardVisible() ? AppManager.getInstance().takePendingPage() : null;
        if (page != null) {
            view.openWebPage(page);
        }
    }

    @Override
    public String getSearchUrl() {
        // Only builds the search address; no request is made here.
        return Api.CONTENT + "dovc_search_" + Api.APP_KEY + ".htm";
    }

    @Override
    public HomeAdapter getAdapter() {
        return adapter;
    }
}
