/*
 * Holds one audiobook row laid out as six cells. Cell n pairs anime_img_preview n with anime_title
 * n, so the indexes 1 to 6 must match between the two groups.
 */
package com.tellelix.ui.holder.book;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class AudioBookItemHolder {

    @ViewInject(R.id.item_top_lay)
    public LinearLayout item_top_lay;

    @ViewInject(R.id.anime_img_preview1)
    public ImageView anime_img_preview1;

    @ViewInject(R.id.anime_img_preview2)
    public ImageView anime_img_preview2;

    @ViewInject(R.id.anime_img_preview3)
    public ImageView anime_img_preview3;

    @ViewInject(R.id.anime_img_preview4)
    public ImageView anime_img_preview4;

    @ViewInject(R.id.anime_img_preview5)
    public ImageView anime_img_preview5;

    @ViewInject(R.id.anime_img_preview6)
    public ImageView anime_img_preview6;

    /**
     * Titles 1 to 6 follow the same order as the preview images above.
     */
    @ViewInject(R.id.anime_title1)
    public TextView anime_title1;

    @ViewInject(R.id.anime_title2)
    public TextView anime_title2;

    @ViewInject(R.id.anime_title3)
    public TextView anime_title3;

    @ViewInject(R.id.anime_title4)
    public TextView anime_title4;

    @ViewInject(R.id.anime_title5)
    public TextView anime_title5;

    @ViewInject(R.id.anime_title6)
    public TextView anime_title6;

    /**
     * top_type and threepoint_lay serve the whole row rather than one cell, like the heading
     * fields in the other recommendation holders.
     */
    @ViewInject(R.id.top_type)
    public TextView top_type;

    @ViewInject(R.id.threepoint_lay)
    public LinearLayout threepoint_lay;

}
