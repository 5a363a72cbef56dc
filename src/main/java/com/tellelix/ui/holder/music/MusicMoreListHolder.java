/*
 * Adds three text views, a layout and an image to what CommonBaseHolder declares, each injected by
 * xUtils from its annotation's id.
 */
package com.tellelix.ui.holder.music;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.holder.common.CommonBaseHolder;

public class MusicMoreListHolder extends CommonBaseHolder{

	@ViewInject(R.id.music_morelist_no)
	public TextView g_w_music_morelist_no;
	
	@ViewInject(R.id.music_morelist_singername)
	public TextView g_w_music_morelist_singername;
	
	@ViewInject(R.id.music_morelist_songname)
	public TextView g_w_music_morelist_songname;
	
	/**
	 * The threepoint_h_lay layout and the threepoint_h image are bound as two separate fields from
	 * two separate ids.
	 */
	@ViewInject(R.id.threepoint_h_lay)
	public LinearLayout g_w_music_threepoint_h_lay;
	
	@ViewInject(R.id.threepoint_h)
	public ImageView g_w_music_threepoint_h;
	
}
