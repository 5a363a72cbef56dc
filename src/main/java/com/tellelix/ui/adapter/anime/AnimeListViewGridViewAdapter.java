/*
 * Shows one grid of anime items, each cell with a poster image, title and rating, and decides what
 * a tap on the poster does. A tap asks AuthUtils for a rank using resource type 8 and the comefrom
 * tag. Rank 1 resets the shared player dialogs and opens ResPlayActivity, either straight away or
 * after fetching the item's details through the handler. Ranks 2 and 3 show an upgrade or login
 * prompt, and any other rank does nothing.
 */
package com.tellelix.ui.adapter.anime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.holder.anime.AnimeListViewGridViewItemHolder;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

/**
 * The list is held by reference, so callers that change it must call notifyDataSetChanged for the
 * grid to follow.
 */
public class AnimeListViewGridViewAdapter extends BaseAdapter {

	private List<Json> jsons;
	private Activity activity;
	DisplayImageOptions options;
	BaseUtils.Rect rect;
	SharedPreferences spfs;
	private String comefrom;

	public AnimeListViewGridViewAdapter(Activity activity, List<Json> jsons,
			String comefrom) {
		this.activity = activity;
		this.jsons = jsons;
		this.comefrom = comefrom;
		// Every image uses default_anime as its placeholder, for empty URLs and on failure, and is
		// cached in memory and on disc as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_anime)
				.showImageForEmptyUri(R.drawable.default_anime)
				.showImageOnFail(R.drawable.default_anime).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Computed once per adapter, so every cell in this grid gets the same image width and
		// height.
		rect = BaseUtils.calculateByBili(activity, 3, 40,
				R.drawable.default_anime);
		// Read again on each tap, so the auth check sees the user stored at that moment.
		spfs = SPUtils.getInstance(activity, "meapp_sp_info",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return jsons.size();
	}

	@Override
	public Object getItem(int position) {
		return jsons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AnimeListViewGridViewItemHolder holder = null;
		if (view == null) {
			holder = new AnimeListViewGridViewItemHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.anime_listview_gridview_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AnimeListViewGridViewItemHolder) view.getTag();
		}
		// A fresh LayoutParams is applied on every bind, including recycled views, so each image
		// is sized from rect.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				rect.getWidth(), rect.getHeight()); // 创建布局管理，宽高通过计算
		holder.listview_gridview_item_img.setLayoutParams(params);
		final Json j = jsons.get(position);
		// The URL is the path from getImgUrl with the "cartoon" category, then "?", then the
		// suffix from getUrlSuffix.
		ImageLoader.getInstance().displayImage(
				BaseUtils.getImgUrl(j.getVcimgurl(), "cartoon") + "?"
						+ BaseUtils.getUrlSuffix(activity),
				holder.listview_gridview_item_img, options);
		// The listener is replaced on every bind so a recycled view opens its current item, not
		// the one it showed before.
		holder.listview_gridview_item_img
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						// jugle auth by usetype
						int rank = AuthUtils.getRankStatu(activity, userInfo,
								8, comefrom);
						switch (rank) {
						case 1:
							// A non-zero play state means the full-screen dialog is in use, so its
							// web view is re-initialised and given an empty URL before the new
							// item opens.
							if (MeAppApplication.dialog.getNow_play_statu() != 0) {
								MeAppApplication.dialog.initWebView();
								MeAppApplication.dialog.loadUrl("");
							}
							MeAppApplication.mp3_dialog.pasuePlay();
							// With a resource URL the item opens directly; without one, its
							// details are fetched by nid and the handler opens the first result.
							if (j.getVcresurl() != null) {
								//添加播放记录
								PlayUtils.add_recentplay(activity, 8, userInfo, j.getNid());
								Intent intent = new Intent(activity,
										ResPlayActivity.class);
								intent.putExtra("JSON", j);
								intent.putExtra("RESTYPE", 8);
								activity.startActivity(intent);
							} else {
								Param param = new Param();
								param.setId("" + j.getNid());
								String url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYID_NUM,
										param);
								JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(
										activity);
								jsonToDataUtils.getJsonList(url, handler);
							}
							break;
						case 2:
							UserUtils.alertToUpVip(activity);
							break;
						case 3:
							UserUtils.alertToLogin(activity);
							break;
						}
					}

				});
		holder.listview_gridview_item_title.setText(j.getVcname());
		holder.listview_gridview_item_score.setText(j.getVcrating());
		return view;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, and only
	 * messages with what equal to 1 are acted on.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List<Json>) msg.obj;
				// A null or empty result opens nothing and records no play.
				if (list != null && list.size() > 0) {
					Intent intent = new Intent(activity, ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("RESTYPE", 8);
					if(MeAppApplication.dialog.getNow_play_statu()!=0)
					{
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						// This path also marks the dialog as not playing after resetting it.
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(activity, 8, userInfo, list.get(0).getNid());
					activity.startActivity(intent);
				}
				break;
			}
		}
	};
}
