/*
 * Mutable holder filled through setters; imgpath is the one field without a getter.
 */
package com.tellelix.common.share;

/**
 * 分享到第三方平台的内容：资源id和类型（用来拼分享链接）、标题、正文、图片。
 */
public class ShareContent {

	/**
	 * resid is kept as a String, while resType is an int.
	 */
	private String resid;
	private int resType;
	private String title;
	private String text;
	private String imgpath;

	/**
	 * Fields start null or 0 until set.
	 */
	public ShareContent() {
	}

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
}
