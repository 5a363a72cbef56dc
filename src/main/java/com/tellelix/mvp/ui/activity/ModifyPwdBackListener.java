/*
 * Sends a debounced tap on the password editor's back control to its back method, passing along
 * the tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyPwdBackListener extends DebouncingOnClickListener {
    private final ModifyPwdActivity target;

    ModifyPwdBackListener(ModifyPwdActivity_ViewBinding<?> binding, ModifyPwdActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.back(v);
    }
}
