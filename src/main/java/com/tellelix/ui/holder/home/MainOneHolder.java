/*
 * Caches the views of one home list section: a type label, a ForbidScrollGridview and three layout
 * containers, each filled by xUtils view injection.
 */
package com.tellelix.ui.holder.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.view.ForbidScrollGridview;

public class MainOneHolder {
	/**
	 * The top_type, threepoint_lay, item_lay and item_top_lay ids are shared with MainTwoHolder,
	 * so both section layouts must define them.
	 */
	@ViewInject(R.id.top_type)
	public TextView g_w_main_topType;
	@ViewInject(R.id.main_type_one_gridview)
	public ForbidScrollGridview main_type_one_gridview;
	@ViewInject(R.id.threepoint_lay)
	public LinearLayout g_w_threepoint_lay;
	@ViewInject(R.id.item_lay)
	public LinearLayout item_lay;
	@ViewInject(R.id.item_top_lay)
	public LinearLayout item_top_lay;
}
