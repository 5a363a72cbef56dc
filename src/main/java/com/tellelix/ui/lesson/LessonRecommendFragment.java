package com.tellelix.ui.lesson;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.lesson.LessonRecommendListViewAdapter;
import com.tellelix.ui.base.BaseRecommendFragment;

import java.util.List;

/**
 * 公开课推荐页：按分类一行，每行是该分类的热门推荐（3102），"更多"进入LessonMoreActivity
 */
public class LessonRecommendFragment extends BaseRecommendFragment {

	public LessonRecommendFragment() {
		// This passes the layout, the list id, endpoint 3102 and the log label. The base class
		// reads the data once, when the view is first created.
		super(R.layout.lesson_more_layout, R.id.lesson_fragment_listview, 3102, "公开课推荐");
	}

	@Override
	protected BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas) {
		// The adapter receives the base class's list, which stays empty until builder fills it.
		return new LessonRecommendListViewAdapter(activity, jsonDatas);
	}
}
