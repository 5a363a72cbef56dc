/*
 * Lists songs in rank order with a numbered badge, the song name and the singer. Each row can open
 * a pop-up menu through an ItemOpearController. The menu state is restored only on the row whose
 * position matches the one held in fields inherited from CommonListBaseAdapter.
 */
package com.tellelix.ui.adapter.music;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.common.CommonListBaseAdapter;
import com.tellelix.ui.common.ItemOpearController;
import com.tellelix.ui.holder.music.MusicSongDetailHolder;

import java.util.List;

public class MusicSongDetailAdapter extends CommonListBaseAdapter {
	private List<Json> m_wdatas;
	private Activity activity;
	/**
	 * Handed unchanged to every ItemOpearController created in getView.
	 */
	private Handler handler;

	public MusicSongDetailAdapter(List<Json> m_wdatas, Activity activity,Handler handler) {
		super();
		this.m_wdatas = m_wdatas;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return m_wdatas.size();
	}

	@Override
	public Object getItem(int position) {
		return m_wdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int i, View view, ViewGroup p) {
		MusicSongDetailHolder holder = null;
		if(view == null){
			holder = new MusicSongDetailHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.music_song_detail_item, null);
			ViewUtils.inject(holder,view);
			view.setTag(holder);
			// list_pop_lay is looked up directly after injection, once per inflated view, and
			// travels with the holder in the tag.
			holder.list_pop_lay =(LinearLayout) view.findViewById(R.id.list_pop_lay);
		}else{
			holder = (MusicSongDetailHolder) view.getTag();
		}

		final Json json = m_wdatas.get(i);
		// The badge shows the 1-based rank: position 0 shows 1 and position 7 shows 8.
		holder.ranking.setText((i+1)+"");
		// Positions 0, 1 and 2 each get their own badge color, and every later position shares
		// list_rank_bgcolor_4.
		switch (i) {
		case 0:
			holder.ranking.setBackgroundColor(activity.getResources()
					.getColor(R.color.list_rank_bgcolor_1));
			break;
		case 1:
			holder.ranking.setBackgroundColor(activity.getResources()
					.getColor(R.color.list_rank_bgcolor_2));
			break;
		case 2:
			holder.ranking.setBackgroundColor(activity.getResources()
					.getColor(R.color.list_rank_bgcolor_3));
			break;
		default:
			holder.ranking.setBackgroundColor(activity.getResources()
					.getColor(R.color.list_rank_bgcolor_4));
			break;
		}
		
		final View fview = view;
		// A new controller is built on each bind, tied to this row's pop layout, with 2 as its
		// second argument.
		final ItemOpearController ioc = new ItemOpearController(activity, 2, handler,holder.list_pop_lay);
		
		// mLastPosition, mLastVisibility and mLastView are inherited from CommonListBaseAdapter.
		// Only the row at mLastPosition restores its menu state. Every other row hides its pop
		// layout, so a recycled view never shows another row's menu.
		if( mLastPosition==i){
			if( mLastVisibility == View.VISIBLE){
				ioc.showMenu(json);
			}else{
				ioc.dissmissMenu(json);
			}
			mLastView = fview;
		}else{
			holder.list_pop_lay.setVisibility(View.GONE);
		}
		// The three-point button passes the row view, position, item and this bind's controller to
		// the inherited changeVisable.
		holder.threepoint_h_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeVisable(fview, i, json, ioc);
			}
		});
		holder.music_name.setText(json.getVcname());
		holder.singer_name.setText(json.getVcannouncer());
		return view;
	}

}
