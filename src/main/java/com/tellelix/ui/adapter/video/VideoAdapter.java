/*
 * Backs a list where each row is a group of up to four videos of one type, shown as image tiles
 * with titles under a type header. getView binds a row from one inner list. The header's
 * three-point area opens VideoDetailActivity for that type. Each tile's listener checks the user's
 * rank, then fetches the video's resource list, and a Handler gets the result, builds the play URL
 * and starts ResPlayActivity. The click stores resourceId, videoId and userInfo on the adapter and
 * the handler reads them back, so a response uses the values from the most recent tile click.
 */
package com.tellelix.ui.adapter.video;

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
import com.tellelix.ui.holder.video.VideoItemHolder;
import com.tellelix.ui.video.VideoDetailActivity;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class VideoAdapter extends BaseAdapter{
	
	/**
	 * Each inner list is one row; its first element supplies the header's type name and type id.
	 */
	private List<List<Json>> datas;
	private Activity activity;
	private BaseUtils.Rect rect;
	/**
	 * Selects the recommend or type-list variant: it sets the detail flag, the source name for the
	 * rank check, the resource URL number and the play column tag.
	 */
	private boolean isRecommend;
	DisplayImageOptions options;
	SharedPreferences spfs;
	public VideoAdapter(Activity activity,List<List<Json>>datas,BaseUtils.Rect rect,boolean isRecommend) {
		this.activity = activity;
		this.datas = datas;
		this.rect = rect;
		this.isRecommend = isRecommend;
		// Opened once here so the tile listeners can look up the current user from it on each
		// click.
		spfs = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_video)			  //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_video)	 //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_video) 		  // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)  				 			 //设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)  				  			//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build(); // 构建完成
	}
	@Override
	public int getCount() {
		
		// One row per group, so 10 groups give 10 rows whatever each group holds.
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		
		return i;
	}
	private class ClickLitener1 implements View.OnClickListener{
		List<Json> jsons;
		private ClickLitener1(List<Json> jsons){
			this.jsons = jsons;
		}
		@Override
		public void onClick(View v) {
			// The first item's type stands for the whole row.
			Json video = jsons.get(0);
			Intent intent = new Intent(activity,VideoDetailActivity.class);
			intent.putExtra("TITLE", video.getVctypename());
			intent.putExtra("VIDEOTYPE", video.getNtypeid());
			intent.putExtra("TYPELISTMORE", isRecommend);
			activity.startActivity(intent);
		}
	}
	/**
	 * Written by ClickLitener2.onClick and read later in its handler once the fetch returns.
	 */
	String resourceId;
	int videoId = 0;
	UserInfo userInfo;
	private class ClickLitener2 implements View.OnClickListener{
		Json json;
		private ClickLitener2(Json json){
			this.json = json;
		}
		
		
		@Override
		public void onClick(View v) {
			// Looked up on every click, so the rank check uses the user stored at that moment.
			userInfo = UserUtils.checkUserAuth(spfs);
			resourceId = ""+json.getNid();
			String comefrom = isRecommend?"VideoFragment":"VideoTypeListFragment";
			// Rank 1 fetches the video, 2 asks the user to upgrade to VIP and 3 asks them to log
			// in; any other value does nothing.
			int rank = AuthUtils.getRankStatu(activity, userInfo, 6, comefrom);
			switch (rank) {
			case 1:
				Param param = new Param();
				param.setId(""+json.getNid());
				videoId = json.getNid();
				String url = URLUtils.getUrlPathByUrlNum(isRecommend?312:311, param );
				JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
				BaseUtils.doURLLog("视频资源地址", url);
				// The result comes back through handler, which acts only on what == 1 with a
				// List<Json> in obj.
				jsonToDataUtils.getJsonList(url,handler);
				break;
			case 2:
				UserUtils.alertToUpVip(activity);
				break;
			case 3:
				UserUtils.alertToLogin(activity);
				break;
			default:
				break;
			}
		}
		/**
		 * Each listener has its own handler, but all of them read the adapter's shared resourceId,
		 * videoId and userInfo.
		 */
		private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					@SuppressWarnings("unchecked")
					List<Json> list = (List<Json>) msg.obj;
					Intent intent = new Intent(activity,ResPlayActivity.class);
					intent.putExtra("isvideo", true);
					// A null or empty list starts nothing, and the intent built above is dropped.
					if(list != null && list.size() > 0){
						Json json = list.get(0);
						String columtag =isRecommend?"hot":"class";
						// Combines the clicked id with the returned item's own nid; with no user
						// found, "0" is passed as the user id.
						String playUrl = URLUtils.doKuLiuPlayUrl(activity, ""+resourceId, columtag, userInfo!=null?userInfo.getVcid():"0", ""+json.getNid(),json.getVcresurl());
						json.setVcresurl(playUrl);
						// Runs after the URL is built, so the fetched nid goes into the URL and is
						// then replaced by the tile's id for playback and the recent-play record.
						json.setNid(videoId);
						intent.putExtra("JSON", json);
						intent.putExtra("RESTYPE", 6);
						// When the shared dialog's play status is non-zero its web view is reset,
						// and the mp3 player is paused, before the new video starts.
						if(MeAppApplication.dialog.getNow_play_statu() != 0){
							MeAppApplication.dialog.initWebView();
							MeAppApplication.dialog.loadUrl("");
						}
						MeAppApplication.mp3_dialog.pasuePlay();
						// Shadows the field with a fresh lookup used only for the recent-play
						// record.
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity,6,userInfo , json.getNid());
						activity.startActivity(intent);
					}
					break;

				default:
					break;
				}
			};
		};
	}
	
	@Override
	public View getView(int i, View view, ViewGroup group) {
		VideoItemHolder holder;
		if(view==null){
			holder=new VideoItemHolder();
			view=LayoutInflater.from(activity).inflate(R.layout.video_fragment_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		}else{
			holder=(VideoItemHolder) view.getTag();
		}
		try {
			List<Json> jsons = datas.get(i);
			// A null or empty group returns the view without rebinding, so a recycled view keeps
			// its earlier row's content.
			if(jsons == null || jsons.size() == 0){
				return view;
			}
			holder.top_type.setText(jsons.get(0).getVctypename());
			
			holder.threepoint_lay.setOnClickListener(new ClickLitener1(jsons));
			
			// All four tiles share one size from rect; for example, a 200x150 rect makes every
			// tile 200 by 150 pixels.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
			
			holder.video_img_preview1.setLayoutParams(params);
			holder.video_img_preview2.setLayoutParams(params);
			holder.video_img_preview3.setLayoutParams(params);
			holder.video_img_preview4.setLayoutParams(params);
			
			// A group of fewer than four leaves its remaining slots cleared, so a recycled row shows
			// no earlier values.
			holder.video_img_preview1.setOnClickListener(new ClickLitener2(jsons.get(0)));
			holder.video_img_preview2.setOnClickListener(jsons.size() > 1 ? new ClickLitener2(jsons.get(1)) : null);
			holder.video_img_preview3.setOnClickListener(jsons.size() > 2 ? new ClickLitener2(jsons.get(2)) : null);
			holder.video_img_preview4.setOnClickListener(jsons.size() > 3 ? new ClickLitener2(jsons.get(3)) : null);
			
			// A missing item gives a null URI, which the options show as default_video.
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(jsons.get(0).getVcimgurl(), "video")+"?"+BaseUtils.getUrlSuffix(activity), holder.video_img_preview1,options);
			ImageLoader.getInstance().displayImage(jsons.size() > 1 ? BaseUtils.getImgUrl(jsons.get(1).getVcimgurl(), "video")+"?"+BaseUtils.getUrlSuffix(activity) : null, holder.video_img_preview2,options);
			ImageLoader.getInstance().displayImage(jsons.size() > 2 ? BaseUtils.getImgUrl(jsons.get(2).getVcimgurl(), "video")+"?"+BaseUtils.getUrlSuffix(activity) : null, holder.video_img_preview3,options);
			ImageLoader.getInstance().displayImage(jsons.size() > 3 ? BaseUtils.getImgUrl(jsons.get(3).getVcimgurl(), "video")+"?"+BaseUtils.getUrlSuffix(activity) : null, holder.video_img_preview4,options);
			
			holder.video_title1.setText(jsons.get(0).getVcname());
			holder.video_title2.setText(jsons.size() > 1 ? jsons.get(1).getVcname() : "");
			holder.video_title3.setText(jsons.size() > 2 ? jsons.get(2).getVcname() : "");
			holder.video_title4.setText(jsons.size() > 3 ? jsons.get(3).getVcname() : "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	


}
