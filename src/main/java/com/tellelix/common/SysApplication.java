/*
 * A lazily created singleton keeps the activities and services it is given, and exit finishes each
 * of them before killing the current process.
 */
package com.tellelix.common;

import android.app.Activity;
import android.app.Service;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开过的 Activity 和启动过的 Service，退出程序时全部关闭并结束进程。
 */
public class SysApplication {

	private static SysApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Service> serviceList = new LinkedList<Service>();

	private SysApplication() {
	}

	/**
	 * Synchronized so two threads cannot both see null and create two instances; the lists
	 * themselves are not synchronized.
	 */
	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Drops null or finishing entries first, so the list does not keep closed activities.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			Activity old = it.next();
			if (old == null || old.isFinishing()) {
				it.remove();
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void addService(Service service) {
		if (!serviceList.contains(service)) {
			serviceList.add(service);
		}
	}

	/**
	 * 退出程序：关闭所有 Activity，停止所有 Service，再结束本进程
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		for (Service service : serviceList) {
			if (service != null) {
				service.stopSelf();
			}
		}
		serviceList.clear();
		// Ends the process at once; code after exit never runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
