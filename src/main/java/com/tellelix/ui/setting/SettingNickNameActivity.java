/*
 * Changes the user's nickname. The commit button sends the typed nickname together with the stored
 * username and id, and the reply comes back to the handler as a message. For what=1, resultCode
 * and resultDesc are kept in fields; if the code is "000000", the new nickname is saved to
 * preferences and dismissing the dialog finishes the activity. what=0 covers parse and connection
 * failures, what=6 carries the server's failure text, and both turn commit back on through
 * isClick.
 */
package com.tellelix.ui.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import org.json.JSONObject;

public class SettingNickNameActivity extends SwipeBackActivity {

	@ViewInject(R.id.toptitleText)
	private TextView toptitleText;

	@ViewInject(R.id.et_new_nickname)
	private EditText et_new_nickname;

	SharedPreferences sp = null;
	
	/**
	 * Cleared when commit is tapped. The handler sets it true again for every outcome except
	 * success, where the screen closes instead.
	 */
	private boolean isClick = true;//是否允许操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(SettingNickNameActivity.this);
		setContentView(R.layout.activity_setting_nickname);
		ViewUtils.inject(this);

		toptitleText.setText(R.string.setting_nickname);

		sp = SPUtils.getInstance(this, "meapp_sp_info", MODE_PRIVATE);
		
		userInfo = UserUtils.checkUserAuth(sp);
	}
	
	@OnClick({R.id.backbtnlay, R.id.commit_btn})
	public void click(View view){
		switch (view.getId()) {
		case R.id.commit_btn:
			if(isClick){
				isClick = false;
				// The typed nickname is sent even if it is empty, because no local check is made.
				// The stored username is passed as the phoneNumber argument.
				update(userInfo.getUsername(), et_new_nickname.getText().toString());
			}
			break;
		case R.id.backbtnlay:
			finish();
			break;
		default:
			break;
		}
	}
	
	UserInfo userInfo;
	private void update(String phoneNumber, String nickname){
		// The username and id are inserted unchanged, while the nickname first goes through
		// BaseUtils.getUtf8Str.
		String url = "https://auth.service.example/sso/dosso!updateNickName.action"
				+ "?userName=" + phoneNumber + "&userId=" + userInfo.getVcid()
				+ "&appkey=" + Constants.APPKEY + "&nickname=" + BaseUtils.getUtf8Str(nickname) + "&"
				+ BaseUtils.getUrlSuffix(this);
        BaseUtils.doURLLog("修改呢称", url);
	        
	    HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Both values are stored in fields before the message is sent, and the
							// handler reads them from there. If either key is missing, getString
							// throws and what=0 is sent instead.
							resultCode = jsonObject.getString("resultCode");
							resultDesc = jsonObject.getString("resultDesc");
							Message msg = new Message(); 
				    		msg.what = 1;
							msg.obj = result;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {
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
	
	/**
	 * Written by the success callback and read by the handler when it handles what=1.
	 */
	String resultCode, resultDesc;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(SettingNickNameActivity.this);
			switch (msg.what) {
			case 0://修改失败
				customBuilder.setMessage("修改失败").setAutoHidden(1.5f);
				CustomDialog dialog3 = customBuilder.create();
				dialog3.setCanceledOnTouchOutside(true);  
				// Each dialog in this handler is shown only while the activity is not finishing.
				if (!isFinishing()) dialog3.show();
				isClick = true;
				break;
			case 1://修改信息成功
				customBuilder.setMessage(resultDesc).setAutoHidden(1.5f);
				CustomDialog dialog = customBuilder.create();
				dialog.setCanceledOnTouchOutside(true);  
				if (!isFinishing()) dialog.show();
				// Only the code 000000 counts as success. The nickname is read from the field
				// again at this point, and isClick stays false, so no second commit can start
				// before finish().
				if(resultCode.equals("000000")){
					UserUtils.updateUserNickName(sp, et_new_nickname.getText().toString());
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
						
				}else{
					isClick = true;
				}
				break;
			case 6://修改失败
				String error = (String) msg.obj;
				customBuilder.setMessage(error).setAutoHidden(1.5f);
				CustomDialog dialog2 = customBuilder.create();
				dialog2.setCanceledOnTouchOutside(true);  
				if (!isFinishing()) dialog2.show();
				isClick = true;
				break;
			default:
				break;
			}
		}
	};
}
