/*
 * An ImageView that can be given an image's pixel size and then measures to that size, shrunk to
 * the width the parent allows with the height scaled in proportion. Until both values are
 * positive, it measures like a plain ImageView.
 */
package com.tellelix.ui.view.waterfallStream;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流里的图片：按设置的宽高测量（高度随图片比例变化），没有设置时按普通ImageView测量。
 */
public class WaterfallImageView extends ImageView {

	private int mImageWidth = 0;
	private int mImageHeight = 0;

	public WaterfallImageView(Context context) {
		super(context);
	}

	public WaterfallImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaterfallImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int width) {
		mImageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		mImageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mImageWidth > 0 && mImageHeight > 0) {
			int width = mImageWidth;
			// Under EXACTLY or AT_MOST, the width is capped at the spec size; even EXACTLY never
			// widens the view past the image width.
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
			// 宽度被限制时高度按比例缩小
			int height = (int) ((long) mImageHeight * width / mImageWidth);
			// The height above is computed with a long multiply to avoid int overflow. Example:
			// for a 600x900 image with 300 allowed, the width is 300 and the height is
			// 900*300/600=450.
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
