/*
 * Renders the music recommendation screen as a list in which each row is one group of Json items,
 * and the row's position picks its layout. Row 0 shows six covers (one large, five small) that
 * play a song. Row 1 shows six small covers in two lines, and each opens a song list. Every later
 * row shows three small covers that play a song. Each row's header names the group and, except on
 * row 0, opens a 'more' screen. Song taps go through a rank check, then a network lookup whose
 * result reaches a Handler that starts playback and records a recent play.
 */
package com.tellelix.ui.adapter.music;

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
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.holder.music.MusicRecommendHolder;
import com.tellelix.ui.music.MusicMoreListActivity;
import com.tellelix.ui.music.MusicMoreSongListActivity;
import com.tellelix.ui.music.SongListDetailActivity;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class MusicRecommendAdapter extends BaseAdapter {
	/**
	 * Holds one inner list per row. getView reads index 0 of every inner list. Rows 0 and 1 need
	 * at least six entries and later rows at least three, or List.get throws
	 * IndexOutOfBoundsException.
	 */
	private List<List<Json>> m_wlist;
	private Activity activity ;
	/**
	 * Only getWidth of each rect is used here, for both width and height, so every cover is laid
	 * out square.
	 */
	private BaseUtils.Rect m_wbigimgRect;
	private BaseUtils.Rect m_wlittleimgRect;
	/**
	 * Opened in the constructor. ClickLitener reads the current user from it on every tap and
	 * again when a song result arrives, so a login made after construction is still picked up.
	 */
	SharedPreferences spfs;
	public MusicRecommendAdapter(List<List<Json>> jsonlist,
			Activity activity, BaseUtils.Rect bigrect,
			BaseUtils.Rect littlerect) {
		super();
		this.m_wlist = jsonlist;
		this.activity = activity;
		this.m_wbigimgRect = bigrect;
		this.m_wlittleimgRect = littlerect;
		spfs = SPUtils.getInstance(activity,"meapp_sp_info", 0);
		// Every cover shows the default_music drawable while loading, for an empty URI and on
		// failure. Bitmaps are cached in memory and on disk and decoded as RGB_565, which uses 2
		// bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_music)
		.showImageForEmptyUri(R.drawable.default_music)
		.showImageOnFail(R.drawable.default_music)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// The count is one per group, not one per item.
		return m_wlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole group for the row as a List<Json>, not a single item.
		return m_wlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A recycled row view may have been bound at another position, so each branch below resets
		// the header button and the visibility of each layout block it uses.
		MusicRecommendHolder holder = null;
		// The holder is built once per inflated view. ViewUtils.inject fills its annotated view
		// fields from the layout, and the tag carries it to later reuses of the same view.
		if(view == null){
			holder = new MusicRecommendHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.music_recommend_item_layout, null);
			ViewUtils.inject(holder,view);
			view.setTag(holder);
		}else{
			holder = (MusicRecommendHolder) view.getTag();
		}
		// The group's first item supplies the header title and the type id sent to the 'more'
		// screens. It is the same object as p0 in each branch below.
		final Json j = m_wlist.get(i).get(0);

		holder.g_w_musicRecommend_top_type.setText(j.getVctypename());
		// A new listener is set on each bind because it captures this row's i and j. Row 1 opens
		// the song-list 'more' screen and other rows the plain list screen, both receiving the
		// title and the type id as a string.
		holder.g_w_threepoint_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(i==1){
					Intent intent= new Intent(activity,MusicMoreSongListActivity.class);
					intent.putExtra("title", j.getVctypename());
					intent.putExtra("typeid", j.getNtypeid()+"");
					activity.startActivity(intent);
				}else{
					Intent intent= new Intent(activity,MusicMoreListActivity.class);
					intent.putExtra("title", j.getVctypename());
					intent.putExtra("typeid", j.getNtypeid()+"");
					activity.startActivity(intent);
				}
			}
		});

		List<Json> t = m_wlist.get(i);
		if (i == 0) {
			// Row 0 hides the header button, so its 'more' listener cannot be tapped on this row.
			holder.g_w_threepoint_lay.setVisibility(View.GONE);
			final Json p0 = t.get(0);
			final Json p1 = t.get(1);
			final Json p2 = t.get(2);
			final Json p3 = t.get(3);
			final Json p4 = t.get(4);
			final Json p5 = t.get(5);
			
			// Row 0 uses the first-line block and hides both small lines; later rows do the
			// reverse.
			holder.g_w_musicRecommend_firstLineLayout.setVisibility(View.VISIBLE);
			holder.g_w_musicRecommend_three_little_line1.setVisibility(View.GONE);
			holder.g_w_musicRecommend_three_little_line2.setVisibility(View.GONE);
			
			// For example, a big rect width of 300 and a little rect width of 150 lay out image1
			// at 300 by 300 and images 2 to 6 at 150 by 150. The one littleparams object is shared
			// by those five views.
			RelativeLayout.LayoutParams bigparams = new RelativeLayout.LayoutParams(
					m_wbigimgRect.getWidth(), m_wbigimgRect.getWidth());
			RelativeLayout.LayoutParams littleparams = new RelativeLayout.LayoutParams(
					m_wlittleimgRect.getWidth(), m_wlittleimgRect.getWidth());
			holder.g_w_musicRecommend_image1.setLayoutParams(bigparams);
			holder.g_w_musicRecommend_image2.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_image3.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_image4.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_image5.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_image6.setLayoutParams(littleparams);
			//添加点击
			holder.g_w_musicRecommend_image1.setOnClickListener(new ClickLitener(p0));
			holder.g_w_musicRecommend_image2.setOnClickListener(new ClickLitener(p1));
			holder.g_w_musicRecommend_image3.setOnClickListener(new ClickLitener(p2));
			holder.g_w_musicRecommend_image4.setOnClickListener(new ClickLitener(p3));
			holder.g_w_musicRecommend_image5.setOnClickListener(new ClickLitener(p4));
			holder.g_w_musicRecommend_image6.setOnClickListener(new ClickLitener(p5));
			
			// The cover URL is the item's image path passed through getImgUrl with the music
			// category, then '?' and the getUrlSuffix value. An empty URI or a failed load falls
			// back to the default_music drawable.
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p0.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_image1,options);
			holder.g_w_musicRecommend_title1.setText(p0.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p1.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_image2,options);
			holder.g_w_musicRecommend_title2.setText(p1.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p2.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_image3,options);
			holder.g_w_musicRecommend_title3.setText(p2.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p3.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_image4,options);
			holder.g_w_musicRecommend_title4.setText(p3.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p4.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_image5,options);
			holder.g_w_musicRecommend_title5.setText(p4.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p5.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_image6,options);
			holder.g_w_musicRecommend_title6.setText(p5.getVcname());
		} else if (i == 1) {
			// Row 1 shows the header button, which opens MusicMoreSongListActivity.
			holder.g_w_threepoint_lay.setVisibility(View.VISIBLE);
			final Json p0 = t.get(0);
			final Json p1 = t.get(1);
			final Json p2 = t.get(2);
			final Json p3 = t.get(3);
			final Json p4 = t.get(4);
			final Json p5 = t.get(5);
			holder.g_w_musicRecommend_firstLineLayout.setVisibility(View.GONE);
			// Both small lines are visible, giving two lines of three cells for the six items.
			holder.g_w_musicRecommend_three_little_line1.setVisibility(View.VISIBLE);
			holder.g_w_musicRecommend_three_little_line2.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams littleparams = new RelativeLayout.LayoutParams(m_wlittleimgRect.getWidth(), m_wlittleimgRect.getWidth());
			holder.g_w_musicRecommend_little_image1.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_little_image2.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_little_image3.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_little_image4.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_little_image5.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_little_image6.setLayoutParams(littleparams);
			//添加点击
			holder.g_w_musicRecommend_little_image1.setOnClickListener(new ClickLitener2(p0));
			holder.g_w_musicRecommend_little_image2.setOnClickListener(new ClickLitener2(p1));
			holder.g_w_musicRecommend_little_image3.setOnClickListener(new ClickLitener2(p2));
			holder.g_w_musicRecommend_little_image4.setOnClickListener(new ClickLitener2(p3));
			holder.g_w_musicRecommend_little_image5.setOnClickListener(new ClickLitener2(p4));
			holder.g_w_musicRecommend_little_image6.setOnClickListener(new ClickLitener2(p5));
			
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p0.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image1,options);
			holder.g_w_musicRecommend_little_name1.setText(p0.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p1.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image2,options);
			holder.g_w_musicRecommend_little_name2.setText(p1.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p2.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image3,options);
			holder.g_w_musicRecommend_little_name3.setText(p2.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p3.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image4,options);
			holder.g_w_musicRecommend_little_name4.setText(p3.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p4.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image5,options);
			holder.g_w_musicRecommend_little_name5.setText(p4.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p5.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image6,options);
			holder.g_w_musicRecommend_little_name6.setText(p5.getVcname());
		}else {
			// Every row from index 2 onward takes this branch and shows only the group's first
			// three items.
			holder.g_w_threepoint_lay.setVisibility(View.VISIBLE);
			final Json p0 = t.get(0);
			final Json p1 = t.get(1);
			final Json p2 = t.get(2);
			
			holder.g_w_musicRecommend_firstLineLayout.setVisibility(View.GONE);
			holder.g_w_musicRecommend_three_little_line1.setVisibility(View.VISIBLE);
			// Only the first small line is shown, so the row has three cells.
			holder.g_w_musicRecommend_three_little_line2.setVisibility(View.GONE);
			
			// The six count labels are hidden for these three-item rows.
			holder.g_w_musicRecommend_list_count1.setVisibility(View.GONE);
			holder.g_w_musicRecommend_list_count2.setVisibility(View.GONE);
			holder.g_w_musicRecommend_list_count3.setVisibility(View.GONE);
			holder.g_w_musicRecommend_list_count4.setVisibility(View.GONE);
			holder.g_w_musicRecommend_list_count5.setVisibility(View.GONE);
			holder.g_w_musicRecommend_list_count6.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams littleparams = new RelativeLayout.LayoutParams(
					m_wlittleimgRect.getWidth(), m_wlittleimgRect.getWidth());
			holder.g_w_musicRecommend_little_image1.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_little_image2.setLayoutParams(littleparams);
			holder.g_w_musicRecommend_little_image3.setLayoutParams(littleparams);
			//添加点击
			holder.g_w_musicRecommend_little_image1.setOnClickListener(new ClickLitener(p0));
			holder.g_w_musicRecommend_little_image2.setOnClickListener(new ClickLitener(p1));
			holder.g_w_musicRecommend_little_image3.setOnClickListener(new ClickLitener(p2));
			
			// Every cover in this branch goes through getImgUrl, with the suffix appended.
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p0.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image1,options);
			holder.g_w_musicRecommend_little_name1.setText(p0.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p1.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image2,options);
			holder.g_w_musicRecommend_little_name2.setText(p1.getVcname());
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(p2.getVcimgurl(), "music")+ "?"+ BaseUtils.getUrlSuffix(activity), holder.g_w_musicRecommend_little_image3,options);
			holder.g_w_musicRecommend_little_name3.setText(p2.getVcname());
		}
		return view;
	}

	/**
	 * Assigned once in the constructor and shared by every displayImage call in getView.
	 */
	private DisplayImageOptions options;
	/**
	 * Tap handler for one song item. Each instance owns its own Handler, so a lookup result is
	 * delivered to the listener that requested it.
	 */
	private class ClickLitener implements View.OnClickListener{
		private Json json;

		public ClickLitener(Json json) {
			this.json = json;
		}

		@Override
		public void onClick(View v) {
			UserInfo userInfo = UserUtils.checkUserAuth(spfs);
			// getRankStatu decides the action from the user info, the value 2 and the screen name.
			// A result of 1 plays the song, 2 prompts for a VIP upgrade and 3 prompts for login;
			// any other value does nothing.
			int rank = AuthUtils.getRankStatu(activity,userInfo,2,"RecommendFragment");
			switch (rank) {
			case 1://跳转到播放页面
				findSongById(json);
				break;
			case 2://跳转到购买界面
				UserUtils.alertToUpVip(activity);
				break;
			case 3://跳转到登录界面
				UserUtils.alertToLogin(activity);
				break;
			}
		}

		/**
		 * The song id is read from the item's vcrating field, which must hold a decimal integer or
		 * parseInt throws NumberFormatException before any request is made. The URL is built from
		 * MUSIC_FINDSONGBYID_NUM with that id, and getJsonList reports back through handler
		 * instead of returning data.
		 */
		private void findSongById(Json json) {
			int id=Integer.parseInt(json.getVcrating());
			Param param = new Param();
			param.setId(id+"");
			JsonToDataUtils jsonUtils = new JsonToDataUtils(activity);
			String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_FINDSONGBYID_NUM,param);
			jsonUtils.getJsonList(url, handler);
		}
		/**
		 * new Handler() binds to the looper of the thread that builds this listener, which is the
		 * thread running getView, so handleMessage runs on that same thread.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only what 1 is handled, and its obj must be a List<Json>. A null or empty list,
				// or any other what value, is ignored.
				switch (msg.what) {
				case 1:
					List<Json> jsons = (List<Json>) msg.obj;
					if(jsons != null && jsons.size()>0){
						Json json = jsons.get(0);
						BaseUtils.doURLLog("json.getVcresurl()======", json.getVcresurl());
						// Plays the first result's resource URL in music-play mode. It then
						// records the song as a recent play of type 2 under the user read from
						// preferences at that moment.
						PlayUtils.music_one_play(json.getVcresurl(), FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 2, userInfo,json.getNid());
					}
					break;
				}
			};
		};
	}

	/**
	 * Tap handler for one song-list item in row 1; it opens the detail screen directly, with no
	 * rank check.
	 */
	private class ClickLitener2 implements View.OnClickListener{
		private Json json;

		public ClickLitener2(Json json) {
			this.json = json;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,SongListDetailActivity.class);
			// Copies the id from vcrating into nid on the item held in the adapter's list before
			// sending it, so the detail screen finds the id in nid. A non-numeric vcrating throws
			// NumberFormatException and no screen starts.
			json.setNid(Integer.parseInt(json.getVcrating()));
			intent.putExtra("songlist",json);
			activity.startActivity(intent);
		}
	}
}
