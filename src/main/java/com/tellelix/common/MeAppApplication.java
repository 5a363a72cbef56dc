/*
 * Application subclass that sets up shared services when the process starts. onCreate reads the
 * host, port and app id from string resources to start the speech utility, then builds the shared
 * player dialogs, configures the image loader, installs the crash handler and fills static
 * Constants fields. Other code reaches these through static fields and getInstance, which hold
 * values only after onCreate has run.
 */
package com.tellelix.common;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tellelix.R;
import com.tellelix.app.YuLeApplication;
import com.tellelix.download.DownloadManager;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.CatchHandler;
import com.tellelix.utils.DeviceInfoUtil;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.mp3Player.Mp3PlayerDialog;

import java.io.File;

public class MeAppApplication extends YuLeApplication {
	public static Context AppContext;
	private Context mContext = null;
	public static boolean hasCheckUpdate = false;
	private int start = 0;
	public static FullScreenPlayerDialog dialog;
	public static Mp3PlayerDialog mp3_dialog;
    public static String username ="demo_user";
    public static String password ="YOUR_PASSWORD";
    public static boolean debugMode = false;
    public static String host;
    public static int port;
    public static boolean isTouchBottom = false;
    private boolean isDownlaodReStart = false;
    
    private static MeAppApplication instance;
    private DownloadManager mDownloadManager;
    
	@Override
	public void onCreate() {
		// 创建语音配置对象
		AppContext = this;
		mContext = this.getApplicationContext();
		host = getResources().getString(R.string.host);
		// Integer.parseInt throws NumberFormatException if the port resource is not numeric, which
		// stops startup here.
		port =  Integer.parseInt(getResources().getString(R.string.port));
		// This runs before super.onCreate, and host and port must already be set because both go
		// into the parameter string, giving the form appid=<id>,proxy_ip=<host>,proxy_port=<port>.
		SpeechUtility.createUtility(MeAppApplication.this, "appid=" + getString(R.string.app_id)+",proxy_ip="+host+",proxy_port="+port);
		super.onCreate();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// On Android, getDeviceId needs the phone-state permission and throws SecurityException
		// without it.
		Constants.PHONEDID = tm.getDeviceId();
		dialog = new FullScreenPlayerDialog(this, R.style.Fullscreen_Dialog);
		mp3_dialog = new Mp3PlayerDialog(this, R.style.Fullscreen_Dialog);
		initImageLoader();
		// Both caches are cleared only when a network is reachable, so an offline launch keeps
		// earlier images for display.
		if (BaseUtils.hasNetWorkConection(this)) {
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
		}
		CatchHandler catchHandler = CatchHandler.getInstance();
		catchHandler.init(getApplicationContext());
		// The log file name is the launch time in milliseconds plus .log, so each launch writes
		// its own file.
		catchHandler.setParam(1, Constants.ERRORLOGPATH, System.currentTimeMillis() + ".log", null, getResources().getString(R.string.net_error), 1);
		Constants.APPKEY = getResources().getString(R.string.appkey);
		Constants.AREA = getResources().getString(R.string.area);
		Constants.APPSTORE = getResources().getString(R.string.appstore);
		DeviceInfoUtil.getAppVersionName(mContext);
		DeviceInfoUtil.getMacAddress(mContext);
		start = 0;
		// instance is assigned near the end, so getInstance returns null to any caller that runs
		// before this point.
		instance = this;
		mDownloadManager = new DownloadManager(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), Constants.IMAGECACHEPATH2);
		// UnlimitedDiscCache puts no size limit on the cache directory, and three threads load
		// images in parallel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3)
				.discCache(new UnlimitedDiscCache(cacheDir)) // 缓存到SD卡中的路径
				.build();
		ImageLoader.getInstance().init(config);
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}
	
	public static MeAppApplication getInstance() {
		return instance;	
	}
	
	public DownloadManager getDownloadManager() {
		return mDownloadManager;
	}
	
	public boolean isDownlaodReStart() {
		return isDownlaodReStart;
	}

	public void setDownloadReStart(boolean isDownlaodReStart) {
		this.isDownlaodReStart = isDownlaodReStart;
	}

}
