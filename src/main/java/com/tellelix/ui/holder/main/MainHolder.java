/*
 * Caches every view of one main-list card so that code can fill it without repeated lookups.
 * xUtils assigns each @ViewInject field from the layout id in its annotation, and the fields stay
 * null until that injection runs. The card has three entry slots, and each numbered group below
 * keeps the slot order 1, 2, 3.
 */
package com.tellelix.ui.holder.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MainHolder {

    @ViewInject(R.id.item_lay)
    public LinearLayout item_lay;

    /**
     * line_1 to line_3 are RelativeLayouts here, while the same ids are LinearLayouts in
     * RadioItemHolder; each field's type must match the view type in the layout that this holder
     * is injected from.
     */
    @ViewInject(R.id.line_1)
    public RelativeLayout line_1;

    @ViewInject(R.id.line_2)
    public RelativeLayout line_2;

    @ViewInject(R.id.line_3)
    public RelativeLayout line_3;

    /**
     * The big image stands alone, outside the numbered slots.
     */
    @ViewInject(R.id.main_listView_image_big)
    public ImageView g_w_main_imageBig;

    /**
     * These field names use the spelling imgae while the ids use image; binding follows the id.
     */
    @ViewInject(R.id.main_listview_image_1)
    public ImageView g_w_main_imgae1;
    @ViewInject(R.id.main_listview_image_2)
    public ImageView g_w_main_imgae2;
    @ViewInject(R.id.main_listview_image_3)
    public ImageView g_w_main_imgae3;
    @ViewInject(R.id.main_listView_title_1)
    public TextView g_w_main_title1;
    @ViewInject(R.id.main_listView_title_2)
    public TextView g_w_main_title2;
    @ViewInject(R.id.main_listView_title_3)
    public TextView g_w_main_title3;

    @ViewInject(R.id.other_lay1)
    public LinearLayout g_w_main_other_lay1;

    @ViewInject(R.id.other_lay2)
    public LinearLayout g_w_main_other_lay2;

    @ViewInject(R.id.other_lay3)
    public LinearLayout g_w_main_other_lay3;

    @ViewInject(R.id.main_listView_name_1)
    public TextView g_w_main_name1;
    @ViewInject(R.id.main_listView_name_2)
    public TextView g_w_main_name2;
    @ViewInject(R.id.main_listView_name_3)
    public TextView g_w_main_name3;

    /**
     * Slot n has a love layout with fav button n, a zan layout with zan button n, and a share
     * layout with share button n, all sharing the same index.
     */
    @ViewInject(R.id.love_lay_1)
    public LinearLayout love_lay_1;

    @ViewInject(R.id.love_lay_2)
    public LinearLayout love_lay_2;

    @ViewInject(R.id.love_lay_3)
    public LinearLayout love_lay_3;

    @ViewInject(R.id.fav_btn1)
    public ImageView fav_btn1;
    @ViewInject(R.id.fav_btn2)
    public ImageView fav_btn2;
    @ViewInject(R.id.fav_btn3)
    public ImageView fav_btn3;

    @ViewInject(R.id.zan_lay_1)
    public LinearLayout zan_lay_1;

    @ViewInject(R.id.zan_lay_2)
    public LinearLayout zan_lay_2;

    @ViewInject(R.id.zan_lay_3)
    public LinearLayout zan_lay_3;

    @ViewInject(R.id.zan_btn1)
    public ImageView zan_btn1;
    @ViewInject(R.id.zan_btn2)
    public ImageView zan_btn2;
    @ViewInject(R.id.zan_btn3)
    public ImageView zan_btn3;
    @ViewInject(R.id.share_btn1)
    public ImageView share_btn1;
    @ViewInject(R.id.share_btn2)
    public ImageView share_btn2;
    @ViewInject(R.id.share_btn3)
    public ImageView share_btn3;

    @ViewInject(R.id.share_lay_1)
    public LinearLayout share_lay_1;

    @ViewInject(R.id.share_lay_2)
    public LinearLayout share_lay_2;

    @ViewInject(R.id.share_lay_3)
    public LinearLayout share_lay_3;

    /**
     * The topType text and the three-point layout belong to the whole card, not to one slot.
     */
    @ViewInject(R.id.top_type)
    public TextView g_w_main_topType;
    @ViewInject(R.id.threepoint_lay)
    public LinearLayout g_w_threepoint_lay;

}
