package com.tellelix.utils;

import java.text.DecimalFormat;

/**
 * 下载大小的显示：字节数换算成 M（保留两位小数），调用处再加单位。
 */
public class DownloadUtils {

	public static String getDownloadedSize(long size) {
		return toMB(size);
	}

	public static String getTotalSize(long size) {
		return toMB(size);
	}

	private static String toMB(long size) {
		return new DecimalFormat("0.00").format(size / 1024.0 / 1024.0);
	}
}
