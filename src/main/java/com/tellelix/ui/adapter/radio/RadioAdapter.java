/*
 * Shows radio stations in rows grouped by type, each row holding up to three stations from one
 * inner list. Tapping the row's header area opens RadioDetailActivity for the type of the group's
 * first station. Tapping a station slot checks the user's rank. At rank 1 it requests that station
 * by its nid through JsonToDataUtils, and the shared handler later receives message 1 with a list
 * of Json, plays the first entry's vcresurl and records a recent-play entry. Cover images load
 * through Universal Image Loader with one set of display options.
 */
package com.tellelix.ui.adapter.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.holder.audio.RadioItemHolder;
import com.tellelix.ui.radio.RadioDetailActivity;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class RadioAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Each element is one row; its first entry supplies the type name and type id, and only its
     * first three entries are shown.
     */
    private List<List<Json>> datas;
    private BaseUtils.Rect rect;
    SharedPreferences spfs;

    DisplayImageOptions options;

    public RadioAdapter(Activity activity, List<List<Json>> datas, BaseUtils.Rect rect) {
        this.activity = activity;
        this.datas = datas;
        this.rect = rect;
        spfs = SPUtils.getInstance(activity, "meapp_sp_info",
                Context.MODE_PRIVATE);

        // default_radio appears while loading, for a null URI and on failure. Images are cached in
        // memory and on disk, and RGB_565 uses two bytes per pixel instead of the four of
        // ARGB_8888.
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
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioItemHolder holder = null;
        // Holder pattern: views are inflated and injected only when no recycled view is passed in;
        // otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new RadioItemHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.radio_fragment_item_layout, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RadioItemHolder) convertView.getTag();
        }
        // A group with fewer than three entries leaves its remaining slots cleared, so a recycled
        // row shows no earlier values.
        try {
            // A null or empty group returns the row without binding anything.
            List<Json> jsons = datas.get(position);
            if (jsons == null || jsons.size() == 0) {
                return convertView;
            }
            holder.top_type.setText(jsons.get(0).getVctypename());

            holder.threepoint_lay.setOnClickListener(new ClickLitener1(jsons));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
            holder.img_radio_privew1.setLayoutParams(params);
            holder.img_radio_privew2.setLayoutParams(params);
            holder.img_radio_privew3.setLayoutParams(params);
            holder.line_1.setOnClickListener(new ClickLitener2(jsons.get(0)));
            // Passing null removes a listener left on a recycled row, so an unused slot does not
            // react to taps.
            holder.line_2.setOnClickListener(jsons.size() > 1 ? new ClickLitener2(jsons.get(1)) : null);
            holder.line_3.setOnClickListener(jsons.size() > 2 ? new ClickLitener2(jsons.get(2)) : null);
            ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(jsons.get(0).getVcimgurl(), "radio") + "?" + BaseUtils.getUrlSuffix(activity), holder.img_radio_privew1, options);
            // A null URI makes the loader show the showImageForEmptyUri drawable, so an unused
            // slot shows default_radio.
            ImageLoader.getInstance().displayImage(jsons.size() > 1 ? BaseUtils.getImgUrl(jsons.get(1).getVcimgurl(), "radio") + "?" + BaseUtils.getUrlSuffix(activity) : null, holder.img_radio_privew2, options);
            ImageLoader.getInstance().displayImage(jsons.size() > 2 ? BaseUtils.getImgUrl(jsons.get(2).getVcimgurl(), "radio") + "?" + BaseUtils.getUrlSuffix(activity) : null, holder.img_radio_privew3, options);
            holder.radio_name1.setText(jsons.get(0).getVcname());
            holder.radio_name2.setText(jsons.size() > 1 ? jsons.get(1).getVcname() : "");
            holder.radio_name3.setText(jsons.size() > 2 ? jsons.get(2).getVcname() : "");
            // The description lines display each station's vcresurl field.
            holder.radio_description1.setText(jsons.get(0).getVcresurl());
            holder.radio_description2.setText(jsons.size() > 1 ? jsons.get(1).getVcresurl() : "");
            holder.radio_description3.setText(jsons.size() > 2 ? jsons.get(2).getVcresurl() : "");
        } catch (Exception e) {
            // Any exception while binding is only printed, and the row is returned with whatever
            // was set before the failure.
            e.printStackTrace();
        }
        return convertView;
    }

    private class ClickLitener1 implements View.OnClickListener {

        List<Json> jsons;

        private ClickLitener1(List<Json> jsons) {
            this.jsons = jsons;
        }

        @Override
        public void onClick(View v) {
            //点击显示更多电台
            Json radio = jsons.get(0);
            // Detail screen gets the first station's type name as TITLE and its type id as
            // RADIOTYPE.
            Intent intent = new Intent(activity, RadioDetailActivity.class);
            intent.putExtra("TITLE", radio.getVctypename());
            intent.putExtra("RADIOTYPE", radio.getNtypeid());
            activity.startActivity(intent);
        }
    }

    private class ClickLitener2 implements View.OnClickListener {

        Json json;

        private ClickLitener2(Json json) {
            this.json = json;
        }

        //item 单击提示是否要进行续费
        @Override
        public void onClick(View v) {
            UserInfo userInfo = UserUtils.checkUserAuth(spfs);
            // Rank is checked with resource type 20 and the tag "RadioFragment"; 1 plays, 2 asks
            // for VIP, 3 asks for login, and any other value does nothing.
            int rank = AuthUtils.getRankStatu(activity, userInfo, 20, "RadioFragment");
            switch (rank) {
                case 1:
                    Param param = new Param();
                    param.setId("" + json.getNid());
                    // The request URL is built from RADIO_SECTION_NUM with the station's nid as
                    // the id, and it is logged before the fetch.
                    String url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_SECTION_NUM, param);
                    BaseUtils.doURLLog("查找一个电台", url);
                    // The fetched list is delivered to the adapter's handler, where message 1
                    // carries it in obj.
                    JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
                    //各种方式的获取数据,根据不同的uri地址
                    jsonToDataUtils.getJsonList(url, handler);
                    break;
                case 2:
                    UserUtils.alertToUpVip(activity);
                    break;
                case 3:
                    UserUtils.alertToLogin(activity);
                    break;
            }

        }
    }

    /**
     * One Handler, created with the adapter and bound to the constructing thread's Looper, serves
     * every station slot.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // This local list shadows the adapter's datas field; an empty or null result
                    // plays nothing.
                    List<Json> datas = (List<Json>) msg.obj;
                    if (null != datas && datas.size() > 0) {
                        Json json = datas.get(0);
                        // Only the first returned entry is played, through its vcresurl.
                        PlayUtils.radio_one_play(json.getVcresurl(), FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);
                        UserInfo userInfo = UserUtils.checkUserAuth(spfs);
                        // The user is read again from preferences to record the play under
                        // resource type 20 with the station's nid.
                        PlayUtils.add_recentplay(activity, 20, userInfo, json.getNid());
                    }
                    break;
            }
        }
    };
}
