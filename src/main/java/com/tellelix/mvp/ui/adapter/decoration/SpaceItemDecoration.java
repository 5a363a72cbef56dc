/*
 * Gives every RecyclerView item an equal 4 dp inset on all four sides, converted to pixels once
 * from the screen density.
 */
package com.tellelix.mvp.ui.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 4 dp of space around each cell of a grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context) {
        // The cast truncates the pixel value: density 1.5 gives 6 px, and density 2.75 gives 11
        // px.
        space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each add their own inset, so two cells sit 8 dp apart while the list
        // edge gets 4 dp.
        outRect.set(space, space, space, space);
    }
}
