/*
 * Fills the item_page row with each favourite's name, URL and icon, and forwards taps and long
 * presses to the two listeners given at construction.
 */
package com.tellelix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellelix.R;
import com.tellelix.mvp.model.Fav;

/**
 * 收藏列表：点按打开，长按弹出菜单
 */
public class FavAdapter extends BaseRecyclerAdapter<Fav> {
    private final OnItemListener<Fav> onClick, onLongClick;

    public FavAdapter(OnItemListener<Fav> onClick, OnItemListener<Fav> onLongClick) {
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_page;
    }

    @Override
    protected void bind(View view, final Fav fav, final int position) {
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(fav.getName());
        ((TextView) view.findViewById(R.id.tv_item_url)).setText(fav.getUrl());
        // Glide loads the icon asynchronously into the row's image view.
        Glide.with(view.getContext()).load(fav.getIcon()).into((ImageView) view.findViewById(R.id.img_item));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the data index, with headers not counted.
                onClick.onItem(v, fav, position);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClick.onItem(v, fav, position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}
