/*
 * Keeps the login/register tab state in step with swipes by passing each selected page index to
 * selectPager.
 */
package com.tellelix.mvp.ui.activity;

import android.support.v4.view.ViewPager;

class LogOrRegPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final LogOrRegActivity activity;

    LogOrRegPageListener(LogOrRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectPager(position);
    }
}
