/*
 * Keeps one DbUtils for the database meapp4.db under Constants.DBSAVEPATH. It is created on the
 * first request with that caller's context and reused afterwards.
 */
package com.tellelix.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.tellelix.common.Constants;

/**
 * 数据库操作工具类
 * 
 */
public class DataBaseUtils {

	private static DbUtils dbUtils;

	public static DbUtils getInstance(Context context) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, Constants.DBSAVEPATH, "meapp4.db");
		}
		return dbUtils;
	}
}
