/*
 * Lazily creates one shared HttpUtils and resets its socket timeout on each call: a single
 * argument of 15000 or 5000 is used, and anything else gives 10000.
 */
package com.tellelix.utils;

import com.lidroid.xutils.HttpUtils;

public class SingletonFactory {
	
	private static HttpUtils http = null;

	public static HttpUtils getInstance(int... ints){
		if(http==null){
			http=new HttpUtils();
		}
		if(ints.length==1&&ints[0]==15000){
			http.configSoTimeout(15000);
		}else if(ints.length==1&&ints[0]==5000){
			http.configSoTimeout(5000);
		}else{
			http.configSoTimeout(10000);
		}
		return http;
	}
	
}
