package com.tellelix.download;

import java.util.ArrayList;

/**
 * Storage contract for download entries and jobs. The status passed to setStatus is an int code
 * whose values are not defined in this interface.
 */
public interface DownloadDao {
	/**
	 * 添加下载条目
	 * 
	 * @param entry
	 *            下载条目
	 * @return 是否成功添加
	 */
	boolean add(DownloadEntity entry);

	/**
	 * 设置下载条目状态
	 * 
	 * @param entry
	 *            下载条目
	 * @param downloaded
	 *            状态
	 */
	void setStatus(DownloadEntity entry, int downloaded);
	
	/**
	 * 获取所有下载任务
	 */
	ArrayList<DownloadJob> getAllDownloadJobs();
	
	/**
	 * 删除下载任务
	 * @param job
	 */
	void remove(DownloadJob job);
}
