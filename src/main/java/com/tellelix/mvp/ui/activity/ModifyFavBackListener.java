/*
 * Sends a debounced tap on the favourite editor's back control to its back method, passing along
 * the tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyFavBackListener extends DebouncingOnClickListener {
    private final ModifyFavActivity target;

    ModifyFavBackListener(ModifyFavActivity_ViewBinding<?> binding, ModifyFavActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
