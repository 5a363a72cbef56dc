/*
 * Shows music chart rows, each with a cover image, a name and four short text lines. The image and
 * the right-hand block are sized to two rectangles supplied by the caller, so the sizing is
 * decided outside the adapter. Covers load through ImageLoader with the default music drawable as
 * placeholder and are cached in memory and on disk. Rows are recycled through a holder kept in
 * each view's tag.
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
import com.tellelix.ui.holder.music.MusciListHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

	/**
	 * Must be non-null; the count and the items are read from it directly.
	 */
	List<Json> m_wdatas;

	private Activity activity;
	
	/**
	 * Width and height applied to the cover image of every row.
	 */
	private BaseUtils.Rect imgrect;
	
	/**
	 * Width and height applied to other_lay1, the block beside the image.
	 */
	private BaseUtils.Rect rigrect;
	
	DisplayImageOptions options;

	public MusicListAdapter(Activity activity, List<Json> m_wdatas,BaseUtils.Rect imgrect,BaseUtils.Rect rigrect) {
		super();
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.imgrect = imgrect;
		this.rigrect = rigrect;
		options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.default_music)          // 设置图片下载期间显示的图片
        .showImageForEmptyUri(R.drawable.default_music)  // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.default_music)       // 设置图片加载或解码过程中发生错误显示的图片
        .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
        .bitmapConfig(Bitmap.Config.RGB_565) // 采用的编码方式
        .build();
	}
	
	@Override
	public int getCount() {
		
		return m_wdatas.size();
	}

	@Override
	public Object getItem(int i) {
		return m_wdatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		MusciListHolder holder = null;
		// Inflation and injection happen only for a new view; a recycled view returns its holder
		// from the tag.
		if (view == null) {
			holder = new MusciListHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.music_toplist_item_layout, null);
			ViewUtils.inject(holder,view);
			view.setTag(holder);
		} else {
			holder = (MusciListHolder) view.getTag();
		}
		
		// Sizes are set again on every bind; a recycled view keeps only the holder, not any
		// per-position state.
		LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(imgrect.getWidth(),imgrect.getHeight());
		holder.g_w_music_toplist_image.setLayoutParams(imgparam);
		
		Json json = m_wdatas.get(i);
		 ImageLoader.getInstance()
         .displayImage(BaseUtils.getImgUrl(json.getVcimgurl(),"music")+"?"+BaseUtils.getUrlSuffix(activity), holder.g_w_music_toplist_image, options);
		
		LinearLayout.LayoutParams rigparam = new LinearLayout.LayoutParams(rigrect.getWidth(),rigrect.getHeight());
		holder.other_lay1.setLayoutParams(rigparam);
		
		holder.g_w_music_toplist_type.setText(json.getVcname());
		// The four standby fields fill the four result lines in order, 001 to res1 through 004 to
		// res4.
		holder.g_w_music_toplist_item_res1.setText(json.getVcstandby001());
		holder.g_w_music_toplist_item_res2.setText(json.getVcstandby002());
		holder.g_w_music_toplist_item_res3.setText(json.getVcstandby003());
		holder.g_w_music_toplist_item_res4.setText(json.getVcstandby004());
		return view;
	}

}
