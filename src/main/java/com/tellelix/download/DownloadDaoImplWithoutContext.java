/*
 * Stores download records in a SQLite table named download inside the application's private
 * database, one row per unique file_name. The constructor opens the database through the
 * application instance. When the stored version is below DB_VERSION, it asks UpdaterBuilder for an
 * updater chain and runs it, which drops and recreates the table. After that, add upserts an
 * entity's columns, setStatus rewrites only the downloaded column, getAllDownloadJobs rebuilds
 * every row into a DownloadJob, and remove deletes by file name. Every public operation does
 * nothing when the database could not be opened.
 */
package com.tellelix.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.tellelix.common.MeAppApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * Persistent download List
 * 
 * @category Data access layer
 */
public class DownloadDaoImplWithoutContext implements DownloadDao {
	private static final String TAG = "DownloadDaoImplWithoutContext";

	private static final int DB_VERSION = 1;

	private static final String TABLE_DOWNLOAD = "download";

	/**
	 * Opened once in the constructor and shared by all operations and the nested updaters; stays
	 * null if opening failed.
	 */
	private SQLiteDatabase mDb;

	private String mPath;

	public DownloadDaoImplWithoutContext(String path) {
		this.mPath = path;
		mDb = getDbInMemory();
		if (mDb != null) {
			// A new database reports version 0, so on first use the table is created and the
			// version set to 1; later opens skip this.
			if (mDb.getVersion() < DB_VERSION) {
				new UpdaterBuilder().getUpdater(DB_VERSION).update();
			}
		}
	}

	/**
	 * Ensures the download directory exists, then opens or creates the database at mPath; an
	 * SQLException is printed and yields null.
	 */
	private SQLiteDatabase getDb() {
		SQLiteDatabase db = null;
		File downloadDir = new File(DownloadHelper.getDownloadPath());
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		try {
			db = SQLiteDatabase.openDatabase(mPath, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return db;
	}

	/**
	 * Opens or creates download.db in the application's private storage; any exception is printed
	 * and yields null, which leaves this object inert.
	 */
	private SQLiteDatabase getDbInMemory() {
		SQLiteDatabase db = null;
		try {
			db = MeAppApplication.getInstance().openOrCreateDatabase(
					"download.db", Context.MODE_PRIVATE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	@Override
	public boolean add(DownloadEntity entry) {
		boolean added = false;
		if (mDb != null) {
			ContentValues values = new ContentValues();
			// Stores the current downloaded value only when the entity is not marked as starting
			// from the beginning; the deconstructed values added next overwrite any key they
			// share.
			if (!entry.isFromStart()) {
				values.put(
						"downloaded",
						entry.getDownloaded());
			}
			values.putAll(new DownloadEntityDBBuilder()
					.deconstruct(entry));
			String[] whereArgs = new String[] { entry.getFileName() };
			// Updates the row whose file_name matches; update returns the number of rows changed,
			// so 0 means no row exists yet and the values are inserted instead.
			long row = mDb.update(TABLE_DOWNLOAD, values,
					"file_name" + "=?", whereArgs);
			if (row == 0) {
				mDb.insert(TABLE_DOWNLOAD, null, values);
			}
			added = row == -1 ? false : true;
		}
		return added;
	}
	/**
	 * Writes only the downloaded column for the row matching the entity's file name; a missing row
	 * is logged and any exception printed, so nothing is thrown.
	 */
	public void setStatus(DownloadEntity entry, int value){
		try{
			if (mDb != null) {
				ContentValues values = new ContentValues();

				values.put("downloaded", value);
				
				String[] whereArgs = new String[] { entry.getFileName()+"" };
				int row = mDb.update(TABLE_DOWNLOAD, values, "file_name"+"=?", whereArgs);

				if (row == 0) {
					Log.e(TAG, "Failed to update download");
				}
			}
		}catch (Exception ex) {
		
			ex.printStackTrace();
		}
		
	}

	@Override
	public ArrayList<DownloadJob> getAllDownloadJobs() {
		ArrayList<DownloadJob> downloadJobs = new ArrayList<DownloadJob>();
		if (mDb != null) {
			// Reads all columns of all rows; each row becomes a DownloadJob through
			// DownloadEntityDBBuilder.build, and an empty table gives an empty list.
			Cursor cursor = mDb.query(TABLE_DOWNLOAD, null, null, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					downloadJobs.add(new DownloadEntityDBBuilder()
							.build(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return downloadJobs;
	}

	@Override
	public void remove(DownloadJob job) {
		if (mDb != null) {
			String[] whereArgs = new String[] { job.getEntity().getFileName()
					+ "" };
			mDb.delete(TABLE_DOWNLOAD, "file_name" + "=?",
					whereArgs);
		}

	}

	/**
	 * Build DatabaseUpdater
	 * 
	 */
	private class UpdaterBuilder {
		/**
		 * Chains the updater for version - 1 when the requested version is more than one above the
		 * database version, so older steps run first. Example: a database at 0 and version 1 gives
		 * a single DatabaseUpdaterV1 with no chain, since 1 is not greater than 0 + 1.
		 */
		public DatabaseUpdater getUpdater(int version) {
			DatabaseUpdater updater = null;
			switch (version) {
			case 1:
				updater = new DatabaseUpdaterV1();
				break;
			case 0:
			default:
				break;
			}
			if (version > mDb.getVersion() + 1) {
				updater.setUpdater(getUpdater(version - 1));
			}
			return updater;
		}
	}

	private class DatabaseUpdaterV1 extends DatabaseUpdater {
		private static final int VERSION = 1;

		public DatabaseUpdaterV1() {
			super();
		}

		public DatabaseUpdaterV1(DatabaseUpdater updater) {
			setUpdater(updater);
		}

		@Override
		public void update() {
			// Runs any chained older updater first, so steps apply in ascending version order.
			if (getUpdater() != null) {
				getUpdater().update();
			}
			try {
				// Dropping discards all stored rows; a missing table raises SQLiteException, which
				// is only logged.
				mDb.execSQL("DROP TABLE " + TABLE_DOWNLOAD + ";");
			} catch (SQLiteException e) {
				Log.v(TAG, "Library table not existing");
			}
			createTables();
			mDb.setVersion(VERSION);
		}

		private void createTables() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(TABLE_DOWNLOAD);
			sql.append(" (");
			sql.append("hashId").append(" VARCHAR, ");
			sql.append("downloaded").append(" INTEGER,");
			sql.append("name").append(" VARCHAR,");
			// UNIQUE keeps at most one row per file name, the key used by add, setStatus and
			// remove.
			sql.append("file_name").append(" VARCHAR UNIQUE, ");
			sql.append("media_name").append(" VARCHAR, ");
			sql.append("file_length").append(" INTEGER, ");
			sql.append("media_mid").append(" VARCHAR,");
			sql.append("download_url").append(" VARCHAR,");
			sql.append("request_downloadInfo_url").append(" VARCHAR, ");
			sql.append("media_taskname").append(" VARCHAR,");
			sql.append("media_type").append(" VARCHAR");
			sql.append(");");
			mDb.execSQL(sql.toString());
		}
	}
}
