/*
 * Binds a ranked list of FuncJson items. In edit mode each row shows a radio image reflecting the
 * item's own checked flag. Toggling a row recounts the checked items and writes the result into
 * static views and the all-chosen flag held by CommonFucListActivity. getView reads
 * CommonFucListActivity.isEdit on each bind. Both updateChecked and updateAll end with
 * notifyDataSetChanged, so rows redraw from the items' flags.
 */
package com.tellelix.ui.adapter.funclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.FuncJson;
import com.tellelix.ui.funclist.CommonFucListActivity;
import com.tellelix.ui.holder.funclist.FunclistHolder;

import java.util.List;

public class CommFucListAdapter extends BaseAdapter {

	private List<FuncJson> m_wdata;
	private Context m_wcontext;

	public CommFucListAdapter(Context context, List<FuncJson> data) {
		super();
		m_wcontext = context;
		m_wdata = data;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return m_wdata == null ? 0 : m_wdata.size();
	}

	@Override
	public Object getItem(int position) {
		return m_wdata == null ? null : m_wdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Flips item i's flag, then counts checked items over the whole list. The all-chosen image and
	 * flag are set only when that count equals the size; for example, 3 of 4 checked gives radio2,
	 * false and the text "3". m_wdata must be non-null and i in range, since get(i) runs first.
	 */
	public void updateChecked(int i) {
		if (m_wdata.get(i).isChecked()) {
			m_wdata.get(i).setChecked(false);
		} else {
			m_wdata.get(i).setChecked(true);
		}

		int count = 0;
		for (int j = 0; j < m_wdata.size(); j++) {
			if (m_wdata.get(j).isChecked())
				count++;
		}
		if (m_wdata.size() == count) {
			CommonFucListActivity.all_choose_radio.setImageResource(R.drawable.radio1);
			CommonFucListActivity.isallchoose = true;
		} else {
			CommonFucListActivity.all_choose_radio.setImageResource(R.drawable.radio2);
			CommonFucListActivity.isallchoose = false;
		}

		CommonFucListActivity.have_choose_num.setText(count+"");

		notifyDataSetChanged();
	}

	/**
	 * Sets every item to statu but does not update the activity's counter text or all-chosen
	 * image.
	 */
	public void updateAll(boolean statu) {
		for (int i = 0; i < m_wdata.size(); i++) {
			m_wdata.get(i).setChecked(statu);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FunclistHolder holder = null;
		// A recycled row reuses the holder stored in its tag; a new row is inflated and its holder
		// fields are injected by ViewUtils.
		if (view == null) {
			holder = new FunclistHolder();
			view = LayoutInflater.from(m_wcontext).inflate(
					R.layout.funclist_item_layout, null);
			view.setTag(holder);
			ViewUtils.inject(holder, view);
		} else {
			holder = (FunclistHolder) view.getTag();
		}

		FuncJson json = m_wdata.get(i);
		holder.item_rank.setText((i + 1) + "");

		// The first three ranks get their own background colours; every later rank shares
		// list_rank_bgcolor_4.
		switch (i) {
		case 0:
			holder.item_rank.setBackgroundColor(m_wcontext.getResources()
					.getColor(R.color.list_rank_bgcolor_1));
			break;
		case 1:
			holder.item_rank.setBackgroundColor(m_wcontext.getResources()
					.getColor(R.color.list_rank_bgcolor_2));
			break;
		case 2:
			holder.item_rank.setBackgroundColor(m_wcontext.getResources()
					.getColor(R.color.list_rank_bgcolor_3));
			break;

		default:
			holder.item_rank.setBackgroundColor(m_wcontext.getResources()
					.getColor(R.color.list_rank_bgcolor_4));
			break;
		}
		holder.item_name.setText(json.getVcname());

		// A new listener is made on each bind, so a recycled row toggles the position it now
		// shows.
		holder.item_radio_lay.setOnClickListener(new ClickListener(i));

		if (CommonFucListActivity.isEdit) {
			holder.item_radio_lay.setVisibility(View.VISIBLE);
			if (json.isChecked())
				holder.item_radio.setImageResource(R.drawable.radio1);
			else
				holder.item_radio.setImageResource(R.drawable.radio2);
		} else
			holder.item_radio_lay.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Keeps the position captured at bind time and toggles that item through updateChecked.
	 */
	class ClickListener implements View.OnClickListener {

		private int i;

		public ClickListener(int i) {
			this.i = i;

		}

		@Override
		public void onClick(View view) {

			updateChecked(i);

		}

	}

	public void setM_wdata(List<FuncJson> data) {
		this.m_wdata = data;
	}

	public List<FuncJson> getM_wdata() {
		return this.m_wdata;
	}

}
