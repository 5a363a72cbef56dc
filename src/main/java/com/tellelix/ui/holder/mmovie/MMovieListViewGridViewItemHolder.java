/*
 * Groups the image, score and title views of one grid item; xUtils view injection fills each
 * public field with the view whose id its annotation names.
 */
package com.tellelix.ui.holder.mmovie;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MMovieListViewGridViewItemHolder {

	@ViewInject(R.id.listview_gridview_item_img)
	public ImageView listview_gridview_item_img;
	@ViewInject(R.id.listview_gridview_item_score)
	public TextView listview_gridview_item_score;
	@ViewInject(R.id.listview_gridview_item_title)
	public TextView listview_gridview_item_title;
	
}
