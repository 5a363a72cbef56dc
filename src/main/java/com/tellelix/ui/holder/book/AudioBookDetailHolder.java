/*
 * Holds the views of one audiobook detail row, each injected by xUtils from the layout id in its
 * annotation.
 */
package com.tellelix.ui.holder.book;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.holder.common.CommonBaseHolder;

public class AudioBookDetailHolder extends CommonBaseHolder {

    @ViewInject(R.id.img_book_privew)
    public ImageView img_book_privew;

    @ViewInject(R.id.book_name)
    public TextView book_name;

    @ViewInject(R.id.book_description)
    public TextView book_description;

    /**
     * threepoint_h is an image and threepoint_h_lay is a layout; the inherited list_pop_lay has no
     * annotation and is not injected.
     */
    @ViewInject(R.id.threepoint_h)
    public ImageView threepoint_h;

    @ViewInject(R.id.threepoint_h_lay)
    public LinearLayout threepoint_h_lay;

}
