/*
 * Register screen callbacks: show user info or a message, and report success with the user or
 * failure with text.
 */
package com.tellelix.mvp.contract.register;

import com.tellelix.mvp.model.UserInfo;

public interface RegisterContractView {
    void setPresenter(RegisterContractPresenter presenter);

    void showUserInfo(UserInfo userInfo);

    void showRegisterMessage(String msg);

    void onRegisterSuccess(UserInfo userInfo);

    void onRegisterFailed(String msg);
}
