/*
 * Reacts only to a cancelled view animation; a start or a normal end needs no action here.
 */
package com.tellelix.mvp.ui.activity;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

/**
 * 标志淡入被打断时直接显示标志
 */
class LoadingAnimListener extends ViewPropertyAnimatorListenerAdapter {

    LoadingAnimListener(LoadingActivity activity) {
    }

    @Override
    public void onAnimationCancel(View view) {
        // Alpha 1f is fully opaque.
        view.setAlpha(1f);
    }
}
