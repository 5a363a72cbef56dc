/*
 * Sets up the TV-drama tab screen: create(5) is handed to the base class before super.onCreate
 * runs. initViewList turns the type list into tabs: a fixed "推荐" recommendation tab comes first,
 * then one TVPlayTypeListFragment for each type, keyed by its nid.
 */
package com.tellelix.ui.tvplay;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 ：电视剧Activity
 * 
 */
public class TVPlayActivity extends BaseTabViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.create(5);
		super.onCreate(savedInstanceState);

		// 设置滑屏
		super.setSlidingMenu(true);
		// 设置顶部标题、控制的按钮图片、期刊数据
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.tellelix_tvplay, 5);

		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		mviews.add(new TabViewBeans("推荐", new TVPlayRecommendFragment()));
		// An empty typelist leaves only the recommendation tab.
		for (Json j : typelist) {
			mviews.add(new TabViewBeans(j.getVcname(), new TVPlayTypeListFragment(j.getNid())));
		}
		return mviews;
	}
}
