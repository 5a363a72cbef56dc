/*
 * Keeps a URL and the file name guessed from it once at construction.
 */
package com.tellelix.common.model.items;

import android.content.Context;
import android.webkit.URLUtil;

/**
 * 网页里点出的一个待下载文件：地址和由地址得出的文件名。
 */
public class DownloadItem {

	private String mUrl;
	private String mFileName;

	/**
	 * With no MIME type passed, guessFileName adds .bin when the last segment has no extension.
	 */
	public DownloadItem(Context context, String url) {
		mUrl = url;
		// 取地址最后一段作文件名（去掉参数）
		mFileName = URLUtil.guessFileName(url, null, null);
	}

	public String getUrl() {
		return mUrl;
	}

	public String getFileName() {
		return mFileName;
	}
}
