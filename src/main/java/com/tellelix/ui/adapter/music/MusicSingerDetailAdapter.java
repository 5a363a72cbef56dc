/*
 * Shows a list of singers from Json items fixed at construction, each row a cover image sized from
 * one shared rect and the singer's name.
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
import com.tellelix.ui.holder.music.MusicSingerDetailHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

public class MusicSingerDetailAdapter extends BaseAdapter {
	/**
	 * Its width and height set the size of every row's image.
	 */
	private BaseUtils.Rect imgrect; 
	private List<Json> m_wdatas;
	private Context m_wcontext;
	// 行布局（歌手栏目头部横向列表MusicSingerListHeadAdapter换成自己的）
	int itemLayout = R.layout.music_singer_detail_item;
	
	
	public MusicSingerDetailAdapter(BaseUtils.Rect imgrect, List<Json> m_wdatas, Context m_wcontext) {
		super();
		this.imgrect = imgrect;
		this.m_wdatas = m_wdatas;
		this.m_wcontext = m_wcontext;
		
		// While loading, for an empty URI and on failure, the image shows default_music. Results
		// are cached in memory and on disk and decoded as RGB_565.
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
		// Views are reused: the holder is injected once per inflated view and read back from the
		// tag on later binds.
		if(view == null){
			holder = new MusicSingerDetailHolder();
			view = LayoutInflater.from(m_wcontext).inflate(itemLayout, null);
			ViewUtils.inject(holder,view);
			view.setTag(holder);
		}else{
			holder = (MusicSingerDetailHolder) view.getTag();
		}
		
		Json data = m_wdatas.get(i);
		// For example, a rect of 200 by 240 lays each image out 200 wide and 240 high. A new
		// params object is made on every bind.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgrect.getWidth(), imgrect.getHeight());
		holder.singer_head_img.setLayoutParams(lp);
		// The URL is the item's image path passed through getImgUrl with the music category,
		// followed by '?' and the getUrlSuffix value.
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(data.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(m_wcontext), holder.singer_head_img,options);
		holder.singer_name.setText(data.getVcname());
		
		return view;
	}
	
	private DisplayImageOptions options;
}
