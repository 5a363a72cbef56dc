/*
 * Reuses MusicSingerDetailAdapter for the horizontal header row, changing only the item layout.
 */
package com.tellelix.ui.adapter.music;

import android.support.v4.app.FragmentActivity;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.util.BaseUtils;

import java.util.List;

/**
 * 歌手栏目头部的热门歌手横向列表：每项一个头像和歌手名（与歌手列表的行相同，只是布局竖排）
 */
public class MusicSingerListHeadAdapter extends MusicSingerDetailAdapter {

	public MusicSingerListHeadAdapter(FragmentActivity m_wactivity, List<Json> m_wdatas, BaseUtils.Rect imgrect) {
		super(imgrect, m_wdatas, m_wactivity);
		// The parent constructor takes rect, data, activity in that order. The layout is set after
		// super, so it replaces whatever the parent assigned.
		itemLayout = R.layout.music_singerlist_head_item;
	}
}
