/*
 * Sets up the movie screen as a tab host, with a fixed recommendation tab first and then one list
 * tab for each movie type the base class supplies.
 */
package com.tellelix.ui.movie;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 电影Activity
 */
public class MovieActivity  extends BaseTabViewActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.create(4);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false,null, R.string.tellelix_movie,4);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		// With an empty typelist the screen has only the recommendation tab, and each type's nid
		// becomes the type id of its list tab.
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		mviews.add(new TabViewBeans("推荐",new MovieRecommendFragment()));
		for (Json j : typelist) {
			mviews.add(new TabViewBeans(j.getVcname(),new MovieTypeListFragment(j.getNid())));
		}
		return mviews;
	}

}
