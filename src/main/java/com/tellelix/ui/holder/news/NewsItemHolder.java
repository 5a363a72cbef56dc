/*
 * Holds a news section row's type label and three layouts, each filled by xUtils injection from
 * the layout id in its annotation.
 */
package com.tellelix.ui.holder.news;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class NewsItemHolder {
	@ViewInject(R.id.top_type)
	public TextView top_type;
	@ViewInject(R.id.threepoint_lay)
	public LinearLayout g_w_threepoint_lay;
	@ViewInject(R.id.item_lay)
	public LinearLayout item_lay;
	@ViewInject(R.id.all_lay)
	public LinearLayout all_lay;
}
