/*
 * Home grid adapter whose items each report their own view type and per-row count. Sites become
 * grid cells with a name and an icon, while category titles and "more" rows share the title
 * layout. Every row forwards its tap, with the item and its data position, to one listener.
 */
package com.tellelix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellelix.R;
import com.tellelix.mvp.model.IHomeItem;
import com.tellelix.mvp.model.VCBean;
import com.tellelix.mvp.model.VCCategory;
import com.tellelix.mvp.model.VCMore;

/**
 * 首页网格：分类标题（整行）、分类下的网页（一行 getSpanSize() 个）、分类的"更多"（整行）
 */
public class HomeAdapter extends BaseRecyclerAdapter<IHomeItem> {
    private final OnItemListener<IHomeItem> listener;

    public HomeAdapter(OnItemListener<IHomeItem> listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemType(IHomeItem item) {
        return item.getItemType();
    }

    @Override
    protected int getSpanSize(IHomeItem item, int spanCount) {
        // The item's value means items per row: on a 4-column grid, 4 gives one column each and 1
        // fills the row; 0 would throw ArithmeticException.
        return spanCount / item.getSpanSize();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Type 0 gets the grid cell; any other type uses the title layout.
        return viewType == 0 ? R.layout.item_grid : R.layout.item_title;
    }

    @Override
    protected void bind(View view, final IHomeItem item, final int position) {
        TextView name = (TextView) view.findViewById(R.id.tv_item_name);
        // Kinds are told apart by class; anything not a VCBean or VCCategory is cast to VCMore.
        if (item instanceof VCBean) {
            VCBean bean = (VCBean) item;
            name.setText(bean.getVcname());
            Glide.with(view.getContext()).load(bean.getVcimagepath()).into((ImageView) view.findViewById(R.id.img_item));
        } else if (item instanceof VCCategory) {
            name.setText(((VCCategory) item).getVcname());
        } else {
            // For a category named X the row reads "更多X >".
            name.setText("更多" + ((VCMore) item).getVcname() + " >");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItem(v, item, position);
            }
        });
    }
}
