/*
 * Shows one row per group of TV plays, each holding a nested grid whose adapter is rebuilt on
 * every bind for that group's entries. The caller's comefrom label is passed to each grid, so taps
 * there are checked against it.
 */
package com.tellelix.ui.adapter.tvplay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.tvplay.TVPlayTypeListHolder;

import java.util.List;

public class TVPlayTypeListAdapter extends BaseAdapter {
    private Activity activity;

    private List<List<Json>> jsons;

    /**
     * Origin label handed to every nested grid adapter, where it takes part in the access check on
     * a tap.
     */
    private String comefrom;
    public TVPlayTypeListAdapter(Activity activity,List<List<Json>> jsons,String comefrom){

        this.activity=activity;
        this.jsons=jsons;
        this.comefrom=comefrom;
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
        TVPlayTypeListHolder holder=null;
        if(view==null){
            holder=new TVPlayTypeListHolder();
            view= LayoutInflater.from(activity).inflate(R.layout.tvplay_typelist_item_layout,null);
            ViewUtils.inject(holder,view);
            view.setTag(holder);
        }else{
            holder=(TVPlayTypeListHolder)view.getTag();
        }

        List<Json> js=jsons.get(position);

        // A new adapter is made on each bind, so a recycled row shows the group now at its
        // position.
        TVPlayListViewGridViewAdapter adapter=new TVPlayListViewGridViewAdapter(activity,js,comefrom);

        // The adapter is attached only when the layout provides the grid view; otherwise the row
        // shows no entries.
        if(holder.listView_gridView!=null){
            holder.listView_gridView.setAdapter(adapter);
        }

        return view;
    }


}
