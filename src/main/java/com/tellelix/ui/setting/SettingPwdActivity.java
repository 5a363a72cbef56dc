/*
 * Changes the logged-in user's password. Commit checks the old and new passwords with
 * UserUtils.checkPassWord and, if both pass, sends a change request. The reply is parsed into
 * UserInfo and sent to the handler as what=1; what=0 means a parse or connection failure, and
 * what=6 carries error text from the local checks or the server. A vcret of "1" updates the stored
 * user data through UserUtils.doUserInfo, and any non-null vcret other than "-1" opens
 * LoginActivity when the dialog is dismissed.
 */
package com.tellelix.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

public class SettingPwdActivity extends SwipeBackActivity {

	@ViewInject(R.id.toptitleText)
	private TextView toptitleText;
	
	@ViewInject(R.id.old_pwd_showorhide)
	private ImageView old_pwd_showorhide;
	
	@ViewInject(R.id.new_pwd_showorhide)
	private ImageView new_pwd_showorhide;

	@ViewInject(R.id.et_old_pwd)
	private EditText et_old_pwd;

	@ViewInject(R.id.et_new_pwd)
	private EditText et_new_pwd;

	SharedPreferences sp;

	/**
	 * Cleared on commit and set true again only in the handler, and only while the activity is not
	 * finishing.
	 */
	private boolean isClick = true;//是否允许操作
	private boolean isOldShow = false;//旧密码是否显示
	private boolean isNewShow = false;//新密码是否显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(SettingPwdActivity.this);
		setContentView(R.layout.activity_setting_pwd);
		ViewUtils.inject(this);

		toptitleText.setText(R.string.setting_pwd);

		jsonToDataUtils = new JsonToDataUtils(this);
		sp = SPUtils.getInstance(this, "meapp_sp_info", MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(sp);
	}
	
	@OnClick({R.id.backbtnlay, R.id.old_pwd_showorhide, R.id.new_pwd_showorhide, R.id.commit_btn})
	public void click(View view){
		switch (view.getId()) {
		case R.id.commit_btn:
			if(isClick){
				isClick = false;
				String passWord_old = et_old_pwd.getText().toString();// 旧登录密码
				// checkPassWord returns the string "SUCCESS" for a password that passes. Any other
				// return value is treated as the message to show.
				String backStr2 = UserUtils.checkPassWord(passWord_old);
				String passWord_new = et_new_pwd.getText().toString();// 新登录密码
				String backStr3 = UserUtils.checkPassWord(passWord_new);
				// The old password is checked first, and the new one is reported only if the old
				// one passes. Example: if both fail, only the old password's message is shown.
				if (!backStr2.equals("SUCCESS")) { 
					Message msg = new Message(); 
		    		msg.what = 6;
					msg.obj = backStr2;
					handler.sendMessage(msg);
				}else if (!backStr3.equals("SUCCESS")) { 
					Message msg = new Message(); 
		    		msg.what = 6;
					msg.obj = backStr3;
					handler.sendMessage(msg);
				}else {
					update(userInfo.getUsername(), passWord_old, passWord_new);
				}
			}
			break;
		case R.id.backbtnlay:
			finish();
			break;
		case R.id.old_pwd_showorhide:
			// The toggle flips the flag, sets the icon's selected state to match, and switches the
			// field between plain and masked text.
			isOldShow = !isOldShow;
			if (isOldShow) {
				old_pwd_showorhide.setSelected(true);
				et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
			}else {
				old_pwd_showorhide.setSelected(false);
				et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
			}
			et_old_pwd.postInvalidate();
			// The cursor is then moved to the end of the text, so typing continues after the last
			// character.
			CharSequence charSequence = et_old_pwd.getText();
		    if (charSequence instanceof Spannable) {
		        Spannable spanText = (Spannable) charSequence;
		        Selection.setSelection(spanText, charSequence.length());
		    }
			break;
		case R.id.new_pwd_showorhide:
			// Same toggle as above, applied to the new-password field.
			isNewShow = !isNewShow;
			if (isNewShow) {
				new_pwd_showorhide.setSelected(true);
				et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
			}else {
				new_pwd_showorhide.setSelected(false);
				et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
			}
			et_new_pwd.postInvalidate();
			CharSequence charSequence1 = et_new_pwd.getText();
		    if (charSequence1 instanceof Spannable) {
		        Spannable spanText = (Spannable) charSequence1;
		        Selection.setSelection(spanText, charSequence1.length());
		    }
			break;
		default:
			break;
		}
	}
	
	JsonToDataUtils jsonToDataUtils;
	UserInfo userInfo;
	private void update(String phoneNumber, String passWord_old, String passWord_new){
		// The old password is sent as valCode and the new one as password. Both are URL-encoded,
		// along with the username.
		String url = "https://auth.service.example/sso/dosso!changePassword.htm"
				+ "?valCode=" + Uri.encode(passWord_old) + "&password=" + Uri.encode(passWord_new)
				+ "&userName=" + Uri.encode(phoneNumber)
				+ "&appkey=" + Constants.APPKEY + "&"
				+ BaseUtils.getUrlSuffix(this);
        // The mask works by matching the exact encoded substring built above. If the URL is
        // changed, this replacement text has to change with it, or the passwords will appear in
        // the log.
        BaseUtils.doURLLog("修改密码", url.replace("?valCode=" + Uri.encode(passWord_old) + "&password=" + Uri.encode(passWord_new),
        		"?valCode=***&password=***"));
        
        HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						try {
							UserInfo userInfo = new UserInfo();
							Gson gson = new Gson();
							// Gson builds the reply object. A malformed body throws an exception
							// and leads to what=0.
							userInfo = gson.fromJson(result, UserInfo.class);
							Message msg = new Message(); 
				    		msg.what = 1;
							msg.obj = userInfo;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {
						// The server's failure text is shown unchanged through what=6.
						Message msg = new Message(); 
			    		msg.what = 6;
						msg.obj = result;
						handler.sendMessage(msg);
					}

					@Override
					public void onConnectFaild(String result) { // 网络连接失败
						handler.sendEmptyMessage(0);
					}
				});
	        
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// While the activity is finishing, every message is dropped, including the isClick
			// reset.
			if(!isFinishing()){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(SettingPwdActivity.this);
				switch (msg.what) {
				case 0://修改失败
					customBuilder.setMessage("修改失败").setAutoHidden(1.5f);
					CustomDialog dialog3 = customBuilder.create();
					dialog3.setCanceledOnTouchOutside(true);  
					dialog3.show();
					isClick = true;
					break;
				case 1://修改信息成功
					UserInfo userInfo = (UserInfo) msg.obj;
					customBuilder.setMessage(userInfo.getVcmsg()).setAutoHidden(2f);
					CustomDialog dialog2 = customBuilder.create();
					dialog2.setCanceledOnTouchOutside(true);  
					dialog2.show();
					// Only vcret "1" updates the stored login data through doUserInfo.
					if(userInfo.getVcret() != null && userInfo.getVcret().equals("1")){
						UserUtils.doUserInfo(sp, null, 2);
					}
					
					// Example: vcret "1" updates the preferences and, on dismiss, opens
					// LoginActivity and finishes. A vcret of "-1" or null keeps the user on this
					// screen. Any other value opens LoginActivity without the preference update.
					if(userInfo.getVcret() != null && !userInfo.getVcret().equals("-1")){
						dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								Intent intent = new Intent(SettingPwdActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}
					// Reset even on success, so commit stays usable until the dialog is dismissed.
					isClick = true;
					break;
				case 6://修改失败
					String error = (String) msg.obj;
					customBuilder.setMessage(error).setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);  
					dialog.show();
					isClick = true;
					break;
				default:
					break;
				}
			}
		}
	};
}
