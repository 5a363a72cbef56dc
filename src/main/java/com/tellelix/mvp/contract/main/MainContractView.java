/*
 * Main screen callbacks: the user's points with whether today's sign-in is done, sign-in success,
 * and text for messages, toasts and failures.
 */
package com.tellelix.mvp.contract.main;

import com.tellelix.mvp.model.UserPoint;

public interface MainContractView {
    void setPresenter(MainContractPresenter presenter);

    void showUserPoint(UserPoint userPoint, boolean isSign);

    void showMessage(String text);

    void hideLoading();

    void showSignSuccess();

    void showToast(String text);

    void showFailure(String text);
}
