/*
 * Builds the video section's tab pages. A fixed recommended tab comes first, followed by one tab
 * for each type in the list given to initViewList. Type names containing "专题" get a
 * VideoSpcialFragment; every other type gets a VideoTypeListFragment.
 */
package com.tellelix.ui.video;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseTabViewActivity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// create(6) runs before super.onCreate. The same value is passed to setTop below.
		super.create(6);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false, null,
				R.string.tellelix_video, 6);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		mviews.add(new TabViewBeans("推荐", new VideoFragment()));
		if (typelist != null) {
			Bundle bundle = null;
			for (Json j : typelist) {
				if (j.getVcname().contains("专题")) {
					VideoSpcialFragment spcial = new VideoSpcialFragment();
					bundle = new Bundle();
					bundle.putString("vctypeid", j.getNid() + "");
					spcial.setArguments(bundle);
					mviews.add(new TabViewBeans(j.getVcname(), spcial));
				} else {
					mviews.add(new TabViewBeans(j.getVcname(),
							new VideoTypeListFragment(j.getNid())));
				}
			}
		}

		return mviews;
	}
}
