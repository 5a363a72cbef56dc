/*
 * Draws a pulsing voice indicator over the image: a fixed translucent red circle of radius inner,
 * and a second circle that shrinks step by step toward the centre and then jumps back out, redrawn
 * every 20 ms.
 */
package com.tellelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tellelix.R;

public class VoiceView extends ImageView{
    /**
     * Used both as the paint alpha (out of 255) and as the starting offset of the moving circle;
     * twice its value, 80 px, is the smallest radius before the reset.
     */
    private final int START_ALPHA = 40;
    private int inner = 0;
    private int translateRadius=START_ALPHA;
    public VoiceView(Context context) {
        this(context, null);
    }
    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setInner(int inner) {
        this.inner = inner;
    }
    public void setTranslateRadius(int translateRadius) {
        this.translateRadius = translateRadius;
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(getResources().getColor(R.color.red));
        p.setStrokeWidth(1);
        p.setAlpha(START_ALPHA);
        int w = canvas.getClipBounds().width();
        // Both centre coordinates use half the clip width, so the circles sit centred only in a
        // square view.
        int c = w/2;
        canvas.drawCircle(c, c, inner, p);
        // At width 400 (c is 200), offsets 40, 60, 80, 100, 120 give radii 160, 140, 120, 100, 80;
        // at 80 the offset resets to 40, so the next frame draws 160 again.
        int inn = Math.round(c - translateRadius);
        translateRadius = translateRadius + 20;
        // restart the expanding ring once it gets small enough
        if(inn<=START_ALPHA*2){
            translateRadius = START_ALPHA;
        }
        canvas.drawCircle(c, c, inn, p);
        // Every draw schedules the next one 20 ms later, so the animation does not stop by itself.
        postInvalidateDelayed(20);
    }
}
