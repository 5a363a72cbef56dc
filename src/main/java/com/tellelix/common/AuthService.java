/*
 * A started service that re-checks the saved login every half hour, and asks the server to renew
 * it once its stored timeout has passed. onStartCommand registers the service with SysApplication,
 * opens the private preferences into sp, and schedules CheckTask on a new Timer. On each run,
 * CheckTask reads the user from sp and parses the timeout. If the current time is later, it sends
 * a GET to the server. A reply with vcret "1" refreshes member info, VIP level and timeout in sp;
 * any other reply marks the user as not logged in.
 */
package com.tellelix.common;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.ParseJsonByGson;
import com.tellelix.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AuthService extends Service {

	/**
	 * Null until onStartCommand runs; the timer thread reads it afterwards, so the task must only
	 * be scheduled after it is set.
	 */
	SharedPreferences sp = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only usable through startService.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SysApplication.getInstance().addService(this);
		sp = this.getSharedPreferences(Constants.SPNAME, Service.MODE_PRIVATE);
		// Each start command creates another Timer: a 5 ms first delay, then a 1,800,000 ms
		// period, which is 30 minutes.
		Timer timer = new Timer();
		// 半小时
		timer.schedule(new CheckTask(), 5, 1800000);
		// START_STICKY asks the system to recreate the service after it is killed, which restarts
		// the periodic check.
		return START_STICKY;
	}

	class CheckTask extends TimerTask {


		@Override
		public void run() {
			// A null user means no stored login, so nothing is checked.
			UserInfo user = UserUtils.checkUserAuth(sp);
			if (user != null) {
				String timeOut = user.getTimeout();
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date timeOut_date = new Date();
				try {
					// A failed parse keeps the Date created just above, at or just before
					// time_now_long.
					timeOut_date = sf.parse(timeOut);
				} catch (Exception e) {
					e.printStackTrace();
				}
				BaseUtils.doURLLog("超时时间", timeOut_date + "");
				long timeOut_date_long = timeOut_date.getTime();
				long time_now_long = System.currentTimeMillis();
				// Example: a timeout string for 10:00:00 checked at 10:30 gives a larger now
				// value, so the server is asked.
				if (time_now_long > timeOut_date_long) {
					String ticket = user.getTicket();
					String channel_pay = user.getChannel_pay();
					String url = "http://sso.vendor.example/sso/dosso!timeoutCheck.htm?" + "ticket=" + ticket + "&channel_pay=" + channel_pay
							+ "&" + BaseUtils.getUrlSuffix(AuthService.this);
					// The logged URL has the ticket value replaced by asterisks.
					BaseUtils.doURLLog("检查登录超时", url.replace("ticket=" + ticket, "ticket=***"));
					HttpDataUtils.getJsonFromNet(user, HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>() {

						@Override
						public void onGetTrueDataSuccess(String result) {
							BaseUtils.doURLLog("检查登录超时", result);
							UserInfo ui = ParseJsonByGson.getSingleOfClass(result, UserInfo.class);
							// Only vcret "1" counts as valid; vcmsg is parsed as JSON for its
							// userType field.
							if (ui != null && ui.getVcret().equals("1")) {
								String a = ui.getVcmsg();
								try {
									String vcMemberInfo = new JSONObject(a).getString("userType");
									UserUtils.updateUserMemberInfo(sp, vcMemberInfo);
									UserUtils.updateLevelVip(sp, ui.getLevel_vip());
									UserUtils.updateUserTimeout(sp, ui.getTimeout());
								} catch (Exception e) {
									// A vcmsg that is not JSON or lacks userType logs the user
									// out.
									UserUtils.doUserInfo(sp, null, Constants.USERNOLOGIN);
									e.printStackTrace();
								}

							} else {
								UserUtils.doUserInfo(sp, null, Constants.USERNOLOGIN);
							}

						}

						@Override
						public void onGetFaildDataSuccess(String result) {
							UserUtils.doUserInfo(sp, null, Constants.USERNOLOGIN);
						}

						// Connection failures leave the stored login unchanged until the next run.
						@Override
						public void onConnectFaild(String result) {

						}

					});
				}
			}

		}
	}

}
