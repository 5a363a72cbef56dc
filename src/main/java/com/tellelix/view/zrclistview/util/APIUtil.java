/*
 * Reports whether the device's SDK level is at least the given API number.
 */
package com.tellelix.view.zrclistview.util;

import android.os.Build;

/**
 * API工具
 */
public class APIUtil {

    public static boolean isSupport(int apiNo) {
        return Build.VERSION.SDK_INT >= apiNo;
    }

}
