/*
 * Singleton reader for the play_history SQLite table, which stores one playback position per
 * hashid. The helper is built with the application context, so the singleton does not hold on to
 * an Activity, and the table is created when the database is first opened.
 */
package com.tellelix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellelix.common.model.PlayHistoryInfo;

/**
 * 本地播放历史（play_history表：文件的hashid和上次播放到的位置）
 */
public class PlayHistoryDao {

	private static final String DB_NAME = "play_history.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_PLAY_HISTORY = "play_history";

	private static PlayHistoryDao instance;
	private SQLiteOpenHelper mHelper;

	private PlayHistoryDao(Context context) {
		mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// hashid is the primary key, so any hashid has at most one row.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAY_HISTORY
						+ " (hashid VARCHAR PRIMARY KEY, position INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized PlayHistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new PlayHistoryDao(context);
		}
		return instance;
	}

	/**
	 * 按hashid查找播放历史，没有时返回null
	 */
	public PlayHistoryInfo findByHashid(String hashid) {
		// A null hashid returns before any database work.
		if (hashid == null) {
			return null;
		}
		PlayHistoryInfo info = null;
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_PLAY_HISTORY, new String[] { "hashid", "position" },
				"hashid=?", new String[] { hashid }, null, null, null);
		try {
			// Only the first row is read; the primary key rules out a second one.
			if (cursor.moveToFirst()) {
				info = new PlayHistoryInfo();
				info.setHashid(cursor.getString(0));
				info.setPosition(cursor.getLong(1));
			}
		} finally {
			// Closed in finally, so the cursor is released even if a getter throws.
			cursor.close();
		}
		return info;
	}
}
