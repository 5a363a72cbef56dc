// Small stand-in for ShareSDK (cn.sharesdk), written for this project: only what its code calls.
// There is no share service here, so every share or user query reports an error to its listener.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Entry point: initSDK and the platforms by name. */
public class ShareSDK {
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The platform named name (its NAME constant), or null for a name no platform has. */
	public static Platform getPlatform(Context context, String name) {
		Context c = context != null ? context : appContext;
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(c);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(c);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(c);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(c);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(c);
		}
		return null;
	}
}
