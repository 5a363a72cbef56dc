/*
 * Background thread that works out the logged-in user's access status and publishes it in the
 * static power field. It uses the same codes as AuthUtils: 1 granted, 2 upgrade needed, 3 login
 * needed. A caller starts the thread and reads power once run has finished. Run makes a network
 * request only when the stored timeout has passed.
 */
package com.tellelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CheckTimeOutUtils extends Thread {

	private Activity activity;
	/**
	 * Shared by all instances and not reset per run, so an exception leaves the previous value, or
	 * -1 before any run has set it.
	 */
	public static int power = -1;

	public CheckTimeOutUtils(Activity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		// 1、确认用户身份
		SharedPreferences spfs = SPUtils.getInstance(activity,
				"meapp_sp_info", Context.MODE_PRIVATE);
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		if (userInfo != null) {// 已登录用户
				// 判断用户是否还在有效期内
				try {
					String timeOut = userInfo.getTimeout();
					// 将取得的时间格式化
					SimpleDateFormat sf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The timeout must match yyyy-MM-dd HH:mm:ss; a parse failure jumps to the
					// catch and leaves power unchanged.
					Date timeOut_date = sf.parse(timeOut);
					long timeOut_date_long = timeOut_date.getTime();
					long time_now_long = System.currentTimeMillis();
					if (time_now_long > timeOut_date_long) {// 过期需要去验证
						String ticket = userInfo.getTicket();
						String url = URLUtils.CHECK_TIMEOUT_URL + "?ticket="
								+ ticket + "&" + BaseUtils.getUrlSuffix(activity);
						HttpUtils http = new HttpUtils();
						// 同步请求
						ResponseStream rs = http.sendSync(
								HttpRequest.HttpMethod.GET, url);
						String back = rs.readString();
						UserInfo usInfos = new UserInfo();
						Gson gson = new Gson();
						UserInfo ui = gson.fromJson(back, UserInfo.class);
						if (ui != null && ui.getVcret().equals("1")) {// 检测成功
							userInfo.setTicket(ui.getTicket());
							userInfo.setTimeout(ui.getTimeout());
							// 去掉vcmsg中最后一个逗号
							String a = ui.getVcmsg();
							String b = a.substring(0, a.lastIndexOf(","));
							String c = a.substring(a.lastIndexOf(",") + 1,
									a.length());
							String vcmsg = b + c;

							try {
								JSONObject jo = new JSONObject(vcmsg);
								String vcMemberInfo = jo.getString("userType");
								// userType "0" maps to 2 and "1" to 1; any other value leaves
								// power unchanged but is still saved.
								if (vcMemberInfo.equals("0")) {// 普通用户
									power = 2;
								} else if (vcMemberInfo.equals("1")) {
									power = 1;
								}

								UserUtils.updateUserMemberInfo(spfs,
										vcMemberInfo);
							} catch (Exception e1) {
								e1.printStackTrace();
							}

						} else {
							/** 检测不成功,需要去登陆 **/
							/** 权限状态:1=已开通，2=需要开通，3=需要登录 **/
							power = 3;
						}
					} else {
						power = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

		} else {
			// No stored login counts as granted here.
			power = 1;
		}

	}

	

}
