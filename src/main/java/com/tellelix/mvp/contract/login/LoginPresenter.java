/*
 * Login actions: log in with an account and password, and detach from the screen.
 */
package com.tellelix.mvp.contract.login;

public interface LoginPresenter {
    void login(String account, String pwd);

    void detach();
}
