/*
 * Pager adapter over a list of fragments, where page i is the fragment at index i.
 */
package com.tellelix.ui.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager适配器，每一页对应列表中的一个Fragment
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for that position in
		// the FragmentManager. Changing list entries later does not replace pages that were
		// already created.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return fragments == null ? 0 : fragments.size();
	}
}
