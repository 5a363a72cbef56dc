/*
 * Binds a list of HotMoreJson news entries to list rows, filling in the title, source, indented
 * introduction, a sized thumbnail and the collect and like counts and icons. Each row's two tap
 * areas get an ItemClickListener. It checks the user's rank through AuthUtils and, at rank 1,
 * sends a LoveZanShare request through OpearUtils with its own Handler as the callback. When that
 * Handler gets message 5, it flips the icon and the stored operType and writes the new state back
 * into the entry's s001 or s002 string. It then posts message 15 to the constructor's handler,
 * with the previous operType in arg1 and doType in arg2.
 */
package com.tellelix.ui.adapter.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.loveAndZan.OpearUtils;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.holder.news.NewsTypeListHolder;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class NewsTypeListAdapter extends BaseAdapter {

	String resourceId;

	private Activity activity;

	private List<HotMoreJson> datas;
	
	private BitmapUtils bitmapUtils;
	
	private BaseUtils.Rect rect;
	
	/**
	 * Opened once in the constructor, and read again by UserUtils.checkUserAuth on every click to
	 * get the current user.
	 */
	SharedPreferences spfs;
	UserInfo userInfo;
	
	/**
	 * Supplied by the caller; after a successful toggle it receives message 15, with the old
	 * operType in arg1 and doType in arg2.
	 */
	private Handler handler;

	public NewsTypeListAdapter(Activity activity, List<HotMoreJson> datas,
			BitmapUtils bitmapUtils, BaseUtils.Rect rect, Handler handler) {
		this.activity = activity;
		this.datas = datas;
		this.bitmapUtils = bitmapUtils;
		this.rect=rect;
		this.handler = handler;
		spfs = SPUtils.getInstance(activity, "meapp_sp_info",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With an empty list the row is not bound and convertView is returned as it was passed in.
		if (null != datas && !datas.isEmpty()) {
			HotMoreJson t = datas.get(position);
			NewsTypeListHolder holder = null;
			// Holder pattern: a holder is built and stored as the tag only when a view is
			// inflated, and recycled views reuse it, so every field below must be set on each bind
			// to overwrite the previous row's content.
			if (convertView == null) {
				holder = new NewsTypeListHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.type_list_item2, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				
			} else {
				holder = (NewsTypeListHolder) convertView.getTag();
			}

			holder.news_type_list_title.setText(t.getTitle());
			holder.comeform.setText(t.getSourcetext());
			holder.news_type_list_content_text.setText("    "+t.getIntroduction());
			
			// Every thumbnail gets the same width and height, taken from rect.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
			holder.news_type_list_img.setLayoutParams(params);
			String url = t.getListimgurl();
			url =url+"?"+BaseUtils.getUrlSuffix(activity);
			bitmapUtils.display(holder.news_type_list_img,url);
			holder.news_type_list_love.setText(""+t.getCollectnum());
			holder.news_type_list_zan.setText(""+t.getNicenum());			
			
			// S001 and S002 hold "true" or "false" as text, and parseBoolean reads null or any
			// other text as false. These flags also choose the listeners' operType: 2 removes a
			// mark that is already set, 1 adds one. The resource type passed is always 21.
			boolean islove=Boolean.parseBoolean(t.getS001());
			boolean iszan=Boolean.parseBoolean(t.getS002());
			if(islove){
				holder.news_type_list_love_img.setImageResource(R.drawable.love_h);
			}else{
				holder.news_type_list_love_img.setImageResource(R.drawable.home_fav_btn);
			}
			
			if(iszan){
				holder.news_type_list_zan_img.setImageResource(R.drawable.zan_h);
			}else{
				holder.news_type_list_zan_img.setImageResource(R.drawable.home_good_btn);
			}
			//喜欢
			holder.news_type_list_love_lay.setOnClickListener(new ItemClickListener(
					1, t,islove?2:1,21,holder.news_type_list_love_img));
			//赞
			holder.news_type_list_zan_lay.setOnClickListener(new ItemClickListener(
					2, t,iszan?2:1,21,holder.news_type_list_zan_img));
		}
		return convertView;
	}

	@SuppressLint("HandlerLeak")
	class ItemClickListener implements View.OnClickListener {

		private int doType;// 1喜欢 2赞
		private HotMoreJson json;
		/**
		 * 1 adds the mark and 2 removes it; the handler switches it after each success, so the
		 * next tap on the same listener sends the opposite request.
		 */
		private int operType;
		private int resNtype;
		private ImageView clickview;
		
		public ItemClickListener(int doType, HotMoreJson json, int operType,
				int resNtype,ImageView clickview) {
			this.doType = doType;
			this.json = json;
			this.operType = operType;
			this.resNtype = resNtype;
			this.clickview=clickview;
		}

		@Override
		public void onClick(View arg0) {
			//这边增加是否要登录或者vip
			UserInfo userInfo=UserUtils.checkUserAuth(spfs);
			// Rank 1 performs the action, 2 asks for a VIP upgrade and 3 asks for login; any other
			// value does nothing.
			int rank=AuthUtils.getRankStatu(activity,userInfo,doType);
			switch(rank){
				case 1:
					LoveZanShare lzs=new LoveZanShare();
					lzs.setUserid(userInfo.getVcid());
					lzs.setRestype(resNtype);
					lzs.setResid(json.getId());
					lzs.setResName(json.getTitle());
					lzs.setDoType(doType);
					// The request's outcome comes back on hh, where message 5 counts as success.
					OpearUtils.doNetData(activity, lzs, operType, hh);
					break;
				case 2:
					UserUtils.alertToUpVip(activity);
					break;
				case 3:
					UserUtils.alertToLogin(activity);
					break;
			}
		}

		@SuppressLint("HandlerLeak")
		private Handler hh = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 5:
						// operType 1: mark, 2: unmark; the icon is toggled accordingly
						int oldoperType=operType;
						if (operType == 1) {
							switch (doType) {
								case 1:
									clickview.setImageResource(R.drawable.love_h);
									operType=2;
									break;
								case 2:
									clickview
											.setImageResource(R.drawable.zan_h);
									operType=2;
									break;
							}
						} else {
							switch (doType) {
							case 1:
								clickview
										.setImageResource(R.drawable.home_fav_btn);
								operType=1;
								break;
							case 2:
								clickview
										.setImageResource(R.drawable.home_good_btn);
								operType=1;
								break;
							}
						}
						// Writing the state back into the entry means a later getView builds a
						// listener with the matching icon and operType.
						if (doType == 1) {
							json.setS001(String.valueOf(operType == 2));
						} else if (doType == 2) {
							json.setS002(String.valueOf(operType == 2));
						}
						Message mm=new Message();
						mm.what=15;
						
						mm.arg1 = oldoperType;
						mm.arg2 = doType;
						handler.sendMessage(mm);
						break;
				}
			}
		};
	}

}
