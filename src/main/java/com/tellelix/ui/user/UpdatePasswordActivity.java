/*
 * Lets a user change their password. The submit click reads the username, old, new and repeated
 * password fields and checks them in turn. The first failed check posts a what=6 message with its
 * error text; if all pass, a request URL is built and passed to JsonToDataUtils.userOper along
 * with the shared handler. The handler shows every outcome as an auto-hiding CustomDialog. sp is
 * opened in onCreate, and a what=1 reply with vcret "1" clears the stored user info through it.
 */
package com.tellelix.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

public class UpdatePasswordActivity extends SwipeBackActivity {

	@ViewInject(R.id.update_username)
	EditText update_username;
	@ViewInject(R.id.old_password)
	EditText old_password;
	@ViewInject(R.id.new_password)
	EditText new_password;
	@ViewInject(R.id.again_password)
	EditText again_password;
	JsonToDataUtils jsonToDataUtils;
	SharedPreferences sp;
	/**
	 * The handler is created with the activity, so its messages run on the UI thread. The
	 * isFinishing check means no dialog is built for a screen that is already closing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!UpdatePasswordActivity.this.isFinishing()) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						UpdatePasswordActivity.this);
				switch (msg.what) {
				case 0:
					customBuilder.setMessage("修改失败").setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case 1:
					// For a server reply, obj holds a UserInfo. Its vcmsg is the text shown in the
					// dialog.
					UserInfo userInfo = (UserInfo) msg.obj;
					customBuilder.setMessage(userInfo.getVcmsg()).setAutoHidden(
							2);
					CustomDialog dialog1 = customBuilder.create();
					dialog1.setCanceledOnTouchOutside(true);
					dialog1.show();
					// vcret "1" triggers the same doUserInfo(sp, null, 2) call that the quit
					// button in UserInfoActivity makes.
					if (userInfo != null && userInfo.getVcret().equals("1")) {
						UserUtils.doUserInfo(sp, null, 2);
					}
					// Any vcret other than "-1" closes the screen once the dialog is dismissed.
					// For example, "0" shows its message and then finishes, while "-1" keeps the
					// form open so the user can edit it.
					if (!userInfo.getVcret().equals("-1")) {
						dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								UpdatePasswordActivity.this.finish();
							}
						});
					}
					break;
				// 本地校验错误提示
				case 6:
					// obj is either the text returned by UserUtils.checkPassWord or the local
					// mismatch message built in click.
					String error = (String) msg.obj;
					customBuilder.setMessage(error).setAutoHidden(2);
					CustomDialog dialog2 = customBuilder.create();
					dialog2.setCanceledOnTouchOutside(true);
					dialog2.show();
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Views must be injected before any click can fire, because click reads the injected EditText
	 * fields. jsonToDataUtils and sp are also created here before first use.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper helper = new DetailActivityHelper(this,
				R.layout.updatepassword_layout, R.drawable.backbtn_selector,
				true, null, getString(R.string.updatepassword), -1);
		View view = helper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		jsonToDataUtils = new JsonToDataUtils(this);
		// Uses the same "meapp_sp_info" preference file as the other user screens.
		sp = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
	}

	@OnClick({ R.id.updatepassword_submit })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.updatepassword_submit:
			String us = update_username.getText().toString();
			String passWord_old = old_password.getText().toString();
			String oldCheck = UserUtils.checkPassWord(passWord_old);

			String passWord_new = new_password.getText().toString();
			String newCheck = UserUtils.checkPassWord(passWord_new);

			if (!oldCheck.equals("SUCCESS")) {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = oldCheck;
				handler.sendMessage(msg);
			} else if (!newCheck.equals("SUCCESS")) {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = newCheck;
				handler.sendMessage(msg);
			} else {
				String passWord_again = again_password.getText().toString();
				String newCheckAgain = UserUtils.checkPassWord(passWord_new);
				if (!newCheckAgain.equals("SUCCESS")) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = newCheckAgain;
					handler.sendMessage(msg);
				} else {
					// This is an exact string comparison, so a difference in case or a trailing
					// space counts as a mismatch.
					if (!passWord_again.equals(passWord_new)) {
						Message msg = new Message();
						msg.what = 6;
						msg.obj = "两次输入的密码不一致";
						handler.sendMessage(msg);
					} else {
						// The request is sent only after every local check has passed.
						update(us, passWord_old, passWord_new);
					}
				}
			}
			break;
		}

	}

	private void update(String us, String passWord_old, String passWord_new) {
		// Uri.encode percent-encodes each user-entered value so characters such as & or = cannot
		// split the query. The appkey is appended as is.
		String url = URLUtils.UPDATEPASSWORD_URL + "?" + "valCode=" + Uri.encode(passWord_old)
				+ "&password=" + Uri.encode(passWord_new) + "&userName=" + Uri.encode(us)
				+ "&appkey=" + Constants.APPKEY;

		// 日志中隐藏密码
		String logUrl = URLUtils.UPDATEPASSWORD_URL + "?" + "valCode=***"
				+ "&password=***" + "&userName=" + Uri.encode(us)
				+ "&appkey=" + Constants.APPKEY;
		BaseUtils.doURLLog("修改密码", logUrl);

		// The reply is delivered to the same handler, where cases 0 and 1 display it.
		jsonToDataUtils.userOper(url, handler);
	}

}
