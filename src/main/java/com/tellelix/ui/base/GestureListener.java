/*
 * Stores the raw screen position of each touch-down in static fields that all instances share, so
 * other code can read the latest point.
 */
package com.tellelix.ui.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 记录最近一次按下的屏幕坐标，长按弹出菜单时用它定位。
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

	/** 最近一次按下的屏幕坐标 */
	public static int eventX = 0;
	public static int eventY = 0;

	public GestureListener() {
	}

	/**
	 * Returns the superclass result, which reports the down event as not consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		eventX = (int) e.getRawX();
		eventY = (int) e.getRawY();
		return super.onDown(e);
	}
}
