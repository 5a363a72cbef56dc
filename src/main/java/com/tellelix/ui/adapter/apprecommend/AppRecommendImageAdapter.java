/*
 * Adapter for a horizontal row of screenshots. Each item is an ImageView sized to the given rect
 * and filled by Universal Image Loader, with a default image shown while loading, for an empty URI
 * and on failure. Images are cached in memory and on disk.
 */
package com.tellelix.ui.adapter.apprecommend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.util.BaseUtils;

import java.util.List;

/**
 * 应用详情的截图横向列表：每项一张截图，大小由rect给出
 */
public class AppRecommendImageAdapter extends BaseAdapter {
	private Activity m_wactivity;
	private List<String> m_wimgs;
	private BaseUtils.Rect m_imgRect;
	DisplayImageOptions options;

	public AppRecommendImageAdapter(Activity activity, List<String> imgs, BaseUtils.Rect imgRect) {
		this.m_wactivity = activity;
		this.m_wimgs = imgs;
		this.m_imgRect = imgRect;
		// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory for screenshots that
		// have no transparency.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_appimg)
				.showImageForEmptyUri(R.drawable.default_appimg)
				.showImageOnFail(R.drawable.default_appimg).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return m_wimgs.size();
	}

	@Override
	public Object getItem(int i) {
		return m_wimgs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ImageView imageView;
		// Size, padding and scale type are set only on new views; recycled views keep them and
		// only receive a new image.
		if (view == null) {
			imageView = new ImageView(m_wactivity);
			// 截图之间留5dp间隔
			int padding = (int) BaseUtils.dip2px(m_wactivity, 5);
			// The padding falls inside the fixed width, so each screenshot is drawn 10 dp narrower
			// than the rect.
			imageView.setPadding(padding, 0, padding, 0);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(m_imgRect.getWidth(), m_imgRect.getHeight()));
			// FIT_XY stretches the screenshot to fill the view, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) view;
		}
		// The image is requested on every getView call, recycled views included; the memory cache
		// keeps repeat requests cheap.
		ImageLoader.getInstance().displayImage(
				BaseUtils.getImgUrl(m_wimgs.get(i), "app") + "?" + BaseUtils.getUrlSuffix(m_wactivity),
				imageView, options);
		return imageView;
	}
}
