/*
 * Extends SimpleOnItemTouchListener without overriding anything, so every touch passes through
 * untouched. The fragment argument is not kept.
 */
package com.tellelix.mvp.ui.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * 网址导航的触摸监听：点击由列表项自己的监听（WebsitePresenter 的适配器）处理，这里不拦截。
 */
class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    RecyclerItemClickListener(WebsiteFragment fragment) {
    }
}
