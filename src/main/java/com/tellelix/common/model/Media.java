/*
 * Serializable audio item built through one of two constructors; the longer one delegates to the
 * shorter and then adds album.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * 一首可播放的音频（本地音乐或有声书的一集），随 "media" 传给播放服务。
 */
public class Media implements Serializable {

	/**
	 * Not set by either constructor; stays 0 until setId is called.
	 */
	private int id;
	/**
	 * No getter; stays null with the four-argument constructor.
	 */
	private String album;
	private String songname;
	private String singername;
	private long duration;// 毫秒
	private String path;

	public Media(String songname, String singername, long duration, String path) {
		this.songname = songname;
		this.singername = singername;
		this.duration = duration;
		this.path = path;
	}

	public Media(String album, String songname, String singername, long duration, String path) {
		this(songname, singername, duration, path);
		this.album = album;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSongname() {
		return songname;
	}

	public String getSingername() {
		return singername;
	}

	public long getDuration() {
		return duration;
	}

	public String getPath() {
		return path;
	}
}
