/*
 * Receives the login result: the user's info on success, or a failure description.
 */
package com.tellelix.mvp.contract.login;

import com.tellelix.mvp.model.UserInfo;

public interface LoginView {
    void setPresenter(LoginPresenter presenter);

    void onLoginSuccess(UserInfo info);

    void onLoginFailed(String desc);
}
