/*
 * Loads the user's points into the adapter it exposes.
 */
package com.tellelix.mvp.contract.point;

import com.tellelix.mvp.ui.adapter.PointAdapter;

public interface PointPresenter {
    PointAdapter getAdapter();

    void loadPoint();
}
