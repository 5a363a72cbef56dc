/*
 * Holds the name and rank labels of one search list row, filled by xUtils view injection.
 */
package com.tellelix.ui.holder.search;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class SearchHolder {
    @ViewInject(R.id.search_name)
    public TextView g_w_search_name;
    @ViewInject(R.id.item_rank)
    public TextView item_rank;
}
