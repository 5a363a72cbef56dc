/*
 * Drives the favourites list of a FavFragment owner. It builds the adapter with tap and long-press
 * handlers, loads pages of the logged-in user's favourites from the sign-on server, and deletes
 * one on request. Every request carries the owner as its tag. Successful answers check that the
 * fragment still has a view before changing the list. Opening goes through HomePresenterImpl.open;
 * opening in a new card posts an AddCardEvent first.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.contract.fav.FavContractPresenter;
import com.tellelix.mvp.contract.fav.FavContractView;
import com.tellelix.mvp.model.Fav;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.ui.adapter.BaseRecyclerAdapter;
import com.tellelix.mvp.ui.adapter.FavAdapter;
import com.tellelix.mvp.ui.fragment.FavFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收藏：登录用户保存在服务器上的网址，按页读取，最新的在前。点按在当前卡片中打开，长按弹出菜单。
 */
public class FavPresenter implements FavContractPresenter {
    /**
     * Number of favourites asked for on each page.
     */
    private static final int PAGE_SIZE = 20;
    private final Context context;
    private final Object owner;
    private final FavContractView view;
    private final FavAdapter adapter;
    /**
     * Number of the last page loaded, 0 for the first; it changes only when an answer is accepted.
     */
    private int page;

    public FavPresenter(Context context, final Object owner, FavContractView view) {
        this.context = context;
        this.owner = owner;
        this.view = view;
        // The first listener handles taps and the second handles long presses, which ask the owner
        // to show its popup menu at that position.
        adapter = new FavAdapter(new BaseRecyclerAdapter.OnItemListener<Fav>() {
            @Override
            public void onItem(View v, Fav fav, int position) {
                openFav(fav);
            }
        }, new BaseRecyclerAdapter.OnItemListener<Fav>() {
            @Override
            public void onItem(View v, Fav fav, int position) {
                ((FavFragment) owner).showPopupMenu(v, position);
            }
        });
        // Registers itself with the view as the last step, once the adapter exists.
        view.setPresenter(this);
    }

    @Override
    public FavAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void loadFavs(final boolean fresh) {
        // When logged out, the list is cleared and reported as finished and empty, and no request
        // is sent.
        if (!UserManager.getInstance().isLogin()) {
            adapter.setData(new ArrayList<Fav>());
            view.onLoadFinished(fresh, false, true);
            return;
        }
        // Example: a fresh load asks for page 0; after pages 0 and 1 are loaded (page is 1), a
        // next-page load asks for 2.
        final int asked = fresh ? 0 : page + 1;
        OkHttpUtils.get().tag(owner).url(Api.SSO + "user_listBookmark.action").addParams("vcid", UserManager.getInstance().getUserId())
                .addParams("page", "" + asked).addParams("pagesize", "" + PAGE_SIZE).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The answer is dropped when the view is gone, and page stays unchanged.
                if (gone()) {
                    return;
                }
                // The body must be a JSON array of favourites; Gson fills bmid, name, url and icon
                // by field name.
                List<Fav> list = new Gson().fromJson(response, new TypeToken<List<Fav>>() {
                }.getType());
                // page advances only here, so a failed next-page load is retried with the same
                // number.
                page = asked;
                if (fresh) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // The flags are worked out from the adapter's total after the merge, not from this
                // page alone.
                boolean empty = adapter.getItemCount() == 0;
                view.onLoadFinished(fresh, !empty, empty);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure leaves the adapter and page as they were.
                view.onLoadFailed();
            }
        });
    }

    /** The list was closed before the answer came. */
    private boolean gone() {
        // Casts owner, so owner must be a FavFragment.
        return ((FavFragment) owner).getView() == null;
    }

    @Override
    public void openFav(Fav fav) {
        // Opens the address through the home presenter, then tells the view which favourite was
        // opened.
        HomePresenterImpl.open(context, fav.getUrl());
        view.onOpenFav(fav);
    }

    @Override
    public void openFavInNewCard(Fav fav) {
        // The new-card event is posted first, then the favourite opens the same way as on a tap.
        EventBus.getDefault().post(new ICardEvent.AddCardEvent(-1));
        openFav(fav);
    }

    @Override
    public void deleteFav(final Fav fav) {
        // bmid, the favourite's server number, names the one to delete.
        OkHttpUtils.get().tag(owner).url(Api.SSO + "user_delBookmark.action").addParams("vcid", UserManager.getInstance().getUserId())
                .addParams("bmid", "" + fav.getBmid()).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                JsonObject answer = Api.json(response);
                // The server's vcmsg is shown whatever the result; the item leaves the list only
                // when vcret is 1 and the view still exists.
                Toast.makeText(context, Api.str(answer, "vcmsg"), Toast.LENGTH_SHORT).show();
                if (Api.done(answer) && !gone()) {
                    adapter.remove(fav);
                    view.onFavRemoved(fav);
                    // Removing the last item reports the list as freshly loaded and empty.
                    if (adapter.getItemCount() == 0) {
                        view.onLoadFinished(true, false, true);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the list is unchanged.
                Toast.makeText(context, Api.NET_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
