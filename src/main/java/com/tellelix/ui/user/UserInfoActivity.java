/*
 * Shows the logged-in user's name and previous login time, taken from a UserInfo passed in the
 * launching Intent. It also offers a quit button that clears the stored user info and opens
 * LoginActivity. onCreate calls init after view injection, so the TextViews and spfs are ready
 * before any click.
 */
package com.tellelix.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.UserUtils;

public class UserInfoActivity extends SwipeBackActivity {

	UserInfo userInfo;
	@ViewInject(R.id.member_info_username)
	TextView member_info_username;
	@ViewInject(R.id.member_info_logintime)
	TextView member_info_logintime;
	SharedPreferences spfs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper helper = new DetailActivityHelper(this,
				R.layout.user_member_info_layout, R.drawable.backbtn_selector,
				true, null, "登录信息", -1);
		View view = helper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		init();
	}
	
	@OnClick({R.id.quit_btn})
	public void click(View v){
		// Stored user info is cleared before LoginActivity starts. finish then removes this screen
		// so Back does not return to it.
		UserUtils.doUserInfo(spfs, null, 2);
		startActivity(new Intent(UserInfoActivity.this,LoginActivity.class));
		finish();
	}
	
	private void init(){
		// The launching Intent must carry a serializable UserInfo under the key "userInfo".
		userInfo = (UserInfo)getIntent().getSerializableExtra("userInfo");
		String u = userInfo.getUsername();
		// A name containing an underscore is shown only up to its first underscore; for example,
		// "abc_01" displays as "abc".
		if(u.contains("_")){
			u = u.split("_")[0];
		}
		member_info_username.setText(u);
		member_info_logintime.setText(userInfo.getPreLoginTime());
		spfs = SPUtils.getInstance(this, "meapp_sp_info",
				Context.MODE_PRIVATE);
	}
}
