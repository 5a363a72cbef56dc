/*
 * Serializable record of one download. DownloadManager fills it from the browser's media info and
 * passes it to DownloadService in an Intent, DownloadEntityDBBuilder maps it to and from a
 * download row, and DownloadJob updates its status and size while the download runs. srcPath,
 * userAgent and fromStart live only in memory.
 */
package com.tellelix.download;

import java.io.Serializable;

/**
 * 下载条目，对应download表的一行（file_name唯一）
 */
public class DownloadEntity implements Serializable {

	/**
	 * Fixed, so an entity serialized into an Intent is read back with this class.
	 */
	private static final long serialVersionUID = 1L;

	/** hashId列 */
	private String id;
	/** 任务状态，存于downloaded列（见DownloadJob的STATUS_*） */
	private int status;
	/** name列 */
	private String name;
	/** file_name列 */
	private String fileName;
	/** media_name列 */
	private String mediaName;
	/** file_length列，文件总字节数 */
	private long size;
	/** media_mid列 */
	private String mid;
	/** download_url列 */
	private String url;
	/** request_downloadInfo_url列，发起下载的页面地址 */
	private String srcUrl;
	/** media_taskname列 */
	private String taskName;
	/** media_type列，MIME类型 */
	private String mimetype;
	/** 本地文件的完整路径（不入库，由下载目录和文件名得出） */
	private String srcPath;
	/** 浏览器的User-Agent（不入库） */
	private String userAgent;
	/** 应用启动时从数据库恢复的条目 */
	private boolean fromStart;

	public DownloadEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * DownloadJob calls this whenever its own status changes, so the value written to the row
	 * matches the job.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * downloaded列的值，即任务状态
	 */
	public int getDownloaded() {
		return status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public long getSize() {
		return size;
	}

	/**
	 * DownloadJob replaces the first value with the server's Content-Length plus the bytes already
	 * on disk, or with the bytes actually received when the download ends.
	 */
	public void setSize(long size) {
		this.size = size;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public void setSrcUrl(String srcUrl) {
		this.srcUrl = srcUrl;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	/**
	 * Set only for downloads added through DownloadManager; rows restored from the database leave
	 * it null, and DownloadJob then sends no User-Agent header.
	 */
	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public boolean isFromStart() {
		return fromStart;
	}

	public void setFromStart(boolean fromStart) {
		this.fromStart = fromStart;
	}
}
