/*
 * Lists radio items from one of three server lists, chosen by intent extras, with endless-scroll
 * paging. initListView builds the adapter over jsonDatas and calls getRadiosData. That method
 * sends an asynchronous request whose result list comes back to the handler with what 1. The
 * handler passes it to build, which appends it, sets load-more, and swaps the progress layout for
 * the list. onLoadMore raises countPage and requests again. Tapping a row opens
 * ResPlayWithUrlActivity with that item's resource URL.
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
import com.tellelix.ui.adapter.meapp.RadioListAdapter;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述： 电台海报列表（更多）
 */
public class RadioDetailActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * The "RADIOTYPE" extra, sent as the type id for the default hot list.
     */
    private int videoType;
    List<Json> jsonDatas;
    RadioListAdapter m_wadapter;
    JsonToDataUtils m_wjsonUtils;
    @ViewInject(R.id.radio_listview)
    XListView radio_listview;
    /**
     * Zero-based page sent as the count value for the novel and hot lists; raised by onLoadMore.
     */
    private int countPage = 0;
    @ViewInject(R.id.load_more)
    LinearLayout load_more;
    private int advId;
    /**
     * When true it takes priority over isNovel, and it also keeps load-more off in build.
     */
    private boolean isfromadv;// 是否是点击广告跳转
    private int novelType;// 小说分类 typeid
    private boolean isNovel;// 是否是点击 小说分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        String titile = intent.getStringExtra("TITLE");
        videoType = intent.getIntExtra("RADIOTYPE", 0);
        isfromadv = intent.getBooleanExtra("isfromadv", false);
        advId = intent.getIntExtra("advId", 0);
        isNovel = intent.getBooleanExtra("isNovel", false);
        novelType = intent.getIntExtra("novelType", 0);
        // The helper wraps radio_listview_layout with a back button and the "TITLE" extra as its
        // title.
        DetailActivityHelper viewHelper = new DetailActivityHelper(this, R.layout.radio_listview_layout, R.drawable.backbtn, false, null, titile,
                20);
        View view = viewHelper.creatView();
        setContentView(view);
        ViewUtils.inject(this, view);
        initListView();
        // The progress layout shows until the first result reaches build, which hides it.
        load_more.setVisibility(View.VISIBLE);
    }

    /*
     * 获取电台数据
     */
    private void getRadiosData() {
        m_wjsonUtils = new JsonToDataUtils(this);
        String url = "";
        Param params = new Param();
        // Chooses the endpoint by priority: advert id first, then novel category, then hot list.
        // Only the advert request has no count, so advert lists are never paged.
        if (isfromadv) {
            params.setId(advId + "");
            url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_ADVLIST_NUM, params);
            BaseUtils.doURLLog("电台广告列表", url);
        } else if (isNovel) {
            params.setTypeid(novelType + "");
            params.setCount(countPage + "");
            url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_CATEGORY_LIST_NUM, params);
            BaseUtils.doURLLog("电台小说分类", url);
        } else {
            params.setTypeid(videoType + "");
            params.setCount(countPage + "");
            url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_HOTMORE_NUM, params);
            BaseUtils.doURLLog("电台热门更多", url);
        }
        // The request is asynchronous, and spfs must already be set, since the user auth is read
        // from it here.
        m_wjsonUtils.getJsonList(UserUtils.checkUserAuth(spfs), url, handler);
    }

    /**
     * Set in initListView before the first request, because getRadiosData reads it.
     */
    SharedPreferences spfs;

    private void initListView() {
        spfs = SPUtils.getInstance(RadioDetailActivity.this, "meapp_sp_info", Context.MODE_PRIVATE);
        jsonDatas = new ArrayList<Json>();
        BaseUtils.Rect rect = BaseUtils.calculateLeftRect(RadioDetailActivity.this, R.drawable.default_radio, 0.23F);
        m_wadapter = new RadioListAdapter(rect, jsonDatas, this, handler);
        radio_listview.setAdapter(m_wadapter);
        radio_listview.setOnItemClickListener(this);
        radio_listview.setXListViewListener(this);
        radio_listview.setPullRefreshEnable(false);
        getRadiosData();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Results that arrive after the user leaves are dropped, so build never touches the
            // views of a finishing activity.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                List<Json> datas = (List<Json>) msg.obj;
                build(datas);
                break;
            }
        };
    };

    private void build(List<Json> datas) {
        if (datas.size() > 0) {
            for (Json json : datas) {
                jsonDatas.add(json);
            }
            m_wadapter.notifyDataSetChanged();
            // The check uses the accumulated total. Once 20 or more rows are held, load-more stays
            // on for any later non-empty page, except for advert lists, which always get the
            // no-data state.
            if (jsonDatas.size() >= 20 && !isfromadv) {
                radio_listview.setPullLoadEnable(true);
            } else {
                radio_listview.setNodataState();
            }
        } else {
            radio_listview.setNodataState();
        }
        // Runs for every result, empty or not, so the progress layout disappears after the first
        // reply.
        load_more.setVisibility(View.GONE);
        radio_listview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        try {
            // Row positions run one ahead of the adapter's items, so row 1 is item 0. Any
            // exception, such as a bad index, is swallowed silently and nothing opens.
            Json json = (Json) m_wadapter.getItem(position - 1);
            Intent intent = new Intent(this, ResPlayWithUrlActivity.class);
            intent.putExtra("TITLE", "");// 名称
            intent.putExtra("FLAG", true);
            intent.putExtra("RESURL", json.getVcresurl());
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so the first load-more asks for page 1.
        countPage++;
        getRadiosData();
        m_wadapter.notifyDataSetChanged();
    }
}
