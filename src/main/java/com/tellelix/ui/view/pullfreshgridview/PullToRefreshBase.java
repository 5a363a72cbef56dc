/*
 * A vertical LinearLayout stacks a header bar, the subclass's scrollable view taking all leftover
 * height, and a footer bar; both bars start at zero height. onInterceptTouchEvent watches each
 * gesture and takes it over once it passes the touch slop toward an edge the subclass reports as
 * reached. onTouchEvent then grows the matching bar by half the finger movement. On release, a bar
 * at its full height or more switches to a loading state and calls the listener; otherwise it
 * collapses. While mRefreshing or mLoading is set, a new pull in that direction is refused;
 * mLoading is cleared by onPullUpRefreshComplete.
 */
package com.tellelix.ui.view.pullfreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的容器：中间是可以滚动的 T（由子类创建），上下各有一个提示条。
 * 在 T 滚到顶部时继续下拉、滚到底部时继续上拉，拉过提示条的高度松手即回调 OnRefreshListener。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动的距离只有一半用来拉开提示条 */
	private static final float DRAG_RATE = 0.5f;

	private T mRefreshableView;
	private final Bar mHeaderBar;
	private final Bar mFooterBar;
	/**
	 * When this is null, pulls past full height just collapse and no loading state is entered.
	 */
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Pull-up is off until setPullLoadEnabled(true) is called.
	 */
	private boolean mPullLoadEnabled = false;
	/**
	 * Set when the matching callback fires; while true, a new pull in that direction is not
	 * started.
	 */
	private boolean mRefreshing = false;
	private boolean mLoading = false;

	private final int mTouchSlop;
	private float mDownY;
	/**
	 * Y of the last handled move, so each move adds only its own increment.
	 */
	private float mLastY;
	/** 0 没有拉动，1 下拉，-1 上拉 */
	private int mPullDirection = 0;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderBar = new Bar(context);
		mFooterBar = new Bar(context);
		// createRefreshableView runs from this base constructor, so a subclass implementation
		// cannot rely on its own instance fields being initialized yet.
		mRefreshableView = createRefreshableView(context, attrs);
		// The bars start at zero height, which hides them; setBarHeight later changes this same
		// LayoutParams height.
		addView(mHeaderBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Zero height with weight 1 gives the scrollable view all the height left after the two
		// bars.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooterBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * 创建中间可以滚动的控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已经滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 是否已经滚到底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/**
	 * 上拉加载结束
	 */
	public void onPullUpRefreshComplete() {
		// setBarHeight(0) also hides the footer spinner, and clearing mLoading allows another
		// pull-up.
		mLoading = false;
		mFooterBar.setBarHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Both are reset on down, so dy below is measured from where the touch began.
			mDownY = mLastY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not the previous move, so a slow drag accumulates
			// until it passes the slop.
			float dy = ev.getY() - mDownY;
			if (Math.abs(dy) > mTouchSlop) {
				// Example: with a slop of 8, a finger moving 10px down while the content is at its
				// top and no refresh is pending picks direction 1.
				if (dy > 0 && mPullRefreshEnabled && !mRefreshing && isReadyForPullDown()) {
					mPullDirection = 1;
				} else if (dy < 0 && mPullLoadEnabled && !mLoading && isReadyForPullUp()) {
					mPullDirection = -1;
				}
				// Returning true takes the rest of the gesture from the child and sends later
				// events to onTouchEvent; mLastY restarts here so the slop distance is not added
				// to the bar.
				if (mPullDirection != 0) {
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If no pull direction was chosen, the event is declined.
		if (mPullDirection == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Example: a 30px move down gives delta 15, and the header grows 15px; the int cast
			// truncates, so a 1px move adds nothing.
			int delta = (int) ((event.getY() - mLastY) * DRAG_RATE);
			mLastY = event.getY();
			if (mPullDirection > 0) {
				mHeaderBar.setBarHeight(mHeaderBar.getBarHeight() + delta);
				mHeaderBar.setText(mHeaderBar.isPulledEnough() ? "松开刷新" : "下拉刷新");
			} else {
				// An upward move gives a negative delta, so subtracting grows the footer; moving
				// back shrinks it, down to the zero clamp in setBarHeight.
				mFooterBar.setBarHeight(mFooterBar.getBarHeight() - delta);
				mFooterBar.setText(mFooterBar.isPulledEnough() ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is treated like a release, so a cancelled pull that passed full height
			// still fires the callback.
			if (mPullDirection > 0) {
				if (mHeaderBar.isPulledEnough() && mOnRefreshListener != null) {
					mRefreshing = true;
					mHeaderBar.showLoading("正在刷新...");
					// showLoading runs first, so the bar is already at full height with its
					// spinner when the listener is called.
					mOnRefreshListener.onPullDownToRefresh(this);
				} else {
					mHeaderBar.setBarHeight(0);
				}
			} else {
				if (mFooterBar.isPulledEnough() && mOnRefreshListener != null) {
					mLoading = true;
					mFooterBar.showLoading("正在加载...");
					mOnRefreshListener.onPullUpToRefresh(this);
				} else {
					mFooterBar.setBarHeight(0);
				}
			}
			// Cleared so onTouchEvent declines events until the next intercept picks a direction.
			mPullDirection = 0;
			return true;
		}
		return true;
	}

	/**
	 * 上下的提示条：一个转圈的进度和一行文字
	 */
	private static class Bar extends LinearLayout {
		private final ProgressBar mProgressBar;
		private final TextView mTextView;
		private final int mFullHeight;

		Bar(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			// 50dp in pixels; at density 2 this gives 100px, a 50px square spinner and 25px of
			// left padding on the text.
			mFullHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
			mProgressBar = new ProgressBar(context);
			int size = mFullHeight / 2;
			addView(mProgressBar, new LayoutParams(size, size));
			mTextView = new TextView(context);
			mTextView.setPadding(size / 2, 0, 0, 0);
			addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mProgressBar.setVisibility(GONE);
		}

		int getBarHeight() {
			// Reads the height from the LayoutParams given in addView, which starts at 0.
			return getLayoutParams().height;
		}

		void setBarHeight(int height) {
			LayoutParams lp = (LayoutParams) getLayoutParams();
			// Negative heights are clamped to 0, and any height of zero or less also hides the
			// spinner, ending the loading look.
			lp.height = Math.max(0, height);
			setLayoutParams(lp);
			if (height <= 0) {
				mProgressBar.setVisibility(GONE);
			}
		}

		boolean isPulledEnough() {
			// The bar counts as pulled enough once it is as tall as its full height.
			return getBarHeight() >= mFullHeight;
		}

		void setText(String text) {
			mTextView.setText(text);
		}

		void showLoading(String text) {
			// Snaps to exactly the full height, however far past it the bar was pulled.
			setBarHeight(mFullHeight);
			mProgressBar.setVisibility(VISIBLE);
			mTextView.setText(text);
		}
	}
}
