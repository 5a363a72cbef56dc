/*
 * Sends a debounced tap on the point screen's back control to its back method, passing along the
 * tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PointBackClickListener extends DebouncingOnClickListener {
    private final PointActivity target;

    PointBackClickListener(PointActivity_ViewBinding<?> binding, PointActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
