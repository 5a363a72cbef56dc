package com.tellelix.utils;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：按 setParam 的设置把崩溃信息写进日志文件、提示用户，再交给原来的默认处理器。
 */
public class CatchHandler implements Thread.UncaughtExceptionHandler {

	private static CatchHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private int saveLog;// 1 写日志文件
	private String logDir;// 日志目录
	private String logFileName;// 日志文件名
	private String logUrl;// 日志上报地址（本程序传 null：不上报）
	private String tipMessage;// 提示用户的文字
	private int showTip;// 1 弹出提示

	private CatchHandler() {
	}

	public static synchronized CatchHandler getInstance() {
		if (instance == null) {
			instance = new CatchHandler();
		}
		return instance;
	}

	/**
	 * 记下原来的默认处理器，把自己设为默认处理器
	 */
	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * @param saveLog     1：把崩溃信息写进 logDir/logFileName
	 * @param logDir      日志目录
	 * @param logFileName 日志文件名
	 * @param logUrl      日志上报地址（本程序传 null：不上报）
	 * @param tipMessage  崩溃时提示用户的文字
	 * @param showTip     1：弹出 tipMessage
	 */
	public void setParam(int saveLog, String logDir, String logFileName, String logUrl, String tipMessage, int showTip) {
		this.saveLog = saveLog;
		this.logDir = logDir;
		this.logFileName = logFileName;
		this.logUrl = logUrl;
		this.tipMessage = tipMessage;
		this.showTip = showTip;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (saveLog == 1) {
			saveLog(thread, ex);
		}
		if (showTip == 1 && tipMessage != null) {
			showTip();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveLog(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " thread: " + thread.getName());
		pw.println("version: " + DeviceInfoUtil.getAppVersionName(mContext) + ", device: " + Build.MODEL
				+ ", android: " + Build.VERSION.RELEASE);
		ex.printStackTrace(pw);
		pw.println();
		pw.close();
		try {
			File dir = new File(logDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileWriter writer = new FileWriter(new File(dir, logFileName), true);
			writer.write(sw.toString());
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在一个带 Looper 的线程里弹出提示，并稍等让用户看到
	 */
	private void showTip() {
		Thread tipThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, tipMessage, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		};
		tipThread.setDaemon(true);
		tipThread.start();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
