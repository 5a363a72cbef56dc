/*
 * Click handler that asks the point screen's current presenter to load the point list again; it
 * keeps no state of its own.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

/**
 * 积分列表出错后点击重试
 */
class PointItemListener implements View.OnClickListener {
    private final PointActivity activity;

    PointItemListener(PointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getPresenter().loadPoint();
    }
}
