/*
 * Wraps a LoginPresenterImpl whose view forwards login results as registration results, so
 * registering amounts to logging in with the credentials the page returns. destroy detaches the
 * inner login so answers that arrive late are dropped.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;

import com.tellelix.mvp.contract.login.LoginPresenter;
import com.tellelix.mvp.contract.login.LoginView;
import com.tellelix.mvp.contract.register.RegisterContractPresenter;
import com.tellelix.mvp.contract.register.RegisterContractView;
import com.tellelix.mvp.model.UserInfo;

/**
 * 注册：注册网页（单点登录服务器）建好账号后经 JS 交回账号和密码，随即登录。
 */
public class RegisterPresenter implements RegisterContractPresenter {
    /**
     * Kept as the concrete type because destroy needs detach.
     */
    private final LoginPresenterImpl login;

    public RegisterPresenter(Context context, Object owner, final RegisterContractView view) {
        login = new LoginPresenterImpl(context, owner, new LoginView() {
            @Override
            public void setPresenter(LoginPresenter presenter) {
            }

            @Override
            public void onLoginSuccess(UserInfo info) {
                view.onRegisterSuccess(info);
            }

            @Override
            public void onLoginFailed(String desc) {
                view.onRegisterFailed(desc);
            }
        });
        view.setPresenter(this);
    }

    @Override
    public String getRegisterUrl() {
        return Api.SSO + "dosso!showRegister.action?appkey=" + Api.APP_KEY;
    }

    @Override
    public void register(String user, String pwd) {
        login.login(user, pwd);
    }

    @Override
    public void destroy() {
        login.detach();
    }
}
