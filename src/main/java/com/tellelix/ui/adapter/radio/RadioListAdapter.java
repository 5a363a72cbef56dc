/*
 * Binds a flat list of radio stations to rows with a sized cover, the name and the vcstandby001
 * text, plus a per-row pop-up menu run by an ItemOpearController. The menu state lives in
 * mLastPosition, mLastVisibility and mLastView, inherited from CommonListBaseAdapter. Only the row
 * at mLastPosition reapplies that state when it is rebound. A tap on a row's three-point area
 * hands toggling to the inherited changeVisable.
 */
package com.tellelix.ui.adapter.radio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.common.CommonListBaseAdapter;
import com.tellelix.ui.common.ItemOpearController;
import com.tellelix.ui.holder.audio.RadioListItemHolder;
import com.tellelix.util.BaseUtils;

import java.util.List;

public class RadioListAdapter extends CommonListBaseAdapter {
    private BaseUtils.Rect imgrect;
    private List<Json> m_wdatas;
    private Activity activity;
    private Handler handler;

    DisplayImageOptions options;


    public RadioListAdapter(BaseUtils.Rect imgrect, List<Json> wdatas, Activity activity, Handler handler) {
        this.imgrect = imgrect;
        this.m_wdatas = wdatas;
        this.activity = activity;
        this.handler = handler;

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_radio)
                .showImageForEmptyUri(R.drawable.default_radio)
                .showImageOnFail(R.drawable.default_radio)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so getItem and getView are never asked for one.
        return m_wdatas == null ? 0 : m_wdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return m_wdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RadioListItemHolder holder = null;
        if (convertView == null) {
            holder = new RadioListItemHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.radio_list_item, null);
            ViewUtils.inject(holder, convertView);
            // The menu layout is looked up directly by id after injection, and the holder keeps it
            // for reuse.
            holder.list_pop_lay = (LinearLayout) convertView.findViewById(R.id.list_pop_lay);
            convertView.setTag(holder);
        } else {
            holder = (RadioListItemHolder) convertView.getTag();
        }
        final Json json = m_wdatas.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgrect.getWidth(), imgrect.getHeight());
        holder.img_radio_privew.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(json.getVcimgurl(), "radio") + "?" + BaseUtils.getUrlSuffix(activity), holder.img_radio_privew, options);
        holder.radio_name.setText(json.getVcname());
        holder.radio_description.setText(json.getVcstandby001());

        //添加 列表的三个点击图标响应事件
        final View fview = convertView;
        // A fresh controller is built on each bind, with resource type 20, the caller's handler
        // and this row's menu layout.
        final ItemOpearController ioc = new ItemOpearController(activity, 20, handler, holder.list_pop_lay);
        //对每个item进行独立的显示与隐藏
        if (mLastPosition == position) { //最后一个view
            // Menu state is keyed by position rather than view, because views are recycled;
            // mLastView is refreshed to the view now showing that position.
            if (mLastVisibility == View.VISIBLE)
                ioc.showMenu(json);
            else
                ioc.dissmissMenu(json);
            mLastView = fview;
        } else {
            // Hiding the menu on every other position keeps a recycled view from carrying an open
            // menu into a different row.
            holder.list_pop_lay.setVisibility(View.GONE);
        }

        //添加item三个点的响应事件
        holder.threepoint_h_lay.setOnClickListener(new View.OnClickListener() {

            // fview, position, json and ioc are captured at bind time, so a tap acts on the row as
            // it was last bound.
            @Override
            public void onClick(View v) {
                //显示和隐藏一直存在
                changeVisable(fview, position, json, ioc);
            }
        });
        return convertView;
    }

}
