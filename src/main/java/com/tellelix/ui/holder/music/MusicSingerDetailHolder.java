/*
 * Holds a singer's head image and name text, both filled by xUtils injection from the ids in their
 * annotations.
 */
package com.tellelix.ui.holder.music;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MusicSingerDetailHolder {
	
	@ViewInject(R.id.singer_head_img)
	public ImageView singer_head_img;
	
	@ViewInject(R.id.singer_name)
	public TextView singer_name;

}
