/*
 * Sends a debounced tap on the close control of the login/register screen to its back method,
 * passing along the view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogOrRegCloseListener extends DebouncingOnClickListener {
    private final LogOrRegActivity target;

    LogOrRegCloseListener(LogOrRegActivity_ViewBinding<?> binding, LogOrRegActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
