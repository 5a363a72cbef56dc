/*
 * Moves an activity's views into two stacked layers: mBehind holds the menu, and mAbove holds the
 * content, which slides right by translationX to reveal the menu. showMenu and showContent animate
 * that offset and set mMenuShowing, which onLayout, touch handling and the end action in slideTo
 * all read. A drag that starts in an allowed spot and turns horizontal is intercepted and
 * followed, clamped between 0 and the menu width. On release, the menu opens or closes by fling
 * speed or, for slow releases, by position.
 */
package com.tellelix.ui.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧滑菜单：菜单在下层，界面内容在上层；打开菜单时内容向右滑开，只留出 behindOffset 宽的一条。
 * 内容可以从左边缘向右拖开菜单，菜单打开时点击或向左拖动露出的内容关闭菜单。
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单在左边 */
	public static final int LEFT = 0;
	/** 只能从内容的左边缘拖出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 在内容的任何位置都能拖出菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 整个窗口（包括标题栏）一起滑动 */
	public static final int SLIDING_WINDOW = 0;
	/** 只滑动内容区 */
	public static final int SLIDING_CONTENT = 1;

	/**
	 * 菜单打开时回调
	 */
	public interface OnOpenListener {
		public void onOpen();
	}

	/**
	 * Slide animation length in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 250;
	/** TOUCHMODE_MARGIN 时左边缘可拖动的宽度(dp) */
	private static final int MARGIN_TOUCH_WIDTH_DP = 24;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	/**
	 * Pixel width of content left showing when the menu is open; it stays 0 until
	 * setBehindOffsetRes is called.
	 */
	private int mBehindOffset = 0;
	/**
	 * Set by showMenu and cleared by showContent at the start of their animations, not at the end.
	 */
	private boolean mMenuShowing = false;
	private OnOpenListener mOnOpenListener;

	private final int mTouchSlop;
	private final int mMarginTouchWidth;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	/**
	 * Whether the current gesture began where a drag may start; onTouchEvent ignores gestures
	 * without it.
	 */
	private boolean mTouchStartAllowed;
	/**
	 * True while the finger moves the content; onLayout leaves the translation alone during that
	 * time.
	 */
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 菜单关闭时不显示在内容下面
		mBehind.setVisibility(View.INVISIBLE);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// The fling threshold is eight times the system minimum, so only fast swipes are decided
		// by speed.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
		// Width of the left-edge strip in pixels, for example 48px at density 2.
		mMarginTouchWidth = (int) (MARGIN_TOUCH_WIDTH_DP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 菜单在哪一边（只支持 LEFT）
	 */
	public void setMode(int mode) {
		mMode = mode;
	}

	/**
	 * 内容上可以拖出菜单的范围
	 */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/**
	 * 菜单打开时内容露出的宽度（尺寸资源）
	 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
		// 菜单宽度为总宽度减去露出的内容宽度
		mBehind.setPadding(0, 0, mBehindOffset, 0);
		requestLayout();
	}

	/**
	 * 把界面内容放进滑动菜单。SLIDING_CONTENT 只移动内容区，SLIDING_WINDOW 移动整个窗口内容。
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			// SLIDING_WINDOW moves the decor view's children, including the title bar; any other
			// value moves only the content frame's children.
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		// Index 0 is taken each time because removal shifts the rest down; each child is removed
		// before it is added, since a view can have only one parent, and it keeps its original
		// layout params.
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			parent.removeViewAt(0);
			mAbove.addView(child, params);
		}
		// This view then becomes the parent's only child and fills it.
		parent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置菜单的布局
	 */
	public void setMenu(int layoutResId) {
		mBehind.removeAllViews();
		// Inflating with mBehind as parent supplies layout params, while attachToRoot false lets
		// the view be added explicitly here.
		mBehind.addView(LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, false));
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOnOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * 打开菜单
	 */
	public void showMenu() {
		// Slides even when the menu is already open, but the listener fires only on the change
		// from closed to open.
		slideTo(getMenuWidth());
		if (!mMenuShowing) {
			mMenuShowing = true;
			if (mOnOpenListener != null) {
				mOnOpenListener.onOpen();
			}
		}
	}

	/**
	 * 关闭菜单，显示内容
	 */
	public void showContent() {
		// Cleared before sliding, so the end action of this slide hides the menu unless showMenu
		// runs again first.
		mMenuShowing = false;
		slideTo(0);
	}

	private int getMenuWidth() {
		// Example: width 1080 and offset 200 give 880; an offset wider than the view gives 0.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-applies the open offset after layout, for example when the width changes; this is
		// skipped while dragging so the content does not jump away from the finger.
		if (mMenuShowing && !mDragging) {
			mAbove.setTranslationX(getMenuWidth());
		}
	}

	private void slideTo(float x) {
		// The menu is made visible before any opening slide starts.
		if (x > 0) {
			mBehind.setVisibility(View.VISIBLE);
		}
		// closing is captured now, and the end action also checks mMenuShowing, so a menu reopened
		// during the close animation stays visible.
		final boolean closing = x == 0;
		mAbove.animate().translationX(x).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (closing && !mMenuShowing) {
					mBehind.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
	}

	/** 按下的位置是否可以开始拖动 */
	private boolean allowTouchAt(float x) {
		// The content's current left edge within this view.
		float contentLeft = mAbove.getTranslationX();
		if (mMenuShowing) {
			// 菜单打开时只处理露出的内容部分
			return x >= contentLeft;
		}
		// When closed, a drag may start anywhere in fullscreen mode, and otherwise only within the
		// left-edge strip.
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN || x <= mMarginTouchWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// Decided once per gesture on down; later moves do not re-check the position.
			mTouchStartAllowed = allowTouchAt(ev.getX());
			// 菜单打开时按在露出的内容上：交给自己处理（点击关闭菜单）
			return mMenuShowing && mTouchStartAllowed;
		case MotionEvent.ACTION_MOVE:
			if (mTouchStartAllowed) {
				float dx = ev.getX() - mDownX;
				// Example with a slop of 16 and the menu closed: dx 30 with dy 10 is intercepted,
				// while dx -30 is not, because a leftward drag is accepted only when the menu is
				// open.
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
						&& (dx > 0 || mMenuShowing)) {
					mDragging = true;
					mLastX = ev.getX();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Declines gestures that began outside the allowed area; a down on the exposed content of
		// an open menu arrives here because it was intercepted.
		if (!mTouchStartAllowed) {
			return false;
		}
		if (mVelocityTracker == null) {
			// Obtained lazily for each gesture and recycled on up or cancel.
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on down keeps the rest of the gesture coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Needed when down itself was intercepted, because then onInterceptTouchEvent never
			// ran its move check.
			if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				mBehind.setVisibility(View.VISIBLE);
				// Adds only this move's increment, then clamps; for example, at 100 a 30px move
				// gives 130, and anything past the menu width stops at that width.
				float x = mAbove.getTranslationX() + event.getX() - mLastX;
				mAbove.setTranslationX(Math.max(0, Math.min(getMenuWidth(), x)));
			}
			mLastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				float x = mAbove.getTranslationX();
				boolean open;
				// A fast fling decides by its direction; otherwise position decides. With a menu
				// width of 880, a slow release at 500 opens and one at 400 closes.
				if (Math.abs(velocity) > mMinFlingVelocity) {
					open = velocity > 0;
				} else {
					open = x > getMenuWidth() / 2f;
				}
				// Cleared before sliding so onLayout again keeps an open menu in place.
				mDragging = false;
				if (open) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing && event.getActionMasked() == MotionEvent.ACTION_UP) {
				// 点击露出的内容关闭菜单
				showContent();
			}
			// Recycled after every up or cancel, whether or not a drag happened.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			return true;
		}
		return true;
	}
}
