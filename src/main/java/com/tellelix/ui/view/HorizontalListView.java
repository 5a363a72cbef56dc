/*
 * Horizontal list that creates a child for every adapter item, lays the children out left to right
 * at their measured widths, and scrolls its content with scrollTo. Adapter changes only mark the
 * children dirty; the next measure or layout pass rebuilds them all. A GestureDetector turns drags
 * into clamped scrolls, flings into OverScroller animation advanced in computeScroll, and taps
 * into performItemClick on the child under the finger. Touch interception claims mostly horizontal
 * drags past the touch slop and stops the parent from intercepting.
 */
package com.tellelix.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向列表：适配器的各项从左到右排成一行，可以左右拖动和惯性滑动，点击某一项回调 OnItemClickListener。
 * 用于截图、歌手头像这类项数不多的横条，所有项一次创建。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by setAdapter and by the data observer, cleared by rebuildItems; it starts true so the
	 * first pass builds the children.
	 */
	private boolean mItemsDirty = true;
	/**
	 * Total width of the laid-out children plus left and right padding, computed in onLayout;
	 * getMaxScrollX depends on it.
	 */
	private int mContentWidth = 0;
	private OverScroller mScroller;
	private GestureDetector mGestureDetector;
	private int mTouchSlop;
	/**
	 * Position of the last ACTION_DOWN seen in onInterceptTouchEvent, used to judge drag
	 * direction.
	 */
	private float mDownX;
	private float mDownY;

	/**
	 * Registered on the current adapter; an invalidation is handled the same way as a change.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mItemsDirty = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new OverScroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops any running fling as soon as a new touch starts. Returning true lets the
				// detector go on to report scrolls and flings.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging the finger left
				// gives a positive value and scrolls toward later items.
				scrollToClamped(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because the scroll offset moves opposite to the finger, and
				// the range 0..getMaxScrollX matches the clamp. Example: 1000px of content in a
				// 400px view flings within 0..600.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Converts the tap to content coordinates by adding the scroll offset, because
				// children are placed from the left padding regardless of scroll. The child index
				// equals the adapter position because rebuildItems adds one child per item, in
				// order.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts scrolled to the left edge.
		scrollTo(0, 0);
		mItemsDirty = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 数据变化后重新创建各项
	 */
	private void rebuildItems() {
		// Every item is created with a null convertView and nothing is recycled, so the cost grows
		// with getCount.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Items without their own params get wrap-content width and match-parent
					// height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		mItemsDirty = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mItemsDirty) {
			rebuildItems();
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int innerHeight = heightSize - getPaddingTop() - getPaddingBottom();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A positive width is used exactly; WRAP_CONTENT, MATCH_PARENT or 0 let the child
			// choose its width, since the row has no width limit.
			int childWidthSpec = lp.width > 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			// A fixed height is exact, and an unspecified parent leaves the height open.
			// MATCH_PARENT under an exact parent fills the inner height. Anything else may use up
			// to the inner height, which is never allowed below zero.
			if (lp.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// Example: AT_MOST 200 with 10px top and bottom padding and a tallest child of 150 gives
		// 170; with a 190 child the sum of 210 is capped at 200. Width is taken from the spec size
		// in every mode.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: maxChildHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// If data changed after the last measure, children are rebuilt and measured at the size
		// already given, so they have sizes before being placed.
		if (mItemsDirty) {
			rebuildItems();
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed at the top padding and offset only by their content position;
			// scrolling shifts them on screen.
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mContentWidth = x + getPaddingRight();
		// Clamps the current offset again, so a narrower content width cannot leave the view
		// scrolled past the end.
		scrollToClamped(getScrollX());
	}

	/**
	 * Zero when the content fits, so no scrolling is possible.
	 */
	private int getMaxScrollX() {
		return Math.max(0, mContentWidth - getWidth());
	}

	private void scrollToClamped(int x) {
		scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
	}

	/**
	 * Advances the fling one frame at a time and keeps requesting frames until the scroller
	 * finishes.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToClamped(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// The down is fed to the detector here as well, because once a drag is intercepted the
			// later events arrive in onTouchEvent without it.
			mGestureDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// A move counts as a horizontal drag only when its x distance exceeds both the touch
			// slop and its y distance.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				// 横向拖动由本控件处理，外层（如滑动关闭）不再拦截
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Always returns true so the whole gesture stays with this view; each move again stops the
	 * parent from intercepting.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}
}
