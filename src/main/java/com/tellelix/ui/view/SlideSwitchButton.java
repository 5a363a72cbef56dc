/*
 * Draws a two-state switch from five bitmaps in place of the usual button drawable: a bottom image
 * slides sideways inside a mask shape, and a frame and a knob are painted over it. The custom look
 * appears only after setImageResource is called. Until the mask is set, measuring falls back to
 * CompoundButton, and until the mask, bottom, frame and normal knob are all set, drawing does too.
 * CompoundButton supplies the checked and pressed states, and drawableStateChanged redraws
 * whenever they change.
 */
package com.tellelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 滑动开关：底图（左半为开、右半为关）在遮罩形状内左右移动，上面盖边框和滑块。点击切换开关。
 */
public class SlideSwitchButton extends CompoundButton {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * SRC_IN keeps the bottom image only where the mask has already painted pixels, so the mask's
	 * outline clips it.
	 */
	private final PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private final RectF mSaveLayerRect = new RectF();

	private Bitmap mBottom;
	private Bitmap mFrame;
	private Bitmap mMask;
	private Bitmap mBtnPressed;
	private Bitmap mBtnNormal;

	public SlideSwitchButton(Context context) {
		super(context);
	}

	public SlideSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置开关的图片：底图、边框、遮罩、按下时的滑块、平时的滑块
	 */
	public void setImageResource(int bottom, int frame, int mask, int btnPressed, int btnNormal) {
		// Bitmaps are decoded at resource density, and the view later sizes itself to the mask
		// bitmap's pixel size.
		mBottom = BitmapFactory.decodeResource(getResources(), bottom);
		mFrame = BitmapFactory.decodeResource(getResources(), frame);
		mMask = BitmapFactory.decodeResource(getResources(), mask);
		mBtnPressed = BitmapFactory.decodeResource(getResources(), btnPressed);
		mBtnNormal = BitmapFactory.decodeResource(getResources(), btnNormal);
		// Clearing the background, button drawable and text leaves only the bitmaps drawn in
		// onDraw; requestLayout is needed because the measured size becomes the mask's size.
		setBackground(null);
		setButtonDrawable(null);
		setText(null);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMask == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The parent's measure specs are ignored, so the view is exactly the mask's width and
		// height in pixels.
		setMeasuredDimension(mMask.getWidth(), mMask.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMask == null || mBottom == null || mFrame == null || mBtnNormal == null) {
			super.onDraw(canvas);
			return;
		}
		int width = mMask.getWidth();
		// Falls back to the normal knob when no pressed image was given. Example with mask 100
		// wide, knob 40 and bottom 160: when checked, btnLeft is 60 and bottomLeft is 60+20-80=0,
		// so the bottom's left 100 pixels show. When unchecked, btnLeft is 0 and bottomLeft is
		// 20-80=-60, so its right 100 pixels show.
		Bitmap btn = isPressed() && mBtnPressed != null ? mBtnPressed : mBtnNormal;
		// 滑块的位置：开在右边，关在左边
		float btnLeft = isChecked() ? width - btn.getWidth() : 0;
		// 底图的位置：开时露出左半，关时露出右半
		float bottomLeft = btnLeft + btn.getWidth() / 2f - mBottom.getWidth() / 2f;

		// An offscreen layer the size of the view makes SRC_IN combine with the mask drawn inside
		// it rather than with whatever lies underneath.
		mSaveLayerRect.set(0, 0, getWidth(), getHeight());
		int count = canvas.saveLayer(mSaveLayerRect, null);
		canvas.drawBitmap(mMask, 0, 0, mPaint);
		// The mode is set only for the bottom bitmap and cleared right after; left on, it would
		// also clip the frame and knob to the mask.
		mPaint.setXfermode(mXfermode);
		canvas.drawBitmap(mBottom, bottomLeft, 0, mPaint);
		mPaint.setXfermode(null);
		canvas.drawBitmap(mFrame, 0, 0, mPaint);
		canvas.drawBitmap(btn, btnLeft, 0, mPaint);
		// Restoring composites the layer back onto the view's canvas.
		canvas.restoreToCount(count);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws so the knob swaps between its pressed and normal images as the press state
		// changes.
		invalidate();
	}
}
