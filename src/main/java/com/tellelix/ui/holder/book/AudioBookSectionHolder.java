/*
 * Holds the single section-name text view of one audiobook section row.
 */
package com.tellelix.ui.holder.book;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class AudioBookSectionHolder {

    @ViewInject(R.id.section_name)
    public TextView section_name;

}
