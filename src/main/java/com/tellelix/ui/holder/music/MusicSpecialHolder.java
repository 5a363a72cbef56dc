/*
 * Holds a heading text and an image, injected by xUtils from the top_type and Im_music_special
 * ids.
 */
package com.tellelix.ui.holder.music;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MusicSpecialHolder {
	@ViewInject(R.id.top_type)
	public TextView music_special_type;
	
	@ViewInject(R.id.Im_music_special)
	public ImageView Im_music_special;
}
