/*
 * Posts the account, password and app key to the single sign-on login action and reports the
 * outcome to the view. The detached flag, set by detach, makes callbacks that arrive later return
 * without touching the view.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.contract.login.LoginPresenter;
import com.tellelix.mvp.contract.login.LoginView;
import com.tellelix.mvp.model.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录：单点登录成功后用户存入 UserManager（发 LoginEvent）。
 */
public class LoginPresenterImpl implements LoginPresenter {
    private final Object owner;
    private final LoginView view;
    private boolean detached;

    public LoginPresenterImpl(Context context, Object owner, LoginView view) {
        this.owner = owner;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void login(String account, String pwd) {
        OkHttpUtils.post().tag(owner).url(Api.SSO + "dosso!userLogin.htm").addParams("userName", account)
                .addParams("password", pwd).addParams("appkey", Api.APP_KEY).addParams("thdFlag", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (detached) {
                    return;
                }
                // An answer that Api.done rejects is reported to the view with its vcmsg text.
                JsonObject answer = Api.json(response);
                if (!Api.done(answer)) {
                    view.onLoginFailed(Api.str(answer, "vcmsg"));
                    return;
                }
                UserInfo info = new Gson().fromJson(answer, UserInfo.class);
                // A nickname of "0" is cleared to null, so both UserManager and the view see no
                // nickname for such an account.
                if ("0".equals(info.getNickname())) {
                    info.setNickname(null);
                }
                // The user is stored before the view is told, so anything the view does on success
                // already finds the user logged in.
                UserManager.getInstance().login(info);
                view.onLoginSuccess(info);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!detached) {
                    view.onLoginFailed(Api.NET_ERROR);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Only stops callbacks from reaching the view; the request itself keeps running. Once set,
        // the flag stays set, so later logins through this presenter complete without any report.
        detached = true;
    }
}
