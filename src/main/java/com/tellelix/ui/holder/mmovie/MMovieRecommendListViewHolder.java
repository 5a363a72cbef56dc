/*
 * Holds a heading text view, an embedded ForbidScrollGridview and the threepoint_lay layout, each
 * bound by xUtils injection to the id in its annotation.
 */
package com.tellelix.ui.holder.mmovie;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.view.ForbidScrollGridview;

public class MMovieRecommendListViewHolder {
	
	@ViewInject(R.id.top_type)
	public TextView top_type;
	
	@ViewInject(R.id.listView_gridView)
	public ForbidScrollGridview listView_gridView;
	
	@ViewInject(R.id.threepoint_lay)
	public LinearLayout threepoint_lay;
}
