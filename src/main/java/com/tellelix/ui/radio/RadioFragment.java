/*
 * Shows the recommended radio tab, with an advert banner as a list header above groups of radio
 * entries. onCreateView inflates the layout once and caches it, and init adds the header and
 * starts the advert through AdvViewBuilder. init then binds RadioAdapter to jsonDatas, a list of
 * groups, and readData requests the recommendation data. JsonToDataUtils returns that data through
 * handler as message what 1, and builder appends it. There is no paging: pull-to-refresh is turned
 * off in init and load-more is turned off once data arrives.
 */
package com.tellelix.ui.radio;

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
import com.tellelix.ui.adapter.radio.RadioAdapter;
import com.tellelix.ui.common.AdvViewBuilder;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioFragment extends Fragment {
    private FragmentActivity activity;
    @ViewInject(R.id.radio_fragment_listview)
    XListView radio_fragment_listview;
    RadioAdapter adapter;
    View headView;
    View view;
    AdvViewBuilder m_wAdvViewBuilder = null;
    JsonToDataUtils jsonToDataUtils;
    String imgpath = null;
    List<List<Json>> jsonDatas;

    @Override
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view means later calls skip init and so do not fetch again.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.radio_fragment_layout, null);
            ViewUtils.inject(this, view);
            init();
        }
        return view;
    }

    private void init() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_adv_layout, null);
        radio_fragment_listview.addHeaderView(headView);
        Param param = new Param();
        param.setCollectway("2");
        String advUrl = null;
        // With no imgpath the banner URL comes from the hot-advert endpoint with collectway 2 and
        // the builder flag true; otherwise imgpath itself is used as the URL with the flag false.
        if (imgpath == null) {
            advUrl = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_HOTADV_NUM, param);
            m_wAdvViewBuilder = new AdvViewBuilder(activity, headView, true, 20);
        } else {
            m_wAdvViewBuilder = new AdvViewBuilder(activity, headView, false, 20);
            advUrl = imgpath;
        }
        m_wAdvViewBuilder.initAdv(advUrl);
        jsonDatas = new ArrayList<List<Json>>();
        jsonToDataUtils = new JsonToDataUtils(activity);
        BaseUtils.Rect rect = BaseUtils.calculateLeftRect(
                activity, R.drawable.default_radio, 0.23f);
        adapter = new RadioAdapter(activity, jsonDatas, rect);
        radio_fragment_listview.setAdapter(adapter);
        radio_fragment_listview.setPullRefreshEnable(false);
        readData();
    }

    private void readData() {
        Param param = new Param();
        String urlRecommend = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_HOTRECOMMEND_NUM, param);
        BaseUtils.doURLLog("电台推荐", urlRecommend);
        // getOtherJsonList is used here, unlike the single-list getJsonList elsewhere, since the
        // handler expects a List<List<Json>>.
        jsonToDataUtils.getOtherJsonList(urlRecommend, handler);
    }


    /**
     * Appends the groups, notifies the adapter and disables load-more. The adapter shares the
     * jsonDatas list.
     */
    private void builder(List<List<Json>> datas) {
        if (datas.size() > 0) {
            for (List<Json> jsons : datas) {
                jsonDatas.add(jsons);
            }
            adapter.notifyDataSetChanged();
            radio_fragment_listview.setPullLoadEnable(false);
        } else {
            radio_fragment_listview.setNodataState();
        }
    }

    /**
     * Detaching the cached view from its parent here lets it be attached to a new container later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != view) {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
    }

    /**
     * Only what 1 is handled, with msg.obj holding the groups as a List<List<Json>>.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<List<Json>> datas = (List<List<Json>>) msg.obj;
                    builder(datas);
                    break;
            }
        }
    };


}
