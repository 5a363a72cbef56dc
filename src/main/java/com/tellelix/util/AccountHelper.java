/*
 * Reads the screen width and height in pixels from the resources' display metrics, either through
 * an instance or through static helpers that wrap the two numbers in a ScreenSize-typed value.
 */
package com.tellelix.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class AccountHelper {
    private final DisplayMetrics metrics;

    private AccountHelper(Context context) {
        // The metrics are read once when the instance is built.
        metrics = context.getResources().getDisplayMetrics();
    }

    public static AccountHelper getInstance(Context context) {
        // Builds a new instance on every call; nothing is cached.
        return new AccountHelper(context);
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public static ScreenMetrics getScreenMetrics(Activity activity) {
        AccountHelper helper = getInstance(activity);
        return new ScreenMetrics(helper.getScreenWidth(), helper.getScreenHeight());
    }

    public static ScreenSize getScreenSize(Activity activity) {
        // Returns the ScreenMetrics object under its parent type, with the same values.
        return getScreenMetrics(activity);
    }

    public static class ScreenSize {
        private final int width;
        private final int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Adds nothing to ScreenSize beyond its type.
     */
    public static class ScreenMetrics extends ScreenSize {
        ScreenMetrics(int width, int height) {
            super(width, height);
        }
    }
}
