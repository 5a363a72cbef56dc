package com.tellelix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 设备和应用信息
 */
public class DeviceInfoUtil {

	/**
	 * 应用版本名，取不到时为 ""
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 无线网卡的 MAC 地址，取不到时为 ""
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
	}
}
