package com.tellelix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.tellelix.BuildConfig;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.UserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUtils {

	/**
	 * 每个请求地址后面带的参数：平台、版本、地区、应用商店、设备号
	 */
	public static String getUrlSuffix(Context context) {
		return "platform=android&version=" + BuildConfig.VERSION_NAME + "&area=" + Constants.AREA + "&appstore="
				+ Constants.APPSTORE + "&imei=" + Constants.PHONEDID;
	}

	/**
	 * 打印请求地址等调试信息，只在 MeAppApplication.debugMode 时输出
	 */
	public static void doURLLog(String tag, String msg) {
		if (MeAppApplication.debugMode) {
			Log.i(tag, "" + msg);
		}
	}

	/**
	 * 宽高
	 */
	public static class Rect {
		private int width;
		private int height;

		public Rect(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * 屏幕宽高（像素）
	 */
	public static Rect getScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new Rect(dm.widthPixels, dm.heightPixels);
	}

	public static float dip2px(Context context, float dpValue) {
		return dpValue * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 一行排 num 张图：每张宽 =（屏宽 - span）/ num，高按默认图 drawableId 的宽高比
	 */
	public static Rect calculateByBili(Activity activity, int num, int span, int drawableId) {
		int width = (getScreen(activity).getWidth() - span) / num;
		return new Rect(width, heightByDrawable(activity, drawableId, width));
	}

	/**
	 * 列表左边的图：宽 = 屏宽 * bili，高按默认图 drawableId 的宽高比
	 */
	public static Rect calculateLeftRect(Activity activity, int drawableId, float bili) {
		int width = (int) (getScreen(activity).getWidth() * bili);
		return new Rect(width, heightByDrawable(activity, drawableId, width));
	}

	/**
	 * 列表左边图右侧剩下的区域：宽 = 屏宽 - 左图宽 - margin，高为 height
	 */
	public static Rect calculateRightRectByLeftRect(Activity activity, Rect leftRect, int margin, int height) {
		return new Rect(getScreen(activity).getWidth() - leftRect.getWidth() - margin, height);
	}

	private static int heightByDrawable(Context context, int drawableId, int width) {
		Drawable d = context.getResources().getDrawable(drawableId);
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return width;
		}
		return width * h / w;
	}

	/**
	 * 图片地址：完整地址原样返回，否则拼在图片服务器 IMG_PATH 的 type 目录下；多张图（";" 分隔）取第一张
	 */
	public static String getImgUrl(String path, String type) {
		if (path == null) {
			return "";
		}
		if (path.contains(";")) {
			path = path.split(";")[0];
		}
		if (path.startsWith("http")) {
			return path;
		}
		return URLUtils.IMG_PATH + type + "/" + path;
	}

	public static String getUtf8Str(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * 毫秒数转为 "分:秒"，如 125000 -> "02:05"
	 */
	public static String formatSecondTime(long millis) {
		long seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean hasNetWorkConection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasNetwork(Context context) {
		return hasNetWorkConection(context);
	}

	/**
	 * 建好目录（含上级目录）并返回该路径
	 */
	public static String getDirs(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 补全网址：没有协议的加上 "http://"
	 */
	public static String checkUrl(String url) {
		if (url != null && !url.contains("://") && !url.startsWith("about:") && !url.startsWith("javascript:")) {
			url = "http://" + url;
		}
		return url;
	}

	/**
	 * 用设置里的搜索地址（默认百度）搜索 text
	 */
	public static String getSearchUrl(Context context, String text) {
		String searchUrl = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(Constants.PREFERENCES_GENERAL_SEARCH_URL, Constants.URL_SEARCH_BAIDU);
		return String.format(searchUrl, getUtf8Str(text));
	}

	/**
	 * “手机版浏览”名单在默认 SharedPreferences 里的键，值为以 ";" 分隔的网址片段
	 */
	public static final String PREFERENCES_MOBILE_VIEW_URL_LIST = "MobileViewUrlList";

	/**
	 * url 是否在“手机版浏览”名单里（设置里以 ";" 分隔保存的网址片段）
	 */
	public static boolean checkInMobileViewUrlList(Context context, String url) {
		String list = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCES_MOBILE_VIEW_URL_LIST, "");
		for (String item : list.split(";")) {
			if (item.length() > 0 && url.contains(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * className（完整类名）对应的服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 会员（userRank 为 1）经代理加载网页，同 HttpDataUtils：mewifi 等地址直连，其他走 MeAppApplication.host:port
	 * 并带上代理认证；其他用户直接加载
	 */
	public static void setWebviewProxy(UserInfo userInfo, WebView webView, String url) {
		if (userInfo != null && userInfo.getUserRank() == 1) {
			if (url.contains("mewifi") || url.contains("m.t.portal.example")) {
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			} else {
				System.setProperty("http.proxyHost", MeAppApplication.host);
				System.setProperty("http.proxyPort", MeAppApplication.port + "");
				Map<String, String> headers = new HashMap<String, String>();
				String auth = MeAppApplication.username + ":" + MeAppApplication.password;
				headers.put("Proxy-Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
				webView.loadUrl(url, headers);
				return;
			}
		}
		webView.loadUrl(url);
	}
}
