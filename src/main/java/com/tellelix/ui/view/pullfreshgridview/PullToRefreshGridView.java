/*
 * Supplies a GridView to PullToRefreshBase and reports when that grid sits at its top or bottom
 * edge, which decides whether a pull may begin. An empty grid allows pull-down but not pull-up.
 */
package com.tellelix.ui.view.pullfreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载更多的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Created without attrs, so XML attributes apply only to the outer container.
		return new GridView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		GridView gridView = getRefreshableView();
		// An empty grid counts as being at its top, so pull-to-refresh still works before any
		// items arrive.
		if (gridView.getCount() == 0) {
			return true;
		}
		View first = gridView.getChildAt(0);
		// At the top only when position 0 is the first visible item and its top has not scrolled
		// under the top padding.
		return gridView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= gridView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		GridView gridView = getRefreshableView();
		Adapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		View last = gridView.getChildAt(gridView.getChildCount() - 1);
		// At the bottom only when the last adapter item is visible and the last child ends at or
		// above the inner bottom edge, which is height minus bottom padding.
		return gridView.getLastVisiblePosition() == adapter.getCount() - 1 && last != null
				&& last.getBottom() <= gridView.getHeight() - gridView.getPaddingBottom();
	}
}
