/*
 * Pairs a page title with the Fragment shown for it, both fixed by the constructor.
 */
package com.tellelix.common;

import android.support.v4.app.Fragment;

/**
 * 分页栏目的一页：标题和对应的 Fragment。
 */
public class TabViewBeans {

	private String viewTitle;
	private Fragment fragView;

	public TabViewBeans(String viewTitle, Fragment fragView) {
		this.viewTitle = viewTitle;
		this.fragView = fragView;
	}

	public String getViewTitle() {
		return viewTitle;
	}

	public Fragment getFragView() {
		return fragView;
	}
}
