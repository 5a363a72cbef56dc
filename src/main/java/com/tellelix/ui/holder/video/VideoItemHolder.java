/*
 * Holds a video row's type label, four numbered preview image and title pairs, and the threepoint
 * layout, each bound by xUtils injection to the layout id in its annotation. Each image is paired
 * with the title of the same number, 1 to 4.
 */
package com.tellelix.ui.holder.video;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class VideoItemHolder {
	@ViewInject(R.id.top_type)
	public TextView top_type ;
	@ViewInject(R.id.video_img_preview1)
	public ImageView video_img_preview1;
	@ViewInject(R.id.video_title1)
	public TextView video_title1;
	@ViewInject(R.id.video_img_preview2)
	public ImageView video_img_preview2;
	@ViewInject(R.id.video_title2)
	public TextView video_title2;
	@ViewInject(R.id.video_img_preview3)
	public ImageView video_img_preview3;
	@ViewInject(R.id.video_title3)
	public TextView video_title3;
	@ViewInject(R.id.video_img_preview4)
	public ImageView video_img_preview4;
	@ViewInject(R.id.video_title4)
	public TextView video_title4;
	@ViewInject(R.id.threepoint_lay)
	public LinearLayout threepoint_lay ;
}
