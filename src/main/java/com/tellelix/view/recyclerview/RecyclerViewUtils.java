/*
 * Helper for scrolling a RecyclerView back to its first item.
 */
package com.tellelix.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {

    /**
     * 平滑滚回顶部；离顶部超过 threshold 项时先跳到第 threshold 项。已在顶部时返回 false。
     */
    public static boolean smoothScrollToTop(RecyclerView recyclerView, int threshold) {
        if (!recyclerView.canScrollVertically(-1)) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Example: with threshold 10 and first visible item 50, the list jumps to item 10 first,
        // so the smooth scroll animates through only ten items; other layout managers skip the
        // jump.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > threshold) {
            recyclerView.scrollToPosition(threshold);
        }
        recyclerView.smoothScrollToPosition(0);
        return true;
    }
}
