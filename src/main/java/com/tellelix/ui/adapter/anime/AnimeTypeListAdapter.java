/*
 * Shows one row per group of anime items, each row holding a nested grid built with
 * AnimeListViewGridViewAdapter. The comefrom tag given to this adapter is passed unchanged to
 * every nested grid, where it goes into the auth check on taps.
 */
package com.tellelix.ui.adapter.anime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.anime.AnimeTypeListHolder;

import java.util.List;

public class AnimeTypeListAdapter extends BaseAdapter {

	private String comefrom;
	private Activity activity;
	private List<List<Json>> jsons;

	public AnimeTypeListAdapter(Activity activity, List<List<Json>> jsons,
			String comefrom) {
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
		AnimeTypeListHolder holder = null;
		if (view == null) {
			holder = new AnimeTypeListHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.anime_typelist_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AnimeTypeListHolder) view.getTag();
		}
		List<Json> js = jsons.get(position);
		// A new grid adapter is built on every bind, so a recycled row shows the group at its
		// current position. The inner list is passed as is, not copied.
		AnimeListViewGridViewAdapter adapter = new AnimeListViewGridViewAdapter(
				activity, js, comefrom);
		// The grid is only bound when the holder found it in the inflated layout.
		if (holder.listView_gridView != null) {
			holder.listView_gridView.setAdapter(adapter);
		}
		return view;
	}
}
