/*
 * Caches the views of one recommended-app row (two layouts, name and type text, star rating and
 * icon), each bound by xUtils through its @ViewInject id.
 */
package com.tellelix.ui.holder.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class AppRecommendHolder {

    @ViewInject(R.id.item_lay)
    public LinearLayout item_lay;
    /**
     * Binding follows the annotation id, not the field name, so this g_w_ field reads the view
     * with id toright_lay.
     */
    @ViewInject(R.id.toright_lay)
    public LinearLayout g_w_toright_lay;
    @ViewInject(R.id.app_recommend_apkname)
    public TextView g_w_app_recommend_apkname;
    @ViewInject(R.id.app_recommend_apktype)
    public TextView g_w_app_recommend_apktype;
    @ViewInject(R.id.app_recommend_starBar)
    public RatingBar g_w_app_recommend_starBar;
    @ViewInject(R.id.app_recommend_icon)
    public ImageView g_w_app_recommend_icon;

}
