/*
 * Binds one group of short-film items to a three-across grid of cover images with a title and a
 * rating, and turns a tap into playback. Shared state built in the constructor (image options,
 * cell size, preferences) is reused on every bind. On a tap, AuthUtils ranks the user from
 * preferences: status 1 plays, 2 and 3 raise alerts. An item with a resource URL opens
 * ResPlayActivity directly; otherwise it is fetched by id through an endpoint chosen by comefrom,
 * and the handler opens the player with the reply.
 */
package com.tellelix.ui.adapter.mmovie;

import android.annotation.SuppressLint;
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
import com.tellelix.ui.holder.mmovie.MMovieListViewGridViewItemHolder;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

/**
 * 微电影栏目：   GridView嵌套进ListView
 */
@SuppressWarnings("unchecked")
public class MMovieListViewGridViewAdapter extends BaseAdapter {

    /**
     * Context for inflation, intents and the helper calls.
     */
    private Activity activity;
    /**
     * Held by reference, so binds always read the caller's current list.
     */
    private List<Json> jsons;
    /**
     * Sent to the auth check, and it also picks the lookup endpoint; it must not be null when an
     * item without a resource URL is tapped.
     */
    private String comefrom;
    /**
     * One placeholder for loading, an empty URL and failure, with memory and disk caching and
     * 16-bit RGB_565 bitmaps.
     */
    DisplayImageOptions options;
    /**
     * Read on each tap, so the current login is seen.
     */
    SharedPreferences spfs;
    /**
     * Fixed cell size for three images per row, applied to each image view.
     */
    BaseUtils.Rect rect;

    public MMovieListViewGridViewAdapter(Activity activity, List<Json> jsons, String comefrom) {
        this.activity = activity;
        this.jsons = jsons;
        this.comefrom = comefrom;
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_anime)
                .showImageForEmptyUri(R.drawable.default_anime).showImageOnFail(R.drawable.default_anime)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        //每行显示的图片数目
        final int pageRow = 3;
        //减少元素的间距，为字体留点位置
        final int span = 40;
        // Recomputed per adapter; the row adapters create one per row bind.
        rect = BaseUtils.calculateByBili(activity, pageRow, span, R.drawable.default_anime);

        spfs = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One cell per item; an empty list shows no cells.
        return jsons.size();
    }

    @Override
    public Object getItem(int position) {
        return jsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they do not stay stable across list changes.
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View view, ViewGroup parent) {
        MMovieListViewGridViewItemHolder holder = null;
        // A new cell is inflated and its holder injected and stored in the tag; a recycled cell
        // reuses that holder.
        if (view == null) {
            holder = new MMovieListViewGridViewItemHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.mmovie_listview_gridview_item_layout, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (MMovieListViewGridViewItemHolder) view.getTag();
        }

        // Applied on every bind so each cover has the same computed size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
        holder.listview_gridview_item_img.setLayoutParams(params);

        // Captured by the listener, which is replaced on each bind so it always plays the cell's
        // current item.
        final Json j = jsons.get(position);
        // The cover URL is resolved by getImgUrl with the "vmovie" kind, and the app's suffix is
        // appended after "?".
        ImageLoader.getInstance().displayImage(
                BaseUtils.getImgUrl(j.getVcimgurl(), "vmovie") + "?" + BaseUtils.getUrlSuffix(activity),
                holder.listview_gridview_item_img, options);

        //视图的点击跳转逻辑处理
        holder.listview_gridview_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UserInfo userInfo = UserUtils.checkUserAuth(spfs);
                // Checked with this grid's code 19 and comefrom; any status other than 1, 2 or 3
                // does nothing.
                int statu = AuthUtils.getRankStatu(activity, userInfo, 19, comefrom);
                switch (statu) {
                    case 1:
                        //初始化全屏视频播放页面
                        if (MeAppApplication.dialog.getNow_play_statu() != 0) {
                            MeAppApplication.dialog.initWebView();
                            MeAppApplication.dialog.loadUrl("");
                        }
                        //把背景的音乐暂停
                        MeAppApplication.mp3_dialog.pasuePlay();
                        //如果返回的数据中有资源地址就直接跳内置播放器
                        if (j.getVcresurl() != null) {
                            // RESTYPE 19 must match the value given to add_recentplay here and in
                            // the handler.
                            Intent intent = new Intent(activity, ResPlayActivity.class);
                            intent.putExtra("JSON", j);
                            intent.putExtra("RESTYPE", 19);
                            //添加最近播放
                            PlayUtils.add_recentplay(activity, 19, userInfo, j.getNid());
                            activity.startActivity(intent);
                        } else {
                            //需要处理参数的请求地址
                            Param param = new Param();
                            param.setId("" + j.getNid());
                            // For example, a grid built by MMovieRecommendListViewAdapter carries
                            // "MMovieRecommendFragment" and uses MMOVIE_FINDBYVID_NUM, while a
                            // grid from MMovieTypeListAdapter with any other tag uses
                            // MMOVIE_FINDBYID_NUM; both get the same id param.
                            String api = "";
                            // 当前类的标识是推荐栏目进入，就使用别的接口
                            if (comefrom.equals("MMovieRecommendFragment")) {
                                api = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYVID_NUM, param);
                            } else {
                                api = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYID_NUM, param);
                            }
                            BaseUtils.doURLLog("查找一个微电影", api);
                            JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
                            // The reply comes back later through handler, so the tap returns
                            // before anything opens.
                            jsonToDataUtils.getJsonList(api, handler);
                        }
                        break;
                    case 2:
                        //弹窗提醒不是会员
                        UserUtils.alertToUpVip(activity);
                        break;
                    case 3:
                        //或者弹窗让其登录或者注册
                        UserUtils.alertToLogin(activity);
                        break;
                    default:
                        break;
                }
            }
        });
        holder.listview_gridview_item_title.setText(j.getVcname());
        holder.listview_gridview_item_score.setText(j.getVcrating());
        return view;
    }

    /**
     * Runs on the looper of the thread that built the adapter; only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Expects a List<Json> in obj; a null or empty list opens nothing, and only
                    // element 0 is used.
                    List<Json> list = (List<Json>) msg.obj;
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON", list.get(0));
                        intent.putExtra("RESTYPE", 19);
                        //需要处理之前的全屏视频
                        if (MeAppApplication.dialog.getNow_play_statu() != 0) {
                            MeAppApplication.dialog.initWebView();
                            MeAppApplication.dialog.loadUrl("");
                            // This path also marks the dialog as not playing, which the tap path
                            // does not.
                            MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
                        }
                        //添加最近播放
                        UserInfo userInfo = UserUtils.checkUserAuth(spfs);
                        PlayUtils.add_recentplay(activity, 19, userInfo, list.get(0).getNid());
                        activity.startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
