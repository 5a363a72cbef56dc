/*
 * Stores the list's total vertical scroll offset in IndexFragment.bannerPosition after every
 * scroll.
 */
package com.tellelix.mvp.ui.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * 记下首页列表滚过的距离（轮播图移出了多少），供 HeaderAlphaScrollListener 使用
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final IndexFragment fragment;

    RecyclerScrollListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This is the total distance from the top, not the per-event dy, so the value stays
        // correct however the scroll events are split.
        fragment.bannerPosition = recyclerView.computeVerticalScrollOffset();
    }
}
