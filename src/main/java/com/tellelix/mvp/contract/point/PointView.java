/*
 * Points screen callbacks: show points with a refresh flag, error, empty, message or warning text,
 * and exchange success.
 */
package com.tellelix.mvp.contract.point;

import com.tellelix.mvp.model.UserPoint;

public interface PointView {
    void setPresenter(PointPresenter presenter);

    void showUserPoint(UserPoint userPoint, boolean isRefresh);

    void showError(String msg);

    void showEmpty();

    void showMessage(String msg);

    void onExchangeSuccess();

    void showWarning(String msg);
}
