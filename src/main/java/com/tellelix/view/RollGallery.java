/*
 * Advances a Gallery to the next item every four seconds, wrapping to the first, through a
 * Runnable that reposts itself on a Handler. startRoll and stopRoll start and cancel that loop,
 * and attaching to or detaching from the window calls them. onTouch pauses the loop while a finger
 * is down. onFling is turned into a single arrow-key press, so one swipe moves exactly one item.
 */
package com.tellelix.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 自动轮播的广告Gallery：每隔一段时间切换到下一张，手指一次滑动只翻一张；
 * 作为自己的OnTouchListener，手指按下时暂停轮播，抬起后继续。
 */
@SuppressWarnings("deprecation")
public class RollGallery extends Gallery implements View.OnTouchListener {

	/** 轮播间隔 */
	private static final long ROLL_INTERVAL = 4000;

	private final Handler handler = new Handler();
	private boolean rolling = false;

	/**
	 * Reposts itself after each step, so once posted it keeps running until stopRoll removes it;
	 * with no adapter or a single item it only reposts. Example: with 5 items and position 4
	 * selected, next is 5, which is not below 5, so the selection wraps to 0.
	 */
	private final Runnable rollRunnable = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getCount() > 1) {
				// 切换到下一张（选中项改变时回调 OnItemSelectedListener 更新指示点）
				int next = getSelectedItemPosition() + 1;
				setSelection(next < getCount() ? next : 0);
			}
			handler.postDelayed(this, ROLL_INTERVAL);
		}
	};

	public RollGallery(Context context) {
		super(context);
	}

	public RollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RollGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startRoll() {
		// The flag keeps repeated calls from posting a second copy of the loop, which would double
		// the speed.
		if (!rolling) {
			rolling = true;
			handler.postDelayed(rollRunnable, ROLL_INTERVAL);
		}
	}

	public void stopRoll() {
		rolling = false;
		handler.removeCallbacks(rollRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startRoll();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopRoll();
		super.onDetachedFromWindow();
	}

	/**
	 * 一次滑动只切换一张
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right (end X greater than start X) means show the previous item, so it
		// maps to DPAD_LEFT; a missing event falls through to DPAD_RIGHT. Returning true without
		// calling super stops the fling from scrolling across several items.
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopRoll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startRoll();
			break;
		}
		// Returning false lets the Gallery still process the touch for dragging and flinging.
		return false;
	}
}
