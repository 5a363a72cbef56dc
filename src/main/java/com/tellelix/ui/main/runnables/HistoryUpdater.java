package com.tellelix.ui.main.runnables;

import com.tellelix.common.Constants;
import com.tellelix.providers.BookmarksProviderControl;
import com.tellelix.ui.main.HomeActivity;

/**
 * 把打开的网页记入本地浏览历史（在子线程运行）
 */
public class HistoryUpdater implements Runnable {

	private HomeActivity mActivity;
	private String mTitle;
	private String mUrl;
	private String mOriginalUrl;

	public HistoryUpdater(HomeActivity activity, String title, String url, String originalUrl) {
		mActivity = activity;
		mTitle = title;
		mUrl = url;
		mOriginalUrl = originalUrl;
	}

	@Override
	public void run() {
		// 首页（空白页、起始页）不记入历史
		if (mUrl.startsWith("about:") || mUrl.startsWith(Constants.URL_ABOUT_HOME)) {
			return;
		}
		BookmarksProviderControl.updateHistory(mActivity, mTitle, mUrl, mOriginalUrl);
	}
}
