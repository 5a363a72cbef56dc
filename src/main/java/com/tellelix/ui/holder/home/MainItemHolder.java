/*
 * Holds the image and label views of one home grid cell, filled by xUtils view injection from
 * their layout ids.
 */
package com.tellelix.ui.holder.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MainItemHolder {
	@ViewInject(R.id.main_gridview_img)
	public ImageView main_gridview_img;
	@ViewInject(R.id.main_gridview_tv)
	public TextView main_gridview_tv;
}
