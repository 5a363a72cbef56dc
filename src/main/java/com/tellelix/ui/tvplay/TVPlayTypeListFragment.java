/*
 * TV series category list that reuses MovieTypeListFragment's filtering and paging and changes
 * only the endpoint number, the log label and the row adapter.
 */
package com.tellelix.ui.tvplay;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.tvplay.TVPlayTypeListAdapter;
import com.tellelix.ui.movie.MovieTypeListFragment;

import java.util.List;

/**
 * 说明: 电视剧分类列表（与电影分类列表相同的筛选条和分页，接口2103，行适配器TVPlayTypeListAdapter）
 */
public class TVPlayTypeListFragment extends MovieTypeListFragment {

	{
		// This instance initializer runs after the superclass constructor returns, for both
		// constructors, and replaces the inherited urlNum and logName.
		urlNum = 2103;
		logName = "电视剧分类列表";
	}

	public TVPlayTypeListFragment() {
	}

	@SuppressLint("ValidFragment")
	public TVPlayTypeListFragment(int typeid) {
		super(typeid);
	}

	@Override
	protected BaseAdapter createAdapter(FragmentActivity activity, List<List<Json>> jsonDatas) {
		// The adapter also receives this class's name as a string.
		return new TVPlayTypeListAdapter(activity, jsonDatas,"TVPlayTypeListFragment");
	}
}
