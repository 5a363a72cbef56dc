/*
 * Renders the home page grid for one section and, on tap, routes the section's ntype to the lookup
 * that opens a player or an info screen. getView sizes each cell as a book or a video cell by type
 * and attaches a ThreeItemClickListener. That listener builds a Json from the item's vcid and
 * calls oneResPlay, or calls finNewsById for ntype 21. oneResPlay checks the user's rank and
 * starts a find*ById request whose Handler or callback opens an activity. The fields userInfo,
 * resourceId and cinJson are shared between a request and its reply handler.
 */
package com.tellelix.ui.adapter.home;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.CinemasJson;
import com.tellelix.common.model.DianDataJson;
import com.tellelix.common.model.DianboJson;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.HomeListJson;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.holder.home.MainItemHolder;
import com.tellelix.ui.meapp.AudioBooksInformationActivity;
import com.tellelix.ui.meapp.CinemasInformationActivity;
import com.tellelix.ui.meapp.NewsInformationActivity;
import com.tellelix.ui.meapp.NoDoubleClickListener;
import com.tellelix.ui.meapp.ResPlayWithUrlActivity;
import com.tellelix.utils.AuthUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.ParseJsonByGson;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.FullScreenPlayerDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页GridView
 *
 */
public class MainGridViewAdapter extends BaseAdapter {
    /**
     * The section model; its ntype, not the item's, chooses how a tap is handled. It must be
     * non-null, because the constructor calls t.getList().
     */
    private HomeJson t = null;
    /**
     * The cell data; it is assigned only in the constructor from t.getList(), so getCount and
     * getView read whatever list was returned at that time.
     */
    private List<HomeListJson> tt = null;
    private Activity activity;
    /**
     * options1 is used when type is 1 (book stub image) and options2 otherwise (video stub image);
     * both cache in memory and on disc and decode as RGB_565.
     */
    private DisplayImageOptions options1, options2;
    private SharedPreferences spfs;
    /**
     * Set by CheckDianbo to the tapped item before its request, and replaced by cinema data on a
     * playable reply; it is what toDianbo receives on every fallback path.
     */
    private Json cinJson;
    /**
     * Read once here and re-read on each tap in oneResPlay, so a login or upgrade made after
     * construction applies to the next tap; it is passed as the auth context of every request.
     */
    private UserInfo userInfo;
    /**
     * getView looks up a row here by position before inflating; when none is stored for a
     * position, a fresh row is inflated.
     */
    private Map<Integer, View> rowViews = new HashMap<Integer, View>();
    //内容类型
    private int type;

    /**
     * type 1 lays cells out as book covers, and any other value as video posters; t must be
     * non-null because its list is read immediately.
     */
    public MainGridViewAdapter(Activity activity, HomeJson t, int type) {
        this.activity = activity;
        this.t = t;
        this.tt = t.getList();
        this.type = type;
        // 初始化书籍资源图片
        options1 = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_book) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_book) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_book) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();// 构建完成
        // 初始化电影资源图片
        options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_video) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_video) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_video) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();// 构建完成

        // Opens the preferences file that UserUtils.checkUserAuth reads the logged-in user from;
        // the same spfs is reused on every tap.
        spfs = SPUtils.getInstance(activity, "meapp_sp_info", 0);
        userInfo = UserUtils.checkUserAuth(spfs);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells rather than an exception, so an empty section just shows
        // nothing.
        return tt != null ? tt.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null or range guard; the framework only asks for positions below getCount.
        return tt.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes order.
        return position;
    }

    /**
     * Builds the view for one cell. The row comes from rowViews, or is inflated and has its
     * MainItemHolder fields injected by xUtils annotations, then is tagged for reuse. convertView
     * is not consulted. Size, margins and image options are re-applied on every call, because both
     * branches depend on type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = rowViews.get(position);
        MainItemHolder vh = null;
        if (view == null) {
            vh = new MainItemHolder();
            // Inflating with a null parent means the layout root's own layout params are not
            // applied; the image and text get explicit params below instead.
            view = LayoutInflater.from(activity).inflate(R.layout.main_gridview_item, null);
            ViewUtils.inject(vh, view);

            view.setTag(vh);
        } else
            vh = (MainItemHolder) view.getTag();
        BaseUtils.Rect rect;
        // A new params object per call keeps the margins of one cell from being shared with
        // another cell.
        LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Book cells get a 10dp left margin and a 3dp top margin on the title. Video cells get
        // only a 5dp top margin. dip2px converts each to pixels for the current screen.
        if (type == 1) {
            rect = BaseUtils.calculateByBili(activity, 3, 30, R.drawable.default_book);
            paramsTv.leftMargin = (int) BaseUtils.dip2px(activity, 10);
            paramsTv.topMargin = (int) BaseUtils.dip2px(activity, 3);
            ImageLoader.getInstance().displayImage(tt.get(position).getVcimagepath(), vh.main_gridview_img, options1);
        } else {
            rect = BaseUtils.calculateLeftRect(activity, R.drawable.default_video, 0.48f);
            paramsTv.topMargin = (int) BaseUtils.dip2px(activity, 5);
            ImageLoader.getInstance().displayImage(tt.get(position).getVcimagepath(), vh.main_gridview_img, options2);
        }

        // The image is given the exact pixel size from rect, so every cell in the grid matches the
        // computed ratio no matter what size the downloaded bitmap is.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
        vh.main_gridview_img.setLayoutParams(params);
        // A new listener is bound on every call, carrying this position's item and the section, so
        // a re-bound cell always opens the item it currently shows.
        vh.main_gridview_img.setOnClickListener(new ThreeItemClickListener(tt.get(position), t));

        vh.main_gridview_tv.setLayoutParams(paramsTv);
        vh.main_gridview_tv.setText(tt.get(position).getVcname());
        return view;
    }

    /**
     * 三个页面GridView的点击监听事件
     */
    private class ThreeItemClickListener extends NoDoubleClickListener {
        /**
         * These fields hold the tapped item and its section. They shadow the adapter's t and tt on
         * purpose, so the click uses the values captured at bind time.
         */
        HomeListJson tt;
        HomeJson t;

        public ThreeItemClickListener(HomeListJson tt, HomeJson t) {
            this.tt = tt;
            this.t = t;
        }

        /**
         * Dispatches on the section's ntype. Each playable case wraps the item's vcid, parsed as
         * an int, into a Json and passes advorlist 1, meaning lookup by resource id. For example,
         * ntype 4 with vcid "123" becomes nid 123 and reaches findMovieById(j, 1). A non-numeric
         * vcid makes Integer.parseInt throw NumberFormatException. Any ntype not listed does
         * nothing.
         */
        protected void onNoDoubleClick(View v) {
            switch (t.getNtype()) {
                case 2:
                    Json j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    // The comefrom string tells AuthUtils which screen the play came from, so it
                    // can decide the rank.
                    oneResPlay(t.getNtype(), j, "MainFragment_Music", 1);
                    break;
                case 4:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_Movie", 1);
                    break;
                case 5:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_TVPlay", 1);
                    break;
                case 8:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_Anime", 1);
                    break;
                case 23:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_Lesson", 1);
                    break;
                case 6:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_Video", 1);
                    break;
                case 25:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_Cinemas", 1);
                    break;
                case 20:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_Radio", 1);
                    break;
                case 19:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    oneResPlay(t.getNtype(), j, "MainFragment_Mmovie", 1);
                    break;
                // Audiobooks also carry the name, because oneResPlay opens their info screen
                // directly and passes BOOKNAME from j.
                case 7:
                    j = new Json();
                    j.setNid(Integer.parseInt(tt.getVcid()));
                    j.setVcname(tt.getVcname());
                    oneResPlay(t.getNtype(), j, "MainFragment_Listenbook", 1);
                    break;
                case 21:
                    // News skips oneResPlay entirely, so it is not rank-checked. The 2 selects the
                    // single-item endpoint in finNewsById.
                    finNewsById(Integer.parseInt(tt.getVcid()), 2);
                    break;
            }
        }

    }

    /**
     * 单资源播放
     *
     * @param restype 资源的类型
     * @param j       所需要的参数
     * @param comefrom 判断资源是从哪儿播放的，用于资源播放权限判断
     * @param advorlist 1---根据ID查找 其他---根据广告ID查找
     */
    private void oneResPlay(int restype, Json j, String comefrom, int... advorlist) {
        // userInfo is refreshed before the rank check so that the request methods below send the
        // current user. The rank is 1 to play, 2 to prompt a VIP upgrade and 3 to prompt a login;
        // any other value does nothing.
        userInfo = UserUtils.checkUserAuth(spfs);
        int rank = AuthUtils.getRankStatu(activity, userInfo, -1, comefrom);
        switch (rank) {
            case 1: // 可以播放
                // advorlist[0] is read only for types 4, 19, 5, 23 and 8. A caller must pass at
                // least one extra argument for those types, or the array access throws.
                switch (restype) {
                    case 2:
                        findSongById(j);
                        break;
                    case 4:
                        findMovieById(j, advorlist[0]);
                        break;
                    case 19:
                        findMmovieById(j, advorlist[0]);
                        break;
                    case 5:
                        findTVPlayById(j, advorlist[0]);
                        break;
                    case 23:
                        findLessonById(j, advorlist[0]);
                        break;
                    case 8:
                        findAnimeById(j, advorlist[0]);
                        break;
                    case 6:
                        findVideoById(j);
                        break;
                    case 25:
                        CheckDianbo(j);
                        break;
                    case 20:
                        findRadioById(j);
                        break;
                    case 7:
                        // Audiobooks need no lookup here; the id and name go straight to the info
                        // screen.
                        Intent intent = new Intent(activity, AudioBooksInformationActivity.class);
                        intent.putExtra("BOOKRESID", j.getNid());
                        intent.putExtra("BOOKNAME", j.getVcname());
                        activity.startActivity(intent);
                        break;
                    default:
                }
                break;
            case 2: // 需要开通VIP
                UserUtils.alertToUpVip(activity);
                break;
            case 3: // 需要登录
                UserUtils.alertToLogin(activity);
                break;
        }

    }

    /**
     * 查询一个音乐
     *
     * @param j
     */
    public void findSongById(Json j) {
        // Builds the URL from a numbered URL template with the id as a string, logs it, and
        // fetches asynchronously. findSonghandler receives the parsed List<Json> as msg.obj.
        Param param = new Param();
        param.setId("" + j.getNid());
        JsonToDataUtils jsonUtils = new JsonToDataUtils(activity);
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_FINDSONGBYID_NUM, param);
        BaseUtils.doURLLog("查询一个音乐", url);
        jsonUtils.getJsonList(userInfo, url, findSonghandler);
    }

    /**
     * Only what == 1 is handled. A null or empty list, or any other what, ends silently. Only the
     * first result's vcresurl is played, with an empty title and FLAG set to true.
     */
    public Handler findSonghandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    List<Json> jsons = (List<Json>) msg.obj;
                    if (jsons != null && jsons.size() > 0) {
                        Json json = jsons.get(0);
                        Intent intent = new Intent(activity, ResPlayWithUrlActivity.class);
                        intent.putExtra("TITLE", "");
                        intent.putExtra("FLAG", true);
                        intent.putExtra("RESURL", json.getVcresurl());
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 查找一个电台
     *
     * @param j
     */
    public void findRadioById(Json j) {
        // Same request-and-reply pattern as findSongById, but uses the radio section URL template
        // and findRadiohandler.
        Param param = new Param();
        param.setId("" + j.getNid());
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_SECTION_NUM, param);
        BaseUtils.doURLLog("查找一个电台", url);
        JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
        jsonToDataUtils.getJsonList(userInfo, url, findRadiohandler);
    }

    /**
     * Plays the first result's URL exactly as findSonghandler does; an empty result or any other
     * what is ignored.
     */
    public Handler findRadiohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<Json> datas = (List<Json>) msg.obj;
                    if (datas != null && datas.size() > 0) {
                        Json json = datas.get(0);
                        Intent intent = new Intent(activity, ResPlayWithUrlActivity.class);
                        intent.putExtra("TITLE", "");
                        intent.putExtra("FLAG", true);
                        intent.putExtra("RESURL", json.getVcresurl());
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 查找一个电影
     *
     * @param j
     */
    public void findMovieById(Json j, int type) {
        // The type parameter shadows the adapter's type field. Here 1 means look up by resource
        // id. Any other value means look up by advertisement id, with the count set to 0. This
        // adapter always passes 1.
        String url;
        Param param = new Param();
        if (type == 1) {
            param.setId("" + j.getNid());
            url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYID_NUM, param);
            BaseUtils.doURLLog("查找一个电影", url);
        } else {
            param.setId("" + j.getNid());
            param.setCount("" + 0);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYADVID_NUM, param);
            BaseUtils.doURLLog("根据广告ID查找一个电影", url);
        }
        JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
        jsonToDataUtils.getJsonList(userInfo, url, findMoviehandler);
    }

    /**
     * The whole first Json is handed to ResPlayActivity together with RESTYPE 4.
     */
    public Handler findMoviehandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<Json> jsons = (List<Json>) msg.obj;
                    if (jsons != null && jsons.size() > 0) {
                        Json json = jsons.get(0);
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON", json);
                        intent.putExtra("RESTYPE", 4);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 查找一个微电影
     *
     * @param j
     */
    public void findMmovieById(Json j, int type) {
        // Same by-id or by-advertisement-id choice as findMovieById, using the micro-movie URL
        // templates.
        String url;
        Param param = new Param();
        if (type == 1) {
            param.setId("" + j.getNid());
            url = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYID_NUM, param);
            BaseUtils.doURLLog("查找一个微电影", url);
        } else {
            param.setId("" + j.getNid());
            param.setCount("" + 0);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYADVID_NUM, param);
            BaseUtils.doURLLog("根据广告ID查找一个微电影", url);
        }
        JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
        jsonToDataUtils.getJsonList(userInfo, url, findMmoviehandler);
    }

    /**
     * Forwards the first result with RESTYPE 19.
     */
    public Handler findMmoviehandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<Json> jsons = (List<Json>) msg.obj;
                    if (jsons != null && jsons.size() > 0) {
                        Json json = jsons.get(0);
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON", json);
                        intent.putExtra("RESTYPE", 19);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }

    };

    /**
     * 查找一个电视剧
     *
     * @param j
     */
    public void findTVPlayById(Json j, int type) {
        // Same branching as findMovieById, using the TV-play URL templates.
        String url;
        Param param = new Param();
        if (type == 1) {

            param.setId("" + j.getNid());
            url = URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_FINDBYID_NUM, param);
            BaseUtils.doURLLog("查找一个电视剧", url);
        } else {
            param.setId("" + j.getNid());
            param.setCount("" + 0);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_FINDBYADVID_NUM, param);
            BaseUtils.doURLLog("根据广告ID查找一个电视剧", url);
        }
        JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
        jsonToDataUtils.getJsonList(userInfo, url, findTVPlahandler);
    }

    /**
     * Forwards the first result with RESTYPE 4, the same value the movie and lesson handlers send.
     */
    public Handler findTVPlahandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<Json> jsons = (List<Json>) msg.obj;
                    if (jsons != null && jsons.size() > 0) {
                        Json json = jsons.get(0);
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON", json);
                        intent.putExtra("RESTYPE", 4);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }

    };

    /**
     * 查找一个公开课
     *
     * @param j
     */
    public void findLessonById(Json j, int type) {
        // Same branching as findMovieById, using the lesson URL templates.
        String url;
        Param param = new Param();
        if (type == 1) {
            param.setId("" + j.getNid());
            url = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYID_NUM, param);
            BaseUtils.doURLLog("查找一个公开课", url);
        } else {
            param.setId("" + j.getNid());
            param.setCount("" + 0);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYADVID_NUM, param);
            BaseUtils.doURLLog("根据广告ID查找一个公开课", url);
        }
        JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
        jsonToDataUtils.getJsonList(userInfo, url, findLessonhandler);
    }

    /**
     * Forwards the first result with RESTYPE 4.
     */
    public Handler findLessonhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<Json> jsons = (List<Json>) msg.obj;
                    if (jsons != null && jsons.size() > 0) {
                        Json json = jsons.get(0);
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON", json);
                        intent.putExtra("RESTYPE", 4);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 查找一个动漫
     *
     * @param j
     */
    public void findAnimeById(Json j, int type) {
        // Same branching as findMovieById, using the anime URL templates.
        String url;
        Param param = new Param();
        if (type == 1) {
            param.setId("" + j.getNid());
            url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYID_NUM, param);
            BaseUtils.doURLLog("查找一个动漫", url);
        } else {
            param.setId("" + j.getNid());
            param.setCount("" + 0);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYADVID_NUM, param);
            BaseUtils.doURLLog("根据广告ID查找一个动漫", url);
        }
        JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
        jsonToDataUtils.getJsonList(userInfo, url, findAnimehandler);
    }

    /**
     * Forwards the first result with RESTYPE 8.
     */
    public Handler findAnimehandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<Json> jsons = (List<Json>) msg.obj;
                    if (jsons != null && jsons.size() > 0) {
                        Json json = jsons.get(0);
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON", json);
                        intent.putExtra("RESTYPE", 8);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };
    /**
     * 视频的资源ID
     */
    String resourceId;

    /**
     * 查找一个视频
     *
     * @param j
     */
    public void findVideoById(Json j) {
        // The id is also stored in the resourceId field, because findVideohandler needs it to
        // build the play URL. A second video tap before the first reply arrives overwrites it.
        Param param = new Param();
        param.setId("" + j.getNid());
        resourceId = "" + j.getNid();
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_FINDBYID_NUM, param);
        JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
        BaseUtils.doURLLog("视频资源地址", url);
        jsonToDataUtils.getJsonList(userInfo, url, findVideohandler);
    }

    /**
     * The intent is created before the result check but is started only when there is a result.
     * The first Json's vcresurl is replaced with the URL from URLUtils.doKuLiuPlayUrl, built from
     * resourceId, "class", "0", the result's nid and its original URL. No RESTYPE extra is added
     * here.
     */
    public Handler findVideohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    List<Json> jsons = (List<Json>) msg.obj;
                    Intent intent = new Intent(activity, ResPlayActivity.class);

                    if (jsons != null && jsons.size() > 0) {
                        Json json = jsons.get(0);
                        String url = URLUtils.doKuLiuPlayUrl(activity, resourceId, "class", "" + 0, "" + json.getNid(),
                                json.getVcresurl());
                        json.setVcresurl(url);
                        intent.putExtra("JSON", json);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 新闻资源
     *
     * @param type 1--按列表接口查找 其他--按单条接口查找
     */
    private void finNewsById(int resId, int type) {
        // type 1 queries the advertisement list endpoint with count 0 and page size 20 and takes
        // the first entry. Any other type queries the single-item endpoint. The lambda-style
        // callback reads type, so the parameter must stay effectively final.
        String url;
        if (type == 1) {
            Param param = new Param();
            param.setId("" + resId);
            param.setCount("" + 0);
            param.setPageSize("" + 20);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_LISTOFADV_NUM, param);
        } else {
            Param param = new Param();
            param.setId("" + resId);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_FINDBYID_NUM, param);
        }
        BaseUtils.doURLLog("查询头条资源地址", url);
        // The request is asynchronous; the news screen opens only from onGetTrueDataSuccess, and
        // only when parsing produced a non-null HotMoreJson.
        HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>() {
            @Override
            public void onGetTrueDataSuccess(String result) {
                HotMoreJson t = null;
                if (type == 1) {
                    List<HotMoreJson> lt = ParseJsonByGson.getListOfClass(result, new TypeToken<List<HotMoreJson>>() {
                    }.getType());
                    if (lt != null && lt.size() > 0) {
                        t = lt.get(0);
                    }
                } else {
                    t = ParseJsonByGson.getSingleOfClass(result, HotMoreJson.class);
                }
                // The screen gets the content, id, share title, list image and like and collect
                // counts. Its title is fixed to "精彩内容" rather than the news title.
                if (t != null) {
                    Intent intent = new Intent(activity, NewsInformationActivity.class);
                    intent.putExtra("CONTENT", t.getContent());
                    intent.putExtra("RESIDS", t.getId());
                    intent.putExtra("TITLE", "精彩内容");
                    intent.putExtra("SHARE", t.getTitle());
                    intent.putExtra("listimg", t.getListimgurl());
                    intent.putExtra("ZAN", t.getNicenum());
                    intent.putExtra("LOVE", t.getCollectnum());
                    activity.startActivity(intent);

                }
            }

            // A failed-data reply and a connection failure both do nothing, so the tap shows no
            // feedback in those cases.
            @Override
            public void onGetFaildDataSuccess(String result) {

            }

            @Override
            public void onConnectFaild(String result) {

            }
        });

    }

    /**
     * Checks whether the cinema film is already on demand for this user. cinJson is set first, so
     * that every fallback to toDianbo shows the tapped item. The URL is built by hand from the
     * base, the nid, ".htm", the userName query and the shared suffix. userInfo must be non-null
     * here, because getUsername is called on it.
     */
    private void CheckDianbo(final Json j) {
        cinJson = j;
        String rul = URLUtils.CINEMAS_CHECKDIANBO_URL + j.getNid() + ".htm";
        rul = rul + "?userName=" + userInfo.getUsername() + "&" + BaseUtils.getUrlSuffix(activity);
        BaseUtils.doURLLog("检查院线影片是否点播", rul);
        HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, rul, null, new HttpDataUtilsCallback<String>() {
            @Override
            public void onGetTrueDataSuccess(final String result) {
                BaseUtils.doURLLog("检查院线影片是否点播  result========", result);
                // Outer status "200" with data means the film may be playable. Outer status "100"
                // with a cinema plays the cinema record without a play URL. Every other case, a
                // parse error, and a null status (through the exception from equals) fall back to
                // the info screen.
                try {
                    Gson gson = new Gson();
                    DianboJson dianboJson = gson.fromJson(result, new TypeToken<DianboJson>() {
                    }.getType());
                    String status = dianboJson.getStatus();
                    if (status.equals("200") && dianboJson.getData() != null) {
                        // The data field arrives as an escaped JSON string, so backslashes are
                        // removed before the second parse; for example {\"status\":200} becomes
                        // {"status":200}.
                        String temp = dianboJson.getData().replace("\\", "");
                        DianDataJson dianDataJson = gson.fromJson(temp, new TypeToken<DianDataJson>() {
                        }.getType());
                        // An inner status of 200 is required to play. When the reply carries
                        // cinema details, they replace the tapped item. Either way, the inner
                        // playurl becomes vcresurl.
                        if (dianDataJson.getStatus() == 200) {
                            CinemasJson cinemasJson = dianboJson.getCinema();
                            if (cinemasJson != null) {
                                cinJson = new Json(cinemasJson.getNid(), cinemasJson.getVcname(), cinemasJson.getVcmemo(), cinemasJson.getVcdirector(), "",
                                        cinemasJson.getNdelflag(), "", cinemasJson.getVcimagepath(), cinemasJson.getVcpburl(), "", "", "",
                                        "", "", cinemasJson.getFeetype());
                            }
                            cinJson.setVcresurl(dianDataJson.getPlayurl());
                            // The start goes through cinemasHandler rather than being made
                            // directly. That handler is bound to the looper of the thread that
                            // created the adapter, so the activity is started there whatever
                            // thread runs this callback.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = cinJson;
                            cinemasHandler.sendMessage(msg);
                        } else {
                            toDianbo(cinJson);
                        }
                    } else if (status.equals("100") && dianboJson.getCinema() != null) {
                        CinemasJson cinemasJson = dianboJson.getCinema();
                        Json json = new Json(cinemasJson.getNid(), cinemasJson.getVcname(), cinemasJson.getVcmemo(), cinemasJson.getVcdirector(),
                                "", cinemasJson.getNdelflag(), "", cinemasJson.getVcimagepath(), cinemasJson.getVcpburl(), "", "", "",
                                "", "", cinemasJson.getFeetype());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = json;
                        cinemasHandler.sendMessage(msg);
                    } else {
                        toDianbo(cinJson);
                    }
                } catch (Exception e) {
                    toDianbo(cinJson);
                }
            }

            // Both failure callbacks send the user to the cinema info screen for the tapped item
            // instead of leaving the tap without a result.
            @Override
            public void onGetFaildDataSuccess(final String result) {
                toDianbo(cinJson);
            }

            @Override
            public void onConnectFaild(final String result) {
                toDianbo(cinJson);
            }
        });
    }

    /**
     * Opens ResPlayActivity with RESTYPE 25. It first stops the shared full-screen dialog if its
     * play status is non-zero, by re-initialising its web view, loading an empty URL and marking
     * it NOPLAY, and it always pauses the mp3 dialog. This keeps two players from running at once.
     * A null Json is ignored.
     */
    private Handler cinemasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Json json = (Json) msg.obj;
                    if (json != null) {
                        Intent intent = new Intent(activity, ResPlayActivity.class);
                        intent.putExtra("JSON", json);
                        intent.putExtra("RESTYPE", 25);
                        // 播放院线影片时，关闭视频页和暂停音频
                        if (MeAppApplication.dialog.getNow_play_statu() != 0) {
                            MeAppApplication.dialog.initWebView();
                            MeAppApplication.dialog.loadUrl("");
                            MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
                        }
                        MeAppApplication.mp3_dialog.pasuePlay();
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * This is the fallback for any cinema item that can't be played right away. The extra key is
     * "Json", not the "JSON" key the player screens read.
     */
    private void toDianbo(Json cinemas) {
        Intent intent = new Intent(activity, CinemasInformationActivity.class);
        intent.putExtra("Json", cinemas);
        activity.startActivity(intent);
    }
}
