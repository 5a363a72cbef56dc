/*
 * Holds the preview image, name, time and size text, and the threepoint layout with its image for
 * one row of a detailed video list. It adds these injected fields to CommonBaseHolder.
 */
package com.tellelix.ui.holder.video;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.holder.common.CommonBaseHolder;

/**
 * 
 *@类备注：详细列表的holder
 */
public class VideoListDetailHoder extends CommonBaseHolder{
	
	@ViewInject(R.id.img_videolist_privew)
	public ImageView img_videolist_privew;
	@ViewInject(R.id.video_name)
	public TextView video_name;
	@ViewInject(R.id.title_time_size)
	public TextView title_time_size;
	@ViewInject(R.id.threepoint_h_lay)
	public LinearLayout threepoint_h_lay;
	@ViewInject(R.id.threepoint_h)
	public ImageView threepoint_h;
}
