/*
 * Fills each item_point row with gift name, description, image and a points line, then wires the
 * exchange button to the listener. Example: points 100, leftnum 3, totalnum 10 shows "100分
 * 剩余3/10".
 */
package com.tellelix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellelix.R;
import com.tellelix.mvp.model.Point;

/**
 * 积分兑换：礼品、所需积分、剩余数量和兑换按钮
 */
public class PointAdapter extends BaseRecyclerAdapter<Point> {
    private final OnItemListener<Point> onExchange;

    public PointAdapter(OnItemListener<Point> onExchange) {
        this.onExchange = onExchange;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_point;
    }

    @Override
    protected void bind(View view, final Point point, final int position) {
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(point.getModelname());
        ((TextView) view.findViewById(R.id.tv_item_desc)).setText(point.getModeldesc());
        ((TextView) view.findViewById(R.id.tv_item_url)).setText(
                point.getPoint() + "分  剩余" + point.getLeftnum() + "/" + point.getTotalnum());
        Glide.with(view.getContext()).load(point.getModelimage()).into((ImageView) view.findViewById(R.id.img_item));
        View exchange = view.findViewById(R.id.btn_item_exchange);
        // The button is disabled only when getLeftnum() equals the string "0".
        exchange.setEnabled(!"0".equals(point.getLeftnum()));
        // The listener is set even on a disabled button, and a disabled view delivers no clicks.
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExchange.onItem(v, point, position);
            }
        });
    }
}
