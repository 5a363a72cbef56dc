/*
 * Drops any click coming within 1000 ms of the last accepted click. Subclasses put their action in
 * onNoDoubleClick, which runs only for accepted clicks. Since lastClickTime starts at 0, the first
 * click always passes.
 */
package com.tellelix.ui.meapp;

import android.view.View;

import com.tellelix.utils.BaseUtils;

import java.util.Calendar;

/**
 * 
 * 在Android开发中了避免暴力点击，或者是控件点击过快防止多次点击（快速双击），需要屏蔽点击事件
 * 
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Clicks at 0 ms and 1001 ms both pass; one at 600 ms is only logged.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            BaseUtils.doURLLog("点击过快-------", "");
        }

    }

    protected abstract void onNoDoubleClick(View v);
}
