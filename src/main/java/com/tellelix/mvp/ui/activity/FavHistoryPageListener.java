/*
 * Keeps the favourites/history tabs in step with the pager: each newly selected page index goes
 * straight to selectTab.
 */
package com.tellelix.mvp.ui.activity;

import android.support.v4.view.ViewPager;

class FavHistoryPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final FavHistoryActivity activity;

    FavHistoryPageListener(FavHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
