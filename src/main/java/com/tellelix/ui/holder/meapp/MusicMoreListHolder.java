/*
 * Holds the number, song name and singer name labels of one music list row, each filled by xUtils
 * view injection from its layout id.
 */
package com.tellelix.ui.holder.meapp;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MusicMoreListHolder {
	@ViewInject(R.id.music_morelist_no)
	public TextView g_w_music_morelist_no;

	@ViewInject(R.id.music_morelist_songname)
	public TextView g_w_music_morelist_songname;

	@ViewInject(R.id.music_morelist_singername)
	public TextView g_w_music_morelist_singername;
}
