/*
 * Adding and updating a favourite both post to the same bookmark action through save. An update
 * sends the favourite's bmid; an add sends none. On a done answer, save runs the caller's
 * Runnable, which posts the matching event and tells the view. Rejections go to onFavFailed with
 * the server's vcmsg, and network errors with NET_ERROR.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.contract.fav.ModifyFavPresenter;
import com.tellelix.mvp.contract.fav.ModifyFavView;
import com.tellelix.mvp.model.Fav;
import com.tellelix.mvp.model.event.IUserEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 添加或修改收藏（保存在服务器上，登录用户的）；成功后发 FavEvent / ModifyFavEvent。
 */
public class ModifyFavPresenterImpl implements ModifyFavPresenter {
    private final Object owner;
    private final ModifyFavView view;

    public ModifyFavPresenterImpl(Context context, Object owner, ModifyFavView view) {
        this.owner = owner;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void updateFav(final Fav fav, final String title, final String url) {
        // The local Fav is changed only after the server accepts. Its old url is read first so
        // ModifyFavEvent can carry the replaced address; renaming a.com to b.com posts oldUrl
        // a.com.
        save(fav.getBmid(), title, url, new Runnable() {
            @Override
            public void run() {
                String oldUrl = fav.getUrl();
                fav.setName(title);
                fav.setUrl(url);
                EventBus.getDefault().post(new IUserEvent.ModifyFavEvent(fav, oldUrl));
                view.onFavSaved(fav);
            }
        });
    }

    @Override
    public void addFav(final Fav fav) {
        // Passing 0 keeps bmid out of the request. The Fav is then posted as given, whatever bmid
        // it holds.
        save(0, fav.getName(), fav.getUrl(), new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IUserEvent.FavEvent(fav, true));
                view.onFavSaved(fav);
            }
        });
    }

    /** bmid 0: a new favourite. */
    private void save(long bmid, String title, String url, final Runnable done) {
        // When logged out, this fails at once with a prompt to log in and sends nothing.
        if (!UserManager.getInstance().isLogin()) {
            view.onFavFailed("请先登录");
            return;
        }
        OkHttpRequestBuilder request = OkHttpUtils.post().tag(owner).url(Api.SSO + "user_addBookmark.action")
                .addParams("mark.vcid", UserManager.getInstance().getUserId()).addParams("mark.name", title).addParams("mark.url", url);
        // Because 0 means "new", a Fav whose bmid is 0 is saved as a new bookmark even when it
        // comes through updateFav.
        if (bmid != 0) {
            request.addParams("mark.bmid", "" + bmid);
        }
        request.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                JsonObject answer = Api.json(response);
                if (Api.done(answer)) {
                    done.run();
                } else {
                    view.onFavFailed(Api.str(answer, "vcmsg"));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFavFailed(Api.NET_ERROR);
            }
        });
    }
}
