/*
 * Passes the activity and the episode list straight to the meapp BooksSectionAdapter, so both
 * packages show episodes in the same rows.
 */
package com.tellelix.ui.adapter.audiobooks;

import android.app.Activity;

import com.tellelix.common.model.Json;

import java.util.List;

/**
 * 听书详情页的集数列表：每行一集，显示"书名 第N集"（行与meapp听书详情页的相同）
 */
public class BooksSectionAdapter extends com.tellelix.ui.adapter.meapp.BooksSectionAdapter {

	public BooksSectionAdapter(Activity activity, List<Json> datas) {
		super(activity, datas);
	}
}
