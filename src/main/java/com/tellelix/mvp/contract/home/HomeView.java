/*
 * Home screen view: takes its presenter and shows short text messages.
 */
package com.tellelix.mvp.contract.home;

public interface HomeView {
    void setPresenter(HomePresenter presenter);

    void showMessage(String message);
}
