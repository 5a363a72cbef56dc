/*
 * Shows one row per category of TV plays: a header with the category name, a nested grid of that
 * category's entries and a button that opens the full list for the category. Every bind builds a
 * new TVPlayListViewGridViewAdapter for the row's entries, tagged with TVPlayRecommendFragment as
 * its origin, so taps in the grid are checked against that label.
 */
package com.tellelix.ui.adapter.tvplay;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.tvplay.TVPlayRecommendListViewHolder;
import com.tellelix.ui.tvplay.TVPlayMoreActivity;

import java.util.List;

public class TVPlayRecommendListViewAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * One inner list per category; the header and the more button take the type name and type id
     * from the first entry.
     */
    private List<List<Json>> jsons;

    public TVPlayRecommendListViewAdapter(Activity activity,List<List<Json>> jsons){

        this.activity=activity;
        this.jsons=jsons;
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
        TVPlayRecommendListViewHolder holder=null;
        if(view==null){
            holder=new TVPlayRecommendListViewHolder();
            view= LayoutInflater.from(activity).inflate(R.layout.tvplay_recommed_item_layout,null);
            ViewUtils.inject(holder,view);
            view.setTag(holder);
        }else{
            holder=(TVPlayRecommendListViewHolder)view.getTag();
        }

        final List<Json> js=jsons.get(position);
        // An empty category shows an empty header.
        String  type_name=js.isEmpty()?"":js.get(0).getVctypename();
        holder.top_type.setText(type_name);

        // A fresh adapter is made on each bind, so a recycled row shows its new category rather
        // than the one it held before.
        TVPlayListViewGridViewAdapter adapter=new TVPlayListViewGridViewAdapter(activity,js,"TVPlayRecommendFragment");

        // The grid is set only when the inflated layout provides it.
        if(holder.listView_gridView!=null){
            holder.listView_gridView.setAdapter(adapter);
        }

        // The listener reads js.get(0) at tap time, so the title and typeid sent to
        // TVPlayMoreActivity come from the category bound to this row.
        holder.threepoint_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TVPlayRecommendListViewAdapter.this.activity, TVPlayMoreActivity.class);
                intent.putExtra("title", js.get(0).getVctypename());
                intent.putExtra("typeid", js.get(0).getNtypeid());
                activity.startActivity(intent);
            }
        });

        return view;
    }





}
