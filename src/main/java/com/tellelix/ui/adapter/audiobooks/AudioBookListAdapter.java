/*
 * Shows audiobook categories as rows, where each row is one List<Json> group drawn into six fixed
 * preview slots with covers and titles. The first item of the group supplies the row heading, and
 * isRecommend decides whether the heading bar is visible. Tapping a cover opens
 * AudioBooksInformationActivity for that item. Tapping the three-point area opens
 * AudioBooksDetailActivity for the whole category. Both are started from the adapter's Context,
 * and recycled rows carry an AudioBookItemHolder in their tag.
 */
package com.tellelix.ui.adapter.audiobooks;

import android.content.Context;
import android.content.Intent;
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
import com.tellelix.ui.audiobooks.AudioBooksDetailActivity;
import com.tellelix.ui.audiobooks.AudioBooksInformationActivity;
import com.tellelix.ui.holder.book.AudioBookItemHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

/**
 * 有声书界面分类列表适配器
 */
public class AudioBookListAdapter extends BaseAdapter {
	/**
	 * One entry per row. Each inner list is a category named by its first element, and only its
	 * first six elements are displayed.
	 */
	private List<List<Json>> datas;
	private Context context;
	private BaseUtils.Rect rect;
	private boolean isRecommend;// 判断是否是推荐界面，推荐界面系列名要显示出来
	DisplayImageOptions options;

	public AudioBookListAdapter(Context context, List<List<Json>> datas,
			BaseUtils.Rect rect, boolean isRecommend) {
		super();
		this.context = context;
		this.datas = datas;
		this.rect = rect;
		this.isRecommend = isRecommend;
		// default_book is shown while loading, on failure, and for null URIs, which the empty
		// slots below rely on.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_book)
				.showImageForEmptyUri(R.drawable.default_book)
				.showImageOnFail(R.drawable.default_book).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {

		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the whole group for the row, not a single Json.
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		AudioBookItemHolder holder;
		if (view == null) {
			holder = new AudioBookItemHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.audiobook_fragment_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AudioBookItemHolder) view.getTag();
		}

		// Any exception during binding is printed and swallowed, so the list gets back a partly
		// filled row instead of failing.
		try {
			// Header visibility is applied before the null and empty checks, so even a row with no
			// items gets the right header state.
			if (isRecommend) {
				holder.item_top_lay.setVisibility(View.VISIBLE);
			} else {
				holder.item_top_lay.setVisibility(View.GONE);
			}

			final List<Json> jsons = datas.get(position);
			// A null or empty group returns at once without touching the slots, and the
			// jsons.get(0) calls below depend on this guard.
			if (jsons == null) {
				return view;
			} else if (jsons.size() == 0) {
				return view;
			} else {
				// 设置控件
				holder.top_type.setText(jsons.get(0).getVctypename());// 标题
				// 设置三个点点击事件
				holder.threepoint_lay
						.setOnClickListener(new ClickLitener1(jsons));

				// 设置图片大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						rect.getWidth(), rect.getHeight());
				// One LayoutParams instance sized from rect is shared by all six previews, so they
				// always have the same size.
				holder.anime_img_preview1.setLayoutParams(params);
				holder.anime_img_preview2.setLayoutParams(params);
				holder.anime_img_preview3.setLayoutParams(params);
				holder.anime_img_preview4.setLayoutParams(params);
				holder.anime_img_preview5.setLayoutParams(params);
				holder.anime_img_preview6.setLayoutParams(params);
				// Items are read by index 0 to 5; with fewer than six, the remaining slots are
				// cleared so no stale content shows.
				holder.anime_img_preview1
						.setOnClickListener(new ClickLitener2(jsons.get(0)));
				// For a group of 3 items, slots 4 to 6 get null listeners, so tapping them opens
				// nothing.
				holder.anime_img_preview2
						.setOnClickListener(jsons.size() > 1 ? new ClickLitener2(jsons.get(1)) : null);
				holder.anime_img_preview3
						.setOnClickListener(jsons.size() > 2 ? new ClickLitener2(jsons.get(2)) : null);
				holder.anime_img_preview4
						.setOnClickListener(jsons.size() > 3 ? new ClickLitener2(jsons.get(3)) : null);
				holder.anime_img_preview5
						.setOnClickListener(jsons.size() > 4 ? new ClickLitener2(jsons.get(4)) : null);
				holder.anime_img_preview6
						.setOnClickListener(jsons.size() > 5 ? new ClickLitener2(jsons.get(5)) : null);

				// 加载图片
				ImageLoader
						.getInstance()
						.displayImage(
								BaseUtils.getImgUrl(
										jsons.get(0).getVcimgurl(), "book")
										+ "?"
										+ BaseUtils.getUrlSuffix(context),
								holder.anime_img_preview1, options);
				// An empty slot passes a null URI, which makes ImageLoader show the empty-URI
				// drawable default_book in place of the previous cover.
				ImageLoader
						.getInstance()
						.displayImage(
								jsons.size() > 1 ? BaseUtils.getImgUrl(
										jsons.get(1).getVcimgurl(), "book")
										+ "?"
										+ BaseUtils.getUrlSuffix(context) : null,
								holder.anime_img_preview2, options);
				ImageLoader
						.getInstance()
						.displayImage(
								jsons.size() > 2 ? BaseUtils.getImgUrl(
										jsons.get(2).getVcimgurl(), "book")
										+ "?"
										+ BaseUtils.getUrlSuffix(context) : null,
								holder.anime_img_preview3, options);
				ImageLoader
						.getInstance()
						.displayImage(
								jsons.size() > 3 ? BaseUtils.getImgUrl(
										jsons.get(3).getVcimgurl(), "book")
										+ "?"
										+ BaseUtils.getUrlSuffix(context) : null,
								holder.anime_img_preview4, options);
				ImageLoader
						.getInstance()
						.displayImage(
								jsons.size() > 4 ? BaseUtils.getImgUrl(
										jsons.get(4).getVcimgurl(), "book")
										+ "?"
										+ BaseUtils.getUrlSuffix(context) : null,
								holder.anime_img_preview5, options);
				ImageLoader
						.getInstance()
						.displayImage(
								jsons.size() > 5 ? BaseUtils.getImgUrl(
										jsons.get(5).getVcimgurl(), "book")
										+ "?"
										+ BaseUtils.getUrlSuffix(context) : null,
								holder.anime_img_preview6, options);

				// 设置名字
				holder.anime_title1.setText(jsons.get(0).getVcname());
				// With 6 or more items, index 6 onward never appears. With fewer, the missing
				// titles become empty strings.
				holder.anime_title2.setText(jsons.size() > 1 ? jsons.get(1).getVcname() : "");
				holder.anime_title3.setText(jsons.size() > 2 ? jsons.get(2).getVcname() : "");
				holder.anime_title4.setText(jsons.size() > 3 ? jsons.get(3).getVcname() : "");
				holder.anime_title5.setText(jsons.size() > 4 ? jsons.get(4).getVcname() : "");
				holder.anime_title6.setText(jsons.size() > 5 ? jsons.get(5).getVcname() : "");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 点击进入内容详情界面
	 */
	private class ClickLitener2 implements View.OnClickListener {
		Json json;

		private ClickLitener2(Json json) {
			this.json = json;
		}

		@Override
		public void onClick(View view) {
			// Passes the item's nid under BOOKRESID and its name under BOOKNAME to the information
			// screen.
			Intent intent = new Intent(context,
					AudioBooksInformationActivity.class);
			intent.putExtra("BOOKRESID", json.getNid());
			intent.putExtra("BOOKNAME", json.getVcname());
			context.startActivity(intent);
		}
	}

	/**
	 * 点击三个点的监听器
	 */
	private class ClickLitener1 implements android.view.View.OnClickListener {
		List<Json> jsons;

		private ClickLitener1(List<Json> jsons) {
			this.jsons = jsons;
		}

		@Override
		public void onClick(View view) {
			// The group is held by reference, so element 0 is read at click time. TITLE carries
			// the type name and VIDEOTYPE the type id.
			Json json = jsons.get(0);
			Intent intent = new Intent(context, AudioBooksDetailActivity.class);
			intent.putExtra("TITLE", json.getVctypename());
			intent.putExtra("VIDEOTYPE", json.getNtypeid());
			context.startActivity(intent);
		}
	}

}
