package com.tellelix.utils;

import android.content.Context;

public class NetworkUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		return BaseUtils.hasNetWorkConection(context);
	}
}
