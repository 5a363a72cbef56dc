/*
 * Builds the lesson home screen on BaseTabViewActivity. onCreate sets it up with the value 23, a
 * sliding menu and a top bar, and initViewList turns the lesson type list into tabs.
 */
package com.tellelix.ui.lesson;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@类备注：公开课首页
 */
public class LessonActivity extends BaseTabViewActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.create(23);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector,false,null,R.string.tellelix_lesson, 23);
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		ArrayList<TabViewBeans> mviews =new ArrayList<TabViewBeans>();
		// The 推荐 tab always comes first. Each Json type then adds a tab titled by getVcname that
		// lists type getNid, so three types give four tabs and an empty list gives one.
		mviews.add(new TabViewBeans("推荐",new LessonRecommendFragment()));
		for (Json j : typelist) {
			mviews.add(new TabViewBeans(j.getVcname(),new LessonTypeListFragment(j.getNid())));
		}
		return mviews ;
	} 
}
