/*
 * Holds only the ForbidScrollGridview of a type list row, bound by xUtils injection.
 */
package com.tellelix.ui.holder.tvplay;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.view.ForbidScrollGridview;

public class TVPlayTypeListHolder {
	@ViewInject(R.id.listView_gridView)
	public ForbidScrollGridview listView_gridView ;
}
