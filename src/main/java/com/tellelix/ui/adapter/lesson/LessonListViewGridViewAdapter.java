/*
 * Binds one group of lesson items to a three-across grid of cover images, each with a title and a
 * rating, and turns a tap on a cover into playback. The constructor fixes the image options, the
 * cell size and the preferences handle, and every bind reuses them. On a tap, the user read from
 * preferences is ranked by AuthUtils: status 1 plays, 2 and 3 raise alerts. An item that already
 * has a resource URL opens ResPlayActivity at once; otherwise it is fetched by id, and the handler
 * opens the player when the reply arrives.
 */
package com.tellelix.ui.adapter.lesson;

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
import com.tellelix.ui.holder.lesson.LessonListViewGridViewItemHolder;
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
 * 课程栏目：   GridView嵌套进ListView
 */
@SuppressWarnings("unchecked")
public class LessonListViewGridViewAdapter extends BaseAdapter {

    /**
     * Context for inflating cells, building intents and starting activities; it is also handed to
     * the auth, play and fetch helpers.
     */
    private Activity activity;
    /**
     * Held by reference, not copied, so counts and binds always read the caller's list as it is at
     * that moment.
     */
    private List<Json> jsons;
    /**
     * The same placeholder shows while loading, for an empty URL and on failure. Caching is in
     * memory and on disk, and RGB_565 uses half the bitmap memory of ARGB_8888 but drops alpha.
     */
    DisplayImageOptions options;
    /**
     * Read on every tap to find the current user, so a login made after this adapter was built is
     * still seen.
     */
    SharedPreferences spfs;
    /**
     * Cell size is worked out once from three images per row and the spacing, then applied to
     * every image view.
     */
    BaseUtils.Rect rect;
    /**
     * Screen tag passed to AuthUtils.getRankStatu on each tap.
     */
    private String comefrom;

    public LessonListViewGridViewAdapter(Activity activity, List<Json> jsons, String comefrom) {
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
        // This runs once per adapter, and the row adapters build a new adapter on every row bind,
        // so it is recomputed each time a row is shown.
        rect = BaseUtils.calculateByBili(activity, pageRow, span, R.drawable.default_anime);

        // Uses the same preferences file as the other grid adapter, so both see the same stored
        // user.
        spfs = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One cell per item; an empty list shows an empty grid.
        return jsons.size();
    }

    @Override
    public Object getItem(int position) {
        return jsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable if the list changes.
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View view, ViewGroup parent) {
        LessonListViewGridViewItemHolder holder = null;
        // A recycled cell keeps its holder in the tag. Only a new cell is inflated and injected,
        // which fills the holder's annotated view fields.
        if (view == null) {
            holder = new LessonListViewGridViewItemHolder();
            // Inflated with no parent, so the root's layout size is not applied; the image size
            // comes from rect below.
            view = LayoutInflater.from(activity).inflate(R.layout.lesson_listview_gridview_item_layout, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (LessonListViewGridViewItemHolder) view.getTag();
        }

        // The fixed width and height are applied on every bind, whether the cell is new or
        // recycled.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
        holder.listview_gridview_item_img.setLayoutParams(params);

        // Declared final so the listener can capture it. The listener is replaced on each bind, so
        // a recycled cell never plays the item it showed before.
        final Json j = jsons.get(position);
        ImageLoader.getInstance().displayImage(
                BaseUtils.getImgUrl(j.getVcimgurl(), "lesson") + "?" + BaseUtils.getUrlSuffix(activity),
                holder.listview_gridview_item_img, options);

        //视图的点击跳转逻辑处理
        holder.listview_gridview_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Auth is checked with this grid's code 5 and the comefrom tag; any status other
                // than 1, 2 or 3 does nothing.
                UserInfo userInfo = UserUtils.checkUserAuth(spfs);
                int statu = AuthUtils.getRankStatu(activity, userInfo, 5, comefrom);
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
                            // The same RESTYPE value goes into the intent and the recent-play
                            // record here and in the handler, so all of them must change together.
                            Intent intent = new Intent(activity, ResPlayActivity.class);
                            intent.putExtra("JSON", j);
                            intent.putExtra("RESTYPE", 23);
                            //添加最近播放
                            PlayUtils.add_recentplay(activity, 23, userInfo, j.getNid());
                            activity.startActivity(intent);
                        } else {//没有的话再去取地址
                            // With no resource URL, the item is looked up by its nid. The reply
                            // arrives later through handler, so the tap returns before playback
                            // starts.
                            Param param = new Param();
                            param.setId("" + j.getNid());
                            String api = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYID_NUM, param);
                            BaseUtils.doURLLog("查找一个公开课", api);
                            JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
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
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the adapter. Only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The cast relies on the fetch helper putting a List<Json> in obj; a null or
                    // empty list opens nothing.
                    List<Json> list = (List<Json>) msg.obj;
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        // Only the first returned item is played.
                        intent.putExtra("JSON", list.get(0));
                        intent.putExtra("RESTYPE", 23);
                        //需要处理之前的全屏视频
                        if (MeAppApplication.dialog.getNow_play_statu() != 0) {
                            MeAppApplication.dialog.initWebView();
                            MeAppApplication.dialog.loadUrl("");
                            // Unlike the tap path, this path also marks the dialog as not playing.
                            MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
                        }
                        //添加最近播放
                        UserInfo userInfo = UserUtils.checkUserAuth(spfs);
                        PlayUtils.add_recentplay(activity, 23, userInfo, list.get(0).getNid());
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
