/*
 * Lists the songs of the item passed in the launching intent: either a singer's songs or another
 * song list, chosen by the "singersonglist" extra. onCreate builds the screen through
 * DetailActivityHelper and calls initView, which sets up a header and an adapter over the shared
 * m_wdatas list and makes the first request. Each response reaches handler, whose build appends
 * the page, loads the header image and decides whether loading more stays on; onLoadMore raises
 * page and requests again. Tapping a row checks the user's rank and then plays from that song,
 * asks for a VIP upgrade or asks for login. handler also shows dialogs for favourite, like and
 * share results.
 */
package com.tellelix.ui.music;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.music.MusicSongDetailAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class SongDetailActivity extends SwipeBackActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {


    @ViewInject(R.id.music_listview)
    private XListView m_wmusicListView;

    @ViewInject(R.id.loading_progress)
    LinearLayout loading_progress;

    private MusicSongDetailAdapter adapter;

    /**
     * This list grows across pages, and the adapter and PlayUtils both read it. Rows are only ever
     * appended to it, in build.
     */
    List<Json> m_wdatas;

    private ImageView m_w_img;

    /**
     * The item from the "json" extra. Its name titles the screen, and its nid is the id sent on
     * every page request.
     */
    Json json = null;

    DisplayImageOptions options;

    /**
     * The header view holding the cover image. The local variable also named view in onCreate is
     * the DetailActivityHelper, not this field.
     */
    View view;

    SharedPreferences spfs;
    boolean singersonglist;

    /**
     * The page number sent as count. It starts at 0 and only onLoadMore increases it.
     */
    int page = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // The "json" extra must be present, because getVcname and getNid are called on it without
        // a null check.
        json = (Json) intent.getSerializableExtra("json");

        singersonglist = intent.getBooleanExtra("singersonglist", false);

        DetailActivityHelper view = new DetailActivityHelper(this,
                R.layout.music_song_detail, R.drawable.backbtn_selector,
                false,  null, json.getVcname(),
                2);

        View musicview = view.creatView();

        setContentView(musicview);
        ViewUtils.inject(this, musicview);// 注入view和事件
        // The progress view stays visible until the first response reaches build.
        loading_progress.setVisibility(View.VISIBLE);
        initView();

    }

    private void initView() {
        spfs = SPUtils.getInstance(this,"meapp_sp_info",Context.MODE_PRIVATE);
        view = LayoutInflater.from(this).inflate(
                R.layout.song_detail_head_layout, null);
        // The header is added before setAdapter. The row click code relies on this when it maps
        // list position 2 to the first song.
        m_wmusicListView.addHeaderView(view);
        m_wdatas = new ArrayList<Json>();
        adapter = new MusicSongDetailAdapter( m_wdatas, this,handler);
        m_wmusicListView.setAdapter(adapter);
        // Only loading more is used, and build turns it on once the list holds at least 20 songs.
        m_wmusicListView.setPullRefreshEnable(false);// 设置刷新
        m_wmusicListView.setXListViewListener(this);
        m_wmusicListView.setOnItemClickListener(this);

       readData();

    }

    private void readData() {
        // A new JsonToDataUtils is created for every page, and its results arrive through handler
        // with what == 1.
        wutils = new JsonToDataUtils(this);

        Param p = new Param();
        p.setId("" + json.getNid());
        p.setCount("" + page);
        String url = "";
        // True when opened from the singer strip in SingerlistFragment, which selects the
        // by-singer URL. Otherwise the other song-list URL is used with the same id and page.
        if (singersonglist) {
            url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_SONGLISTBYSERID_NUM, p);
        } else {
             url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_ONEBIGSONGLIST_NUM, p);
        }
        BaseUtils.doURLLog("三级列表", url);
        wutils.getJsonList( url, handler);

    }

    /**
     * Left empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
             page++;
             readData();
             // This refresh runs before the new page arrives; build refreshes the adapter again
             // once the new rows are appended.
             adapter.notifyDataSetChanged();

    }

    private void build( List<Json> datas) {

        // The header image is full width, with its height derived from default_adv's proportions
        // at scale 1.0.
        BaseUtils.Rect imgrect = BaseUtils.calculateLeftRect(this,
                R.drawable.default_adv, (float) 1.0);

        ViewGroup.LayoutParams imgparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imgrect.getHeight());
        m_w_img = (ImageView) view.findViewById(R.id.img_musiclist);
        m_w_img.setLayoutParams(imgparams);

        if (datas.size() > 0) {
            Json json = datas.get(0);
            // Expects the first song's vcimgurl to have at least two ';'-separated parts. The
            // second part is the cover shown for the whole list, and the app's URL suffix is
            // appended as a query string.
            String imgPath = json.getVcimgurl().split(";")[1];
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_adv)
                    .showImageForEmptyUri(R.drawable.default_adv)
                    .showImageOnFail(R.drawable.default_adv).cacheInMemory(true)
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(
                    imgPath + "?" + BaseUtils.getUrlSuffix(this), m_w_img,
                    options);
            // Appending rather than replacing keeps earlier pages, so rows already shown keep
            // their positions.
            for (Json data: datas) {
                m_wdatas.add(data);
            }
            adapter.notifyDataSetChanged();

            // The test uses the running total, not the page size. A first page of 20 turns loading
            // on, and a second page of 5 gives 25, which leaves it on; only an empty page then
            // reaches the no-data state. A first page of 12 goes straight to no-data.
            if (m_wdatas.size() >= 20) {
                m_wmusicListView.setPullLoadEnable(true);// 设置加载
            } else {
                m_wmusicListView.setNodataState();
            }

        } else {
            // An empty response puts the list into its no-data state.
            m_wmusicListView.setNodataState();// 失败
        }
        // Runs for both outcomes, so the progress view is hidden after any response with a list.
        loading_progress.setVisibility(View.GONE);
        m_wmusicListView.setVisibility(View.VISIBLE);

    }

    JsonToDataUtils wutils = null;
    private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {

          // Messages that arrive after the activity has started finishing are ignored, so no
          // dialog opens on a closing window.
          if(!isFinishing()){
          switch (msg.what) {
              case 1:
                  List<Json> datas = (List<Json>) msg.obj;
                  build(datas);
                  break;
              // Reports the result of a favourite or like action. arg2 picks the kind (1 is
              // favourite, 2 is like), and arg1 == 1 means it was set while any other value means
              // cancelled. Any other arg2 shows an empty message.
              case 15:
                  String message = "";
                  switch (msg.arg2) {
                      case 1:
                          // 收藏
                          if(msg.arg1==1){
                              message = getResources().getString(R.string.love_success);
                          }else{
                              message = getResources().getString(R.string.love_cancle);
                          }
                          break;
                      case 2:
                          // 赞
                          if(msg.arg1==1){
                              message = getResources().getString(R.string.zan_success);
                          }else{
                              message = getResources().getString(R.string.zan_cancle);
                          }
                          break;
                      default:
                          break;
                  }
                  CustomDialog.Builder customBuilder = new CustomDialog.Builder(SongDetailActivity.this);
                  customBuilder.setMessage(message).setAutoHidden(1);
                  CustomDialog mCustomDialog = customBuilder.create();
                  mCustomDialog.setCanceledOnTouchOutside(true);
                  mCustomDialog.show();
                  break;
              case 2:
                  UserUtils.alertToLogin(SongDetailActivity.this);
                  break;
              // Carries a Json whose vcmessage is shown as-is, using auto-hide value 2 like the
              // share dialogs below.
              case 5:
                  Json json = (Json) msg.obj;
                  CustomDialog.Builder customBuilder1 = new CustomDialog.Builder(SongDetailActivity.this);
                  customBuilder1.setMessage(json.getVcmessage()).setAutoHidden(2);
                  CustomDialog mCustomDialog1 = customBuilder1.create();
                  mCustomDialog1.setCanceledOnTouchOutside(true);
                  mCustomDialog1.show();
                  break;
              // Codes 7, 8 and 9 report a share that succeeded, failed or was cancelled.
              case 7:
                  CustomDialog.Builder customBuilder2 = new CustomDialog.Builder(SongDetailActivity.this);
                  customBuilder2.setMessage(R.string.share_success).setAutoHidden(2);
                  CustomDialog mCustomDialog2 = customBuilder2.create();
                  mCustomDialog2.setCanceledOnTouchOutside(true);
                  mCustomDialog2.show();
                  break;
              case 8:
                  CustomDialog.Builder customBuilder3 = new CustomDialog.Builder(SongDetailActivity.this);
                  customBuilder3.setMessage(R.string.share_faild).setAutoHidden(2);
                  CustomDialog mCustomDialog3 = customBuilder3.create();
                  mCustomDialog3.setCanceledOnTouchOutside(true);
                  mCustomDialog3.show();
                  break;
              case 9:
                  CustomDialog.Builder customBuilder4 = new CustomDialog.Builder(SongDetailActivity.this);
                  customBuilder4.setMessage(R.string.share_cancle).setAutoHidden(2);
                  CustomDialog mCustomDialog4 = customBuilder4.create();
                  mCustomDialog4.setCanceledOnTouchOutside(true);
                  mCustomDialog4.show();
                  break;
          }
          }

      }
  };

    @Override
    public void onItemClick( AdapterView<?> parent,  View view,
                             int position, long id) {

        // Checks the current user's rank, read from saved preferences. Status 1 plays, 2 asks for
        // a VIP upgrade and 3 asks for login; any other value does nothing.
        UserInfo ui = UserUtils.checkUserAuth(spfs);

        int statu = AuthUtils.getRankStatu(SongDetailActivity.this, ui, 2,
                "SongDetailActivity");
        switch (statu) {
            case 1:
                // Subtracting 2 maps the list position to a song index. For example, position 2
                // plays m_wdatas index 0 with tag 1, and recent-play records that song's nid.
                int play =position-2;
                int tag = position-1;
                // Any exception while starting playback or recording the recent play is caught and
                // ignored, so the tap then has no visible effect.
                try {
                    PlayUtils.music_playlist_play(play,tag, m_wdatas,
                            FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
                    PlayUtils.add_recentplay(SongDetailActivity.this, 2, ui,
                            m_wdatas.get(play).getNid());
                }catch (Exception e){

                }

                break;

            case 2:
                 UserUtils.alertToUpVip(this);
                break;

            case 3:
                UserUtils.alertToLogin(SongDetailActivity.this);
                break;
        }

    }


}
