/*
 * Binds a list of song-list JSON items to rows showing a scaled cover image, a name and a tag
 * line. Each row's image width is fixed by the constructor. Its height is that width divided by a
 * ratio parsed from the item's author field. The image is loaded asynchronously through the shared
 * ImageLoader.
 */
package com.tellelix.ui.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.music.MusicSongListHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

public class MusicSongListAdapter extends BaseAdapter {

	private List<Json> m_wlist;

	private Activity m_wactivity;

	private int m_nwidth;

	/**
	 * The list is kept by reference, not copied, so changes made to it by the caller show on the
	 * next refresh.
	 */
	public MusicSongListAdapter(List<Json> list, Activity wactivity, int m_nwidth) {
		m_wlist = list;
		m_wactivity = wactivity;
		this.m_nwidth = m_nwidth;
	}

	@Override
	public int getCount() {
		return m_wlist.size();
	}

	@Override
	public Object getItem(int position) {
		return m_wlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicSongListHolder holder = null;
		// Rows are recycled: a new layout is inflated only when there is no convertView, and its
		// holder travels in the view tag.
		if (convertView == null) {
			holder = new MusicSongListHolder();
			convertView = LayoutInflater.from(m_wactivity).inflate(
					R.layout.music_songlist_item_layout, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MusicSongListHolder) convertView.getTag();
		}
		Json data = m_wlist.get(position);
		String imgurl = data.getVcimgurl();

		holder.g_w_musicsonglist_scaleImage.setImageWidth(m_nwidth);
		// The width-to-height ratio defaults to 1 (a square image) when the author field is not a
		// number. For example, width 300 and ratio "1.5" give height 200.
		float whpercent = 1;
		try {
			whpercent = Float.parseFloat(data.getVcauthor());
		} catch (Exception e) {
			e.printStackTrace();
		}
		int height = (int) (m_nwidth / whpercent);
		holder.g_w_musicsonglist_scaleImage.setImageHeight(height);

		// The image URL is the music-path URL for the item, followed by "?" and the
		// device-specific suffix.
		ImageLoader.getInstance().displayImage(
				BaseUtils.getImgUrl(imgurl, "music") + "?"
						+ BaseUtils.getUrlSuffix(m_wactivity),
				holder.g_w_musicsonglist_scaleImage);

		holder.g_w_musicsonglist_songlist_name.setText(data.getVcname());
		holder.g_w_musicsonglist_songlist_tags.setText(data.getVcannouncer());
		return convertView;

	}

}
