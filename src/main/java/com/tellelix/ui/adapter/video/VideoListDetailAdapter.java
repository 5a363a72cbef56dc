/*
 * Shows one video per row with a sized preview image, name and duration, plus a pop-up menu of
 * item actions driven by ItemOpearController. A tap on a row's three-point area passes the row's
 * view, position, item and controller to changeVisable, which this class inherits. On rebinding,
 * the row at mLastPosition shows or hides its menu according to mLastVisibility, and every other
 * row hides it.
 */
package com.tellelix.ui.adapter.video;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.common.CommonListBaseAdapter;
import com.tellelix.ui.common.ItemOpearController;
import com.tellelix.ui.holder.video.VideoListDetailHoder;
import com.tellelix.util.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListDetailAdapter extends CommonListBaseAdapter {

	private BaseUtils.Rect imgrect;
	private List<Json> m_wdatas ;
	private Activity activity;

	private BitmapUtils m_wbitmapUtils;
	/**
	 * Only handed on to each row's ItemOpearController.
	 */
	private Handler handler;

	public VideoListDetailAdapter(BaseUtils.Rect imgrect,List<Json> m_wdatas,Activity activity,BitmapUtils m_wbitmapUtils,Handler handler){
		this.imgrect = imgrect;
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.m_wbitmapUtils = m_wbitmapUtils;
		this.handler = handler;
	}
	boolean m_bisopen = false;
	@Override
	public int getCount() {
		// A null list counts as empty; addVideo creates it on the first add.
		return m_wdatas==null?0:m_wdatas.size();
	}

	@Override
	public Object getItem(int i) {
		return m_wdatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do so before the new item appears.
	 */
	public void addVideo(Json video){
		if(m_wdatas == null)
			m_wdatas = new ArrayList<Json>();
		m_wdatas.add(video);
	}

	@Override
	public View getView(final int i, View view, ViewGroup arg2) {
		VideoListDetailHoder holder;
		if(view==null){
			holder=new VideoListDetailHoder();
			view=LayoutInflater.from(activity).inflate(R.layout.video_list_item, null,false);
			holder.list_pop_lay = (LinearLayout)view.findViewById(R.id.list_pop_lay);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		}else{
			holder=(VideoListDetailHoder) view.getTag();
		}
		final Json json = m_wdatas.get(i);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgrect.getWidth(),imgrect.getHeight());
		holder.img_videolist_privew.setLayoutParams(params);
		m_wbitmapUtils.display(holder.img_videolist_privew, BaseUtils.getImgUrl(json.getVcimgurl(), "video")+"?"+BaseUtils.getUrlSuffix(activity));

		holder.video_name.setText(json.getVcname());

		holder.title_time_size.setText(json.getVcduration());

		final View fview = view;
		// A new controller is built on each bind, tied to this row's pop-up layout.
		final ItemOpearController ioc = new ItemOpearController(activity, 6, handler, holder.list_pop_lay);
		// A non-empty vcstandby001 other than "0" overwrites the item's nid, so "42" makes nid 42.
		// The change stays on the list item, and a non-numeric value throws NumberFormatException
		// out of getView.
		if(json.getVcstandby001() != null && !json.getVcstandby001().equals("0") && !json.getVcstandby001().equals("")){
			json.setNid(Integer.parseInt(json.getVcstandby001()));
		}
		// Only the remembered row restores its menu, and mLastView is pointed at the view now
		// showing that position, since recycling may have moved it.
		if(mLastPosition == i){

			if (mLastVisibility==View.VISIBLE) {
				ioc.showMenu(json);
			}else{
				ioc.dissmissMenu(json);
			}
			mLastView=fview;
		}else{
			// Hides the pop-up so a recycled view does not carry over another row's open menu.
			holder.list_pop_lay.setVisibility(View.GONE);
		}
		
		holder.threepoint_h_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeVisable(fview,i,json,ioc);
			}
		});
		return view;
	}
}
