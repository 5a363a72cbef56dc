/*
 * Lists the books of one audiobook series, one Json per row, each showing a cover sized from
 * imgrect, the name and the author. Each row also has a pop-up menu area driven by an
 * ItemOpearController. The inherited mLastPosition, mLastVisibility and mLastView let the row
 * whose menu was last toggled restore that state when it is rebound. Taps on the three-point area
 * go to changeVisable.
 */
package com.tellelix.ui.adapter.audiobooks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.common.CommonListBaseAdapter;
import com.tellelix.ui.common.ItemOpearController;
import com.tellelix.ui.holder.book.AudioBookDetailHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

/**
 * 有声书系列列表页面数据适配器
 */
public class BookListAdapter extends CommonListBaseAdapter {
	private Activity activity;
	private List<Json> m_wdatas;
	private Handler handler;
	private BaseUtils.Rect imgrect;
	boolean m_bisopen = false;
	DisplayImageOptions options;

	public BookListAdapter(BaseUtils.Rect imgrect, List<Json> m_wdatas,
			Activity activity, Handler handler) {
		super();
		this.imgrect = imgrect;
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.handler = handler;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_book)
				.showImageForEmptyUri(R.drawable.default_book)
				.showImageOnFail(R.drawable.default_book).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return m_wdatas == null ? 0 : m_wdatas.size();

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
	public View getView(final int i, View view, ViewGroup viewGroup) {
		AudioBookDetailHolder audioBookHolder;

		if (view == null) {
			audioBookHolder = new AudioBookDetailHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.audiobook_list_item, null);
			ViewUtils.inject(audioBookHolder, view);
			// list_pop_lay is looked up by id after injection and stored in the holder, because
			// the menu controller and the restore logic both use it.
			audioBookHolder.list_pop_lay = (LinearLayout) view
					.findViewById(R.id.list_pop_lay);
			view.setTag(audioBookHolder);
		} else {
			audioBookHolder = (AudioBookDetailHolder) view.getTag();
		}

		final Json json = m_wdatas.get(i);
		// 设置预览图大小
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				imgrect.getWidth(), imgrect.getHeight());
		audioBookHolder.img_book_privew.setLayoutParams(params);

		// 给界面赋值
		ImageLoader
				.getInstance()
				.displayImage(
						BaseUtils.getImgUrl(json.getVcimgurl(), "book") + "?"
								+ BaseUtils.getUrlSuffix(activity),
						audioBookHolder.img_book_privew, options);
		audioBookHolder.book_name.setText(json.getVcname());
		audioBookHolder.book_description.setText(json.getVcauthor() );

		final View fview = view;
		// 初始化条目菜单控制器
		final ItemOpearController ioc = new ItemOpearController(activity, 7,
				handler, audioBookHolder.list_pop_lay);
		// 还原上次操作条目的菜单状态
		if (mLastPosition == i) {
			if (mLastVisibility == View.VISIBLE) {
				ioc.showMenu(json);
			} else {
				ioc.dissmissMenu(json);
			}
			// Points mLastView at the view now bound to that position, because recycling may have
			// moved the position to a different view.
			mLastView = fview;
		} else {
			audioBookHolder.list_pop_lay.setVisibility(View.GONE);
		}

		// fview, i, json and ioc are captured on each bind, so the listener acts on the row this
		// view currently shows.
		audioBookHolder.threepoint_h_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击三个点时切换菜单显示
				changeVisable(fview, i, json, ioc);
			}
		});

		return view;
	}

}
