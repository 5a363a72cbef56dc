package com.tellelix.ui.adapter.music;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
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
import com.tellelix.ui.holder.music.MusicSingerDetailHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

/**
 * 歌手栏目头部的热门歌手横向列表：每项一个头像和歌手名
 */
public class MusicSingerListHeadAdapter extends BaseAdapter {
	private FragmentActivity m_wactivity;
	private List<Json> m_wdatas;
	private BaseUtils.Rect imgrect;
	private DisplayImageOptions options;

	public MusicSingerListHeadAdapter(FragmentActivity m_wactivity, List<Json> m_wdatas, BaseUtils.Rect imgrect) {
		this.m_wactivity = m_wactivity;
		this.m_wdatas = m_wdatas;
		this.imgrect = imgrect;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_music)
		.showImageForEmptyUri(R.drawable.default_music)
		.showImageOnFail(R.drawable.default_music)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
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
	public View getView(int i, View view, ViewGroup p) {
		MusicSingerDetailHolder holder = null;
		if (view == null) {
			holder = new MusicSingerDetailHolder();
			view = LayoutInflater.from(m_wactivity).inflate(R.layout.music_singerlist_head_item, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (MusicSingerDetailHolder) view.getTag();
		}
		Json data = m_wdatas.get(i);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgrect.getWidth(), imgrect.getHeight());
		holder.singer_head_img.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(data.getVcimgurl(), "music") + "?" + BaseUtils.getUrlSuffix(m_wactivity), holder.singer_head_img, options);
		holder.singer_name.setText(data.getVcname());
		return view;
	}
}
