/*
 * BaseAdapter over an ArrayList held by reference; subclasses supply getView.
 */
package com.tellelix.download;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以ArrayList为数据源的列表适配器基类
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mList;
	protected Activity mContext;

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	/**
	 * A null list counts as empty, so the adapter can be attached before setList is called.
	 */
	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the caller's list itself and redraws; later changes to that list need another
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public ArrayList<T> getList() {
		return mList;
	}
}
