/*
 * Holds the image, title and score views of one grid cell; xUtils fills each @ViewInject field
 * from the layout id named in its annotation when the holder is injected.
 */
package com.tellelix.ui.holder.lesson;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class LessonListViewGridViewItemHolder {
    @ViewInject(R.id.listview_gridview_item_img)
    public ImageView listview_gridview_item_img;
    @ViewInject(R.id.listview_gridview_item_title)
    public TextView listview_gridview_item_title;
    @ViewInject(R.id.listview_gridview_item_score)
    public TextView listview_gridview_item_score;
}
