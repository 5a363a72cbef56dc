/*
 * Lazily creates one HttpUtils shared by all callers and reconfigures its timeout and cache on
 * every call, so the latest call's settings apply to every holder.
 */
package com.tellelix.util;

import com.lidroid.xutils.HttpUtils;

/**
 * 工厂：用于获取单例的
 *
 */
public class SingletonFactory {
	private static HttpUtils http = null;
	public final static int SHORTTIMEOUT = 5000;//短超时
	public final static int DEFAULTTIMEOUT = 10000;//默认超时
	public final static int LONGTIMEOUT = 15000;//长超时

	/**
	 * 获取HttpUtils实例
	 * @param timeout	配置超时时间，若不配置，则默认10秒超时
	 * @return
	 */
	public static HttpUtils getInstance(int ... timeout){
		if(null == http){
			http = new HttpUtils();
		}
		// Only a single argument equal to LONGTIMEOUT or SHORTTIMEOUT is honoured. No argument,
		// several arguments, or another value such as 8000 all fall back to 10000 ms.
		if(timeout.length == 1 && timeout[0] == LONGTIMEOUT){
			http.configTimeout(LONGTIMEOUT);
		}else if(timeout.length == 1 && timeout[0] == SHORTTIMEOUT){
			http.configTimeout(SHORTTIMEOUT);
		}else{
			http.configTimeout(DEFAULTTIMEOUT);
		}
		http.configHttpCacheSize(0);
		return http;
	}
}
