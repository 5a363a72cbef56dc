/*
 * Binds music-zone JSON items to rows that each show a type name and an image of one fixed size.
 * The size comes from the rectangle given to the constructor. Images load asynchronously through
 * the shared ImageLoader using display options built once in the constructor.
 */
package com.tellelix.ui.adapter.music;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.music.MusicZoneHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

public class MusicZoneAdapter extends BaseAdapter {

	private List<Json> m_wzonelist;

	private Activity m_wactivity;

	private BaseUtils.Rect m_wimgrect;
	
	/**
	 * The default_music2 drawable stands in while loading, for empty URIs and on failure. Bitmaps
	 * are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions options;

	public MusicZoneAdapter(List<Json> datas, Activity context,
			BaseUtils.Rect rect) {
		m_wzonelist = datas;
		m_wactivity = context;
		m_wimgrect = rect;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_music2)
				.showImageForEmptyUri(R.drawable.default_music2)
				.showImageOnFail(R.drawable.default_music2)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
 
	}

	@Override
	public int getCount() {
		return m_wzonelist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return m_wzonelist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		MusicZoneHolder holder = null;
		// Views are recycled: a new layout is inflated and injected only on first use, and the
		// holder is stored as the view tag.
		if (convertView == null) {
			holder = new MusicZoneHolder();
			convertView = LayoutInflater.from(m_wactivity).inflate(
					R.layout.music_zone_item_layout, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MusicZoneHolder) convertView.getTag();
		}
		// The fixed size is set on every call, so a recycled view never keeps a size from an
		// earlier row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				m_wimgrect.getWidth(), m_wimgrect.getHeight());
		holder.g_w_musiczone_image.setLayoutParams(params);
		Json data = m_wzonelist.get(arg0);

		// The image URL is the music image URL for the item plus "?" and the suffix from
		// BaseUtils.
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(data.getVcimgurl(),"music")+"?"+BaseUtils.getUrlSuffix(m_wactivity), holder.g_w_musiczone_image,options);
		holder.g_w_musiczone_typename.setText(data.getVcname());
		return convertView;
	}

}
