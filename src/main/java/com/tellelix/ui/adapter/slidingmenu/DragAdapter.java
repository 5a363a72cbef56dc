/*
 * Binds a list of menu entries, each a map of resource ids, to rows with an icon, a label and an
 * operation button, and keeps the buttons of removable entries so they can be shown or hidden
 * together. The type field picks the button: in type 1, entries whose item_default is not 1 get a
 * cancel image and are collected, while other types get an add image. Each button's click goes to
 * a DrawSlidingMenu listener built with the row position and the type.
 */
package com.tellelix.ui.adapter.slidingmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.view.DrawSlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DragAdapter extends BaseAdapter {
    private Activity activity;
    private DrawSlidingMenu dm;
    /**
     * Each map must hold Integer values under item_image (a drawable id), item_name (a string
     * resource id) and, for type 1, item_default; getView casts them without checks.
     */
    private List<HashMap<String, Object>> list;
    private LayoutInflater mInflater;
    private int type;
    /**
     * Buttons recorded by getView for removable rows in type 1; showImgs and hideImgs act only on
     * these.
     */
    private List<ImageView> item_oper_imgs=new ArrayList<>();
    boolean isFirstIn=true;

    public DragAdapter(Activity activity,DrawSlidingMenu dm,List<HashMap<String, Object>> list,int type){
        this.activity=activity;
        this.dm=dm;
        this.list=list;
        this.type=type;
        mInflater=LayoutInflater.from(activity);

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        if(convertView==null){
            holder=new Holder();
            convertView=mInflater.inflate(R.layout.sliding_leftmenu_list_item_layout, null);
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        }else {
            holder=(Holder)convertView.getTag();
        }

        holder.item_img.setImageResource((Integer)list.get(position).get("item_image"));
        holder.item_name.setText(activity.getString(((Integer)list.get(position).get("item_name")).intValue()));

        // Set back to visible on every bind because a recycled row may still carry the GONE state
        // left by hideImgs.
        holder.item_oper_img.setVisibility(View.VISIBLE);
        if(type==1){
            // In type 1, entries with item_default of 1 get no new button image here.
            if(((Integer)list.get(position).get("item_default")).intValue()!=1){
                holder.item_oper_img.setImageResource(R.drawable.canclecolumnbtn_selector);

                item_oper_imgs.add(holder.item_oper_img);
            }
        }else{
            holder.item_oper_img.setImageResource(R.drawable.addcolumnbtn_selector);
        }

        // The listener is an inner class of the menu, so it is created through dm and captures
        // this row's position and the current type.
        DrawSlidingMenu.ItemOperImgClickListener iocl=dm.new ItemOperImgClickListener(position,type);
        holder.item_oper_img.setOnClickListener(iocl);
        return convertView;
    }


    public void showImgs(){

        for(ImageView view :item_oper_imgs){
            view.setVisibility(View.VISIBLE);
        }

    }

    public void hideImgs(){
        for(ImageView view :item_oper_imgs){
            view.setVisibility(View.GONE);
        }
    }

    class Holder{
        @ViewInject(R.id.item_img)
        public ImageView item_img;
        @ViewInject(R.id.item_name)
        public TextView item_name;
        @ViewInject(R.id.item_oper_img)
        public ImageView item_oper_img;
    }

}
