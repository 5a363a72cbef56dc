/*
 * Builds the tabbed news screen. onCreate sets up the base tab activity with a sliding menu and a
 * top bar, then registers the activity with the application instance. When the base class passes
 * in a category list, initViewList returns a fixed recommend tab backed by NewsFragment, followed
 * by one NewsTypeListFragment tab per category.
 */
package com.tellelix.ui.news;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表页
 */
public class NewsActivity extends BaseTabViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.create(21);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(
				R.drawable.sidebtn_selector,
				false,
				null,
                R.string.tellelix_news,
				21);
		SysApplication.getInstance().addActivity(this);
	}

	/**
	 *  获取分类列表数据后，初始化页面类
	 */
	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		mviews.add(new TabViewBeans("推荐", new NewsFragment()));
		// A null category list still yields the single recommend tab, so the screen always has at
		// least one page.
		if (typelist != null) {
			for (Json j : typelist) {
				mviews.add(new TabViewBeans(j.getVcname(),
						new NewsTypeListFragment(j.getNid(), j.getVcname())));
			}
		}
		return mviews;
	}
}
