/*
 * Shows a login form, checks the account and password on the device, and sends them as a GET
 * request to a sign-on service. If the reply's vcret is "1", the user record goes into the
 * "meapp_sp_info" preferences through UserUtils.doUserInfo and the screen closes. The isClick flag
 * blocks repeat submits: a commit click clears it, and it is set back by the handler message, the
 * success callback and error(). Registration opens WebViewForSSO for a result, and
 * onActivityResult copies a newly registered user name into the account field.
 */
package com.tellelix.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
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
import com.tellelix.ui.setting.SettingForgetPwdActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends SwipeBackActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, as are the other annotated views; they are null
	 * before that call.
	 */
	@ViewInject(R.id.toptitleText)
	private TextView toptitleText;
	/**
	 * Opened in onCreate; login uses it to supply the stored user to the request helper and to
	 * save the new record.
	 */
	SharedPreferences sp=null;
	
	@ViewInject(R.id.et_account)
	private EditText et_account;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.pwd_showorhide)
	private ImageView pwd_showorhide;
	
	/**
	 * While false, further commit clicks do nothing until the pending attempt reports back.
	 */
	private boolean isClick=true;
	/**
	 * Starts false to match the masked password field; each tap on pwd_showorhide flips it.
	 */
	private boolean isShow=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);
		// Must follow setContentView, because the annotated views are looked up in that layout.
		ViewUtils.inject(this);
		toptitleText.setText(R.string.login);
		sp=SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
	}
	@OnClick(
	{R.id.backbtnlay,R.id.commit_btn,R.id.once_regist_tv,R.id.forgetpassword_tv,R.id.pwd_showorhide})
	public void click(View view){
		switch (view.getId()) {
		case R.id.backbtnlay:
			finish();
			break;
		case R.id.commit_btn:
			
			if (isClick) {
				isClick=false;
				
				// checkPassWord returns "SUCCESS" or an error text, which is shown to the user as
				// it is.
				String username = et_account.getText().toString();
	            String passWord = et_pwd.getText().toString();
	            String checkResult = UserUtils.checkPassWord(passWord);
	            
	            // The account is checked first, so an empty account shows only its own message,
	            // even if the password is also rejected.
	            if(TextUtils.isEmpty(username)){
	            	// Code 6 is the only case handleMessage acts on; it shows obj and turns
	            	// isClick back on, which otherwise would stay false.
	            	Message msg=new Message();
					msg.what=6;
					msg.obj="请正确填写手机号/用户名";
					handler.sendMessage(msg);
	            }else{
	            	if(!checkResult.equals("SUCCESS")){
	            		Message msg=new Message();
	    				msg.what=6;
	    				msg.obj=checkResult;
	    				handler.sendMessage(msg);
	            	}else {
	            		login(username,passWord);
					}
				}
			}
			
			break;
		case R.id.once_regist_tv:
			String url = URLUtils.REGISTE_WEBVIEW_URL+"?" + BaseUtils.getUrlSuffix(this)+"&appkey="+Constants.APPKEY;
			Intent regist = new Intent(this,WebViewForSSO.class);
			regist.putExtra("title", "注册");
			regist.putExtra("urlPath", url);
			// Request code 1; onActivityResult checks only the result code.
			startActivityForResult(regist,1);
			break;
		case R.id.forgetpassword_tv:
			startActivity(new Intent(this,SettingForgetPwdActivity.class));
			break;
		case R.id.pwd_showorhide:
			//点击显示密码
			isShow=!isShow;
			if (isShow) {
				pwd_showorhide.setSelected(true);
				et_pwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				pwd_showorhide.setSelected(false);
				et_pwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			// Moves the cursor to the end of the text after the display swap, so typing carries on
			// at the end.
			et_pwd.postInvalidate();
			CharSequence charSequence = et_pwd.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;
		default:
			break;
		}
	}
	
	private void login(String username,String passWord){
		// Uri.encode keeps characters such as & or = in the credentials from breaking the query
		// string.
		String urlPath = "https://sso.service.example/sso/dosso!userLogin.htm"+"?userName="+Uri.encode(username)+"&password="+Uri.encode(passWord)+"&appkey="+Constants.APPKEY+"&thdFlag=0&"+BaseUtils.getUrlSuffix(this);
		// keep the password out of the log
		BaseUtils.doURLLog("登录", urlPath.replace("&password="+Uri.encode(passWord)+"&", "&password=******&"));
		HttpDataUtils.getJsonFromNet(UserUtils.checkUserAuth(sp), HttpRequest.HttpMethod.GET, urlPath, null, new HttpDataUtilsCallback<String>() {
			
			@Override
			public void onGetTrueDataSuccess(String result) {
				CustomDialog.Builder customBuilder=new CustomDialog.Builder(LoginActivity.this);
				try {
					UserInfo userInfo=new UserInfo();
					Gson gson=new Gson();
					// Malformed JSON throws here and is caught below, which shows the generic
					// failure dialog.
					userInfo=gson.fromJson(result, UserInfo.class);
						if (userInfo!=null) {
							// A missing vcret throws on equals and also ends in error(); any value
							// other than "1" shows the server's vcmsg.
							if (userInfo.getVcret().equals("1")) {
								
								// The account and password are taken from the form fields as they
								// are when the reply arrives.
								userInfo.setUsername(et_account.getText().toString());
								userInfo.setUserName(userInfo.getUserName());
								userInfo.setPassword(et_pwd.getText().toString());
								// The login time is stored as local time in the form
								// year-month-day hours:minutes:seconds.
								SimpleDateFormat sdf =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
								String plt = sdf.format(new Date());
								userInfo.setPreLoginTime(plt);
								// Mode 1 with the parsed record here; logout in WebViewForSSO
								// calls mode 2 with null.
								UserUtils.doUserInfo(sp,userInfo, 1);
								finish();
							}else {
								customBuilder.setMessage(userInfo.getVcmsg()).setAutoHidden(1.5f);
								CustomDialog dialog=customBuilder.create();
								dialog.setCanceledOnTouchOutside(true);
								dialog.show();
							}
						}
						// Also reached when Gson returns null, which turns submits back on without
						// showing a dialog.
						isClick=true;
				} catch (Exception e) {
					error();
				}
			}
			
			@Override
			public void onGetFaildDataSuccess(String result) {
				// A server-reported failure and a connection failure both show the same generic
				// message.
				error();
			}
			
			@Override
			public void onConnectFaild(String result) {
				error();
			}
		});
	}
	
	
	/**
	 * Created as a field, so it is tied to the thread that builds the activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			CustomDialog.Builder customBuilder=new CustomDialog.Builder(LoginActivity.this);
			switch (msg.what) {
			case 6:
				String error=(String) msg.obj;
				customBuilder.setMessage(error).setAutoHidden(1.5f);
				CustomDialog dialog=customBuilder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				isClick=true;
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Shows the fixed failure text and turns submits back on.
	 */
	private void error(){
		CustomDialog.Builder customBuilder=new CustomDialog.Builder(this);
		customBuilder.setMessage("登录失败").setAutoHidden(1.5f);
		CustomDialog dialog=customBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		isClick=true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 1 comes from WebViewForSSO.upregister, which always attaches an Intent
		// carrying comefromreg and username.
		if (1 == resultCode) {
			Bundle b = data.getExtras();
			boolean comeFromReg = b.getBoolean("comefromreg",false);
			if(comeFromReg){
				String username = b.getString("username");
				et_account.setText(username);
			}
		}
	}
	
}
