/*
 * Starts a request through com.tellelix.utils.HttpDataUtils with null as its first argument and
 * returns the handler it gives back. An adapter callback relays each of the three outcomes
 * (failure data, success data and connection failure) unchanged to the caller's callback of this
 * package's type.
 */
package com.tellelix.util;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络访问工具类（不区分用户，不走会员代理）：请求交给 com.tellelix.utils.HttpDataUtils，结果转给本包的回调
 */
public class HttpDataUtils {

	public static HttpHandler<String> getJsonFromNet(HttpRequest.HttpMethod httpMethod, String url,
			RequestParams params, final HttpDataUtilsCallback<String> dataCallBack) {
		return com.tellelix.utils.HttpDataUtils.getJsonFromNet(null, httpMethod, url, params,
				new com.tellelix.utils.HttpDataUtilsCallback<String>() {

					@Override
					public void onGetFaildDataSuccess(String result) {
						// dataCallBack is called without a null check, so callers must pass one.
						dataCallBack.onGetFaildDataSuccess(result);
					}

					@Override
					public void onGetTrueDataSuccess(String result) {
						dataCallBack.onGetTrueDataSuccess(result);
					}

					@Override
					public void onConnectFaild(String result) {
						dataCallBack.onConnectFaild(result);
					}
				});
	}
}
