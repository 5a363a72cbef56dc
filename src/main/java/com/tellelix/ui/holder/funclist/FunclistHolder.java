/*
 * Holds one function-list row: name and rank text plus the item_radio image and the item_radio_lay
 * layout, each filled by xUtils from its annotation id.
 */
package com.tellelix.ui.holder.funclist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class FunclistHolder {

    @ViewInject(R.id.item_name)
    public TextView item_name;
    @ViewInject(R.id.item_rank)
    public TextView item_rank;
    @ViewInject(R.id.item_radio)
    public ImageView item_radio;
    @ViewInject(R.id.item_radio_lay)
    public LinearLayout item_radio_lay;

}
