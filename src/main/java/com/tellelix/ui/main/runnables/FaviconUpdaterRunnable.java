package com.tellelix.ui.main.runnables;

import android.graphics.Bitmap;

import com.tellelix.providers.BookmarksProviderControl;
import com.tellelix.ui.main.HomeActivity;

import java.io.ByteArrayOutputStream;

/**
 * 把网页的图标存入本地历史中该网址的一行（在子线程运行）
 */
public class FaviconUpdaterRunnable implements Runnable {

	private HomeActivity mActivity;
	private String mUrl;
	private String mOriginalUrl;
	private Bitmap mFavicon;

	public FaviconUpdaterRunnable(HomeActivity activity, String url, String originalUrl, Bitmap favicon) {
		mActivity = activity;
		mUrl = url;
		mOriginalUrl = originalUrl;
		mFavicon = favicon;
	}

	@Override
	public void run() {
		if (mUrl == null || mFavicon == null) {
			return;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		mFavicon.compress(Bitmap.CompressFormat.PNG, 100, os);
		BookmarksProviderControl.updateFavicon(mActivity, mUrl, mOriginalUrl, os.toByteArray());
	}
}
