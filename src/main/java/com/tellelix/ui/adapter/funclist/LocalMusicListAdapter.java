/*
 * Binds a ranked list of local songs, each shown as singer-song with a selectable radio image.
 * Selections are kept in item_radio_id_list as one-pair maps from an ImageView to a song id.
 * indexOfSelected matches on the id alone, so getView and the click listener find a selection
 * whatever image it was stored with. Choose-all and clicks both refresh the constructor's count
 * text and all-chosen image from the list's size. showRadioLay and hideRadioLay change every radio
 * layout that getView has collected.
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
import com.tellelix.common.model.Media;
import com.tellelix.ui.holder.funclist.FunclistHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicListAdapter extends BaseAdapter {

	private List<Media> m_wdata;
	private Context m_wcontext;
	private TextView have_choose_num;
	private ImageView all_choose_radio;

	/**
	 * Each map holds one ImageView-to-id pair; only the id is read when looking up a song.
	 */
	private List<Map<ImageView, Integer>> item_radio_id_list = new ArrayList<Map<ImageView, Integer>>();

	private List<LinearLayout> item_radio_lay_list = new ArrayList<LinearLayout>();

	private List<ImageView> item_radio_list = new ArrayList<ImageView>();

	public LocalMusicListAdapter(Context context, List<Media> data,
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

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FunclistHolder holder = null;
		// A recycled row reuses the holder in its tag; a new row is inflated and its holder fields
		// are injected by ViewUtils.
		if (view == null) {
			holder = new FunclistHolder();
			view = LayoutInflater.from(m_wcontext).inflate(
					R.layout.funclist_item_layout, null);
			view.setTag(holder);
			ViewUtils.inject(holder, view);
		} else {
			holder = (FunclistHolder) view.getTag();
		}

		Media music = m_wdata.get(i);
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
		holder.item_name.setText(music.getSingername() + "-"
				+ music.getSongname());

		// The radio image comes from the holder and is set from the song's own selection.
		holder.item_radio.setImageResource(indexOfSelected(music.getId()) >= 0 ? R.drawable.radio1
				: R.drawable.radio2);
		// Captures this row's image and song id; the image is what the listener redraws.
		holder.item_radio_lay.setOnClickListener(new ClickListener(
				holder.item_radio, music.getId()));

		// Every bind appends to both lists, which choose-all and show/hide then walk.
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
	 * Flips isChoosAll, clears the selection and repaints every collected radio image to match.
	 * When turning on, it adds one null-keyed pair per song, so 4 songs give 4 entries and the
	 * count "4". Rows are repainted through item_radio_list rather than notifyDataSetChanged. The
	 * null keys do not matter because lookups compare ids only.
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
		for (ImageView img : item_radio_list) {
			if (!isChoosAll) {
				img.setImageResource(R.drawable.radio2);
			} else {
				img.setImageResource(R.drawable.radio1);
			}
		}
		for (int i = 0; i < m_wdata.size(); i++) {
			// Songs are stored by id; the image bound to a song is not known here.
			if (isChoosAll) {
				Map<ImageView, Integer> map = new HashMap<ImageView, Integer>();
				map.put(null, m_wdata.get(i).getId());
				item_radio_id_list.add(map);
			}
		}
		checkIsFull();
		setHaveChooseNum();
	}

	private void setHaveChooseNum() {
		have_choose_num.setText(item_radio_id_list.size() + "");
	}

	/**
	 * Linear scan that returns the index of the first map containing id as a value, or -1. The
	 * index lets the click listener remove that exact entry.
	 */
	private int indexOfSelected(int id) {
		for (int i = 0; i < item_radio_id_list.size(); i++) {
			if (item_radio_id_list.get(i).containsValue(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Toggles one song: removes its stored entry if one is found, otherwise adds a new pair keyed
	 * by this row's image.
	 */
	private class ClickListener implements View.OnClickListener {

		private ImageView imageView;
		private int resId;
		/**
		 * Reset from the selection list on each click.
		 */
		boolean initStatu = false;

		public ClickListener(ImageView imageView, int resId) {
			this.imageView = imageView;
			this.resId = resId;
		}

		@Override
		public void onClick(View arg0) {

			Map<ImageView, Integer> map = new HashMap<ImageView, Integer>();
			map.put(imageView, resId);
			// Finds the stored pair by song id, whichever image it was stored with.
			int index = indexOfSelected(resId);
			initStatu = index >= 0;

			if (initStatu) {
				imageView.setImageResource(R.drawable.radio2);
				// Removing by index rather than by the new map drops the entry even when its key
				// is null or a different image.
				item_radio_id_list.remove(index);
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
	 * Selection size against song count; 0 songs with no selection counts as all chosen.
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
