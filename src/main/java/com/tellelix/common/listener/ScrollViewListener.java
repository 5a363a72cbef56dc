/*
 * Callback interface receiving a scroll view with its new and old offsets.
 */
package com.tellelix.common.listener;

import com.tellelix.view.ObservableScrollView;

/**
 * 滚动的回调接口
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}
