/*
 * Binds a list of Json entries to ranked rows. Each row shows its 1-based position and the entry's
 * vcname. The first three ranks each have their own background color, and every later rank shares
 * a fourth.
 */
package com.tellelix.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.search.SearchHolder;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Context m_wcontext;
	private List<Json> m_wdata;
	
	public SearchAdapter(Context m_wcontext,List<Json> m_wdata){
		this.m_wcontext = m_wcontext;
		this.m_wdata = m_wdata;
	}
	@Override
	public int getCount() {
		return m_wdata.size();
	}
	@Override
	public Object getItem(int position) {
		return m_wdata.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchHolder holder;
		// Only a new row is inflated and given a holder; a recycled row reuses the holder in its
		// tag.
		if(convertView ==null){
			holder =new SearchHolder();
			convertView = LayoutInflater.from(m_wcontext).inflate(R.layout.search_item_layout, null);
			convertView.setTag(holder);
			ViewUtils.inject(holder, convertView);
		}else{
			holder = (SearchHolder) convertView.getTag();
		}
		Json json=m_wdata.get(position);
		// Position 0 shows "1" and position 9 shows "10".
		holder.item_rank.setText((position + 1) + "");
		// The color is set on every bind, so a recycled row that moves from the top three to a
		// later rank loses its old color.
		switch (position) {
			case 0:
				holder.item_rank.setBackgroundColor(m_wcontext.getResources().getColor(R.color.list_rank_bgcolor_1));
				break;
			case 1:
				holder.item_rank.setBackgroundColor(m_wcontext.getResources().getColor(R.color.list_rank_bgcolor_2));
				break;
			case 2:
				holder.item_rank.setBackgroundColor(m_wcontext.getResources().getColor(R.color.list_rank_bgcolor_3));
				break;
			default:
				holder.item_rank.setBackgroundColor(m_wcontext.getResources().getColor(R.color.list_rank_bgcolor_4));
				break;
		}
		holder.g_w_search_name.setText(json.getVcname());

		return convertView;
	}
}
