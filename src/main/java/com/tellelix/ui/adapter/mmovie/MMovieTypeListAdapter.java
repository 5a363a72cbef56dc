/*
 * Feeds a short-film list where each row holds only a nested grid for one group. Each bind builds
 * a fresh MMovieListViewGridViewAdapter and hands on this adapter's comefrom, which decides both
 * the access check context and, unless it equals "MMovieRecommendFragment", the lookup by
 * MMOVIE_FINDBYID_NUM.
 */
package com.tellelix.ui.adapter.mmovie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.mmovie.MMovieTypeListHolder;

import java.util.List;

/**
 * 微电影栏目：   GridView嵌套进ListView
 *
 */
public class MMovieTypeListAdapter extends BaseAdapter{

	private Activity activity;
	private List<List<Json>> jsons;
	/**
	 * Passed unchanged to every nested grid; a null value would fail in the grid when an item
	 * without a resource URL is tapped.
	 */
	private String comefrom;
	
	public MMovieTypeListAdapter(Activity activity, List<List<Json>> jsons,String comefrom) {
		this.activity = activity;
		this.jsons = jsons;
		this.comefrom=comefrom;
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
		MMovieTypeListHolder holder = null;
		if(view == null){
			holder = new MMovieTypeListHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.mmovie_typelist_item_layout, null);
			ViewUtils.inject(holder,view);
			view.setTag(holder);
		}else{
			holder = (MMovieTypeListHolder) view.getTag();
		}
		// No element is read here, so an empty group gives an empty grid.
		List<Json> js = jsons.get(position);

		// Rebuilt per bind so a recycled row shows only its current group.
		MMovieListViewGridViewAdapter adapter = new MMovieListViewGridViewAdapter(activity, js,comefrom);
		if(holder.listView_gridView!=null){
			holder.listView_gridView.setAdapter(adapter);
		}
		return view;
	}

}
