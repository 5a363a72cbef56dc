package com.tellelix.util;

public class StringUtils {

	/**
	 * 获取截断的字符串
	 * @param str       原字符串
	 * @param strLength 预期截取字符串的长度
	 * @return
	 */
	public static String getSimpleString(String str,int strLength) {
		// Null passes through. A cut string gets "...", so it ends up strLength + 3 characters
		// long.
		if (str != null && str.length() > strLength)
			return str.substring(0, strLength) + "...";
		return str;
	}

}
