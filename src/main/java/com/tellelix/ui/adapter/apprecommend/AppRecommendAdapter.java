/*
 * Binds a list of Json records to rows of app_recommend_item_layout, one record per row, for an
 * AdapterView. Each row shows an icon loaded asynchronously by the shared ImageLoader at the fixed
 * size given by the Rect passed at construction. It also shows the name, a star bar set from the
 * rating, and the vcresurl text. Rows are recycled through an AppRecommendHolder kept in the view
 * tag.
 */
package com.tellelix.ui.adapter.apprecommend;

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
import com.tellelix.ui.holder.app.AppRecommendHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

/**
 * 应用推荐适配器
 */
public class AppRecommendAdapter extends BaseAdapter {
	private Context m_wcontext;
	private List<Json> m_lists;
	private BaseUtils.Rect m_imgRect;
	DisplayImageOptions options;

	public AppRecommendAdapter(List<Json> list, Context context,
			BaseUtils.Rect imgRect) {
		this.m_lists = list;
		this.m_wcontext = context;
		this.m_imgRect = imgRect;
		// Built once and reused for every row. default_music2 is shown while loading, for an empty
		// URI and on failure. Bitmaps are cached in memory and on disc and decoded as RGB_565,
		// which takes 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_music2)
				.showImageForEmptyUri(R.drawable.default_music2)
				.showImageOnFail(R.drawable.default_music2).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return m_lists.size();
	}

	@Override
	public Object getItem(int i) {
		return m_lists.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AppRecommendHolder appRecommendHolder;
		// A row is inflated and its views injected into a new holder only when no convertView is
		// offered. A recycled view brings its holder back through getTag, so setTag must stay
		// paired with inject.
		if (view == null) {
			appRecommendHolder = new AppRecommendHolder();
			view = LayoutInflater.from(m_wcontext).inflate(
					R.layout.app_recommend_item_layout, null);
			ViewUtils.inject(appRecommendHolder, view);
			view.setTag(appRecommendHolder);
		} else {
			appRecommendHolder = (AppRecommendHolder) view.getTag();
		}

		Json t = m_lists.get(i);
		// 设置图片大小
		LinearLayout.LayoutParams iconparams = new LinearLayout.LayoutParams(
				m_imgRect.getWidth(), m_imgRect.getHeight());
		appRecommendHolder.g_w_app_recommend_icon.setLayoutParams(iconparams);
		ImageLoader
				.getInstance()
				.displayImage(
						BaseUtils.getImgUrl(t.getVcimgurl(), "app") + "?"
								+ BaseUtils.getUrlSuffix(m_wcontext),
						appRecommendHolder.g_w_app_recommend_icon, options);

		appRecommendHolder.g_w_app_recommend_apkname.setText(t.getVcname());
		// vcrating must hold a decimal integer string, because parseInt throws
		// NumberFormatException on anything else, including null, and this method does not catch
		// it.
		appRecommendHolder.g_w_app_recommend_starBar.setProgress(Integer
				.parseInt(t.getVcrating()));
		appRecommendHolder.g_w_app_recommend_apktype.setText(t.getVcresurl());
		return view;
	}

}
