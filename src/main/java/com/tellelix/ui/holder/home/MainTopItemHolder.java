/*
 * Holds the image and label views of one top grid cell, filled by xUtils view injection from their
 * layout ids.
 */
package com.tellelix.ui.holder.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MainTopItemHolder {
	@ViewInject(R.id.top_gridview_img)
	public ImageView top_gridview_img;
	@ViewInject(R.id.top_gridview_tv)
	public TextView top_gridview_tv;
}
