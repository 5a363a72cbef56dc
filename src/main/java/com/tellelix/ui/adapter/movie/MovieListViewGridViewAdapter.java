/*
 * Shows a grid of movie posters, each with its name and rating, and starts playback when a poster
 * is tapped. Each cell's image is sized to one rectangle computed in the constructor and loaded
 * through ImageLoader with placeholder images. A tap checks the user's rank: rank 1 plays, rank 2
 * asks the user to upgrade to VIP and rank 3 asks them to log in. An item that already has a
 * resource URL opens ResPlayActivity at once. An item without one is first fetched by id through
 * JsonToDataUtils, and the handler field opens the first item returned. Before either launch, the
 * shared full-screen player dialog is reset if it is playing.
 */
package com.tellelix.ui.adapter.movie;

import android.app.Activity;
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
import com.tellelix.ui.holder.movie.MovieListViewGridViewItemHolder;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class MovieListViewGridViewAdapter extends BaseAdapter {
	private Activity activity;
	private List<Json> jsons;
	/**
	 * Shows the default anime drawable while an image loads, for an empty URI and on failure, and
	 * caches images in memory and on disk; RGB_565 stores 2 bytes per pixel instead of 4 for
	 * ARGB_8888.
	 */
	DisplayImageOptions options;
	/**
	 * Cell image size, computed once and applied to every cell in getView.
	 */
	BaseUtils.Rect rect;
	/**
	 * Read again on every tap, so a login or logout after the grid was built is picked up.
	 */
	SharedPreferences spfs;
	/**
	 * Chooses the lookup URL for items without a resource URL; only the exact value
	 * "MovieRecommendFragment" selects the find-by-vid path, and any other non-null value selects
	 * find-by-id.
	 */
	private String comefrom;

	public MovieListViewGridViewAdapter(Activity activity, List<Json> jsons,String comefrom) {
		super();
		this.activity = activity;
		this.jsons = jsons;
		this.comefrom = comefrom;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_anime)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_anime)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_anime)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
						// 采用的编码方式
				.build();
		rect = BaseUtils.calculateByBili(activity, 3, 40,
				R.drawable.default_anime);
		spfs = SPUtils.getInstance(activity, "meapp_sp_info", 0);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieListViewGridViewItemHolder holder = null;
		// The holder is created and injected only when a new row is inflated; a recycled view
		// brings its holder back through its tag.
		if (convertView == null) {
			holder = new MovieListViewGridViewItemHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.movie_listview_gridview_item_layout, null);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (MovieListViewGridViewItemHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				rect.getWidth(), rect.getHeight());
		holder.listview_gridview_item_img.setLayoutParams(params);
		final Json json = jsons.get(position);
		// Poster URL is the image path resolved for the "movie" category, then "?", then a suffix
		// from BaseUtils.
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(json.getVcimgurl(),"movie")+"?"+BaseUtils.getUrlSuffix(activity),
				holder.listview_gridview_item_img, options);
		// A new listener is set on every bind, replacing the one left on a recycled view, so the
		// tap always uses the json captured for this position.
		holder.listview_gridview_item_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						// Resource type 4 is the same code that is later sent as RESTYPE and
						// passed to the recent-play record.
						int rank = AuthUtils.getRankStatu(activity, userInfo, 4,comefrom);
						// A rank other than 1, 2 or 3 makes the tap do nothing.
						switch (rank) {
						case 1:
						  // A non-zero status means the full-screen dialog is in use, so its web
						  // view is re-initialised and given an empty URL before the movie starts.
						  if (MeAppApplication.dialog.getNow_play_statu() != 0) {
							  	MeAppApplication.dialog.initWebView();
								MeAppApplication.dialog.loadUrl("");
						  }
						  MeAppApplication.mp3_dialog.pasuePlay();
							if (json.getVcresurl() != null) {
								BaseUtils.doURLLog("电影播放地址",json.getVcresurl());
								Intent intent = new Intent(activity, ResPlayActivity.class);
								intent.putExtra("JSON", json);
								intent.putExtra("RESTYPE", 4);
								// The recent play is recorded before the activity starts.
								PlayUtils.add_recentplay(activity, 4, userInfo, json.getNid());
								activity.startActivity(intent);
							} else {
								Param param = new Param();
								param.setId(""+json.getNid());
								String url = "";
								// comefrom must be non-null here, because equals is called on it.
								if(comefrom.equals("MovieRecommendFragment")){
									url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYVID_NUM, param);
								}else{
									url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYID_NUM, param);
								}
								BaseUtils.doURLLog("查找一个电影",url);
								JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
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
		// 设置图片点击事件
		holder.listview_gridview_item_title.setText(json.getVcname());
		holder.listview_gridview_item_score.setText(json.getVcrating());
		return convertView;
	}
	
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the adapter. It
	 * acts only on what == 1 with a List<Json> in obj, and does nothing for a null or empty list.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                List<Json> list = (List<Json>) msg.obj;
                if (list != null && list.size() > 0) {
                  Intent intent = new Intent(activity, ResPlayActivity.class);
                  intent.putExtra("JSON", list.get(0));
                  intent.putExtra("RESTYPE", 4);
                  // Besides resetting the dialog, this path also sets its status to
                  // PLAY_STATU_NOPLAY.
                  if (MeAppApplication.dialog.getNow_play_statu() != 0) {
                	  	MeAppApplication.dialog.initWebView();
      					MeAppApplication.dialog.loadUrl("");
      					MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
                  }
                  UserInfo userInfo = UserUtils.checkUserAuth(spfs);
                  // The recent play is recorded with the nid of the fetched item, not of the
                  // tapped cell.
                  PlayUtils.add_recentplay(activity, 4, userInfo, list.get(0).getNid());
                  activity.startActivity(intent);
                }
                break;
            default:
                break;
            }
        };
    };
	
}
