package com.tellelix;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no WebView provider behind WebIconDatabase.getInstance(); this hands out an
 * icon database that keeps nothing, as the platform's own has done since WebView moved to
 * Chromium.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
	/**
	 * Every request is accepted and dropped, and requestIconForPageUrl never calls its listener,
	 * so no icon ever arrives.
	 */
	private static final WebIconDatabase EMPTY = new WebIconDatabase() {
		public void open(String path) {}
		public void close() {}
		public void removeAllIcons() {}
		public void requestIconForPageUrl(String url, IconListener listener) {}
		public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {}
		public void retainIconForPageUrl(String url) {}
		public void releaseIconForPageUrl(String url) {}
	};

	@Implementation
	protected static WebIconDatabase getInstance() {
		// One shared instance for every caller; it holds no state, so tests cannot leak icons to
		// each other through it.
		return EMPTY;
	}
}
