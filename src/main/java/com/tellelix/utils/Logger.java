package com.tellelix.utils;

import android.util.Log;

public class Logger {

	public static void info(String tag, String msg) {
		Log.i(tag, "" + msg);
	}
}
