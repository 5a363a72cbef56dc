/*
 * Lets a user reset a forgotten password. The username field is used to request a verification
 * code, and the commit button checks all four fields and then sends a reset request. Both requests
 * go through userOper, which parses the reply into UserInfo and shows its message in an
 * auto-hiding dialog. After a successful reset (vcret "1" with operCode 1), dismissing that dialog
 * finishes the activity. Local validation errors are sent to the handler as what=6 messages, and
 * isClick blocks repeated commits until a dialog or a network callback turns it back on.
 */
package com.tellelix.ui.setting;

import android.content.DialogInterface;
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
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.TimeCount;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

public class SettingForgetPwdActivity extends SwipeBackActivity{

	@ViewInject(R.id.toptitleText)
	private TextView toptitleText;
	
	@ViewInject(R.id.forget_username)
	private EditText forget_username;
	
	@ViewInject(R.id.inputverification)
	private EditText inputverification;
	
	@ViewInject(R.id.new_password)
	private EditText new_password;
	
	@ViewInject(R.id.again_password)
	private EditText again_password;
	
	@ViewInject(R.id.getverification)
	private TextView textView_code;
	
	@ViewInject(R.id.new_pwd_showorhide)
	private ImageView new_pwd_showorhide;
	
	@ViewInject(R.id.again_pwd_showorhide)
	private ImageView again_pwd_showorhide;


	/**
	 * Opened in onCreate and used here only to load userInfo.
	 */
	SharedPreferences sp;

	TimeCount time;
	
	/**
	 * Cleared when a commit is accepted. It is set true again by the handler or by userOper's
	 * callbacks, and while it is false, further commit taps do nothing.
	 */
	private boolean isClick = true;//是否允许操作
	private boolean isOldShow = false;//新密码是否显示
	private boolean isNewShow = false;//确认密码是否显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(SettingForgetPwdActivity.this);
		setContentView(R.layout.activity_setting_forget_pwd);
		ViewUtils.inject(this);

		toptitleText.setText(R.string.setting_forget_pwd);

		// The other setting screens open the same preference file. The userInfo loaded here is
		// passed to every request that userOper sends.
		sp = SPUtils.getInstance(this, "meapp_sp_info", MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(sp);
		
		// Built once with the code TextView and the values 60000 and 1000. time.start() is called
		// after each verification request is sent.
		time = new TimeCount(60000, 1000, textView_code);
	}
	
	@OnClick({R.id.backbtnlay, R.id.getverification, R.id.new_pwd_showorhide, R.id.again_pwd_showorhide, R.id.commit_btn})
	public void click(View view){
		// All four fields are read on every click, including the show/hide toggles, so each branch
		// works from the text as it is at the moment of the tap.
		String userName = forget_username.getText().toString();
		String verification = inputverification.getText().toString();
		String newPassword = new_password.getText().toString();
		String againPassword = again_password.getText().toString();
		switch (view.getId()) {
		case R.id.commit_btn:
			// The flag is cleared before validation. If validation fails, it is turned back on
			// only when the handler shows the what=6 message.
			if(isClick){
				isClick = false;
				Message msg = new Message(); 
				msg.what = 6;
				// The checks run in order and stop at the first failure: empty username, empty
				// code, empty new password, then a mismatch. An empty confirmation with a
				// non-empty new password is caught by the equality test.
				if (userName.equals("")) {
					msg.obj = "用户名或手机号不得为空";
					handler.sendMessage(msg);
				}else if(verification.equals("")){
					msg.obj = "验证码不得为空";
					handler.sendMessage(msg);
				}else if (newPassword.equals("")) {
					msg.obj = "新密码不得为空";
					handler.sendMessage(msg);
				}else if(!newPassword.equals(againPassword)){
					msg.obj = "两次密码不一致";
					handler.sendMessage(msg);	
				}else{
					commit(userName, verification, newPassword);
				}
			}
			break;
		case R.id.backbtnlay:
			finish();
			break;
		case R.id.getverification:
			// Code requests do not consult isClick, so repeated taps each send a request and call
			// time.start() again.
			if (userName.equals("")) {
				Message msg = new Message(); 
				msg.what = 6;
				msg.obj = "用户名或手机号不得为空";
				handler.sendMessage(msg);
			}else{
				getverification(userName);
				time.start();
			}
			break;
			
		case R.id.new_pwd_showorhide:
			// The toggle flips the flag, sets the icon's selected state to match, and switches the
			// field between plain and masked text.
			isOldShow = !isOldShow;
			if (isOldShow) {
				new_pwd_showorhide.setSelected(true);
				new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
			}else {
				new_pwd_showorhide.setSelected(false);
				new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
			}
			new_password.postInvalidate();
			// The cursor is then moved to the end of the text, so typing continues after the last
			// character.
			CharSequence charSequence = new_password.getText();
		    if (charSequence instanceof Spannable) {
		        Spannable spanText = (Spannable) charSequence;
		        Selection.setSelection(spanText, charSequence.length());
		    }
			break;
			
		case R.id.again_pwd_showorhide:
			// Same toggle as above, applied to the confirmation field.
			isNewShow = !isNewShow;
			if (isNewShow) {
				again_pwd_showorhide.setSelected(true);
				again_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
			}else {
				again_pwd_showorhide.setSelected(false);
				again_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
			}
			again_password.postInvalidate();
			CharSequence charSequence1 = again_password.getText();
		    if (charSequence1 instanceof Spannable) {
		        Spannable spanText = (Spannable) charSequence1;
		        Selection.setSelection(spanText, charSequence1.length());
		    }
			break;
		default:
			break;
		}
	}
	
	public void getverification(String userName){
		// The code request sends valCodeType=3 and a URL-encoded username. The BaseUtils suffix is
		// appended after a separating ampersand.
		String url = "https://auth.service.example/sso/dosso!obtainValCodeOther.htm" + "?appkey=" 
				+ Constants.APPKEY + "&valCodeType=3&userName=" + Uri.encode(userName) +
				"&" + BaseUtils.getUrlSuffix(this);
        BaseUtils.doURLLog("忘记密码获取验证码", url);
        // operCode 0 marks a code request, so a successful reply only shows its message and never
        // closes the screen.
        userOper(url, 0);
	}
	
	public void commit(String userName, String valCode, String password){
		String url = "https://auth.service.example/sso/dosso!resetPassword.htm"
				 + "?appkey=" + Constants.APPKEY + "&userName=" +
				Uri.encode(userName) + "&valCode=" + Uri.encode(valCode) 
				+ "&password=" + Uri.encode(password)+
				"&" + BaseUtils.getUrlSuffix(this);
        // In the logged URL the encoded password is replaced by asterisks, but the username and
        // code still appear.
        BaseUtils.doURLLog("忘记密码", url.replace("&password=" + Uri.encode(password), "&password=***"));
        // operCode 1 lets a successful reply close the screen once its dialog is dismissed.
        userOper(url, 1);
	}
	
	/**
	 * Sends a GET request carrying the stored userInfo. Both failure callbacks, and a success
	 * reply that parses without an exception, set isClick back to true.
	 */
	private void userOper(final String url, final int operCode) {

		HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						try {
							// The parsed reply is held in a local that shadows the userInfo field,
							// so the field keeps the stored login data.
							UserInfo userInfo = new UserInfo();
							Gson gson = new Gson();
							userInfo = gson.fromJson(result, UserInfo.class);
							String vcmsg = userInfo.getVcmsg();

							// The dialog is skipped if the activity is already finishing, but
							// isClick is still reset below.
							if (!isFinishing()) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										SettingForgetPwdActivity.this);
								customBuilder.setMessage(vcmsg).setAutoHidden(2);
								CustomDialog dialog = customBuilder.create();
								dialog.setCanceledOnTouchOutside(true);
								dialog.show();
								// Example: a reset reply with vcret "1" and operCode 1 attaches a
								// listener, so dismissing the dialog by auto-hide or an outside
								// touch calls finish(). A code reply with the same vcret leaves
								// the screen open.
								if (userInfo != null && userInfo.getVcret().equals("1") && operCode==1) {
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											finish();
										}
									});
								}
							}
							isClick = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {
						isClick = true;
					}

					@Override
					public void onConnectFaild(String result) { // 网络连接失败
						isClick = true;
					}
				});
	}

	/**
	 * Login data loaded in onCreate and passed with each request.
	 */
	UserInfo userInfo;
	
	/**
	 * Created without a looper argument, so it runs on the thread that created the activity. Only
	 * what=6 is handled: it shows msg.obj as the dialog text and turns commit back on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(SettingForgetPwdActivity.this);
			switch (msg.what) {
			case 6://提示信息
				String error = (String) msg.obj;
				customBuilder.setMessage(error).setAutoHidden(1.5f);
				CustomDialog dialog2 = customBuilder.create();
				dialog2.setCanceledOnTouchOutside(true);  
				dialog2.show();
				isClick = true;
				break;
			default:
				break;
			}
		}
	};

}
