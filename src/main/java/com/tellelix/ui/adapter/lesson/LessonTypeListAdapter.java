/*
 * Feeds a lesson list where each row is only a nested grid for one group of items. Each bind gives
 * the row's grid a new LessonListViewGridViewAdapter and passes on this adapter's comefrom tag, so
 * access checks in the grid use the caller's screen.
 */
package com.tellelix.ui.adapter.lesson;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.lesson.LessonTypeListHolder;

import java.util.List;

/**
 * 课程栏目：   GridView嵌套进ListView
 *
 */
public class LessonTypeListAdapter extends BaseAdapter{

	private Activity activity;
	private List<List<Json>> jsons;
	/**
	 * Passed unchanged to every nested grid adapter.
	 */
	private String comefrom;
	
	public LessonTypeListAdapter(Activity activity, List<List<Json>> jsons, String comefrom) {
		this.activity = activity;
		this.jsons = jsons;
		this.comefrom = comefrom;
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
		LessonTypeListHolder holder = null;
		if(view == null){
			holder = new LessonTypeListHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.lesson_typelist_item_layout, null);
			ViewUtils.inject(holder,view);
			view.setTag(holder);
		}else{
			holder = (LessonTypeListHolder) view.getTag();
		}
		// Unlike the recommend list, no element is read here, so an empty group just gives an
		// empty grid.
		List<Json> js = jsons.get(position);

		// Rebuilt on every bind, so a recycled row never keeps the grid of its old group.
		LessonListViewGridViewAdapter adapter = new LessonListViewGridViewAdapter(activity, js,comefrom);
		if(holder.listView_gridView!=null){
			holder.listView_gridView.setAdapter(adapter);
		}
		return view;
	}

}
