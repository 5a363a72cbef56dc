/*
 * Serializable holder; hashid has a getter and setter, position only a setter.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * 播放历史：文件的 hashid 和上次播放到的位置，随 "play_history_info_key" 放进 Bundle。
 */
public class PlayHistoryInfo implements Serializable {

	private String hashid;
	/**
	 * Stays 0 unless setPosition is called.
	 */
	private long position;

	public String getHashid() {
		return hashid;
	}

	public void setHashid(String hashid) {
		this.hashid = hashid;
	}

	public void setPosition(long position) {
		this.position = position;
	}
}
