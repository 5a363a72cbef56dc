/*
 * Holds browser-wide state in one lazily created instance: the settings preferences and the open
 * WebView list, both null until set from outside, plus the ad-blocking white list.
 */
package com.tellelix.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tellelix.view.components.CustomWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器的全局状态：设置（默认 SharedPreferences）、打开的网页列表、广告过滤白名单。
 */
public class Controller {

	/**
	 * 广告过滤白名单在默认 SharedPreferences 里的键，值为以 ";" 分隔的网址片段
	 */
	public static final String PREFERENCES_ADBLOCKER_WHITE_LIST = "AdBlockerWhiteList";

	private static Controller instance;

	private SharedPreferences mPreferences;
	private List<CustomWebView> mWebViewList;

	private Controller() {
	}

	/**
	 * Synchronized, so two threads calling at once still get the same instance.
	 */
	public static synchronized Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return mPreferences;
	}

	public void setPreferences(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	public List<CustomWebView> getWebViewList() {
		return mWebViewList;
	}

	public void setWebViewList(List<CustomWebView> webViewList) {
		mWebViewList = webViewList;
	}

	/**
	 * 广告过滤白名单：网址包含其中任一项的网页不做广告过滤
	 */
	public List<String> getAdBlockWhiteList(Context context) {
		// Reads the default preferences of the given context, not mPreferences, and splits on ";",
		// dropping blank items after trimming; e.g. "a.com; ;b.com" gives [a.com, b.com], and a
		// missing key gives an empty list.
		List<String> whiteList = new ArrayList<String>();
		String value = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCES_ADBLOCKER_WHITE_LIST, "");
		for (String item : value.split(";")) {
			if (item.trim().length() > 0) {
				whiteList.add(item.trim());
			}
		}
		return whiteList;
	}
}
