/*
 * Lazily builds one shared xUtils DbUtils handle for a local database and returns it to every
 * caller.
 */
package com.tellelix.utils;

import com.lidroid.xutils.DbUtils;
import com.tellelix.common.MeAppApplication;

/**
 * 本地数据库单例工厂
 */
public class DBDataUtils {

	private static DbUtils db = null;

	/**
	 * 初始化一个单例 Factory = db
	 */
	public static DbUtils getInstance() {

		// Only the first call builds it; later calls reuse it.
		if (db == null) {

			DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(
					MeAppApplication.AppContext);
			daoConfig.setDbName("voice_db");
			daoConfig.setDbVersion(1);
			db = DbUtils.create(daoConfig);
		}

		return db;
	}

}
