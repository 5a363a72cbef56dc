/*
 * Binds special-category JSON items to rows that show a fixed-size image and a category name.
 * Every image is sized to the rectangle passed in at construction. Images are loaded
 * asynchronously through the shared ImageLoader using one set of display options built once per
 * adapter.
 */
package com.tellelix.ui.adapter.music;

import android.content.Context;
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
import com.tellelix.ui.holder.music.MusicSpecialHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

public class MusicSpecialAdapter extends BaseAdapter {
	/**
	 * The default_adv drawable is shown while loading, for an empty URI and on failure. Images are
	 * cached in memory and on disk and decoded as RGB_565, which halves memory per pixel compared
	 * with ARGB_8888.
	 */
	DisplayImageOptions options;
	private Context m_wcontext;
	/**
	 * Gives the width and height applied to every row's image.
	 */
	BaseUtils.Rect m_w_imgrect;
	List<Json> m_wdatas;

	public MusicSpecialAdapter(Context c, BaseUtils.Rect r, List<Json> data) {
		m_wdatas=data;
		m_w_imgrect=r;
		m_wcontext=c;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_adv)
				.showImageForEmptyUri(R.drawable.default_adv)
				.showImageOnFail(R.drawable.default_adv).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount() {
		return m_wdatas.size();
	}

	@Override
	public Object getItem(int position) {
		return m_wdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicSpecialHolder sholder = null;
		// A new layout and holder are created only when nothing is recycled; otherwise the holder
		// comes back from the view tag.
		if (convertView == null) {
			sholder = new MusicSpecialHolder();
			convertView = LayoutInflater.from(m_wcontext).inflate(
					R.layout.music_special_item, null);
			ViewUtils.inject(sholder, convertView);
			convertView.setTag(sholder);



		} else {
			sholder = (MusicSpecialHolder) convertView.getTag();
		}
		Json mj = m_wdatas.get(position);
		
		// Layout params are reapplied on every bind, so recycled rows also keep the fixed image
		// size.
		LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(
				m_w_imgrect.getWidth(), m_w_imgrect.getHeight());
		sholder.Im_music_special.setLayoutParams(bigParams);
		
		// The URL is built as the music image URL, "?" and the URL suffix for this context.
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(mj.getVcimgurl(),"music")+"?"+BaseUtils.getUrlSuffix(m_wcontext), sholder.Im_music_special, options);
		sholder.music_special_type.setText(mj.getVcname());
		
		return convertView;
	}

}
