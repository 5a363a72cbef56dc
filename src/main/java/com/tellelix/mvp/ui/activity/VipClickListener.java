/*
 * Sends a debounced tap on the VIP entry of the user screen to its shared onClick, passing the
 * view along.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipClickListener extends DebouncingOnClickListener {
    private final UserActivity target;

    VipClickListener(UserActivity_ViewBinding<?> binding, UserActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
