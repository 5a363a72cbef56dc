/*
 * Builds the common request query string and image addresses, and forwards its other methods to
 * com.tellelix.utils.BaseUtils. Any size returned from there is rewrapped as this package's Rect,
 * so callers keep using this type.
 */
package com.tellelix.util;

import android.app.Activity;
import android.content.Context;

import com.tellelix.BuildConfig;
import com.tellelix.common.Constants;

public class BaseUtils {

	/**
	 * 每个请求地址后面带的参数：平台、版本、地区、应用商店、设备号
	 */
	public static String getUrlSuffix(Context context) {
		// Values are joined as they are, with no encoding and no leading ? or &, so the caller
		// adds the separator before this string.
		return "platform=android&version=" + BuildConfig.VERSION_NAME + "&area=" + Constants.AREA + "&appstore="
				+ Constants.APPSTORE + "&imei=" + Constants.PHONEDID;
	}

	/*
	 * 以下与 com.tellelix.utils.BaseUtils 相同，转给它
	 */

	public static void doURLLog(String tag, String msg) {
		com.tellelix.utils.BaseUtils.doURLLog(tag, msg);
	}

	/**
	 * 宽高
	 */
	public static class Rect extends com.tellelix.utils.BaseUtils.Rect {
		public Rect(int width, int height) {
			super(width, height);
		}
	}

	private static Rect of(com.tellelix.utils.BaseUtils.Rect r) {
		// Copies the width and height into a new Rect of this package.
		return new Rect(r.getWidth(), r.getHeight());
	}

	public static Rect getScreen(Activity activity) {
		return of(com.tellelix.utils.BaseUtils.getScreen(activity));
	}

	public static float dip2px(Context context, float dpValue) {
		return com.tellelix.utils.BaseUtils.dip2px(context, dpValue);
	}

	public static Rect calculateByBili(Activity activity, int num, int span, int drawableId) {
		return of(com.tellelix.utils.BaseUtils.calculateByBili(activity, num, span, drawableId));
	}

	public static Rect calculateLeftRect(Activity activity, int drawableId, float bili) {
		return of(com.tellelix.utils.BaseUtils.calculateLeftRect(activity, drawableId, bili));
	}

	public static Rect calculateRightRectByLeftRect(Activity activity, Rect leftRect, int margin, int height) {
		// leftRect can be passed straight through because this Rect extends the other class's
		// Rect.
		return of(com.tellelix.utils.BaseUtils.calculateRightRectByLeftRect(activity, leftRect, margin, height));
	}

	public static String getUtf8Str(String str) {
		return com.tellelix.utils.BaseUtils.getUtf8Str(str);
	}

	/**
	 * 图片地址：完整地址原样返回，否则拼在图片服务器 IMG_PATH 的 type 目录下；多张图（";" 分隔）取第一张
	 */
	public static String getImgUrl(String path, String type) {
		if (path == null) {
			// null gives an empty string, not an address.
			return "";
		}
		if (path.contains(";")) {
			// Example: "a.jpg;b.jpg" becomes "a.jpg".
			path = path.split(";")[0];
		}
		// The prefix check matches both http and https addresses.
		if (path.startsWith("http")) {
			return path;
		}
		// Example: path "x.jpg" with type "cover" gives IMG_PATH followed by "cover/x.jpg"; no
		// separator is inserted between IMG_PATH and type.
		return URLUtils.IMG_PATH + type + "/" + path;
	}
}
