/*
 * Sends a debounced tap on the favourite editor's confirm control to its no-argument onClick; the
 * view is dropped.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyFavConfirmListener extends DebouncingOnClickListener {
    private final ModifyFavActivity target;

    ModifyFavConfirmListener(ModifyFavActivity_ViewBinding<?> binding, ModifyFavActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick();
    }
}
