/*
 * Runs after the splash delay, picks the next screen from a saved preference, then closes the
 * splash screen.
 */
package com.tellelix.mvp.ui.activity;

import android.content.Intent;

import com.tellelix.config.AppConfig;

/**
 * 闪屏结束：第一次运行进入登录/注册（首次模式，关闭后进首页），以后直接进首页。
 */
class LoadingDelayRunnable implements Runnable {
    private final LoadingActivity activity;

    LoadingDelayRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing flag reads as true, so a fresh install takes the first-run route.
        if (activity.prefs.getBoolean(AppConfig.KEY_IS_FIRST, true)) {
            LogOrRegActivity.start(activity, true, true);
        } else {
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
        // Both branches finish, so the splash screen is never returned to.
        activity.finish();
    }
}
