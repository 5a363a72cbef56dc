/*
 * Hands out one lazily created, shared HttpUtils, and on every call resets its timeout and sets
 * its HTTP cache size to 0.
 */
package com.tellelix.utils;

import com.lidroid.xutils.HttpUtils;

/*
 * 联网公共方法
 */
public class ConnHTTPUtils {
	
	public static final int SHORTTIMEOUT = 5000;
	public static final int DEFAULTTIMEOUT = 10000;
	public static final int LONGTIMEOUT = 15000;
	
	private static HttpUtils m_whttp = null;

	public static HttpUtils getInstance(int... shortTime) {

		if (m_whttp == null) {
			m_whttp = new HttpUtils();			
		}
		// Exactly one argument of 15000 or 5000 picks that timeout; anything else, including no
		// argument, sets 10000 for every caller sharing the instance.
		if (1 == shortTime.length && LONGTIMEOUT == shortTime[0]) {
			m_whttp.configTimeout(LONGTIMEOUT);
		} else if (1 == shortTime.length && SHORTTIMEOUT == shortTime[0]) {
			m_whttp.configTimeout(SHORTTIMEOUT);
		}else{
			m_whttp.configTimeout(DEFAULTTIMEOUT);
		}
		m_whttp.configHttpCacheSize(0);
		return m_whttp;
	}
}
