/*
 * Serializable holder with setters only, filled field by field before it goes into a Bundle.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * 播放一个(已下载的)文件所需的数据，随 "download_key" 放进 Bundle。
 */
public class PlayData implements Serializable {

	private String url;
	private String name;
	/**
	 * Size is kept as text, not a number.
	 */
	private String size;
	private double watchablePercent;// 已下载可播放的比例
	/**
	 * Defaults to false until setLocalFile is called.
	 */
	private boolean localFile;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setWatchablePercent(double watchablePercent) {
		this.watchablePercent = watchablePercent;
	}

	public void setLocalFile(boolean localFile) {
		this.localFile = localFile;
	}
}
