/*
 * Lazily opens one shared DbUtils handle for a database file under Constants.DBSAVEPATH.
 */
package com.tellelix.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.tellelix.common.Constants;

/**
 * 数据库创建
 */

public class DataBaseUtils {

	private static DbUtils dbUtils;

	public static DbUtils getInstance(Context context) {

		// Only the first call's context is used; the context from any later call is ignored.
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, Constants.DBSAVEPATH,
					"meapp4.db");
		}
		return dbUtils;

	}
}
