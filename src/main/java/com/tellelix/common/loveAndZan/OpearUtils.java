/*
 * Tracks a user's collect, like and share actions on resources, both in a local database through
 * xUtils DbUtils and on a server. findStatus, findAllByNtype, deleteChoose and doLocalData read or
 * write LoveZanShare rows matched on user, resource type and action type, and each catches and
 * prints any exception instead of passing it on. The two doNetData overloads turn one LoveZanShare
 * into request parameters, pick the server URL by its action type, and let a JsonToDataUtils
 * deliver the reply to the caller's Handler.
 */
package com.tellelix.common.loveAndZan;

import android.app.Activity;
import android.os.Handler;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.DataBaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class OpearUtils {
	/**
	 * Action codes stored in the doType column and switched on in doNetData; findStatus maps 1, 2
	 * and 3 to result indexes 0, 1 and 2.
	 */
	public static final int TYPE_LOVE = 1;// 收藏
	public static final int TYPE_ZAN = 2;// 点赞
	public static final int TYPE_SHARE = 3;// 分享

	/**
	 * Runs three findFirst queries for this user, resource type and resource nid, one per action
	 * code, and sets a flag when a row matches. The user id is parsed from the text vcid, so a
	 * non-numeric vcid throws, is caught, and leaves all three flags false. Example: a single like
	 * row gives {false, true, false}.
	 */
	public static boolean[] findStatus(Activity activity, UserInfo user,
			Json resInfo, int resType) {
		// A new boolean array is filled with false, so any flag whose query is never reached stays
		// false.
		boolean[] hasDoBefore = new boolean[3];
		DbUtils db = DataBaseUtils.getInstance(activity);
		try {
			LoveZanShare data1 = db.findFirst(Selector
					.from(LoveZanShare.class)
					.where("userid", "=",
							Integer.parseInt(user.getVcid()))
					.and("restype", "=", resType)
					.and("resid", "=", resInfo.getNid())
					.and("doType", "=", TYPE_LOVE));
			if (data1 == null) {
				hasDoBefore[0] = false;
			} else {
				hasDoBefore[0] = true;
			}
			LoveZanShare data2 = db.findFirst(Selector
					.from(LoveZanShare.class)
					.where("userid", "=",
							Integer.parseInt(user.getVcid()))
					.and("restype", "=", resType)
					.and("resid", "=", resInfo.getNid())
					.and("doType", "=", TYPE_ZAN));
			if (data2 == null) {
				hasDoBefore[1] = false;
			} else {
				hasDoBefore[1] = true;
			}
			LoveZanShare data3 = db.findFirst(Selector
					.from(LoveZanShare.class)
					.where("userid", "=",
							Integer.parseInt(user.getVcid()))
					.and("restype", "=", resType)
					.and("resid", "=", resInfo.getNid())
					.and("doType", "=", TYPE_SHARE));
			if (data3 == null) {
				hasDoBefore[2] = false;
			} else {
				hasDoBefore[2] = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasDoBefore;
	}

	/**
	 * 根据type查找收藏/点赞
	 */
	public static List<LoveZanShare> findAllByNtype(Activity activity,
			int doType, int restype, int userid) {
		DbUtils db = DataBaseUtils.getInstance(activity);
		// Starts as an empty list so that an exception in the query returns this empty list.
		List<LoveZanShare> data = new ArrayList<LoveZanShare>();
		try {
			data = db.findAll(Selector.from(LoveZanShare.class)
					.where("restype", "=", restype).and("doType", "=", doType)
					.and("userid", "=", userid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	// 删除选择的收藏/点赞数据
	public static void deleteChoose(Activity activity, int doType, int restype,
			int userid, int[] resid) {
		DbUtils db = DataBaseUtils.getInstance(activity);
		try {
			db.delete(
					LoveZanShare.class,
					WhereBuilder.b("restype", "=", restype)
							.and("doType", "=", doType)
							.and("userid", "=", userid)
							.and("resid", "in", resid));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将数据保存或删除 type 1-保存到本地，其他-删除本地数据
	 */
	public static void doLocalData(Activity activity, LoveZanShare data,
			int type) {
		DbUtils db = DataBaseUtils.getInstance(activity);
		try {
			// Failures are only printed, so the caller can't tell whether the save or delete took
			// place.
			if (type == 1) {
				db.save(data);
			} else {
				db.delete(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends typeid as the given type, ntype, userid and resid from the record, and collectway
	 * fixed at "2"; the URL comes from the record's doType. A doType outside 1 to 3 leaves url as
	 * the empty string, which is still logged and passed on. The request carries user and its
	 * reply goes to handler.
	 */
	public static void doNetData(Activity activity, UserInfo user,
			LoveZanShare data, int type, Handler handler) {
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		Param param = new Param();
		param.setTypeid(type + "");
		param.setNtype(data.getRestype() + "");
		param.setUserid(data.getUserid() + "");
		param.setResid(data.getResid() + "");
		param.setCollectway("2");
		String url = "";
		switch (data.getDoType()) {
		case OpearUtils.TYPE_LOVE:
			url = URLUtils.getUrlPathByUrlNum(URLUtils.DOLOVE_NUM, param);
			break;
		case OpearUtils.TYPE_ZAN:
			url = URLUtils.getUrlPathByUrlNum(URLUtils.DOZAN_NUM, param);
			break;
		case OpearUtils.TYPE_SHARE:
			url = URLUtils.getUrlPathByUrlNum(URLUtils.DOSHARE_NUM, param);
			break;
		default:
			break;
		}
		BaseUtils.doURLLog("收藏/点赞", url);
		jsonToDataUtils.getJsonList(user, url, handler);
	}

	/**
	 * 同上，不带用户信息（util 版的接口地址和请求）
	 */
	public static void doNetData(Activity activity, LoveZanShare data,
			int type, Handler handler) {
		// Uses the com.tellelix.util request and URL helpers and sends no UserInfo, while the URL
		// number constants still come from com.tellelix.utils.URLUtils.
		com.tellelix.util.JsonToDataUtils jsonToDataUtils = new com.tellelix.util.JsonToDataUtils(activity);
		Param param = new Param();
		param.setTypeid(type + "");
		param.setNtype(data.getRestype() + "");
		param.setUserid(data.getUserid() + "");
		param.setResid(data.getResid() + "");
		param.setCollectway("2");
		String url = "";
		switch (data.getDoType()) {
		case OpearUtils.TYPE_LOVE:
			url = com.tellelix.util.URLUtils.getUrlPathByUrlNum(URLUtils.DOLOVE_NUM, param);
			break;
		case OpearUtils.TYPE_ZAN:
			url = com.tellelix.util.URLUtils.getUrlPathByUrlNum(URLUtils.DOZAN_NUM, param);
			break;
		case OpearUtils.TYPE_SHARE:
			url = com.tellelix.util.URLUtils.getUrlPathByUrlNum(URLUtils.DOSHARE_NUM, param);
			break;
		default:
			break;
		}
		BaseUtils.doURLLog("收藏/点赞", url);
		jsonToDataUtils.getJsonList(url, handler);
	}
}
