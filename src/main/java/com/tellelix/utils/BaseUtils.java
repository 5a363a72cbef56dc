package com.tellelix.utils;

import android.content.Context;

import com.tellelix.BuildConfig;
import com.tellelix.common.Constants;

public class BaseUtils {

	/**
	 * 每个请求地址后面带的参数：平台、版本、地区、应用商店、设备号
	 */
	public static String getUrlSuffix(Context context) {
		return "platform=android&version=" + BuildConfig.VERSION_NAME + "&area=" + Constants.AREA + "&appstore="
				+ Constants.APPSTORE + "&imei=" + Constants.PHONEDID;
	}
}
