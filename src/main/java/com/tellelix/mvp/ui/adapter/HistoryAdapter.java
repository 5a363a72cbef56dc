/*
 * Fills the item_page row with each history entry's title and URL, and forwards taps and long
 * presses to the two listeners given at construction; unlike favourites, no icon is loaded.
 */
package com.tellelix.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.mvp.model.HistoryData;

/**
 * 浏览历史：点按打开，长按弹出菜单
 */
public class HistoryAdapter extends BaseRecyclerAdapter<HistoryData> {
    private final OnItemListener<HistoryData> onClick, onLongClick;

    public HistoryAdapter(OnItemListener<HistoryData> onClick, OnItemListener<HistoryData> onLongClick) {
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_page;
    }

    @Override
    protected void bind(View view, final HistoryData history, final int position) {
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(history.getTitle());
        ((TextView) view.findViewById(R.id.tv_item_url)).setText(history.getUrl());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the data index, with headers not counted.
                onClick.onItem(v, history, position);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClick.onItem(v, history, position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}
