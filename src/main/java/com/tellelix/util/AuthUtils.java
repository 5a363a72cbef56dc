/*
 * Decides whether a user may open a page or use a function, returning 1 when granted, 2 when an
 * upgrade is needed and 3 when login is needed. Both getRankStatu overloads branch on the user: a
 * null UserInfo is a tourist, rank 0 is an ordinary user and any other rank is granted outright.
 * The page overload checks the two static tables and the function overload checks the
 * allowed-function list. Each call stores its Activity for the Handler, which reads stored login
 * data or prompts for login.
 */
package com.tellelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.SPUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 权限管理工具
 */
public class AuthUtils {

	/** 已开通 **/
	public final static int HAVEPOWER = 1;
	/** 需要开通 **/
	public final static int NEEDUPVIP = 2;
	/** 需要登录 **/
	public final static int NEEDRELOGIN = 3;

	/** 游客可选columnId **/
	private static Map<String, Integer> TOURIST_COLUMN_FIRSTPAGE = new HashMap<String, Integer>();
	/** 普通用户可选columnId **/
	private static Map<Integer, String> GENERALUSER_COLUMN = new HashMap<Integer, String>();
    
	/** 普通用户可用功能 **/
	private static final Integer[] GENERALUSER_FUNCTION = new Integer[] { 3 };
	static {
		// Keyed by page name; a tourist is granted only when the requested column equals the
		// mapped value, e.g. RadioFragment with column 20.
		TOURIST_COLUMN_FIRSTPAGE.put("MainFragment_Music", -1);
		TOURIST_COLUMN_FIRSTPAGE.put("MainFragment_Radio", -1);
		TOURIST_COLUMN_FIRSTPAGE.put("RecommendFragment", 2);
		TOURIST_COLUMN_FIRSTPAGE.put("RadioFragment", 20);
		
		// Keyed by column; "all" grants an ordinary user every page in that column, and any other
		// value must equal the page name, e.g. column 6 only with VideoFragment.
		GENERALUSER_COLUMN.put(-1, "video");
		GENERALUSER_COLUMN.put(2, "all");
		GENERALUSER_COLUMN.put(20, "all");
		GENERALUSER_COLUMN.put(6, "VideoFragment");
	}

	private static Activity activity_;

	/**
	 * 获取用户权限
	 * 
	 * @param activity
	 * @param userInfo
	 * @param comeColumn
	 *            用户选择的具体某栏目
	 * @return 权限状态:1=已开通，2=需要开通，3=需要登录
	 */
	public static int getRankStatu(Activity activity, UserInfo userInfo,
			int comeColumn,String comePage) {
		int power = -1;
		// Kept in the static activity_ so the Handler can read preferences and show the login
		// prompt with it; each call replaces the previous Activity.
		activity_ = activity;
		// 1、确认用户身份
		if (userInfo == null) {
			// 游客
			if (authTouristRank_page(comeColumn,comePage)) {
				// 已开通
				power = 1;
			} else {
				// 需要登录
				power = 3;
			}

		} else if (userInfo.getUserRank() == 0) {
			// 普通用户
			if (authGeneraluserRank_page(comeColumn,comePage)) {
				// 已开通
				power = 1;
			} else {
				// 需要开通
				power = 2;
			}

		} else {
			// vip用户
			power = 1;
		}
		return power;
	}

	/**
	 * 获取用户权限 for clicking function
	 * 
	 * @param activity
	 * @param userInfo
	 * @param doFunction
	 *            功能类型
	 * @return 权限状态:1=已开通，2=需要开通，3=需要登录
	 */
	public static int getRankStatu(Activity activity, UserInfo userInfo,
			int doFunction) {
		int power = -1;
		activity_ = activity;
		// 1、确认用户身份
		if (userInfo == null) {
			// 游客
			power = 3;
		} else if (userInfo.getUserRank() == 0) {
			// 普通用户
			if (authTouristRank_function(doFunction)) {
				// 已开通
				power = 1;
			} else {
				// 需要开通
				power = 2;
			}

		} else {
			// vip用户
			power = 1;
		}
		return power;
	}

	/**
	 * 验证游客权限 for clicking page
	 * 
	 * @return true=已开通，false=需要登录
	 */
	private static boolean authTouristRank_page(int comeColumn,String comePage) {
		boolean rank = false;
		try {
			// An unknown page makes get return null, and unboxing it throws; the catch turns that
			// into false, so the tourist gets 3.
			int value = TOURIST_COLUMN_FIRSTPAGE.get(comePage);
			if (value != 0) {
				if (value == comeColumn) {// 可选栏目,注册开通
					rank = true;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			rank = false;
		}
		return rank;
	}

	/**
	 * 验证普通用户权限 for clickinging page
	 * 
	 * @return true=已开通权限，false=需要注册会员
	 */
	private static boolean authGeneraluserRank_page(int comeColumn,
			String comePage) {
		boolean rank = false;
		// An unlisted column yields null and leaves rank false, giving 2.
		String value = GENERALUSER_COLUMN.get(comeColumn);
		if (value != null && !value.equals("")) {
			if (value.equals("all")) {
				rank = true;
			} else if (value.equals(comePage)) {
				rank = true;
			} else {
				rank = false;
			}
		}
		return rank;
	}

	/**
	 * 验证普通用户功能权限
	 * 
	 * @return true=已开通，false=需要开通
	 */
	private static boolean authTouristRank_function(int doFunction) {
		boolean rank = false;
		// Only function 3 is in the list, so any other function gives an ordinary user status 2.
		List<Integer> list = Arrays.asList(GENERALUSER_FUNCTION);
		if (list.contains(doFunction)) {
			rank = true;
		}
		return rank;
	}

	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				SharedPreferences spfs = SPUtils.getInstance(activity_,
						"meapp_sp_info", Context.MODE_PRIVATE);
				UserInfo userInfo = UserUtils.checkUserAuth(spfs);
				UserInfo ui = (UserInfo) msg.obj;
				// Message what 1 carries a UserInfo from a ticket check in obj; when vcret is "1",
				// its new ticket and timeout are copied into the UserInfo read from preferences.
				if (ui != null && ui.getVcret().equals("1")) {// 检测成功
					userInfo.setTicket(ui.getTicket());
					userInfo.setTimeout(ui.getTimeout());
					// 去掉vcmsg中最后一个逗号
					String a = ui.getVcmsg();
					// Drops the last comma so the JSON parses, e.g. {"userType":"1",} becomes
					// {"userType":"1"}; vcmsg must contain a comma.
					String b = a.substring(0, a.lastIndexOf(","));
					String c = a.substring(a.lastIndexOf(",") + 1, a.length());

					String vcmsg = b + c;
					try {
						JSONObject jo = new JSONObject(vcmsg);
						String vcMemberInfo = jo.getString("userType");
						UserUtils.updateUserMemberInfo(spfs, vcMemberInfo);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					// 检测不成功,需要去登陆
					UserUtils.alertToLogin(activity_);
				}

				break;
			}
		};
	};

}
