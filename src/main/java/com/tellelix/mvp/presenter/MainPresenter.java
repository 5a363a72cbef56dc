/*
 * Both user actions go through request, which does nothing unless someone is logged in and
 * otherwise sends the user id to an SSO action. Any answer carrying "totalpoint" refreshes the
 * shown points, the signed flag in UserManager and posts a SignEvent, whichever action was asked.
 * The signing flag then decides only how success or failure is reported.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.contract.main.MainContractPresenter;
import com.tellelix.mvp.contract.main.MainContractView;
import com.tellelix.mvp.model.UserPoint;
import com.tellelix.mvp.model.event.IUserEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 用户面板：登录用户的积分与每日签到，签到状态以 SignEvent 告知。
 */
public class MainPresenter implements MainContractPresenter {
    private final Object owner;
    private final MainContractView view;

    public MainPresenter(Context context, Object owner, MainContractView view) {
        this.owner = owner;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadUserPoint() {
        request("user_point.action", false);
    }

    @Override
    public void sign() {
        request("user_checkin.action", true);
    }

    private void request(String action, final boolean signing) {
        // When no one is logged in, no request is sent and the view gets no callback at all, not
        // even hideLoading.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        OkHttpUtils.get().tag(owner).url(Api.SSO + action).addParams("vcid", UserManager.getInstance().getUserId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Loading is hidden first on every answer, before any parsing.
                view.hideLoading();
                JsonObject answer = Api.json(response);
                // Point data may come back with either action, so it is applied whenever present.
                // A checkin of "1" means signed; any other value means not signed.
                if (answer.has("totalpoint")) {
                    UserPoint point = new Gson().fromJson(answer, UserPoint.class);
                    boolean signed = "1".equals(point.getCheckin());
                    UserManager.getInstance().setSigned(signed);
                    view.showUserPoint(point, signed);
                    EventBus.getDefault().post(new IUserEvent.SignEvent(signed, true));
                }
                // Examples: signing with a done answer calls showSignSuccess, and signing with a
                // rejected answer shows a toast with vcmsg. A rejected point load calls
                // showFailure, while a done point load reports nothing beyond the points.
                if (signing && Api.done(answer)) {
                    view.showSignSuccess();
                } else if (signing) {
                    view.showToast(Api.str(answer, "vcmsg"));
                } else if (!Api.done(answer)) {
                    view.showFailure(Api.str(answer, "vcmsg"));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.hideLoading();
                view.showFailure(Api.NET_ERROR);
            }
        });
    }
}
