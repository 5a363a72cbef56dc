package com.tellelix.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AppUtils {

	/**
	 * 设备号（IMEI）
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
