/*
 * Holds the cover image and title of one audiobook grid cell, both bound by xUtils through
 * @ViewInject.
 */
package com.tellelix.ui.holder.book;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class AudioBookGridItemHolder {

    @ViewInject(R.id.book_img_preview)
    public ImageView book_img_preview;

    @ViewInject(R.id.book_title)
    public TextView book_title;

}
