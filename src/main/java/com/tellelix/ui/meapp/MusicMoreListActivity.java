/*
 * Shows a paged, endless-scroll list of music items fetched from one of two server lists, and
 * plays the tapped item together with the rest of the list. initView builds the adapter over
 * m_wdatas and calls readData. readData sends an asynchronous request whose result list comes back
 * to the handler with what 1. The handler passes it to build, which appends it and decides whether
 * scrolling can load another page. Each onLoadMore bumps page and repeats the request. Tapping a
 * row builds one comma-joined URL string, starting at that row, and opens ResPlayWithUrlActivity
 * with it.
 */
package com.tellelix.ui.meapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.meapp.MusicMoreListSongListDetailAdapter;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MusicMoreListActivity extends SwipeBackActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.list_lay)
    LinearLayout list_lay;
    @ViewInject(R.id.music_morelistview)
    XListView m_wmusic_morelistview;
    // 加载更多的控件
    @ViewInject(R.id.load_more_progress)
    LinearLayout m_wload_more_progress;
    /**
     * Read from the "typeid" extra and sent as the type id only when advId is 0.
     */
    String m_vctypeid;
    /**
     * The same list instance is handed to the adapter, so pages are appended in place and the
     * adapter is then notified; it holds every page received, in arrival order.
     */
    List<Json> m_wdatas = null;
    JsonToDataUtils m_wjsonUitls = null;
    MusicMoreListSongListDetailAdapter m_wadapter;
    /**
     * Zero-based page index sent as the request's count value; onLoadMore raises it before each
     * further request.
     */
    int page = 0;
    SharedPreferences spfs;
    /**
     * Taken from the "advId" extra; any non-zero value switches readData to the advert list
     * endpoint and uses this id as the type id.
     */
    int advId = 0;// 音乐热门更多/广告跳转

    /**
     * Receives results on the main thread from requests started in readData, and from any other
     * code given this handler, such as the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Replies can arrive after the user has left, so messages are dropped once the
            // activity is finishing and no views are touched.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                List<Json> datas = (List<Json>) msg.obj;
                build(datas);
                break;
            case 5:
                // 提示错误信息
                Json j = (Json) msg.obj;
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(MusicMoreListActivity.this);
                customBuilder.setMessage(j.getVcmessage()).setAutoHidden(1.5f);
                CustomDialog dialog = customBuilder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String titlename = getIntent().getStringExtra("title");
        advId = getIntent().getIntExtra("advId", 0);
        // The helper wraps music_morelist_layout with a back button and the "title" extra as its
        // title.
        DetailActivityHelper detailViewHelper = new DetailActivityHelper(this, R.layout.music_morelist_layout, R.drawable.backbtn, true, null, titlename, 2);
        View view = detailViewHelper.creatView();
        setContentView(view);
        // The ViewInject fields are filled from the built view here, so initView, which uses them,
        // must run after this call.
        ViewUtils.inject(this, view);
        initView();
    }

    private void readData() {
        m_wjsonUitls = new JsonToDataUtils(this);
        Param params = new Param();
        params.setCount(page + "");
        String murl = "";
        if (advId != 0) {
            params.setTypeid(advId + "");
            murl = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_LISTOFADV_NUM, params);
        } else {
            params.setTypeid(m_vctypeid);
            murl = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_RECOMMENDMORE_NUM, params);
        }
        BaseUtils.doURLLog("音乐热门更多/广告", murl);
        // The request is asynchronous; rows reach the list only later through the handler, and
        // spfs must already be set because the user auth is read from it here.
        m_wjsonUitls.getJsonList(UserUtils.checkUserAuth(spfs), murl, handler);
    }

    /**
     * 视图显示
     */
    private void initView() {
        // Set before readData runs at the end of this method, since readData reads the user auth
        // from these preferences.
        spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
        m_vctypeid = getIntent().getStringExtra("typeid");
        m_wdatas = new ArrayList<Json>();
        m_wadapter = new MusicMoreListSongListDetailAdapter(m_wdatas, this, handler);
        m_wmusic_morelistview.setAdapter(m_wadapter);
        // Pull-to-refresh is turned off, which is why onRefresh can stay empty; only load-more
        // paging is used.
        m_wmusic_morelistview.setPullRefreshEnable(false);
        m_wmusic_morelistview.setXListViewListener(this);
        m_wmusic_morelistview.setOnItemClickListener(this);
        readData();
    }

    /**
     * 构建视图
     */
    private void build(List<Json> datas) {
        if (datas.size() > 0) {
            for (Json json : datas) {
                m_wdatas.add(json);
            }
            m_wadapter.notifyDataSetChanged();
            // The check is on the total held, not on this page: a first page of 20 enables loading
            // more, and a later page of 5 still leaves 25, so loading stays enabled; an empty page
            // sets the no-data state instead.
            if (m_wdatas.size() >= 20) {
                m_wmusic_morelistview.setPullLoadEnable(true);
            } else {
                m_wmusic_morelistview.setNodataState();
            }
            list_lay.setVisibility(View.VISIBLE);
        } else {
            m_wmusic_morelistview.setNodataState();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so the first load-more asks for page 1 after the
        // initial page 0.
        page++;
        readData();
        m_wadapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The list's row positions run one ahead of m_wdatas, so row 1 maps to element 0.
        i = i - 1;
        try {
            BaseUtils.doURLLog("i=============", (i + 1) + "");
            String url = m_wdatas.get(i).getVcresurl(); // 列表点击的第一个音乐网址
            if (url.startsWith("http://")) {
                // The clicked URL stays whole, then the text after the last "=" of each later item
                // is appended, then of each earlier item. With four items and i = 2, the order is
                // item 2, item 3, item 0, item 1, so playback starts at the tap and wraps around.
                for (int x = i + 1; x < m_wdatas.size(); x++) {
                    String path = m_wdatas.get(x).getVcresurl();
                    // When a URL has no "=", lastIndexOf gives -1 and substring(0) appends the
                    // whole URL.
                    int eqPostion = path.lastIndexOf("=");
                    url += "," + path.substring(eqPostion + 1);
                }
                for (int j = 0; j < i; j++) {
                    String path = m_wdatas.get(j).getVcresurl();
                    int eqPostion = path.lastIndexOf("=");
                    url += "," + path.substring(eqPostion + 1);
                }
                BaseUtils.doURLLog("url===", url);
                Intent intent = new Intent(this, ResPlayWithUrlActivity.class);
                intent.putExtra("TITLE", "");// 名称
                intent.putExtra("FLAG", true);
                intent.putExtra("RESURL", url);
                startActivity(intent);

            }

        } catch (Exception e) {
            // A bad index or a null URL lands here; it is only logged, and no player opens.
            e.printStackTrace();
            BaseUtils.doURLLog("e=============", e.toString());
        }
    }

}
