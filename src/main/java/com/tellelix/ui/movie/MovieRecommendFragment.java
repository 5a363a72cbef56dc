/*
 * Movie recommend page built on BaseRecommendFragment: it supplies the movie layout and list view
 * id, endpoint 502 with its log label, and the movie row adapter that draws each category row from
 * the shared list.
 */
package com.tellelix.ui.movie;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.movie.MovieRecommendListViewAdapter;
import com.tellelix.ui.base.BaseRecommendFragment;

import java.util.List;

/**
 * 电影推荐页：按分类一行，每行是该分类的热门推荐（502），"更多"进入MovieMoreActivity
 */
public class MovieRecommendFragment extends BaseRecommendFragment {

	public MovieRecommendFragment() {
		super(R.layout.movie_more_layout, R.id.movie_fragment_listview, 502, "电影推荐");
	}

	@Override
	protected BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas) {
		return new MovieRecommendListViewAdapter(activity, jsonDatas);
	}
}
