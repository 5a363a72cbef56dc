/*
 * User screen callbacks: show the avatar from a URL, an error, or progress.
 */
package com.tellelix.mvp.contract.user;

public interface UserContractView {
    void setPresenter(UserContractPresenter presenter);

    void showAvatar(String url);

    void showError(String error);

    void showProgress();
}
