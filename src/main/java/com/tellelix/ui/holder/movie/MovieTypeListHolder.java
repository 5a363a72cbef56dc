/*
 * Holds only a ForbidScrollGridview, which xUtils injection binds to the listView_gridView id.
 */
package com.tellelix.ui.holder.movie;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.view.ForbidScrollGridview;

public class MovieTypeListHolder {
	@ViewInject(R.id.listView_gridView)
	public ForbidScrollGridview listView_gridView;
}
