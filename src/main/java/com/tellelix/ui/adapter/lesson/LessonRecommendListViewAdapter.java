/*
 * Feeds the lesson recommend list, where each row is one group of items: a header with the group's
 * type name, a nested grid, and a "more" button. Each bind builds a new
 * LessonListViewGridViewAdapter for the group, tagged "LessonRecommendFragment", and the button
 * opens LessonMoreActivity for that group's type.
 */
package com.tellelix.ui.adapter.lesson;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.lesson.LessonRecommendListViewHolder;
import com.tellelix.ui.lesson.LessonMoreActivity;

import java.util.List;

/**
 *
 * 课程栏目： 推荐ListView
 *
 */
public class LessonRecommendListViewAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Every inner list must hold at least one item, because the header and the "more" button read
	 * element 0.
	 */
	private List<List<Json>> jsons;

	public LessonRecommendListViewAdapter(Activity activity, List<List<Json>> jsons) {
		this.activity = activity;
		this.jsons = jsons;
	}

	@Override
	public int getCount() {
		return jsons.size();
	}

	@Override
	public Object getItem(int position) {
		return jsons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LessonRecommendListViewHolder holder = null;
		if (view == null) {
			holder = new LessonRecommendListViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.lesson_recommed_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (LessonRecommendListViewHolder) view.getTag();
		}
		final List<Json> js = jsons.get(position);
		String type_name = js.get(0).getVctypename();
		holder.top_type.setText(type_name);

		// A new grid adapter per bind, so the nested grid always shows the row's current group.
		LessonListViewGridViewAdapter adapter = new LessonListViewGridViewAdapter(activity, js, "LessonRecommendFragment");
		if (holder.listView_gridView != null) {
			holder.listView_gridView.setAdapter(adapter);
		}

		//查看更多
		holder.threepoint_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,LessonMoreActivity.class);
				intent.putExtra("title",js.get(0).getVctypename());
				intent.putExtra("typeid",js.get(0).getNtypeid());
				activity.startActivity(intent);
			}
		});
		return view;
	}


}
