/*
 * Hosts the app recommendation list: the base activity gets a sliding menu and a top bar with the
 * apprecommend_model title, then shows an AppRecommendFragment first.
 */
package com.tellelix.ui.apprecommend;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.ui.base.BaseFragmentActivity;

/**
 * 应用推荐界面
 */
public class AppRecommendActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false,null,R.string.apprecommend_model,-1);
		super.setFirstFragment(new AppRecommendFragment());
		SysApplication.getInstance().addActivity(this);
	};
}
