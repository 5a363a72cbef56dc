/*
 * Shows movie categories, one row for each inner list, with a nested poster grid in each row. The
 * comefrom tag is passed unchanged to every nested grid and decides which lookup URL its taps use.
 * Rows have no header or tap handling of their own.
 */
package com.tellelix.ui.adapter.movie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.movie.MovieTypeListHolder;

import java.util.List;

/**
 * 电影分类的主页面的适配器继承BaseAdapter
 * 
 */
public class MovieTypeListAdapter extends BaseAdapter {
	private Activity activity;// 上下文
	private List<List<Json>> jsons;// 数据源
	private String comefrom;

	public MovieTypeListAdapter(Activity activity, List<List<Json>> jsons,String comefrom) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieTypeListHolder holder = null;
		if (convertView == null) {
			holder = new MovieTypeListHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.movie_typelist_item_layout, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MovieTypeListHolder) convertView.getTag();
		}

		List<Json> js = jsons.get(position);
		// A new adapter is built on every bind, so a recycled row shows the current position's
		// list; any comefrom other than "MovieRecommendFragment" makes the grid look movies up by
		// id.
		MovieListViewGridViewAdapter adapter = new MovieListViewGridViewAdapter(
				activity, js,comefrom);
		// The grid is only set when the inflated row contains it.
		if (holder.listView_gridView != null) {
			holder.listView_gridView.setAdapter(adapter);
		}
		return convertView;
	}

}
