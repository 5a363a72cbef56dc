/*
 * Builds the download directory and file paths under external storage; e.g. a root of /sdcard and
 * file a.mp4 give /sdcard/meapp/tellelix/download/a.mp4.
 */
package com.tellelix.download;

import android.os.Environment;

import java.io.File;

/**
 * 下载路径与下载文件的辅助方法
 */
public class DownloadHelper {

	/**
	 * 下载目录，与图片缓存、错误日志同在SD卡的meapp/tellelix下
	 */
	public static String getDownloadPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/download";
	}

	/**
	 * 下载文件在目录dir下的完整路径
	 */
	public static String getAbsolutePath(DownloadEntity entity, String dir) {
		return dir + "/" + entity.getFileName();
	}

	/**
	 * 下载目录里该文件已有的字节数，文件不存在时为0
	 */
	public static long getDownloadedFileSize(DownloadEntity entity) {
		File file = new File(getAbsolutePath(entity, getDownloadPath()));
		if (file.exists()) {
			// An existing empty file also yields 0, the same as a missing one.
			return file.length();
		}
		return 0;
	}
}
