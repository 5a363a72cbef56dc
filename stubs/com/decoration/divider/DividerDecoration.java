// Small stand-in for the divider decoration library (com.decoration.divider), written for this project: only what
// its code calls.
package com.decoration.divider;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) under each row of a vertical list, starting
 * inset px from the left; under the last row only if showLastDivider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int inset;
    private final boolean showLastDivider;
    private Drawable divider;

    private DividerDecoration(int inset, boolean showLastDivider) {
        this.inset = inset;
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, divider(parent).getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable d = divider(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                d.setBounds(parent.getPaddingLeft() + inset, top, parent.getWidth() - parent.getPaddingRight(),
                        top + d.getIntrinsicHeight());
                d.draw(c);
            }
        }
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        return showLastDivider || parent.getChildAdapterPosition(view) < state.getItemCount() - 1;
    }

    private Drawable divider(RecyclerView parent) {
        if (divider == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        return divider;
    }

    public static class Builder {
        private final int inset;
        private boolean showLastDivider = true;

        /** inset: the divider's left inset in px. */
        public Builder(int inset) {
            this.inset = inset;
        }

        public Builder setShowLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(inset, showLastDivider);
        }
    }
}
