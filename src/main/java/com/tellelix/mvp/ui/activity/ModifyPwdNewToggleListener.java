/*
 * Sends a debounced tap on the new-password visibility toggle to the editor's shared onClick,
 * passing the tapped view along.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyPwdNewToggleListener extends DebouncingOnClickListener {
    private final ModifyPwdActivity target;

    ModifyPwdNewToggleListener(ModifyPwdActivity_ViewBinding<?> binding, ModifyPwdActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
