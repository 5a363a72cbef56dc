/*
 * Holds one radio row that shows three entries side by side. Slot n of each group (line_n,
 * img_radio_privew n, radio_name n and radio_description n) belongs to the same entry, so code
 * that fills slot 2 must set all four of its fields.
 */
package com.tellelix.ui.holder.audio;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class RadioItemHolder {
    @ViewInject(R.id.line_1)
    public LinearLayout line_1;
    @ViewInject(R.id.line_2)
    public LinearLayout line_2;
    @ViewInject(R.id.line_3)
    public LinearLayout line_3;
    @ViewInject(R.id.img_radio_privew1)
    public ImageView img_radio_privew1;
    @ViewInject(R.id.img_radio_privew2)
    public ImageView img_radio_privew2;
    @ViewInject(R.id.img_radio_privew3)
    public ImageView img_radio_privew3;
    @ViewInject(R.id.radio_name1)
    public TextView radio_name1;
    @ViewInject(R.id.radio_name2)
    public TextView radio_name2;
    @ViewInject(R.id.radio_name3)
    public TextView radio_name3;
    @ViewInject(R.id.radio_description1)
    public TextView radio_description1;
    @ViewInject(R.id.radio_description2)
    public TextView radio_description2;
    @ViewInject(R.id.radio_description3)
    public TextView radio_description3;

    /**
     * The heading text and the three-point layout belong to the whole row, not to any single slot.
     */
    @ViewInject(R.id.top_type)
    public TextView top_type;
    @ViewInject(R.id.threepoint_lay)
    public LinearLayout threepoint_lay;
}
