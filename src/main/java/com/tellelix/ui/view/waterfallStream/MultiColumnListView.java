/*
 * Builds every adapter item as a child at once, measures each to one column's width, and stacks
 * each into the currently shortest column. The whole content then scrolls vertically through
 * scrollTo. A data change or a new adapter sets mItemsDirty, and the next measure or layout
 * rebuilds all children from the adapter before placing them. onLayout records mContentHeight,
 * which bounds every scroll through scrollToClamped. Touches feed a GestureDetector for drags, for
 * flings run by an OverScroller and stepped in computeScroll, and for taps mapped to children and
 * reported through performItemClick.
 */
package com.tellelix.ui.view.waterfallStream;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 瀑布流列表：列表项等宽地分成几列，每一项放到当前最短的一列下面，整体上下滚动。
 * 所有项在数据变化时一次创建（歌单这类一页几十项的列表）。
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	private static final int DEFAULT_COLUMN_COUNT = 2;

	private ListAdapter mAdapter;
	private int mColumnCount = DEFAULT_COLUMN_COUNT;
	/**
	 * Starts true so the first measure builds the children.
	 */
	private boolean mItemsDirty = true;
	private int mContentHeight = 0;
	/**
	 * Column index of each child, filled by computeColumns.
	 */
	private int[] mItemColumn = new int[0];
	private OverScroller mScroller;
	private GestureDetector mGestureDetector;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only marks the items dirty; children are rebuilt on the next measure or layout.
			mItemsDirty = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidation is handled the same way as a change.
			onChanged();
		}
	};

	public MultiColumnListView(Context context) {
		super(context);
		init(context);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(true);
		mScroller = new OverScroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A finger landing stops a running fling; returning true lets the detector go on
				// to report scrolls and flings.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so adding it moves the content
				// up; the result is clamped to the scroll range.
				scrollToClamped(getScrollY() + (int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a downward finger fling, which is positive, should
				// lower scrollY; the fling is bounded to between 0 and getMaxScrollY.
				mScroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, getMaxScrollY());
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding the scroll offset puts the tap in the same coordinates as the children's
				// layout bounds.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY() + getScrollY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// The child index equals the adapter position, because rebuildItems adds
						// children in adapter order.
						return performItemClick(child, i, mAdapter.getItemId(i));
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
		// A new adapter starts scrolled to the top.
		scrollTo(0, 0);
		mItemsDirty = true;
		requestLayout();
	}

	private void rebuildItems() {
		// Views are not reused: each rebuild passes null as convertView and creates every item
		// anew.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Gives full width and wrapped height when the adapter's view has no params.
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				// addViewInLayout adds the child without requesting another layout, which matters
				// because this runs during measure or layout.
				addViewInLayout(child, -1, params, true);
			}
		}
		mItemsDirty = false;
	}

	private int getColumnWidth(int totalWidth) {
		// Example: width 720, padding 10 on each side and 2 columns give 350; any remainder pixels
		// are left empty at the right.
		return (totalWidth - getPaddingLeft() - getPaddingRight()) / mColumnCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mItemsDirty) {
			rebuildItems();
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidth = Math.max(0, getColumnWidth(width));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed positive height is kept exactly; MATCH_PARENT, WRAP_CONTENT or 0 are
			// measured unspecified, so the child picks its own height.
			int childHeightSpec = lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), childHeightSpec);
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Only when the parent leaves the height open does the view size itself to its content;
		// otherwise it takes the given height and scrolls.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = computeColumns(width) + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * 每一项放到最短的列，返回最高一列的高度
	 */
	private int computeColumns(int width) {
		// Example with two columns and heights 100, 80, 50: item 0 goes to column 0, since ties
		// pick the lowest index, giving 100; item 1 goes to column 1, giving 80; item 2 goes to
		// column 1, since 80 is less than 100, giving 130. The result is 130.
		int[] columnBottoms = new int[mColumnCount];
		mItemColumn = new int[getChildCount()];
		for (int i = 0; i < getChildCount(); i++) {
			int shortest = 0;
			for (int c = 1; c < mColumnCount; c++) {
				if (columnBottoms[c] < columnBottoms[shortest]) {
					shortest = c;
				}
			}
			mItemColumn[i] = shortest;
			columnBottoms[shortest] += getChildAt(i).getMeasuredHeight();
		}
		int max = 0;
		for (int bottom : columnBottoms) {
			max = Math.max(max, bottom);
		}
		return max;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mItemsDirty) {
			rebuildItems();
			// Children rebuilt here are unmeasured, so they are measured at the final size before
			// placement.
			measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		}
		int columnWidth = getColumnWidth(r - l);
		// Recomputed so mItemColumn matches the current children, since onMeasure runs
		// computeColumns only for an unspecified height.
		computeColumns(r - l);
		int[] columnBottoms = new int[mColumnCount];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int column = mItemColumn[i];
			int left = getPaddingLeft() + column * columnWidth;
			// Children are placed in the same order computeColumns used, so each one sits right
			// under the previous item in its column.
			int top = getPaddingTop() + columnBottoms[column];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			columnBottoms[column] += child.getMeasuredHeight();
		}
		int max = 0;
		for (int bottom : columnBottoms) {
			max = Math.max(max, bottom);
		}
		// The full content height includes the top and bottom padding.
		mContentHeight = max + getPaddingTop() + getPaddingBottom();
		// Pulls the scroll back into range if the content got shorter.
		scrollToClamped(getScrollY());
	}

	private int getMaxScrollY() {
		// Example: content 2000 and view 800 give 1200; content shorter than the view gives 0.
		return Math.max(0, mContentHeight - getHeight());
	}

	private void scrollToClamped(int y) {
		scrollTo(0, Math.max(0, Math.min(y, getMaxScrollY())));
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame takes one step and schedules the next.
		if (mScroller.computeScrollOffset()) {
			scrollToClamped(mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		// Together with computeVerticalScrollOffset, this lets the standard scrollbar show the
		// content height and position.
		return mContentHeight;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return getScrollY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// The down also goes to the detector here, since onTouchEvent never sees it when a
			// child takes the touch; without it, scrolls after a later intercept would lack their
			// start.
			mGestureDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - mDownY);
			// Only vertical drags beyond the slop are intercepted, so taps and horizontal gestures
			// still reach the children.
			if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Always consumes the event so the detector sees the whole gesture.
		return true;
	}
}
