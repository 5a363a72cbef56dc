package com.tellelix.utils;

/**
 * http上网请求返回数据接口
 */
public abstract class HttpDataUtilsCallback<T> {

	/**
	 * 返回错误码数据
	 */
	public abstract void onGetFaildDataSuccess(String result);

	/**
	 * 返回正确数据
	 */
	public abstract void onGetTrueDataSuccess(String result);

	/**
	 * 连接错误
	 */
	public abstract void onConnectFaild(String result);

}
