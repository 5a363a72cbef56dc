/*
 * Builds the anime section's tabbed home screen. onCreate sets up the tab-view base with a sliding
 * menu and a top bar and registers with SysApplication, while initViewList turns the type list
 * into tabs.
 */
package com.tellelix.ui.anime;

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
 * @desc:动漫模块首页
 * @package com.tellelix.ui.anime.AnimeActivity.java
 */
public class AnimeActivity extends BaseTabViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.create(8);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.tellelix_anime, 8);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		// A fixed recommendation tab always comes first, then one tab per type entry with its name
		// and nid; an empty type list leaves only that first tab.
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		mviews.add(new TabViewBeans("推荐",new AnimeRecommendFragment()));
		for(Json j:typelist){
			mviews.add(new TabViewBeans(j.getVcname(),new AnimeTypeListFragment(j.getNid())));
		}
		return mviews;
	}
}
