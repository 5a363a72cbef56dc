/*
 * Every field is set once by the constructor and read through getters, except contentDisposition,
 * which has no getter.
 */
package com.tellelix.common.model;

/**
 * 网页中点出的一个下载：WebView 下载回调给出的信息加上文件名和保存路径，交给 DownloadManager.download。
 */
public class MediaIt {

	private String url;
	private String contentDisposition;
	private String mimetype;
	private String userAgent;
	private String fileName;
	private String title;
	private String srcUrl;// 下载来源地址
	/**
	 * Stored as a long, so values beyond the int range fit.
	 */
	private long contentLength;
	private String savePath;// 保存的完整路径

	/**
	 * Seven of the nine arguments are Strings, so swapping two of them still compiles; callers
	 * must keep this order.
	 */
	public MediaIt(String url, String contentDisposition, String mimetype, String userAgent, String fileName,
			String title, String srcUrl, long contentLength, String savePath) {
		this.url = url;
		this.contentDisposition = contentDisposition;
		this.mimetype = mimetype;
		this.userAgent = userAgent;
		this.fileName = fileName;
		this.title = title;
		this.srcUrl = srcUrl;
		this.contentLength = contentLength;
		this.savePath = savePath;
	}

	public String getUrl() {
		return url;
	}

	public String getMimetype() {
		return mimetype;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTitle() {
		return title;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public long getContentLength() {
		return contentLength;
	}

	public String getSavePath() {
		return savePath;
	}
}
