/*
 * Lists audio from the external MediaStore, sorted by title key, and keeps only files larger than
 * 1 MiB. Ids are 1-based cursor positions counted before filtering, so skipped rows leave gaps:
 * sizes of 2 MB, 500 KB and 3 MB give ids 1 and 3.
 */
package com.tellelix.util;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tellelix.common.model.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 查询本地音乐信息工具类
 * 
 */
public class MusicUtils {
	public static List<Media> scanMusics(Activity activity) {
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
		List<Media> list = new ArrayList<Media>();
		int i = 1;
		while (cursor.moveToNext()) {
			int id = i;
			String songname = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			String singername = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			String path = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			long duration = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
			long size = Long.parseLong(cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));

			// 1024 * 1024 is 1,048,576 bytes; a file of exactly that size is excluded.
			if (size > 1024 * 1024) {
				Media music = new Media(songname, singername, duration, path);
				music.setId(id);
				list.add(music);
			}

			i++;
		}
		cursor.close();
		return list;
	}
}
