/*
 * Feeds the short-film recommend list, one row per group: the header shows the group's type name,
 * a nested grid gets a new MMovieListViewGridViewAdapter tagged "MMovieRecommendFragment", and the
 * "more" button opens MMovieMoreActivity for that type. Because of that tag, taps in these grids
 * look up items through the recommend endpoint.
 */
package com.tellelix.ui.adapter.mmovie;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.mmovie.MMovieRecommendListViewHolder;
import com.tellelix.ui.mmovie.MMovieMoreActivity;

import java.util.List;

public class MMovieRecommendListViewAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Each inner list needs at least one item, since element 0 supplies the header, title and
	 * typeid.
	 */
	private List<List<Json>> jsons;

	public MMovieRecommendListViewAdapter(Activity activity, List<List<Json>> jsons) {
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
		MMovieRecommendListViewHolder holder = null;
		if (view == null) {
			holder = new MMovieRecommendListViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.mmovie_recommed_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (MMovieRecommendListViewHolder) view.getTag();
		}
		final List<Json> js = jsons.get(position);
		String type_name = js.get(0).getVctypename();
		holder.top_type.setText(type_name);

		// The fixed tag, not one from the caller, makes the nested grid choose
		// MMOVIE_FINDBYVID_NUM.
		MMovieListViewGridViewAdapter adapter = new MMovieListViewGridViewAdapter(activity, js,"MMovieRecommendFragment");
		if (holder.listView_gridView != null) {
			holder.listView_gridView.setAdapter(adapter);
		}
		// Set again on each bind so a recycled row opens its current group's type.
		holder.threepoint_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,MMovieMoreActivity.class);
				intent.putExtra("title",js.get(0).getVctypename());
				intent.putExtra("typeid",js.get(0).getNtypeid());
				activity.startActivity(intent);
			}
		});


		return view;
	}




}
