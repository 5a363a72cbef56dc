/*
 * Sends a debounced tap on the web screen's back control to its back method, passing along the
 * tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebBackClickListener extends DebouncingOnClickListener {
    private final UserWebActivity target;

    WebBackClickListener(UserWebActivity_ViewBinding<?> binding, UserWebActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
