/*
 * Sends a tap on the about screen's back control to its back method; the base listener drops quick
 * repeat taps.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutBackClickListener extends DebouncingOnClickListener {
    private final AboutActivity target;

    AboutBackClickListener(AboutActivity_ViewBinding<?> binding, AboutActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
