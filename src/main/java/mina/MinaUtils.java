/*
 * Returns true only when an active network exists and reports itself available, and false when
 * there is no active network at all.
 */
package mina;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 这是一个服务于Mina的工具类
 */
public class MinaUtils {
	public static boolean hasNet(Context context){
		ConnectivityManager cManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo= cManager.getActiveNetworkInfo();
		return networkInfo!=null&&networkInfo.isAvailable();
	}
}
