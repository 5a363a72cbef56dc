/*
 * Sends a debounced tap on the nickname editor's back control to its back method, passing along
 * the tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyNickNameBackListener extends DebouncingOnClickListener {
    private final ModifyNickNameActivity target;

    ModifyNickNameBackListener(ModifyNickNameActivity_ViewBinding<?> binding, ModifyNickNameActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
