/*
 * Holds the views of one music list entry: an image, four numbered text rows, a heading text and
 * two layouts, all filled by xUtils injection from their annotations' ids.
 */
package com.tellelix.ui.holder.music;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MusciListHolder {
	
	/**
	 * Field names carry a g_w_ prefix that the ids lack, and binding follows the annotation's id,
	 * so renaming a field does not change which view it receives.
	 */
	@ViewInject(R.id.music_toplist_image)
	public ImageView g_w_music_toplist_image;
	
	@ViewInject(R.id.music_toplist_item_res1)
	public TextView g_w_music_toplist_item_res1;
	
	@ViewInject(R.id.music_toplist_item_res2)
	public TextView g_w_music_toplist_item_res2;
	
	@ViewInject(R.id.music_toplist_item_res3)
	public TextView g_w_music_toplist_item_res3;
	
	@ViewInject(R.id.music_toplist_item_res4)
	public TextView g_w_music_toplist_item_res4;
	
	@ViewInject(R.id.top_type)
	public TextView g_w_music_toplist_type;
	
	@ViewInject(R.id.other_lay1)
	public LinearLayout other_lay1;
	
	@ViewInject(R.id.threepoint_lay)
	public LinearLayout threepoint_lay;

}
