/*
 * Writes push-connection messages to the Android log under the tag mina, only after
 * setDebug(true).
 */
package com.tellelix.mina;

import android.util.Log;

/**
 * 功能描述：mina日志,只在调试时输出
 */

public class MinaLog {

    private static boolean debug;

    public static void setDebug(boolean debug) {
        MinaLog.debug = debug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d("mina", msg);
        }
    }
}
