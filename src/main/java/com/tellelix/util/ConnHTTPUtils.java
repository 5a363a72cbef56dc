/*
 * Hands out one lazily created HttpUtils shared across the app, and resets its timeout and
 * disables its HTTP cache on every call.
 */
package com.tellelix.util;

import com.lidroid.xutils.HttpUtils;

public class ConnHTTPUtils {

	// 默认的连接超时时间
	public static final int DEFAULTTIMEOUT = 10 * 1000;

	// 长连接超时时间
	public static final int LONGTIMEOUT = 15 * 1000;

	// 短连接超时时间
	public static final int SHORTTIMEOUT = 5 * 1000;

	private static HttpUtils m_whttp = null;

	/**
	 * Only a single argument exactly equal to LONGTIMEOUT or SHORTTIMEOUT is honoured. Anything
	 * else, such as getInstance(7000) or no argument, sets 10 s, and because the instance is
	 * shared, the latest call's timeout applies to every user.
	 */
	public static HttpUtils getInstance(int... timeout) {
		if (m_whttp == null) {
			m_whttp = new HttpUtils();
		}
		if (timeout.length==1&&timeout[0] == LONGTIMEOUT) {
			m_whttp.configTimeout(LONGTIMEOUT);
		} else if (timeout.length==1&&timeout[0] == SHORTTIMEOUT) {
			m_whttp.configTimeout(SHORTTIMEOUT);
		} else {
			m_whttp.configTimeout(DEFAULTTIMEOUT);
		}
		m_whttp.configHttpCacheSize(0);
		return m_whttp;
	}

}
