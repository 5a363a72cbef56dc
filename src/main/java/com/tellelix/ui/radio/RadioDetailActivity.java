/*
 * Shows a list of radio entries and plays the one that is tapped. Intent extras select the source:
 * an advert's list, a novel category or a hot-more type. onCreate reads those extras, builds the
 * layout through DetailActivityHelper and calls initListView, which sets up the adapter and
 * requests the first page. JsonToDataUtils answers through handler: what 1 brings the data that
 * build appends to jsonDatas, the list the adapter shares. The other message codes show a login
 * prompt or result dialogs. onLoadMore moves countPage forward and requests the next page.
 */
package com.tellelix.ui.radio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.radio.RadioListAdapter;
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

public class RadioDetailActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * A new instance is created on each getRadiosData call.
     */
    JsonToDataUtils m_wjsonUtils;
    /**
     * Used as the "count" page index for the novel and hot-more lists; only onLoadMore changes it,
     * because pull-to-refresh is off.
     */
    private int countPage = 0;
    RadioListAdapter m_wadapter;
    SharedPreferences spfs;
    List<Json> jsonDatas;
    @ViewInject(R.id.radio_listview)
    XListView radio_listview;
    private int videoType;

    @ViewInject(R.id.load_more)
    LinearLayout load_more;
    //是否是广告跳转
    private boolean isfromadv = false;
    private int advId;
    private boolean isNovel;
    private int novelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        String titile = intent.getStringExtra("TITLE");
        // Without the extra the type is 0, and isfromadv and isNovel default to false.
        videoType = intent.getIntExtra("RADIOTYPE", 0);
        isfromadv = intent.getBooleanExtra("isfromadv", false);
        advId = intent.getIntExtra("advId", 0);
        isNovel = intent.getBooleanExtra("isNovel", false);
        novelType = intent.getIntExtra("novelType", 0);
        DetailActivityHelper viewHelper = new DetailActivityHelper(this,
                R.layout.radio_listview_layout,
                R.drawable.backbtn_selector, false, null,
                titile, 20);
        View view = viewHelper.creatView();
        setContentView(view);
        ViewUtils.inject(this, view);
        initListView();
        // initListView has already started the request; build hides this loading panel when the
        // data arrives through the handler.
        load_more.setVisibility(View.VISIBLE);
    }

    /**
     * Advert lists send no page count, so load-more is not enabled for them.
     */
    private void getRadiosData() {
        m_wjsonUtils = new JsonToDataUtils(this);
        Param param = new Param();
        String url;
        // The advert branch is checked first, so an intent that sets both isfromadv and isNovel
        // loads the advert list.
        if (isfromadv) {
            param.setId("" + advId);
            url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_ADVLIST_NUM, param);
            BaseUtils.doURLLog("电台广告列表", url);
        } else if (isNovel) {
            param.setTypeid(novelType + "");
            param.setCount(countPage + "");
            url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_CATEGORY_LIST_NUM, param);
            BaseUtils.doURLLog("电台小说分类", url);
        } else {
            param.setTypeid("" + videoType);
            param.setCount(countPage + "");
            url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_HOTMORE_NUM, param);
            BaseUtils.doURLLog("电台热门更多", url);
        }
        m_wjsonUtils.getJsonList(url, handler);
    }

    private void initListView() {
        spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
        jsonDatas = new ArrayList<Json>();
        BaseUtils.Rect rect = BaseUtils.calculateLeftRect(
                this, R.drawable.default_radio, 0.23f);
        m_wadapter = new RadioListAdapter(rect,
                jsonDatas, this, handler);
        radio_listview.setAdapter(m_wadapter);// 为listview设置适配器
        radio_listview.setOnItemClickListener(this);
        radio_listview.setXListViewListener(this);
        // Pull-to-refresh is off, which is why onRefresh does nothing.
        radio_listview.setPullRefreshEnable(false);
        getRadiosData();
    }

    /**
     * Appends results. Load-more is enabled once the total reaches 20, except for advert lists.
     * Fewer items, an advert list, or an empty page, puts the list in its no-data state.
     */
    private void build(List<Json> datas) {
        if (datas.size() > 0) {
            for (Json json : datas) {
                jsonDatas.add(json);
            }
            m_wadapter.notifyDataSetChanged();
            // The check uses the running total: a first page of 20 turns load-more on, while a
            // first page of 12 sets the no-data state.
            if (jsonDatas.size() >= 20 && !isfromadv) {
                radio_listview.setPullLoadEnable(true);
            } else {
                radio_listview.setNodataState();
            }
        } else {
            radio_listview.setNodataState();
        }
        load_more.setVisibility(View.GONE);
        radio_listview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        UserInfo userInfo = UserUtils.checkUserAuth(spfs);
        // Checks the user's rank at level 2; result 1 plays the item, 2 prompts a VIP upgrade, 3
        // prompts login.
        int b = AuthUtils.getRankStatu(this, userInfo,
                2, "MusicMoreListActivity");
        switch (b) {
            case 1:
                try {
                    // The position is shifted by one to get the adapter index. Any exception in
                    // this block is caught and ignored, so a failed lookup or playback does
                    // nothing.
                    Json json = (Json) m_wadapter.getItem(position - 1);
                    PlayUtils.radio_one_play(json.getVcresurl(), FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);
                    // Records a recent play with type 20 and the item's nid.
                    PlayUtils.add_recentplay(this, 20, userInfo, json.getNid());
                } catch (Exception e) {

                }
                break;
            case 2:
                UserUtils.alertToUpVip(this);
                break;
            case 3:
                UserUtils.alertToLogin(this);
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the activity is finishing are dropped.
            if (!isFinishing()) {
                switch (msg.what) {
                    case 2:
                        UserUtils.alertToLogin(RadioDetailActivity.this);
                        break;
                    case 1:
                        // For what 1, msg.obj is the parsed page as a List<Json>.
                        List<Json> datas = (List<Json>) msg.obj;
                        build(datas);
                        break;
                    case 15:
                        String str = "";
                        // arg2 of 1 is a favourite and 2 a like, and arg1 of 1 means done,
                        // otherwise cancelled; any other arg2 shows an empty message.
                        switch (msg.arg2) {
                            case 1:
                                if (msg.arg1 == 1) {
                                    str = getResources().getString(R.string.love_success);
                                } else {
                                    str = getResources().getString(R.string.love_cancle);
                                }
                                break;
                            case 2:
                                if (msg.arg1 == 1) {
                                    str = getResources().getString(R.string.zan_success);
                                } else {
                                    str = getResources().getString(R.string.zan_cancle);
                                }
                                break;
                        }
                        CustomDialog.Builder customBuilder0 = new CustomDialog.Builder(RadioDetailActivity.this);
                        customBuilder0.setMessage(str).setAutoHidden(1);
                        CustomDialog dialog0 = customBuilder0.create();
                        dialog0.setCanceledOnTouchOutside(true);
                        dialog0.show();
                        break;
                    // Share results: 7 is success, 9 is cancelled and 8 is failure, each in a
                    // dialog built with auto-hidden set to 2.
                    case 7:
                        CustomDialog.Builder customBuilder2 = new CustomDialog.Builder(RadioDetailActivity.this);
                        customBuilder2.setMessage(R.string.share_success).setAutoHidden(2);
                        CustomDialog dialog2 = customBuilder2.create();
                        dialog2.setCanceledOnTouchOutside(true);
                        dialog2.show();
                        break;
                    case 9:
                        CustomDialog.Builder customBuilder3 = new CustomDialog.Builder(RadioDetailActivity.this);
                        customBuilder3.setMessage(R.string.share_cancle).setAutoHidden(2);
                        CustomDialog dialog3 = customBuilder3.create();
                        dialog3.setCanceledOnTouchOutside(true);
                        dialog3.show();
                        break;
                    case 8:
                        CustomDialog.Builder customBuilder4 = new CustomDialog.Builder(RadioDetailActivity.this);
                        customBuilder4.setMessage(R.string.share_faild).setAutoHidden(2);
                        CustomDialog dialog4 = customBuilder4.create();
                        dialog4.setCanceledOnTouchOutside(true);
                        dialog4.show();
                        break;
                }
            }
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page counter is bumped before the request. notifyDataSetChanged() here runs before
        // the data arrives, and build() notifies again once it has appended the data.
        countPage++;
        getRadiosData();
        m_wadapter.notifyDataSetChanged();
    }
}
