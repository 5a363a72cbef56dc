/*
 * Static helpers over one SQLite table in which the UNIQUE url column allows at most one row per
 * address, holding both visit data and a bookmark flag. The open helper is created lazily from the
 * application context and shared, and methods use either a passed Context or
 * MeAppApplication.AppContext. A visit updates or inserts its row, bookmarking sets the flag or
 * inserts a zero-visit row, and clearing history zeroes visits on bookmarked rows while deleting
 * the others. Reads turn cursor rows into HistoryBean objects by column position.
 */
package com.tellelix.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地的浏览历史和书签标记（数据库 history.db 的 history 表，一个网址一行）：
 * visits > 0 的行是历史记录，bookmark = 1 的行已加入书签。
 */
public class BookmarksProviderControl {

	private static final String DB_NAME = "history.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "history";

	private static final String ID = "_id";
	private static final String TITLE = "title";
	private static final String URL = "url";
	private static final String BOOKMARK = "bookmark";
	private static final String FAVICON = "favicon";
	private static final String VISITS = "visits";
	private static final String DATE = "date";
	private static final String CREATED = "created";
	private static final String COUNT = "count";

	/**
	 * toBean reads by index in this order, from 0 for _id to 8 for count, so the two must change
	 * together.
	 */
	private static final String[] COLUMNS = { ID, TITLE, URL, BOOKMARK, FAVICON, VISITS, DATE, CREATED, COUNT };

	/**
	 * Shared by every call; it is created on first use inside the synchronized getDb(Context).
	 */
	private static DbHelper dbHelper;

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The UNIQUE url column is what keeps the update-then-insert steps below to one row
			// per address. A second insert of the same URL fails, and insert returns -1.
			db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TITLE
					+ " TEXT, " + URL + " TEXT UNIQUE, " + BOOKMARK + " INTEGER DEFAULT 0, " + FAVICON + " BLOB, "
					+ VISITS + " INTEGER DEFAULT 0, " + DATE + " INTEGER DEFAULT 0, " + CREATED + " TEXT, " + COUNT
					+ " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static synchronized SQLiteDatabase getDb(Context context) {
		if (dbHelper == null) {
			// Holding the application context means the helper never keeps an activity alive.
			// SQLiteOpenHelper caches the database it opens, so repeated getWritableDatabase calls
			// are cheap.
			dbHelper = new DbHelper(context.getApplicationContext());
		}
		return dbHelper.getWritableDatabase();
	}

	private static SQLiteDatabase getDb() {
		// MeAppApplication.AppContext must be set before any method without a Context argument is
		// called.
		return getDb(MeAppApplication.AppContext);
	}

	private static HistoryBean toBean(Cursor c) {
		// The constructor takes title, url, bookmark, favicon, visits, date, created and count in
		// that order; the id is set separately.
		HistoryBean bean = new HistoryBean(c.getString(1), c.getString(2), c.getInt(3), c.getBlob(4), c.getInt(5),
				c.getLong(6), c.getString(7), c.getString(8));
		bean.setmId(c.getLong(0));
		return bean;
	}

	/**
	 * 按网址取一行，没有时为 null
	 */
	public static HistoryBean getHistoryBean(String url) {
		HistoryBean bean = null;
		// A null URL returns null without running a query.
		if (url == null) {
			return null;
		}
		Cursor c = getDb().query(TABLE, COLUMNS, URL + " = ?", new String[] { url }, null, null, null);
		// Only the first row is read; the unique URL allows at most one.
		if (c.moveToFirst()) {
			bean = toBean(c);
		}
		c.close();
		return bean;
	}

	/**
	 * 记一次访问：已有该网址的行则更新标题、访问次数加一、时间改为现在；没有则新建一行
	 */
	public static void updateHistory(Context context, String title, String url, String originalUrl) {
		SQLiteDatabase db = getDb(context);
		long now = System.currentTimeMillis();
		Cursor c = db.query(TABLE, new String[] { VISITS }, URL + " = ?", new String[] { url }, null, null, null);
		// -1 means there is no row. A bookmark-only row has 0 visits, takes the update branch, and
		// becomes 1 instead of causing a duplicate insert.
		int visits = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		ContentValues values = new ContentValues();
		values.put(TITLE, title);
		values.put(DATE, now);
		if (visits >= 0) {
			values.put(VISITS, visits + 1);
			db.update(TABLE, values, URL + " = ?", new String[] { url });
		} else {
			values.put(URL, url);
			values.put(VISITS, 1);
			// created is written only on insert, as local-time text. date holds the latest visit
			// in epoch milliseconds.
			values.put(CREATED, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * 保存网页图标（PNG 数据）到该网址的行，跳转前的原网址 originalUrl 的行也一并更新
	 */
	public static void updateFavicon(Context context, String url, String originalUrl, byte[] favicon) {
		SQLiteDatabase db = getDb(context);
		ContentValues values = new ContentValues();
		values.put(FAVICON, favicon);
		// This updates only an existing row; if the URL has no row, the icon is not stored.
		db.update(TABLE, values, URL + " = ?", new String[] { url });
		// Skipped when both URLs are the same, which would only repeat the first update.
		if (originalUrl != null && !originalUrl.equals(url)) {
			db.update(TABLE, values, URL + " = ?", new String[] { originalUrl });
		}
	}

	/**
	 * 把网址标为书签（标题一并更新）；还没有这一行时新建（不算访问记录）。id 是服务器上的书签id，本地不用
	 */
	public static void setSaveBookmark(Context context, long id, String title, String url) {
		SQLiteDatabase db = getDb(context);
		ContentValues values = new ContentValues();
		values.put(TITLE, title);
		values.put(BOOKMARK, 1);
		// update returns the number of rows changed; 0 means there is no row for this URL yet.
		if (db.update(TABLE, values, URL + " = ?", new String[] { url }) == 0) {
			values.put(URL, url);
			// Zero visits keeps the new row out of getAllHistory, which lists only rows with
			// visits > 0.
			values.put(VISITS, 0);
			values.put(DATE, System.currentTimeMillis());
			values.put(CREATED, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * 全部历史记录，最近访问的在前
	 */
	public static List<HistoryBean> getAllHistory() {
		List<HistoryBean> list = new ArrayList<HistoryBean>();
		// Sorted by last-visit milliseconds, newest first. The list is empty when no row
		// qualifies.
		Cursor c = getDb().query(TABLE, COLUMNS, VISITS + " > 0", null, null, null, DATE + " DESC");
		while (c.moveToNext()) {
			list.add(toBean(c));
		}
		c.close();
		return list;
	}

	/**
	 * 清空历史：书签行只清掉访问次数，其他行删除
	 */
	public static void clearHistory() {
		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();
		values.put(VISITS, 0);
		// Bookmarked rows are reset first, then the rest are deleted. The two conditions do not
		// overlap, so each row is handled once.
		db.update(TABLE, values, BOOKMARK + " = 1", null);
		db.delete(TABLE, BOOKMARK + " = 0", null);
	}

	/**
	 * 删除一条历史记录（书签行只清掉访问次数）
	 */
	public static void deleteHistoryById(long id) {
		SQLiteDatabase db = getDb();
		String[] args = new String[] { String.valueOf(id) };
		ContentValues values = new ContentValues();
		values.put(VISITS, 0);
		// The same split as clearHistory, limited to one id. An unknown id changes nothing.
		db.update(TABLE, values, ID + " = ? AND " + BOOKMARK + " = 1", args);
		db.delete(TABLE, ID + " = ? AND " + BOOKMARK + " = 0", args);
	}

	/**
	 * 按库里的当前状态更新 bean 的书签标记
	 */
	public static HistoryBean updateHistoryIsBookmark(HistoryBean bean) {
		Cursor c = getDb().query(TABLE, new String[] { BOOKMARK }, URL + " = ?", new String[] { bean.getmUrl() },
				null, null, null);
		if (c.moveToFirst()) {
			// If the URL has no row, the bean keeps its current flag.
			bean.setmIsBookmark(c.getInt(0));
		}
		c.close();
		return bean;
	}
}
