/*
 * Shows movie recommendation sections, one row for each inner list of movies that share a type.
 * Each row shows the type name and a nested poster grid whose adapter is tagged
 * "MovieRecommendFragment", so its lookups use the find-by-vid URL. A "more" control in the row
 * opens MovieMoreActivity for that type.
 */
package com.tellelix.ui.adapter.movie;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.movie.MovieRecommendListViewHolder;
import com.tellelix.ui.movie.MovieMoreActivity;

import java.util.List;

public class MovieRecommendListViewAdapter extends BaseAdapter {
	private Activity activity;
	private List<List<Json>> jsons;

	public MovieRecommendListViewAdapter(Activity activity,
			List<List<Json>> jsons) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		MovieRecommendListViewHolder holder = null;
		if (convertView == null) {
			holder = new MovieRecommendListViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.movie_recommed_item_layout, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MovieRecommendListViewHolder) convertView.getTag();
		}
		final List<Json> js = jsons.get(position);
		// Every inner list must be non-empty, because the header and the "more" extras come from
		// its first element.
		String type_name = js.get(0).getVctypename();
		holder.top_type.setText(type_name);

		// A new grid adapter is built on every bind, recycled rows included, so the nested grid
		// always matches this position.
		MovieListViewGridViewAdapter adapter = new MovieListViewGridViewAdapter(
				activity, js, "MovieRecommendFragment");
		// The grid is only set when the inflated row actually contains it.
		if (holder.listView_gridView != null) {
			holder.listView_gridView.setAdapter(adapter);
		}
		holder.threepoint_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MovieMoreActivity.class);
				// Title and typeid are both taken from the first movie, so all movies in a section
				// are taken to share its type.
				intent.putExtra("title", js.get(0).getVctypename());
				intent.putExtra("typeid", js.get(0).getNtypeid());
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

}
