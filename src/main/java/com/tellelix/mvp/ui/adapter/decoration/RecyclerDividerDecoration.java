/*
 * Draws a light gray 1-pixel grid around RecyclerView cells. getItemOffsets reserves one pixel to
 * the right of and below every child, and onDraw paints into exactly that reserved strip, so the
 * lines never cover item content.
 */
package com.tellelix.mvp.ui.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1 px lines right of and under each cell of a grid.
 */
public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public RecyclerDividerDecoration(Context context) {
        // Every line uses one fixed light gray, with 0xee in each channel.
        paint.setColor(Color.rgb(0xee, 0xee, 0xee));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right and bottom insets are set, so a line between two cells comes from the cell on
        // its left or above.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical line runs to bottom + 1 so that it also fills the corner pixel where a
            // cell's right and bottom strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom() + 1, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
