/*
 * Draws the pull-to-refresh header that ZrcListView paints into its grown top padding. It keeps
 * the last state the list passed to stateChange and shows a fixed status text for that state.
 * While loading, it also draws a spinning arc to the left of the text. draw clips to the band it
 * receives and returns true only in the loading state, so the list keeps scheduling frames just
 * while the arc turns. toastResultInOtherWay reports the result as a toast when the band is
 * closed.
 */
package com.tellelix.view.zrclistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 简单的下拉刷新头部：显示状态文字，刷新中在文字左边画一个旋转的圆弧。
 */
public class SimpleHeader implements Headable {

    private Context mContext;
    private int mHeight;
    private int mState = STATE_REST;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleRect = new RectF();
    private float mDensity;

    public SimpleHeader(Context context) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        // This is the full 50dp height. The list compares the pulled distance against it to choose
        // between pull and release, and holds the band at this height while loading.
        mHeight = (int) (50 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xff666666);
        setTextSize(14);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * mDensity);
        mCirclePaint.setColor(0xff666666);
    }

    /**
     * 文字大小（sp）
     */
    public void setTextSize(int size) {
        // Converts sp to px with scaledDensity, so 14 sp at scaledDensity 3 is 42 px. The
        // constructor calls it only after mContext is set.
        mTextPaint.setTextSize(size * mContext.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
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
        canvas.save();
        // The clip keeps the text and arc from spilling above the band while the header is only
        // partly pulled open.
        canvas.clipRect(paddingLeft, y, paddingLeft + width, y + height);
        // 内容贴着头部的底边画
        float centerY = y + height - mHeight / 2f;
        float centerX = paddingLeft + width / 2f;
        String text = getStateText();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres the glyphs on centerY.
        canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
        boolean animating = false;
        if (mState == STATE_LOADING) {
            float radius = 8 * mDensity;
            // The arc's centre sits one radius plus an 8dp gap left of the text's left edge, which
            // is half the measured text width left of centerX.
            float circleX = centerX - mTextPaint.measureText(text) / 2 - radius - 8 * mDensity;
            mCircleRect.set(circleX - radius, centerY - radius, circleX + radius, centerY + radius);
            float start = (SystemClock.uptimeMillis() % 1000) * 360 / 1000f;
            canvas.drawArc(mCircleRect, start, 270, false, mCirclePaint);
            animating = true;
        }
        canvas.restore();
        return animating;
    }

    private String getStateText() {
        switch (mState) {
        case STATE_RELEASE:
            return "松开刷新";
        case STATE_LOADING:
            return "正在刷新...";
        case STATE_SUCCESS:
            return "刷新成功";
        case STATE_FAIL:
            return "刷新失败";
        default:
            return "下拉刷新";
        }
    }

    /**
     * 列表传入要切换到的状态
     */
    @Override
    public void stateChange(int state, String refreshTime) {
        // Only the state is kept; the next draw derives the text from it.
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void toastResultInOtherWay(Context context, int state) {
        // States other than success and fail show nothing.
        if (state == STATE_SUCCESS) {
            Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
        } else if (state == STATE_FAIL) {
            Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
        }
    }
}
