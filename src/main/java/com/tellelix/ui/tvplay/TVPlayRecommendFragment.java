/*
 * TV series recommend page built on BaseRecommendFragment: it supplies the series layout and list
 * view id, endpoint 2102 with its log label, and the series row adapter that draws each category
 * row.
 */
package com.tellelix.ui.tvplay;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.tvplay.TVPlayRecommendListViewAdapter;
import com.tellelix.ui.base.BaseRecommendFragment;

import java.util.List;

/**
 * 电视剧推荐页：按分类一行，每行是该分类的热门推荐（2102），"更多"进入TVPlayMoreActivity
 */
public class TVPlayRecommendFragment extends BaseRecommendFragment {

	public TVPlayRecommendFragment() {
		super(R.layout.tvplay_more_layout, R.id.tvplay_fragment_listview, 2102, "电视剧推荐");
	}

	@Override
	protected BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas) {
		return new TVPlayRecommendListViewAdapter(activity, jsonDatas);
	}
}
