package com.tellelix.download;

/**
 * 下载列表变化的观察者（下载列表界面实现）
 */
public interface DownloadObserver {
	/**
	 * 下载任务有变化（进度、状态、增删）时回调，可能不在UI线程
	 */
	public void onDownloadChanged(DownloadManager manager);
}
