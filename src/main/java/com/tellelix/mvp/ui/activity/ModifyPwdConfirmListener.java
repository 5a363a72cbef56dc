/*
 * Sends a debounced tap on the password editor's confirm control to its shared onClick, passing
 * the tapped view along.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyPwdConfirmListener extends DebouncingOnClickListener {
    private final ModifyPwdActivity target;

    ModifyPwdConfirmListener(ModifyPwdActivity_ViewBinding<?> binding, ModifyPwdActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
