/*
 * Callback contract with two success hooks that receive a URL and one connection-failure hook that
 * receives a message.
 */
package com.tellelix.util;

/**
 * 获取json数据时候的回调
 * 
 */
public abstract class HttpDataUtilsCallback<T> {
    public abstract void onGetTrueDataSuccess(String url);
    public abstract void onGetFaildDataSuccess(String url);
    public abstract void onConnectFaild(String msg);
}
