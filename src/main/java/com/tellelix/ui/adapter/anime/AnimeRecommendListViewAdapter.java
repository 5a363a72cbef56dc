/*
 * Shows one row per anime category, where each row is a list of items sharing a type. Each row
 * gets a heading and a nested grid that uses AnimeListViewGridViewAdapter with the comefrom tag
 * "AnimeRecommendFragment". Tapping the row's more area opens AnimeMoreActivity for that type.
 */
package com.tellelix.ui.adapter.anime;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.anime.AnimeMoreActivity;
import com.tellelix.ui.holder.anime.AnimeRecommendListViewHolder;

import java.util.List;

public class AnimeRecommendListViewAdapter extends BaseAdapter {

	private Activity activity;
	private List<List<Json>> jsons;

	public AnimeRecommendListViewAdapter(Activity activity,
			List<List<Json>> jsons) {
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
		AnimeRecommendListViewHolder holder = null;
		if (view == null) {
			holder = new AnimeRecommendListViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.anime_recommed_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AnimeRecommendListViewHolder) view.getTag();
		}
		// Each inner list must hold at least one item, because the heading, title extra and type
		// id all come from its first element.
		final List<Json> js = jsons.get(position);
		String type_name = js.get(0).getVctypename();
		holder.top_type.setText(type_name);
		// A new grid adapter is built on every bind, so a recycled row always shows the items of
		// its current position.
		AnimeListViewGridViewAdapter adapter = new AnimeListViewGridViewAdapter(
				activity, js, "AnimeRecommendFragment");
		// The grid is only bound when the holder found it in the inflated layout.
		if (holder.listView_gridView != null) {
			holder.listView_gridView.setAdapter(adapter);
		}
		// The listener is set again on each bind so the tapped row passes its own type name and
		// type id.
		holder.threepoint_lay
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity,
								AnimeMoreActivity.class);
						intent.putExtra("title", js.get(0).getVctypename());
						intent.putExtra("typeid", js.get(0).getNtypeid());
						activity.startActivity(intent);
					}

				});
		return view;
	}
}
