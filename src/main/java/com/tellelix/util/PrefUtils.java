package com.tellelix.util;

import android.content.Context;

import com.tellelix.base.BaseApplication;

/**
 * 偏好设置 "yule"
 */
public class PrefUtils {

    public static void put(String key, boolean value) {
        BaseApplication.getInstance().getSharedPreferences("yule", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
