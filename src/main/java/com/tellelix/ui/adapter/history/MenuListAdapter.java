/*
 * Shows an array of strings as a list of menu_list_item rows, each row's text view holding the
 * string at its position.
 */
package com.tellelix.ui.adapter.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellelix.R;

import java.util.HashMap;
import java.util.Map;

public class MenuListAdapter extends BaseAdapter {

	/** The Context. */
	private Context context;

	/** The mMenuStrings. */
	private String[] mMenuStrings;

	private Map<Integer, View> rowViews = new HashMap<Integer, View>();

	/**
	 * Instantiates a new menu list adapter.
	 * 
	 * @param context
	 *            the context
	 * @param mMenuStrings
	 *            the menu entries to show
	 */
	public MenuListAdapter(Context context, String[] mMenuStrings) {
		super();
		this.context = context;
		this.mMenuStrings = mMenuStrings;
	}

	@Override
	public int getCount() {
		// The array must not be null, because its length is read directly.
		return mMenuStrings.length;
	}

	@Override
	public Object getItem(int postion) {
		return mMenuStrings[postion];
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View view, ViewGroup viewGroup) {
		// convertView is not used. A row comes from rowViews or is newly inflated, and its
		// TextView is kept in a UserHolder tag.
		View rowView = rowViews.get(postion);
		final UserHolder holder;
		if (rowView == null) {
			holder = new UserHolder();
			rowView = LayoutInflater.from(context).inflate(
					R.layout.menu_list_item, null);
			holder.user_name = (TextView) rowView.findViewById(R.id.menu_text);
			rowView.setTag(holder);
		} else {
			holder = (UserHolder) rowView.getTag();
		}
		// The text is set on every call, so a row taken from the map still shows the current entry
		// at that position.
		holder.user_name.setText(mMenuStrings[postion]);
		return rowView;
	}

	class UserHolder {

		TextView user_name;
	}
}
