/*
 * Caches the views of a second home section type, filled by xUtils injection; it matches
 * MainOneHolder field for field except that its grid is looked up by the main_type_two_gridview
 * id.
 */
package com.tellelix.ui.holder.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.view.ForbidScrollGridview;

public class MainTwoHolder {
	@ViewInject(R.id.top_type)
	public TextView g_w_main_topType;
	@ViewInject(R.id.main_type_two_gridview)
	public ForbidScrollGridview main_type_two_gridview;
	@ViewInject(R.id.threepoint_lay)
	public LinearLayout g_w_threepoint_lay;
	@ViewInject(R.id.item_lay)
	public LinearLayout item_lay;
	@ViewInject(R.id.item_top_lay)
	public LinearLayout item_top_lay;
}
