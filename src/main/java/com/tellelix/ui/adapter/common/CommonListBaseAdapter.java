/*
 * Tracks the last list row whose pop-up layout was toggled, so that only one row's menu is open at
 * a time. Each row's CommonBaseHolder is read from its view tag. The standard list methods return
 * empty defaults; changeVisable does the work.
 */
package com.tellelix.ui.adapter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellelix.common.model.Json;
import com.tellelix.ui.common.ItemOpearController;
import com.tellelix.ui.holder.common.CommonBaseHolder;

public class CommonListBaseAdapter extends BaseAdapter {
	/**
	 * -1 means no row has been toggled yet.
	 */
	public int mLastPosition = -1;
	public int mLastVisibility;
	public View mLastView;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * If a different position is touched, hides the previous row's list_pop_lay directly. It then
	 * asks the controller to show or dismiss this row's menu, based on the current visibility of
	 * that row's layout. mLastVisibility records the state expected afterwards.
	 */
	public void changeVisable(View view, int position, Json item,
			ItemOpearController mItemOpearController) {
		if (mLastView != null) {
			if (mLastPosition != position) {
				// Collapse the menu of the previously touched row
				CommonBaseHolder lastHolder = (CommonBaseHolder) mLastView
						.getTag();
				// INVISIBLE matches neither case, so such a layout is left as it is.
				switch (lastHolder.list_pop_lay.getVisibility()) {
				case View.VISIBLE:
					lastHolder.list_pop_lay.setVisibility(View.GONE);
					mLastVisibility = View.GONE;
					break;
				case View.GONE:
					break;

				}
			}
		}

		mLastPosition = position;
		mLastView = view;
		CommonBaseHolder holder = (CommonBaseHolder) view.getTag();
		switch (holder.list_pop_lay.getVisibility()) {
		case View.VISIBLE:
			mItemOpearController.dissmissMenu(item);
			mLastVisibility = View.GONE;
			break;
		case View.GONE:
			mItemOpearController.showMenu(item);
			mLastVisibility = View.VISIBLE;
			break;
		}

	}

}
