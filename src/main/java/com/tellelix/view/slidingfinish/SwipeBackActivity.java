/*
 * Base activity whose content can be dragged right to close it. onPostCreate moves the views the
 * subclass set into a SwipeBackLayout. The layout intercepts a clearly rightward drag and slides
 * the content with the finger. On release it either animates the content off screen and finishes
 * the activity, or springs it back. A touch that starts inside the forbid view never starts a
 * drag.
 */
package com.tellelix.view.slidingfinish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 向右滑动关闭的Activity：界面内容放在一个可以拖动的布局里，向右拖过三分之一屏宽
 * （或快速向右滑）时关闭界面。setForbidView 指定的区域（如横向滚动的栏目条）里不响应滑动关闭。
 */
public class SwipeBackActivity extends Activity {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is created here but only inserted in onPostCreate, after the subclass has set
		// its content view.
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 子类在 onCreate 中设置好界面后，把内容放进可滑动的布局
		mSwipeBackLayout.attachToActivity(this);
	}

	/**
	 * 设置不响应滑动关闭的区域
	 */
	public void setForbidView(View forbidView) {
		mSwipeBackLayout.setForbidView(forbidView);
	}

	/**
	 * 包住界面内容、处理向右滑动的布局
	 */
	private static class SwipeBackLayout extends FrameLayout {
		private Activity mActivity;
		private View mContentView;
		private View mForbidView;
		private final int mTouchSlop;
		private final int mMinFlingVelocity;
		private VelocityTracker mVelocityTracker;
		private float mDownX;
		private float mDownY;
		private boolean mIsForbidTouch;
		private boolean mIsSliding;
		private boolean mIsFinishing;
		private final Rect mTempRect = new Rect();

		SwipeBackLayout(Context context) {
			super(context);
			ViewConfiguration configuration = ViewConfiguration.get(context);
			mTouchSlop = configuration.getScaledTouchSlop();
			// The fling threshold is eight times the system minimum, so only a clearly fast swipe
			// closes the screen without passing a third of the width.
			mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
		}

		void attachToActivity(Activity activity) {
			mActivity = activity;
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			if (getParent() != null) {
				return;
			}
			FrameLayout container = new FrameLayout(activity);
			// Each child is removed before it is added to the container because a view can have
			// only one parent; its original layout params go with it.
			while (content.getChildCount() > 0) {
				View child = content.getChildAt(0);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				content.removeViewAt(0);
				container.addView(child, params);
			}
			addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			content.addView(this, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mContentView = container;
		}

		void setForbidView(View forbidView) {
			mForbidView = forbidView;
		}

		private boolean isInForbidView(MotionEvent ev) {
			// A hidden or unset forbid view blocks nothing. The rectangle and the event both use
			// raw screen coordinates, so they can be compared directly.
			if (mForbidView == null || !mForbidView.isShown()) {
				return false;
			}
			mForbidView.getGlobalVisibleRect(mTempRect);
			return mTempRect.contains((int) ev.getRawX(), (int) ev.getRawY());
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (mContentView == null || mIsFinishing) {
				return super.onInterceptTouchEvent(ev);
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getRawX();
				mDownY = ev.getRawY();
				mIsForbidTouch = isInForbidView(ev);
				mIsSliding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsForbidTouch) {
					float dx = ev.getRawX() - mDownX;
					float dy = ev.getRawY() - mDownY;
					// 向右、且横向距离明显大于纵向距离时开始拖动
					if (dx > mTouchSlop && dx > Math.abs(dy) * 2) {
						// Example with a touch slop of 16: dx 40 and dy 15 start a drag (40 > 30),
						// while dx 40 and dy 25 do not (40 is not above 50).
						mIsSliding = true;
						// Resetting the start X makes the content begin moving from zero instead
						// of jumping by the slop distance.
						mDownX = ev.getRawX();
						// Returning true sends the rest of the gesture to onTouchEvent and a
						// cancel to the child that had it.
						return true;
					}
				}
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mContentView == null || mIsFinishing) {
				return super.onTouchEvent(event);
			}
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 没有子控件处理的按下事件
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				mIsForbidTouch = isInForbidView(event);
				mIsSliding = false;
				// Returning true claims a gesture that no child took, so the following moves are
				// delivered here.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mIsSliding && !mIsForbidTouch) {
					float dx = event.getRawX() - mDownX;
					float dy = event.getRawY() - mDownY;
					if (dx > mTouchSlop && dx > Math.abs(dy) * 2) {
						mIsSliding = true;
						mDownX = event.getRawX();
					}
				}
				if (mIsSliding) {
					float dx = event.getRawX() - mDownX;
					// The translation is clamped at 0, so dragging back left past the start cannot
					// move the content to the left.
					mContentView.setTranslationX(Math.max(0, dx));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsSliding) {
					mVelocityTracker.computeCurrentVelocity(1000);
					float velocityX = mVelocityTracker.getXVelocity();
					float translation = mContentView.getTranslationX();
					// Only a real lift can close the screen; a cancel always springs back. Example
					// on a 1080-pixel width: releasing at 400, which is over 360, closes it.
					if (event.getActionMasked() == MotionEvent.ACTION_UP
							&& (translation > getWidth() / 3f || velocityX > mMinFlingVelocity)) {
						scrollOut();
					} else {
						scrollBack();
					}
				}
				mIsSliding = false;
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				return true;
			}
			return super.onTouchEvent(event);
		}

		/** 滑出屏幕并关闭界面 */
		private void scrollOut() {
			// The flag is set before the animation, so touches during it go straight to the
			// default handling.
			mIsFinishing = true;
			mContentView.animate().translationX(getWidth()).setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mActivity.finish();
							// The zero transition keeps a window exit animation from playing after
							// the content has already slid away.
							mActivity.overridePendingTransition(0, 0);
						}
					}).start();
		}

		/** 回到原位 */
		private void scrollBack() {
			mContentView.animate().translationX(0).setDuration(200).setListener(null).start();
		}
	}
}
