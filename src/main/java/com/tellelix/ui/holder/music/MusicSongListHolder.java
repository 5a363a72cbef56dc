/*
 * Holds a WaterfallImageView and two text views for a song list's name and tags; xUtils injection
 * binds each field to the id in its annotation.
 */
package com.tellelix.ui.holder.music;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.view.waterfallStream.WaterfallImageView;

public class MusicSongListHolder {

	@ViewInject(R.id.scaleImage)
	public WaterfallImageView g_w_musicsonglist_scaleImage;

	@ViewInject(R.id.songlist_name)
	public TextView g_w_musicsonglist_songlist_name;

	@ViewInject(R.id.songlist_tags)
	public TextView g_w_musicsonglist_songlist_tags;

}
