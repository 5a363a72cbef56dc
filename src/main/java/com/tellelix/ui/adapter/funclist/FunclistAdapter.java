/*
 * Binds a ranked list of Json items with a selectable radio on each row. The selection is kept
 * apart from the items, in item_radio_id_list, where each entry is a one-pair map from a row's
 * radio ImageView to the item's nid. The count text and all-chosen image passed to the constructor
 * are refreshed from that list's size after each click and each choose-all. getView rekeys stored
 * pairs to the ImageView now bound to that nid, which is what the click listener's equality test
 * depends on.
 */
package com.tellelix.ui.adapter.funclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.funclist.FunclistHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunclistAdapter extends BaseAdapter {

	private List<Json> m_wdata;
	private Context m_wcontext;
	private TextView have_choose_num;
	private ImageView all_choose_radio;

	/**
	 * Membership is tested by map equality, so both the ImageView key and the nid value must
	 * match.
	 */
	private List<Map<ImageView, Integer>> item_radio_id_list = new ArrayList<Map<ImageView, Integer>>();

	/**
	 * Filled by getView with each bound row's radio layout; nothing in this class removes entries.
	 */
	private List<LinearLayout> item_radio_lay_list = new ArrayList<LinearLayout>();

	private List<ImageView> item_radio_list = new ArrayList<ImageView>();

	public FunclistAdapter(Context context, List<Json> data,
			TextView have_choose_num, ImageView all_choose_radio) {
		super();
		m_wcontext = context;
		m_wdata = data;
		this.have_choose_num = have_choose_num;
		this.all_choose_radio = all_choose_radio;
	}

	@Override
	public int getCount() {
		return m_wdata.size();
	}

	@Override
	public Object getItem(int i) {
		return m_wdata.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Replaces the contents in place, so the list given to the constructor is changed;
	 * item_radio_id_list keeps its selections. If datas is that same list object, clear empties it
	 * first and the adapter ends up empty.
	 */
	public void updateList(List<Json> datas) {
		this.m_wdata.clear();
		this.m_wdata.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FunclistHolder holder = null;
		if (view == null) {
			holder = new FunclistHolder();
			view = LayoutInflater.from(m_wcontext).inflate(
					R.layout.funclist_item_layout, null);
			view.setTag(holder);
			ViewUtils.inject(holder, view);
		} else {
			holder = (FunclistHolder) view.getTag();
		}

		Json json = m_wdata.get(i);
		holder.item_rank.setText((i + 1) + "");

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

		// The listener captures this row's ImageView and nid, which together form the pair it
		// looks for.
		holder.item_radio_lay.setOnClickListener(new ClickListener(
				holder.item_radio, json.getNid()));
		// The stored selection for this item is rekeyed to the image that now shows it.
		Map<ImageView, Integer> selected = findSelected(json.getNid());
		// Clearing and re-putting replaces a null key left by chooseAllRadio, or an ImageView from
		// an earlier bind, so a click on this row finds an equal map.
		if (selected != null) {
			selected.clear();
			selected.put(holder.item_radio, json.getNid());
		}
		holder.item_radio.setImageResource(selected != null ? R.drawable.radio1
				: R.drawable.radio2);

		// Records the bound views that showRadioLay and hideRadioLay act on.
		item_radio_lay_list.add(holder.item_radio_lay);
		item_radio_list.add(holder.item_radio);
		return view;
	}

	public void showRadioLay() {
		for (LinearLayout layout : item_radio_lay_list) {
			layout.setVisibility(View.VISIBLE);
		}
	}

	public void hideRadioLay() {
		for (LinearLayout layout : item_radio_lay_list) {
			layout.setVisibility(View.GONE);
		}
	}

	boolean isChoosAll = false;

	/**
	 * Flips isChoosAll, then rebuilds the selection from scratch. Turning off leaves it empty;
	 * turning on adds one null-keyed pair per item, so 5 items give 5 entries and the count "5".
	 * notifyDataSetChanged lets getView rekey those pairs and redraw the radios. checkIsFull then
	 * re-derives the flag from the sizes.
	 */
	public void chooseAllRadio() {
		if (isChoosAll) {
			all_choose_radio.setImageResource(R.drawable.radio2);
			isChoosAll = false;
		} else {
			all_choose_radio.setImageResource(R.drawable.radio1);
			isChoosAll = true;
		}

		item_radio_id_list.clear();
		for (int i = 0; i < m_wdata.size(); i++) {
			// Entries get their image key when the item's row is bound.
			if (isChoosAll) {
				Map<ImageView, Integer> map = new HashMap<ImageView, Integer>();
				map.put(null, m_wdata.get(i).getNid());
				item_radio_id_list.add(map);
			}
		}
		notifyDataSetChanged();
		checkIsFull();
		setHaveChooseNum();
	}

	private void setHaveChooseNum() {
		have_choose_num.setText(item_radio_id_list.size() + "");
	}

	/**
	 * Returns the first map whose value equals nid, whatever its key, or null when the item is not
	 * selected.
	 */
	private Map<ImageView, Integer> findSelected(int nid) {
		for (Map<ImageView, Integer> entry : item_radio_id_list) {
			if (entry.containsValue(nid)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Toggles one row by building the same one-pair map that getView stores and testing list
	 * membership by equality.
	 */
	private class ClickListener implements View.OnClickListener {

		private ImageView imageView;
		private int resId;
		boolean initStatu = false;

		public ClickListener(ImageView imageView, int resId) {
			this.imageView = imageView;
			this.resId = resId;
		}

		@Override
		public void onClick(View arg0) {

			Map<ImageView, Integer> map = new HashMap<ImageView, Integer>();
			map.put(imageView, resId);
			// initStatu is recomputed from the list on every click.
			initStatu = item_radio_id_list.contains(map);

			if (initStatu) {
				imageView.setImageResource(R.drawable.radio2);
				// remove(Object) drops the first map equal to this pair.
				item_radio_id_list.remove(map);
			} else {
				imageView.setImageResource(R.drawable.radio1);
				item_radio_id_list.add(map);
			}
			initStatu = !initStatu;

			checkIsFull();
			setHaveChooseNum();

		}

	}

	/**
	 * Compares the selection size to the item count; with 0 items and 0 selections, it reports all
	 * chosen.
	 */
	private void checkIsFull() {
		if (item_radio_id_list.size() == m_wdata.size()) {
			all_choose_radio.setImageResource(R.drawable.radio1);
			isChoosAll = true;
		} else {
			all_choose_radio.setImageResource(R.drawable.radio2);
			isChoosAll = false;
		}
	}

	/**
	 * Returns the live list, so a caller's changes alter the adapter's selection and counts.
	 */
	public List<Map<ImageView, Integer>> getItem_radio_id_list() {
		return item_radio_id_list;
	}

	public void setItem_radio_id_list(
			List<Map<ImageView, Integer>> item_radio_id_list) {
		this.item_radio_id_list = item_radio_id_list;
	}

	public List<ImageView> getItem_radio_list() {
		return item_radio_list;
	}

	public void setItem_radio_list(List<ImageView> item_radio_list) {
		this.item_radio_list = item_radio_list;
	}

}
