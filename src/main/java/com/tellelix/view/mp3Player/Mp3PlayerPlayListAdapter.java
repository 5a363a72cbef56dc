/*
 * Fills the playlist ListView, one row per Media with a two-digit rank and "singer-song" text,
 * drawing the row at play_position in red. It shares the dialog's list, and moving the highlight
 * takes setSelectPosition followed by notifyDataSetChanged.
 */
package com.tellelix.view.mp3Player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Media;

import java.util.List;

public class Mp3PlayerPlayListAdapter extends BaseAdapter 
{
	private Context context;
	private List<Media> mp3_list;
	/**
	 * Index of the playing track, compared with each row's position in getView.
	 */
	private int play_position;
	
	public Mp3PlayerPlayListAdapter(Context context,List<Media> mp3_list,int play_position)
	{
		this.context = context;
		this.mp3_list = mp3_list;
		this.play_position = play_position;
	}
	@Override
	public int getCount() 
	{
		return mp3_list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mp3_list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	public void setSelectPosition(int play_position)
	{
		// Only stores the index; rows are redrawn once the caller calls notifyDataSetChanged.
		this.play_position = play_position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder = null;
		if(convertView==null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mp3_player_popplaylist_item_layout,null);
			// Fills the @ViewInject fields of the holder from the inflated row, so they are ready
			// before the first bind.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (Holder) convertView.getTag();
		}
		Media m = mp3_list.get(position);
		// Writes the 1-based row number into each shared Media's id; ranks below 10 get a leading
		// zero, so 7 shows "07" and 12 shows "12".
		m.setId(position+1);
		holder.rank.setText(m.getId()>=10?(""+m.getId()):("0"+m.getId()));
		holder.name.setText(m.getSingername()+"-"+m.getSongname());
		
		if(play_position==position)
		{
			// Every row gets its color set in both cases, because recycled views keep the color of
			// their last row.
			holder.rank.setTextColor(context.getResources().getColor(R.color.appred));
			holder.name.setTextColor(context.getResources().getColor(R.color.appred));
		}
		else 
		{
			holder.rank.setTextColor(context.getResources().getColor(R.color.color_282828));
			holder.name.setTextColor(context.getResources().getColor(R.color.color_282828));
		}
		
		return convertView;
	}
	
	
	class Holder
	{
		@ViewInject(R.id.rank)
		public TextView rank;
		@ViewInject(R.id.name)
		public TextView name;
	}
}
