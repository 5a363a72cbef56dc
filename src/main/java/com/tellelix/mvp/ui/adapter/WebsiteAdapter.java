/*
 * Navigation grid adapter mixing WebsiteType titles, which fill a whole row and end in " >", with
 * WebSite cells showing a name and an icon. Every row sends the raw item and its data position to
 * one listener.
 */
package com.tellelix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellelix.R;
import com.tellelix.mvp.model.WebSite;
import com.tellelix.mvp.model.WebsiteType;

/**
 * 网址导航：分类标题（整行，WebsiteType）与网站（WebSite）
 */
public class WebsiteAdapter extends BaseRecyclerAdapter<Object> {
    private final OnItemListener<Object> listener;

    public WebsiteAdapter(OnItemListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemType(Object item) {
        // Type 1 marks a title and 0 a site; getLayoutId maps them back to layouts.
        return item instanceof WebsiteType ? 1 : 0;
    }

    @Override
    protected int getSpanSize(Object item, int spanCount) {
        // On a 4-column grid a title takes all 4 columns and a site takes 1, so four sites share a
        // row.
        return item instanceof WebsiteType ? spanCount : 1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 1 ? R.layout.item_title : R.layout.item_grid;
    }

    @Override
    protected void bind(View view, final Object item, final int position) {
        TextView name = (TextView) view.findViewById(R.id.tv_item_name);
        if (item instanceof WebsiteType) {
            name.setText(((WebsiteType) item).getTypename() + " >");
        } else {
            // Anything that is not a WebsiteType is cast to WebSite, so the list may hold only
            // these two types.
            WebSite site = (WebSite) item;
            name.setText(site.getName());
            Glide.with(view.getContext()).load(site.getIcon()).into((ImageView) view.findViewById(R.id.img_item));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets a plain Object and must check its type itself.
                listener.onItem(v, item, position);
            }
        });
    }
}
