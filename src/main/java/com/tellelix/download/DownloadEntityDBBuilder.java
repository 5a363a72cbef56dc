/*
 * Converts between rows of the download table and in-memory jobs. build reads one row by column
 * name, derives the local path from the download directory and the file name, and wraps the entity
 * in a DownloadJob. deconstruct produces the values for an insert or an update.
 */
package com.tellelix.download;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * download表的行与DownloadEntity/DownloadJob之间的转换
 */
public class DownloadEntityDBBuilder {

	public DownloadEntityDBBuilder() {
	}

	/**
	 * 由当前行创建下载任务；已完成的任务进度为100
	 */
	public DownloadJob build(Cursor cursor) {
		DownloadEntity entity = new DownloadEntity();
		entity.setId(cursor.getString(cursor.getColumnIndex("hashId")));
		entity.setStatus(cursor.getInt(cursor.getColumnIndex("downloaded")));
		entity.setName(cursor.getString(cursor.getColumnIndex("name")));
		entity.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
		entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
		entity.setSize(cursor.getLong(cursor.getColumnIndex("file_length")));
		entity.setMid(cursor.getString(cursor.getColumnIndex("media_mid")));
		entity.setUrl(cursor.getString(cursor.getColumnIndex("download_url")));
		entity.setSrcUrl(cursor.getString(cursor.getColumnIndex("request_downloadInfo_url")));
		entity.setTaskName(cursor.getString(cursor.getColumnIndex("media_taskname")));
		entity.setMimetype(cursor.getString(cursor.getColumnIndex("media_type")));
		String downloadPath = DownloadHelper.getDownloadPath();
		entity.setSrcPath(DownloadHelper.getAbsolutePath(entity, downloadPath));
		// 从数据库恢复的条目
		entity.setFromStart(true);

		// The downloaded size of the job starts at 0, so a restored unfinished job shows progress
		// 0 until its task reads the file length.
		DownloadJob job = new DownloadJob(entity, downloadPath, 0);
		// Completed rows get 100, so the list shows them as finished without reading the file.
		if (entity.getStatus() == DownloadJob.STATUS_COMPLETED) {
			job.setProgress(100);
		}
		return job;
	}

	/**
	 * 条目的各列（downloaded列由调用者决定是否写入）
	 */
	public ContentValues deconstruct(DownloadEntity entity) {
		// Leaves out downloaded, srcPath, userAgent and fromStart; build rebuilds srcPath from the
		// file name.
		ContentValues values = new ContentValues();
		values.put("hashId", entity.getId());
		values.put("name", entity.getName());
		values.put("file_name", entity.getFileName());
		values.put("media_name", entity.getMediaName());
		values.put("file_length", entity.getSize());
		values.put("media_mid", entity.getMid());
		values.put("download_url", entity.getUrl());
		values.put("request_downloadInfo_url", entity.getSrcUrl());
		values.put("media_taskname", entity.getTaskName());
		values.put("media_type", entity.getMimetype());
		return values;
	}
}
