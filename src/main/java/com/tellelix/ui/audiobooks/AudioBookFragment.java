/*
 * Shows the audiobook home list. The layout is inflated once, an advert header is added above the
 * XListView, and one hot-recommend request is sent. Its reply reaches handler as a list of row
 * groups. builder appends those groups to jsonDatas, the list that AudioBookListAdapter also
 * holds, and then loads adverts into the header. The type value, restored from the fragment
 * arguments, sets the last flag passed to the adapter. The cached view is reused by onCreateView
 * and detached from its parent in onDestroy.
 */
package com.tellelix.ui.audiobooks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.audiobooks.AudioBookListAdapter;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型 : Fragment
 * 名称 : AudioBookFragment
 * 类描述 ：听书首页
 */
public class AudioBookFragment extends Fragment {


    /**
     * Set in onAttach, which runs before onCreateView, so init and the helpers can use it for
     * inflation and sizing.
     */
    private FragmentActivity activity;
    View view;
    @ViewInject(R.id.audio_fragment_listview)
    XListView audio_fragment_listview;
    AudioBookListAdapter adapter;
    /**
     * Each inner list is one group of Json items. The adapter holds this same list, so new groups
     * show only after notifyDataSetChanged.
     */
    List<List<Json>> jsonDatas;
    JsonToDataUtils jsonToDataUtils;
    View headView;

    AdvViewBuilder m_wAdvViewBuilder = null;   //广告控制类
    /**
     * Stays 0 unless the constructor or the arguments set it. The adapter receives type == 0 as a
     * boolean.
     */
    int type = 0;

    public AudioBookFragment() {
    }

    /**
     * The value is also stored in the arguments, so a fragment recreated through the no-argument
     * constructor gets it back in onAttach.
     */
    @SuppressLint("ValidFragment")
    public AudioBookFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
        // A fragment built with no arguments keeps type at 0.
        if (getArguments() != null) type = getArguments().getInt("type");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Inflation, injection and the first request happen only while view is null. Later calls
        // return the cached view without fetching again.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.audio_fragment_layout, null);
            ViewUtils.inject(this, view);
            init();
        }

        return view;
    }

    private void init() {
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_adv_layout, null);
        audio_fragment_listview.addHeaderView(headView);
        jsonDatas = new ArrayList<List<Json>>();
        jsonToDataUtils = new JsonToDataUtils(activity);

        BaseUtils.Rect rect = BaseUtils.calculateByBili(activity, 3, 30, R.drawable.default_book);
        adapter = new AudioBookListAdapter(activity, jsonDatas, rect, type == 0);
        audio_fragment_listview.setAdapter(adapter);
        audio_fragment_listview.setPullRefreshEnable(false); // 禁用下来刷新
        readData();

    }

    /**
     * The request takes an empty Param, and handler is passed so the reply comes back as a Message
     * on the main thread.
     */
    private void readData() {
        Param p = new Param();
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_HOTRECOMMEND_NUM, p);
        BaseUtils.doURLLog("听书首页", url);
        jsonToDataUtils.getOtherJsonList(url, handler);
    }


    private Handler handler = new Handler() {
        // Only what == 1 is acted on, with obj holding a List<List<Json>>. Every other code is
        // ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<List<Json>> datas = (List<List<Json>>) msg.obj;
                    builder(datas);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Groups are appended, never replaced. For example, 25 groups in total enable pull-load, 12
     * disable it, and an empty reply calls setNodataState. In every case the advert header is
     * built afterwards.
     */
    private void builder(List<List<Json>> datas) {
        if (datas.size() > 0) {
            for (List<Json> jsons : datas) {
                jsonDatas.add(jsons);
            }
            adapter.notifyDataSetChanged();

            if (jsonDatas.size() >= 20) {
                audio_fragment_listview.setPullLoadEnable(true);
            } else {
                audio_fragment_listview.setPullLoadEnable(false);
            }
            audio_fragment_listview.setVisibility(View.VISIBLE);

        } else {
            audio_fragment_listview.setNodataState();
        }
        // The advert builder fills headView, which was added to the list in init. Its URL carries
        // collectway "2".
        m_wAdvViewBuilder = new AdvViewBuilder(activity, headView, true,
                7);
        Param param = new Param();
        param.setCollectway("2");
        String advUrl = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_HOTADV_NUM, param);
        BaseUtils.doURLLog("听书首页", advUrl);
        m_wAdvViewBuilder.initAdv(advUrl);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the cached view from its old parent lets it be attached to a container again.
        if (view != null) {

            if (view.getParent() != null) {
                ViewGroup p = (ViewGroup) view.getParent();
                p.removeView(view);
            }

        }

    }
}
