/*
 * Holds a music zone image and type name text, each filled by xUtils injection from its
 * annotation's id.
 */
package com.tellelix.ui.holder.music;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MusicZoneHolder {
	
	@ViewInject(R.id.musiczone_image)
	public ImageView g_w_musiczone_image;
	
	@ViewInject(R.id.musiczone_typename)
	public TextView g_w_musiczone_typename;

}
