/*
 * Draws the load-more spinner that ZrcListView paints into its extra bottom padding. The spinner
 * is a 270-degree stroked arc centred in the band it is given. Its start angle follows the uptime
 * clock, so it turns once per second. draw always returns true, which the list reads as a request
 * for another frame, so the arc keeps moving while it is on screen.
 */
package com.tellelix.view.zrclistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * 简单的加载更多底部：在列表底部中间画一个旋转的圆弧。
 */
public class SimpleFooter implements Footable {

    private int mHeight;
    private float mDensity;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleRect = new RectF();

    public SimpleFooter(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        // The height is 50dp in pixels, so density 2 gives 100 px. getHeight reports this value,
        // and the list adds it to its bottom padding.
        mHeight = (int) (50 * mDensity);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * mDensity);
        mCirclePaint.setColor(0xff666666);
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean draw(Canvas canvas, int y, int paddingLeft, int width, int height) {
        float radius = 10 * mDensity;
        float centerX = paddingLeft + width / 2f;
        float centerY = y + height / 2f;
        mCircleRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Maps the millisecond within the current second to degrees: 250 ms gives 250 * 360 / 1000
        // = 90.
        float start = (SystemClock.uptimeMillis() % 1000) * 360 / 1000f;
        canvas.drawArc(mCircleRect, start, 270, false, mCirclePaint);
        return true;
    }
}
