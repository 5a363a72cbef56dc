/*
 * Holds the image, title and score views of one grid cell, each filled by xUtils view injection
 * from the layout id in its annotation.
 */
package com.tellelix.ui.holder.tvplay;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class TVPlayListViewGridViewItemHolder {
	@ViewInject(R.id.listview_gridview_item_img)
	public ImageView listview_gridview_item_img ;
	@ViewInject(R.id.listview_gridview_item_title)
	public TextView listview_gridview_item_title ;
	@ViewInject(R.id.listview_gridview_item_score)
	public TextView listview_gridview_item_score ;
}
