/*
 * Holds only the nested grid of a type-list row, injected from listView_gridView.
 */
package com.tellelix.ui.holder.lesson;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.view.ForbidScrollGridview;

public class LessonTypeListHolder {
    @ViewInject(R.id.listView_gridView)
    public ForbidScrollGridview listView_gridView;
}
