/*
 * Anime recommend page built on BaseRecommendFragment: it supplies the anime layout and list view
 * id, endpoint 402 with its log label, and the anime row adapter, and it hides the load-more
 * footer when data arrives.
 */
package com.tellelix.ui.anime;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.anime.AnimeRecommendListViewAdapter;
import com.tellelix.ui.base.BaseRecommendFragment;

import java.util.List;

/**
 * 动漫推荐页：按分类一行，每行是该分类的热门推荐（402），"更多"进入AnimeMoreActivity
 */
public class AnimeRecommendFragment extends BaseRecommendFragment {

	/**
	 * Filled in by the ViewUtils.inject call in the base class's onCreateView, so it is only
	 * usable once the view has been created.
	 */
	@ViewInject(R.id.load_more)
	LinearLayout load_more;

	public AnimeRecommendFragment() {
		super(R.layout.anime_more_layout, R.id.anime_fragment_listview, 402, "动漫推荐");
	}

	@Override
	protected BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas) {
		return new AnimeRecommendListViewAdapter(activity, jsonDatas);
	}

	/**
	 * Hides the footer before the base class appends rows. This runs on every successful data
	 * message.
	 */
	@Override
	protected void builder(List<List<Json>> datas) {
		load_more.setVisibility(View.GONE);
		super.builder(datas);
	}
}
