/*
 * Micro-film recommend page built on BaseRecommendFragment: it supplies the micro-film layout and
 * list view id, endpoint 1102 with its log label, and the micro-film row adapter that draws each
 * category row.
 */
package com.tellelix.ui.mmovie;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.mmovie.MMovieRecommendListViewAdapter;
import com.tellelix.ui.base.BaseRecommendFragment;

import java.util.List;

/**
 * 微电影推荐页：按分类一行，每行是该分类的热门推荐（1102），"更多"进入MMovieMoreActivity
 */
public class MMovieRecommendFragment extends BaseRecommendFragment {

	public MMovieRecommendFragment() {
		super(R.layout.mmovie_more_layout, R.id.mmovie_fragment_listview, 1102, "微电影推荐");
	}

	@Override
	protected BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas) {
		return new MMovieRecommendListViewAdapter(activity, jsonDatas);
	}
}
