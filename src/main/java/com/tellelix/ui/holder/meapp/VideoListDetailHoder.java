/*
 * Holds the preview image, name label and combined time and size label of one video list row,
 * filled by xUtils view injection.
 */
package com.tellelix.ui.holder.meapp;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class VideoListDetailHoder {
	@ViewInject(R.id.img_videolist_privew)
	public ImageView img_videolist_privew;
	@ViewInject(R.id.video_name)
	public TextView video_name;
	@ViewInject(R.id.title_time_size)
	public TextView title_time_size;
}
