/*
 * Both scroll callbacks stay as inherited from RecyclerView.OnScrollListener, whose defaults do
 * nothing.
 */
package com.tellelix.mvp.ui.activity;

import android.support.v7.widget.RecyclerView;

/**
 * 积分列表的滚动监听（同 WebsiteTypeActivity 的列表，不做额外处理）
 */
class PointScrollListener extends RecyclerView.OnScrollListener {

    PointScrollListener(PointActivity activity) {
    }
}
