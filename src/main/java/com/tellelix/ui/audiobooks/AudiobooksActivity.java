/*
 * Audiobook home screen: a tabbed page for resource type 7 with a sliding side menu, whose tabs
 * come from initViewList.
 */
package com.tellelix.ui.audiobooks;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

public class AudiobooksActivity extends BaseTabViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置卡片
		super.create(7);
		super.onCreate(savedInstanceState);
		// 带有侧滑菜单
		super.setSlidingMenu(true);
		// 设置顶部，是否有左边按钮，搜索按钮，搜索标签
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.tellelix_book, 7);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		// The recommend tab always comes first, and each type record adds a list tab keyed by its
		// nid. A null list leaves only the recommend tab.
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		mviews.add(new TabViewBeans("推荐", new AudioBookFragment(0)));
		// 加载当前资源类型的大分类
		if (typelist != null) {
			for (Json j : typelist) {
				mviews.add(new TabViewBeans(j.getVcname(), new AudioBookListFragment(j.getNid())));
			}
		}
		return mviews;
	}
}
