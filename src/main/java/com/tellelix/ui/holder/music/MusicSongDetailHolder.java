/*
 * Extends CommonBaseHolder with ranking, music name and singer name texts plus the
 * threepoint_h_lay layout, each injected by xUtils from its annotation's id.
 */
package com.tellelix.ui.holder.music;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.holder.common.CommonBaseHolder;

public class MusicSongDetailHolder extends CommonBaseHolder {

	@ViewInject(R.id.ranking)
	public TextView ranking;

	@ViewInject(R.id.music_name)
	public TextView music_name;

	@ViewInject(R.id.singer_name)
	public TextView singer_name;
	
	@ViewInject(R.id.threepoint_h_lay)
	public LinearLayout threepoint_h_lay;

}
