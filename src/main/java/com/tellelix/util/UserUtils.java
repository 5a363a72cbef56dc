/*
 * Validates phone and password input by returning either "SUCCESS" or a message to show, and keeps
 * the login session in SharedPreferences through SPUtils. doUserInfo with type 1 writes the
 * session fields as "key&&value" entries, and type 2 removes them. checkUserAuth reads the same
 * keys back into a UserInfo, treating a stored VCID as the sign of a login. Login and logout also
 * update the static Constants.USERPHONENUMBER and Constants.PHONEDID. The two alert methods show a
 * short dialog whose dismissal opens either the login screen or the VIP upgrade page.
 */
package com.tellelix.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.SPUtils;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtils {
	/**
	 * The numeric rank codes are set on UserInfo, while the string forms are compared with the
	 * stored member info value.
	 */
	public static final int GENERALUSER_STRNUM = 0;
	public static final int VIPUSER_NUM = 1;
	private static final String GENERALUSER_STR = "0";
	private static final String VIPUSER_STR = "1";
	
	/**
	 * 校验手机号码
	 * @param phoneNumber
	 * @return
	 */
	public static String checkPhoneNumber(String phoneNumber){
		// Callers detect success by comparing with "SUCCESS"; a null argument throws
		// NullPointerException at equals.
		String backStr = "SUCCESS";//一切OK
		if(!phoneNumber.equals("")){
			// matches() must cover the whole string: a 1, one character from the class, then nine
			// digits, so "13812345678" passes and "12812345678" fails.
			String regex = "[1][3,4,5,7,8]\\d{9}";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(phoneNumber);
			if (!m.matches()) {
				backStr = "手机号码格式有误!";
			}
		}else{
			backStr = "手机号码不得为空!";
		}
		return backStr;
	}
	
	/**
	 * 校验密码
	 * @param passWord
	 * @return
	 */
	public static String checkPassWord(String passWord){
		String backStr = "SUCCESS";//一切OK
		if(!passWord.equals("")){
			// Length counts chars, so "12345" fails and "123456" passes.
			if(passWord.length() < 6){
				backStr = "密码至少6位!";
			}
		}else{
			backStr = "密码不得为空!";
		}
		return backStr;
	}
	
	/**
	 * 对用户信息进行处理(登录、登出)
	 * @param spfs
	 * @param userInfo
	 * @param type  1:login    2:logout
	 */
	public static void doUserInfo(SharedPreferences spfs,UserInfo userInfo,int type){
		
		//登录
		if(type == 1){
			// Null or empty fields are skipped, so any value already stored under that key stays
			// in place.
			List<String> keyValueList = new ArrayList<String>();
			if(userInfo.getArea() != null && !userInfo.getArea().equals("")){
				keyValueList.add(Constants.SPKEY_AREA + "&&" + userInfo.getArea());
			}
			if(userInfo.getOperator() != null && !userInfo.getOperator().equals("")){
				keyValueList.add(Constants.SPKEY_OPERATOR + "&&" + userInfo.getOperator());
			}
			if(userInfo.getUsername() != null && !userInfo.getUsername().equals("")){
				keyValueList.add(Constants.SPKEY_USERNAME + "&&" + userInfo.getUsername());
			}
			// Both username getters write the same key, so a non-empty value from each puts two
			// entries for it in the list.
			if(userInfo.getUserName() != null && !userInfo.getUserName().equals("")){
				keyValueList.add(Constants.SPKEY_USERNAME + "&&" + userInfo.getUserName());
			}
			if(userInfo.getTicket() != null && !userInfo.getTicket().equals("")){
				keyValueList.add(Constants.SPKEY_TICKET + "&&" + userInfo.getTicket());
			}
			if(userInfo.getVcid() != null && !userInfo.getVcid().equals("")){
				keyValueList.add(Constants.SPKEY_VCID + "&&" + userInfo.getVcid());
			}
			if(userInfo.getVcmemberinfo() != null && !userInfo.getVcmemberinfo().equals("")){
				keyValueList.add(Constants.SPKEY_VCMEMBERINFO + "&&" + userInfo.getVcmemberinfo());
			}
			if(userInfo.getTimeout() != null && !userInfo.getTimeout().equals("")){
				keyValueList.add(Constants.SPKEY_TIMEOUT + "&&" + userInfo.getTimeout());
			}
			// The login time is split on a space into two keys, e.g. "d t" stores "d" and "t"; a
			// value with no space makes index [1] throw ArrayIndexOutOfBoundsException.
			if(userInfo.getPreLoginTime() != null && !userInfo.getPreLoginTime().equals("")){
				keyValueList.add(Constants.SPKEY_PRELOGINTIME_YEAR + "&&" + userInfo.getPreLoginTime().split(" ")[0]);
			}
			if(userInfo.getPreLoginTime() != null && !userInfo.getPreLoginTime().equals("")){
				keyValueList.add(Constants.SPKEY_PRELOGINTIME_OTHER + "&&" + userInfo.getPreLoginTime().split(" ")[1]);
			}
			SPUtils.setSharedPreferences(spfs, keyValueList);
			// Only getUsername feeds the static phone number, and the vcdid is kept in memory
			// only, never persisted.
			Constants.USERPHONENUMBER = userInfo.getUsername();
			Constants.PHONEDID = userInfo.getVcdid();
		}
		
		//登出
		if(type == 2){
			// These are the keys that checkUserAuth reads, including the password key, which the
			// login branch never writes.
			List<String> keysList = new ArrayList<String>();
			keysList.add(Constants.SPKEY_AREA);
			keysList.add(Constants.SPKEY_OPERATOR);
			keysList.add(Constants.SPKEY_USERNAME);
			keysList.add(Constants.SPKEY_PASSWORD);
			keysList.add(Constants.SPKEY_TICKET);
			keysList.add(Constants.SPKEY_VCID);
			keysList.add(Constants.SPKEY_VCMEMBERINFO);
			keysList.add(Constants.SPKEY_TIMEOUT);
			keysList.add(Constants.SPKEY_PRELOGINTIME_YEAR);
			keysList.add(Constants.SPKEY_PRELOGINTIME_OTHER);
			SPUtils.removeSharedPreferences(spfs, keysList);
			// Logout resets the static phone number to the general-user string "0".
			Constants.USERPHONENUMBER = GENERALUSER_STR;
			Constants.PHONEDID = "";
		}
		
	}
	
	/**
	 * 检查用户登录状态
	 * @param spfs
	 * @return
	 */
	public static UserInfo checkUserAuth(SharedPreferences spfs){
		UserInfo user = null;
		//VCID为空，则认为用户未登录
		String vcid = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_VCID, "-1");
		
		if(!vcid.equals("-1")){
			//未注销
			String area = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_AREA, "-1");
			String operator = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_OPERATOR, "-1");
			String username = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_USERNAME, "-1");
			String password = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_PASSWORD, "-1");
			String ticket = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_TICKET, "-1");
			String vcmemberinfo = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_VCMEMBERINFO, "-1");
			String timeout = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_TIMEOUT, "-1");
			String prelogintime_year = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_PRELOGINTIME_YEAR, "-1");
			String prelogintime_other = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_PRELOGINTIME_OTHER, "-1");
			// Other missing keys come through as "-1", and the time halves are joined with a
			// space, giving "-1 -1" when both are absent.
			user = new UserInfo(username, password, ticket, vcid, vcmemberinfo, timeout, prelogintime_year + " " + prelogintime_other);
			// A rank is set only for "1" or "0"; any other value leaves the UserInfo default rank
			// untouched.
			if(vcmemberinfo.equals(VIPUSER_STR)){
				user.setUserRank(VIPUSER_NUM);
			}else{
				if(vcmemberinfo.equals(GENERALUSER_STR)){
					user.setUserRank(GENERALUSER_STRNUM);
				}
			}
			user.setArea(area);
			user.setOperator(operator);
		}
		
		return user;
	}
	
	/**
	 * 更新用户VIP信息
	 * @param spfs
	 * @param vcMemberInfo
	 */
	public static void updateUserMemberInfo(SharedPreferences spfs,String vcMemberInfo){
		// Uses the single-entry overload, so only this key is written.
		String keyValue = Constants.SPKEY_VCMEMBERINFO + "&&" + vcMemberInfo;
		SPUtils.setSharedPreferences(spfs, keyValue);
	}
	
	/**
	 * 更新用户的时效
	 * @param spfs
	 * @param timeout
	 */
	public static void updateUserTimeout(SharedPreferences spfs,String timeout){
		String keyValue = Constants.SPKEY_TIMEOUT + "&&" + timeout;
		SPUtils.setSharedPreferences(spfs, keyValue);
	}
	
	/**
	 * 提示登录
	 * @param activity
	 */
	public static void alertToLogin(final Activity activity){
		// A dialog must not be shown over an activity that is finishing, because its window is
		// going away.
		if(!activity.isFinishing()){
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
			customBuilder.setMessage("请先登录").setAutoHidden(2);
			CustomDialog dialog = customBuilder.create();
			//点击对话框外，取消对话框
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
	        // The listener runs on every dismissal, whether automatic, from a touch outside or
	        // programmatic, so any close leads to LoginActivity.
	        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
			});
		}
	}
	
	/**
	 * 提示升级
	 * @param activity
	 */
	public static void alertToUpVip(final Activity activity){
		if(!activity.isFinishing()){
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
			customBuilder.setMessage("请先升级成为VIP会员").setAutoHidden(2);
			CustomDialog dialog = customBuilder.create();
			//点击对话框外，取消对话框
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// The session is read before the dialog closes; a VCID must be stored, since a null
			// result here would be dereferenced in onDismiss.
			SharedPreferences spfs = SPUtils.getInstance(activity, "meapp_sp_info", 0);
			final UserInfo userInfo = UserUtils.checkUserAuth(spfs);
	        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					String u = userInfo.getUsername();
					// For a username containing underscores, only the second segment is sent, e.g.
					// "a_b_c" becomes "b".
					if(u.contains("_")){
						u = u.split("_")[1];
					}
					// The query string is the shared URL suffix plus the app key and the trimmed
					// user name, and the built URL goes to WebViewForSSO as "urlPath".
					String url = URLUtils.UPDATEVIP_URL + "?" + BaseUtils.getUrlSuffix(activity)
							+ "&appkey=" + Constants.APPKEY
							+ "&userName=" + u;
					Intent upvip = new Intent(activity, WebViewForSSO.class);
					upvip.putExtra("title", "会员升级");
					upvip.putExtra("urlPath", url);
					activity.startActivity(upvip);
				}
			});
		}
	}
}
