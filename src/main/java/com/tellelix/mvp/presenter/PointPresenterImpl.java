/*
 * Fetches the user's point total and the list of exchangeable gifts in one request and fills the
 * adapter with the gifts. Tapping a gift sends an exchange request with its pid. The loaded flag
 * records whether a load has already succeeded, and is handed to the view alongside the points.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.contract.point.PointPresenter;
import com.tellelix.mvp.contract.point.PointView;
import com.tellelix.mvp.model.Point;
import com.tellelix.mvp.model.UserPoint;
import com.tellelix.mvp.ui.adapter.BaseRecyclerAdapter;
import com.tellelix.mvp.ui.adapter.PointAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 积分：用户的积分和可兑换的礼品；兑换扣除积分。
 */
public class PointPresenterImpl implements PointPresenter {
    private final Object owner;
    private final PointView view;
    private final Gson gson = new Gson();
    private final PointAdapter adapter;
    /**
     * False until the first successful load, then true for the rest of this presenter's life.
     */
    private boolean loaded;

    public PointPresenterImpl(Context context, Object owner, PointView view) {
        this.owner = owner;
        this.view = view;
        adapter = new PointAdapter(new BaseRecyclerAdapter.OnItemListener<Point>() {
            @Override
            public void onItem(View v, Point point, int position) {
                exchange(point);
            }
        });
        view.setPresenter(this);
    }

    @Override
    public PointAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void loadPoint() {
        OkHttpUtils.get().tag(owner).url(Api.SSO + "user_pointList.action").addParams("vcid", UserManager.getInstance().getUserId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                JsonObject answer = Api.json(response);
                // A rejected answer leaves the adapter and the loaded flag unchanged.
                if (!Api.done(answer)) {
                    view.showError(Api.str(answer, "vcmsg"));
                    return;
                }
                // loaded is read before it is set, so the first successful answer passes false and
                // every later one passes true.
                view.showUserPoint(gson.fromJson(answer.get("point"), UserPoint.class), loaded);
                loaded = true;
                List<Point> list = gson.fromJson(answer.get("list"), new TypeToken<List<Point>>() {
                }.getType());
                // The new list replaces the old one, so an empty list clears the adapter before
                // showEmpty is called.
                adapter.setData(list);
                if (list.isEmpty()) {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.showError(Api.NET_ERROR);
            }
        });
    }

    /**
     * A successful exchange only calls onExchangeSuccess; the point total and the list are not
     * reloaded here.
     */
    private void exchange(Point point) {
        OkHttpUtils.get().tag(owner).url(Api.SSO + "user_exchange.action").addParams("vcid", UserManager.getInstance().getUserId())
                .addParams("pid", point.getPid()).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                JsonObject answer = Api.json(response);
                if (Api.done(answer)) {
                    view.onExchangeSuccess();
                } else {
                    // Rejections and network errors go to two different view methods: showWarning
                    // carries the server's vcmsg, and showMessage carries NET_ERROR.
                    view.showWarning(Api.str(answer, "vcmsg"));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.showMessage(Api.NET_ERROR);
            }
        });
    }
}
