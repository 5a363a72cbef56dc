/*
 * Sends a debounced tap on the user screen's login control to its shared onClick, passing along
 * the tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserLoginClickListener extends DebouncingOnClickListener {
    private final UserActivity target;

    UserLoginClickListener(UserActivity_ViewBinding<?> binding, UserActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
