/*
 * Builds the micro-film screen as a tabbed activity: after base setup it registers itself with the
 * application, and its tab list puts a recommendation tab first, followed by one list tab per type
 * entry.
 */
package com.tellelix.ui.mmovie;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

//微电影   -- 前台界面
public class MMovieActivity extends BaseTabViewActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.create(19);
		super.onCreate(savedInstanceState);
		
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.tellelix_mmovie, 19);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		// Tab order follows typelist, and each type tab gets a fragment keyed by that entry's id.
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		mviews.add(new TabViewBeans("推荐", new MMovieRecommendFragment()));
        for(Json j : typelist){
        	mviews.add(new TabViewBeans(j.getVcname(), new MMovieTypeListFragment(j.getNid())));
        }
		return mviews;
	}
	
}
