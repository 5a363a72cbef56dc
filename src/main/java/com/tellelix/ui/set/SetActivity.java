/*
 * Hosts the settings screen: on creation it turns on the sliding menu, sets the top bar with the
 * side button and the app name, places a new SetFragment as the central content and registers
 * itself with SysApplication.
 */
package com.tellelix.ui.set;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.ui.base.BaseFragmentActivity;

/**
 * 功能:设置界面
 */
public class SetActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置滑屏
		super.setSlidingMenu(true);
		// 设置顶部标题、控制的按钮图片、期刊数据
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.app_name, -1);

		Fragment fragment = new SetFragment();
		// 设置中心fragment
		super.setFirstFragment(fragment);

		SysApplication.getInstance().addActivity(this);
	}

}
