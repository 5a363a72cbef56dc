/*
 * Keeps one recommendation row's heading text, its three-point layout and the nested grid, each
 * looked up by xUtils from the @ViewInject id above it.
 */
package com.tellelix.ui.holder.anime;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.view.ForbidScrollGridview;

public class AnimeRecommendListViewHolder {
    @ViewInject(R.id.top_type)
    public TextView top_type;
    @ViewInject(R.id.threepoint_lay)
    public LinearLayout threepoint_lay;
    @ViewInject(R.id.listView_gridView)
    public ForbidScrollGridview listView_gridView;
}
