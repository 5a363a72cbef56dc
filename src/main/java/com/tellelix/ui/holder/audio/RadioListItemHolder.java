/*
 * Holds one radio list row: a preview image, name and description text, and the three-point
 * layout, each injected by xUtils.
 */
package com.tellelix.ui.holder.audio;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.holder.common.CommonBaseHolder;

public class RadioListItemHolder extends CommonBaseHolder {

    @ViewInject(R.id.img_radio_privew)
    public ImageView img_radio_privew;

    @ViewInject(R.id.radio_name)
    public TextView radio_name;

    @ViewInject(R.id.radio_description)
    public TextView radio_description;

    @ViewInject(R.id.threepoint_h_lay)
    public LinearLayout threepoint_h_lay;

}
