/*
 * Sends a debounced tap to the user screen's shared onClick handler, passing the tapped view along
 * unchanged.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutClickListener extends DebouncingOnClickListener {
    private final UserActivity target;

    AboutClickListener(UserActivity_ViewBinding<?> binding, UserActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
