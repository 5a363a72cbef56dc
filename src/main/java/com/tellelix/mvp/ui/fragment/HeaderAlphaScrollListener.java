/*
 * On each scroll, sets the header alpha to the share of the banner that has scrolled out of view,
 * capped at 1.
 */
package com.tellelix.mvp.ui.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * 轮播图移出得越多，顶部栏越不透明（移出整个轮播图高度时完全不透明）
 */
class HeaderAlphaScrollListener extends RecyclerView.OnScrollListener {
    private final IndexFragment fragment;

    HeaderAlphaScrollListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The float division avoids integer truncation to 0. With adViewHeight 400, an offset of
        // 100 gives 0.25, and 600 gives 1.5, which is capped to 1.
        fragment.updateHeaderAlpha(Math.min(1f, fragment.bannerPosition / (float) fragment.adViewHeight));
    }
}
