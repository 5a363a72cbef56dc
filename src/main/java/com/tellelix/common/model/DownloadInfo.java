/*
 * Serializable holder for a downloaded file; only mid has a getter here, the other fields are set
 * through setters alone.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * 一个下载文件的播放信息：地址（mid/hashId）、类型、名称。
 */
public class DownloadInfo implements Serializable {

	private String mid;
	private String mType;
	private String mediaName;
	private String taskName;
	/**
	 * hashId and mid are separate fields; setting one leaves the other unchanged.
	 */
	private String hashId;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setHashId(String hashId) {
		this.hashId = hashId;
	}
}
