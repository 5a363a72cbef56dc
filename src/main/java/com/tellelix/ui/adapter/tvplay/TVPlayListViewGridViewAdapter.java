/*
 * Fills a grid of TV-play entries with a sized cover image, a title and a rating, and turns a tap
 * on the cover into playback after an access check. With rank 1, a tap resets the app-wide
 * full-screen player if it is in use and pauses the audio player. It then either opens
 * ResPlayActivity at once, when the entry already has a resource URL, or first fetches the full
 * entry by id; in that case the result comes back to the handler, which opens the player for the
 * first returned entry. Ranks 2 and 3 prompt for a VIP upgrade or a login instead.
 */
package com.tellelix.ui.adapter.tvplay;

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
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.holder.tvplay.TVPlayListViewGridViewItemHolder;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class TVPlayListViewGridViewAdapter extends BaseAdapter {

    private Activity activity;

    private List<Json> jsons;

    /**
     * Cover size, computed once in the constructor from the activity, the values 3 and 40 and the
     * default_anime drawable, and reused for every cell.
     */
    BaseUtils.Rect rect;

    /**
     * Shows default_anime while loading, for an empty URI and on failure; it caches in memory and
     * on disc and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions options;

    SharedPreferences spfs;

    /**
     * Passed unchanged to AuthUtils.getRankStatu on each tap, so the access rule can depend on the
     * screen that built this adapter.
     */
    private String comefrom;

    public TVPlayListViewGridViewAdapter(Activity activity,List<Json> jsons,String comefrom){

        this.activity=activity;
        this.jsons=jsons;
        this.comefrom=comefrom;
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_anime)
                .showImageForEmptyUri(R.drawable.default_anime)
                .showImageOnFail(R.drawable.default_anime)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        rect= BaseUtils.calculateByBili(activity,3,40,R.drawable.default_anime);

        spfs= SPUtils.getInstance(activity,"meapp_sp_info",Context.MODE_PRIVATE);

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
        TVPlayListViewGridViewItemHolder holder=null;

        if(view==null){
            holder=new TVPlayListViewGridViewItemHolder();
            view= LayoutInflater.from(activity).inflate(R.layout.tvplay_listview_gridview_item_layout,null);
            ViewUtils.inject(holder,view);
            view.setTag(holder);
        }else{
            holder=(TVPlayListViewGridViewItemHolder)view.getTag();
        }

        // Layout params are set on every bind, recycled cells included, so each cover takes the
        // precomputed size.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(rect.getWidth(),rect.getHeight());
        holder.listview_gridview_item_img.setLayoutParams(params);

        final Json j=jsons.get(position);
        // The URL is the image path resolved for the tv category, followed by a query string from
        // BaseUtils.getUrlSuffix.
        ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(j.getVcimgurl(),"tv")+ "?"+ BaseUtils.getUrlSuffix(activity),holder.listview_gridview_item_img,options);

        holder.listview_gridview_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // User info is read when the cover is tapped, not when the cell is bound; 5 is the
                // resource type that is also put in the intent as RESTYPE.
                UserInfo userInfo= UserUtils.checkUserAuth(spfs);
                int rank = AuthUtils.getRankStatu(activity, userInfo, 5,comefrom);

                // Any rank other than 1, 2 or 3 leaves the tap without effect.
                switch (rank){
                    case 1:

                        // A status other than 0 marks the full-screen player as in use, so its web
                        // view is reset and given an empty URL before another play begins.
                        if(MeAppApplication.dialog.getNow_play_statu()!=0){
                            MeAppApplication.dialog.initWebView();
                            MeAppApplication.dialog.loadUrl("");
                        }
                        MeAppApplication.mp3_dialog.pasuePlay();

                        // Without a resource URL the entry is fetched again by nid, and the player
                        // is opened from handler instead; the recent-play record is then written
                        // there.
                        if(j.getVcresurl()!=null){
                            Intent intent=new Intent(activity, ResPlayActivity.class);
                            intent.putExtra("JSON", j);
                            intent.putExtra("RESTYPE", 5);
                            //最近播放
                            PlayUtils.add_recentplay(activity, 5, userInfo, j.getNid());
                            activity.startActivity(intent);
                        }else {
                            Param param=new Param();
                            param.setId(""+j.getNid());
                            String url= URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_FINDBYID_NUM, param);
                            BaseUtils.doURLLog("查找一个电视剧",url);
                            JsonToDataUtils jsonToDataUtils=new JsonToDataUtils(activity);
                            jsonToDataUtils.getJsonList(url,handler);
                        }

                        break;
                    case 2:

                        UserUtils.alertToUpVip(activity);
                        break;
                    case 3:

                        UserUtils.alertToLogin(activity);
                        break;
                }
            }
        });
        holder.listview_gridview_item_title.setText(j.getVcname());
        holder.listview_gridview_item_score.setText(j.getVcrating());

        return view;
    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter. Only what 1 is handled, and other messages are ignored.
     */
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:

                    List<Json> list=(List<Json>)msg.obj;

                    // A null or empty result opens nothing. Unlike the tap path, this path also
                    // sets the player status to PLAY_STATU_NOPLAY after the reset, and it does not
                    // pause the audio player.
                    if(list!=null&&list.size()>0){
                        Intent intent=new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON",list.get(0));
                        intent.putExtra("RESTYPE",5);

                        if(MeAppApplication.dialog.getNow_play_statu()!=0){
                            MeAppApplication.dialog.initWebView();
                            MeAppApplication.dialog.loadUrl("");
                            MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
                        }
                        UserInfo userInfo=UserUtils.checkUserAuth(spfs);
                        //最近播放
                        PlayUtils.add_recentplay(activity,5,userInfo,list.get(0).getNid());
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };


}
