/*
 * Validates phone number and password input, saves or clears the logged-in user's fields in
 * SharedPreferences, rebuilds a UserInfo from those fields, and shows prompts that lead to the
 * login or VIP upgrade screens. Saving turns each non-empty field into a key&&value string and
 * passes the list to SPUtils, and logout removes a fixed list of keys. checkUserAuth reads the
 * same keys back and treats the vcid key as the sign that a user is logged in. Saving and logout
 * also set or reset the static Constants.USERPHONENUMBER and Constants.PHONEDID. The single-field
 * update methods each rewrite one key, and the upgrade prompt reads the stored user to build its
 * URL.
 */
package com.tellelix.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtils {
	
	/**
	 * Int rank values that checkUserAuth sets on the UserInfo when the stored member flag is "1"
	 * or "0".
	 */
	public static final int VIPUSER_NUM = 1; //vip用户  
	public static final int GENERALUSER_STRNUM = 0; //普通用户  
	
	private static final String GENERALUSER_STR = "0"; //普通用户  
	private static final String VIPUSER_STR = "1"; //vip用户  

	
	/***
	 * 验证手机格式
	 */
	public static String checkPhoneNumber(String phoneNumber){
		// Returns "SUCCESS" or a message to show the user; phoneNumber must not be null, because
		// equals is called on it.
		String backStr = "SUCCESS";
		if(!phoneNumber.equals("")){
			// Accepts an optional leading 0, then a listed three-digit prefix such as 13x, 15x or
			// 18x, then exactly eight digits, so the whole number has eleven digits.
			String regex = "^0?(13[0-9]|15[012356789]|18[0236789]|14[57]|17[067])[0-9]{8}$";
	        Pattern p = Pattern.compile(regex);  
	        Matcher m = p.matcher(phoneNumber);  
	        if(!m.matches()){
	        	backStr="手机号码格式有误!";
	        }
		}else{
			backStr="手机号码不得为空!";
		}
		return backStr;
	}
	
	/***
	 * 验证密码,分别检查长度 
	 */
	public static String checkPassWord(String passWord){
		// passWord must not be null. Both length checks run, but they cannot both match, so the
		// result holds at most one message.
		String backStr = "SUCCESS";
		if(!passWord.equals("")){
			if(passWord.length()<6){
				backStr="密码至少6位!";
			}
			if(passWord.length() > 25){
				backStr = "密码过长，请重新输入";
			}
		}else{
			backStr="密码不得为空!";
		}
		return backStr;
	}
	
	
	
	/***
	 * 保存(type 1)或清除(type 2)用户数据
	 */
	public static void doUserInfo(SharedPreferences spfs,UserInfo userInfo,int type) {

		/* 登录 */
		if (type == 1) {
			// Each entry is "key&&value", the form that SPUtils.setSharedPreferences takes. Null
			// or empty fields are skipped, so the old stored value for that key stays in place.
			List<String> keyValueList = new ArrayList<String>();
			/* 将用户渠道号保存 */
			if (userInfo.getChannel() != null
					&& !userInfo.getChannel().equals(""))
				keyValueList.add(Constants.CHANNEL + "&&"
						+ userInfo.getChannel());

			if (userInfo.getArea() != null && !userInfo.getArea().equals(""))
				keyValueList.add(Constants.SPKEY_AREA + "&&"
						+ userInfo.getArea());

			if (userInfo.getOperator() != null
					&& !userInfo.getOperator().equals(""))
				keyValueList.add(Constants.SPKEY_OPERATOR + "&&"
						+ userInfo.getOperator());

			/* 保存用户名 */
			if (userInfo.getUsername() != null
					&& !userInfo.getUsername().equals(""))
				keyValueList.add(Constants.SPKEY_USERNAME + "&&"
						+ userInfo.getUsername());
			
			if (userInfo.getUserName() != null
					&& !userInfo.getUserName().equals(""))
				keyValueList.add(Constants.SPKEY_USERNAME + "&&"
						+ userInfo.getUserName());
			
			/* 保存ticket */
			if (userInfo.getTicket() != null
					&& !userInfo.getTicket().equals(""))
				keyValueList.add(Constants.SPKEY_TICKET + "&&"
						+ userInfo.getTicket());

			/* 保存vcid */
			if (userInfo.getVcid() != null && !userInfo.getVcid().equals(""))
				keyValueList.add(Constants.SPKEY_VCID + "&&"
						+ userInfo.getVcid());
			/* 保存VIP标识 */
			if (userInfo.getVcmemberinfo() != null
					&& !userInfo.getVcmemberinfo().equals(""))
				keyValueList.add(Constants.SPKEY_VCMEMBERINFO + "&&"
						+ userInfo.getVcmemberinfo());

			if (userInfo.getTimeout() != null
					&& !userInfo.getTimeout().equals(""))
				keyValueList.add(Constants.SPKEY_TIMEOUT + "&&"
						+ userInfo.getTimeout());

			// preLoginTime is split on the space into two keys, and checkUserAuth joins them again
			// with a space: "X Y" is stored as "X" and "Y". A non-empty value with no space makes
			// split(" ")[1] throw ArrayIndexOutOfBoundsException.
			if (userInfo.getPreLoginTime() != null
					&& !userInfo.getPreLoginTime().equals(""))
				keyValueList.add(Constants.SPKEY_PRELOGINTIME_YEAR + "&&"
						+ userInfo.getPreLoginTime().split(" ")[0]);

			if (userInfo.getPreLoginTime() != null
					&& !userInfo.getPreLoginTime().equals(""))
				keyValueList.add(Constants.SPKEY_PRELOGINTIME_OTHER + "&&"
						+ userInfo.getPreLoginTime().split(" ")[1]);
			/* 保存用户头像 */
			if (userInfo.getImgPath() != null
					&& !userInfo.getImgPath().equals("")) {
				// A value that already contains "http:" is stored as it is. Any other value is
				// treated as an icon file name and has the SSO icon base URL put in front of it,
				// the same rule updateUserImagePath uses.
				keyValueList.add(Constants.SPKEY_IMAGEPATH
						+ "&&"
						+ (userInfo.getImgPath().contains("http:") ? userInfo
								.getImgPath() : "http://sso.example/sso/icons/"
								+ userInfo.getImgPath()));
			}

			if (userInfo.getNickname() != null
					&& !userInfo.getNickname().equals(""))
				keyValueList.add(Constants.SPKEY_NICKNAME + "&&"
						+ userInfo.getNickname());

			
			if (userInfo.getChannel_pay() != null
					&& !userInfo.getChannel_pay().equals(""))
				keyValueList.add(Constants.SPKEY_CHANNEL_PAY + "&&"
						+ userInfo.getChannel_pay());
			
			if (userInfo.getLevel_vip() != null
					&& !userInfo.getLevel_vip().equals(""))
				keyValueList.add(Constants.SPKEY_LEVEL_VIP + "&&"
						+ userInfo.getLevel_vip());
			
			
			SPUtils.setSharedPreferences(spfs, keyValueList);
			
			// These statics are in-memory copies of the login. Logout resets them to "0" and "",
			// so code that reads them sees the logged-out state without reading preferences.
			Constants.USERPHONENUMBER = userInfo.getUsername();
			Constants.PHONEDID = userInfo.getVcdid();
		}

		/* 注销 */
		if (type == 2) {

			List<String> keysList = new ArrayList<String>();

			keysList.add(Constants.CHANNEL);
			keysList.add(Constants.SPKEY_AREA);
			keysList.add(Constants.SPKEY_OPERATOR);
			keysList.add(Constants.SPKEY_USERNAME);
			// The password key is removed here even though the save branch never writes it.
			keysList.add(Constants.SPKEY_PASSWORD);
			keysList.add(Constants.SPKEY_TICKET);
			keysList.add(Constants.SPKEY_VCID);
			keysList.add(Constants.SPKEY_VCMEMBERINFO);
			keysList.add(Constants.SPKEY_TIMEOUT);
			keysList.add(Constants.SPKEY_PRELOGINTIME_YEAR);
			keysList.add(Constants.SPKEY_PRELOGINTIME_OTHER);
			keysList.add(Constants.SPKEY_IMAGEPATH);
			keysList.add(Constants.SPKEY_NICKNAME);
			keysList.add(Constants.SPKEY_CHANNEL_PAY);
			keysList.add(Constants.SPKEY_LEVEL_VIP);
			
			SPUtils.removeSharedPreferences(spfs, keysList);

			
			Constants.USERPHONENUMBER = "0";
			Constants.PHONEDID = "";
		}
	}

	/***
	 * 验证用户状态，从SP中读取用户信息
	 */
	public static UserInfo checkUserAuth(SharedPreferences spfs) {
		UserInfo user = null;
		// "-1" is the marker for a missing key. With no vcid the method returns null, which
		// callers read as not logged in.
		String vcid = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_VCID,"-1");
		if (!vcid.equals("-1")) {
			String channel = SPUtils.getSharedPreferences(spfs, Constants.CHANNEL, "-1");
			String area = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_AREA, "-1");
			String operator = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_OPERATOR, "-1");
			String username = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_USERNAME, "-1");
			String password = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_PASSWORD, "-1");
			String ticket = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_TICKET, "-1");
			String vcmemberinfo = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_VCMEMBERINFO, "-1");
			String timeout = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_TIMEOUT, "-1");
			String prelogintime_year = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_PRELOGINTIME_YEAR,"-1");
			String prelogintime_other = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_PRELOGINTIME_OTHER,"-1");
			String imagePath = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_IMAGEPATH, "-1");
			String nickName = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_NICKNAME, "-1");
			
			String channel_pay = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_CHANNEL_PAY, "-1");
			String level_vip = SPUtils.getSharedPreferences(spfs, Constants.SPKEY_LEVEL_VIP, "-1");
			// Every other missing key stays as "-1" in the result, so a missing login time comes
			// back as "-1 -1".
			user = new UserInfo(channel, username, password, ticket, vcid,vcmemberinfo, timeout, prelogintime_year + " "+ prelogintime_other, imagePath, nickName,channel_pay,level_vip);

			// The rank is set only for "0" or "1". Any other stored value leaves the UserInfo
			// default unchanged.
			if (vcmemberinfo.equals("1")) {
				user.setUserRank(VIPUSER_NUM);
			} else if (vcmemberinfo.equals("0")) {
				user.setUserRank(GENERALUSER_STRNUM);
			}
			user.setArea(area);
			user.setOperator(operator);
		}
		return user;

	}

	/***
	 * 更新用户vip信息
	 */
	public static void updateUserMemberInfo(SharedPreferences spfs, String vcMemberInfo) {
		// Writes one "key&&value" entry with the single-entry SPUtils overload and leaves the
		// other stored fields as they are.
		String keyValue = Constants.SPKEY_VCMEMBERINFO + "&&" + vcMemberInfo;
		SPUtils.setSharedPreferences(spfs, keyValue);
	}
	
	/***
	 * 更新用户vip等级信息
	 */
	public static void updateLevelVip(SharedPreferences spfs, String level_vip) {
		String keyValue = Constants.SPKEY_LEVEL_VIP + "&&" + level_vip;
		SPUtils.setSharedPreferences(spfs, keyValue);
	}

	/***
	 * 更新用户过期时间信息
	 */
	public static void updateUserTimeout(SharedPreferences spfs, String timeout) {
		String keyValue = Constants.SPKEY_TIMEOUT + "&&" + timeout;
		SPUtils.setSharedPreferences(spfs, keyValue);

	}

	/***
	 * 更新用户头像信息
	 */
	public static void updateUserImagePath(SharedPreferences spfs, String imagePath) {
		// Uses the same rule as the save path: a value without "http:" is treated as an icon file
		// name and gets the icon base URL added in front.
		String keyValue = Constants.SPKEY_IMAGEPATH
				+ "&&"
				+ (!imagePath.contains("http:") ? "http://sso.example/sso/icons/"
						+ imagePath : imagePath);
		SPUtils.setSharedPreferences(spfs, keyValue);
	}

	/***
	 * 更新用户昵称信息
	 */
	public static void updateUserNickName(SharedPreferences spfs, String nickName) {
		String keyValue = Constants.SPKEY_NICKNAME + "&&" + nickName;
		SPUtils.setSharedPreferences(spfs, keyValue);
	}


	/**
	 * 请先登录视图
	 */
	public static void alertToLogin(final Activity activity) {
		// A dialog cannot be shown on an activity that is finishing, so in that case the prompt is
		// skipped.
		if (!activity.isFinishing()) {
			// 提示请先登录，关闭后跳转登录页
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
			customBuilder.setMessage("请先登录").setAutoHidden(1.5f);
			CustomDialog dialog = customBuilder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Any dismissal, whether by auto-hide or by a touch outside, opens LoginActivity.
			// Cancelling the dialog does not skip the navigation.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			});
		}
	}

	/**
	 * 请先升级VIP视图
	 */
	public static void alertToUpVip(final Activity activity) {
		if (!activity.isFinishing()) {
			// 提示请先升级VIP，关闭后跳转会员升级页
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
			customBuilder.setMessage("请先升级成为VIP会员").setAutoHidden(1.5f);
			CustomDialog dialog = customBuilder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Reads the same preferences file the login data is saved to; mode 0 is
			// Context.MODE_PRIVATE. The user is read once, when the dialog is shown.
			SharedPreferences spfs = SPUtils.getInstance(activity, "meapp_sp_info", 0);
			final UserInfo userInfo = UserUtils.checkUserAuth(spfs);
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					// A username containing "_" is reduced to the part after the first underscore,
					// so "a_b" becomes "b".
					String u = userInfo.getUsername();
					if(u.contains("_")){
						u=u.split("_")[1];
					}
					
					// The upgrade URL combines the shared query suffix, the app key, the stored
					// vcid as userId and the trimmed username.
					String url = URLUtils.UPDATEVIP_URL+ "?"+BaseUtils.getUrlSuffix(activity)+"&appkey="+Constants.APPKEY+"&userId="+userInfo.getVcid()+"&userName="+u;
					Intent upvip=new Intent(activity,WebViewForSSO.class);
					upvip.putExtra("title", "会员升级");
					upvip.putExtra("urlPath", url);
					activity.startActivity(upvip);
				}
			});
		}
	}
}
