/*
 * Sends a debounced tap on the favourites/history screen's back control to its back method,
 * passing along the tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavHistoryBackClickListener extends DebouncingOnClickListener {
    private final FavHistoryActivity target;

    FavHistoryBackClickListener(FavHistoryActivity_ViewBinding<?> binding, FavHistoryActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
