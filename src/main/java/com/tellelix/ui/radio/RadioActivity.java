/*
 * Builds the tabs of the radio screen. The first tab is always the recommended list in
 * RadioFragment, and initViewList adds one tab per fetched type after it. Types whose name
 * contains "小说" get a RadioNovelFragment with the type's nid as its "vctypeid" argument. Every
 * other type gets a RadioListFragment built with that nid.
 */
package com.tellelix.ui.radio;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:电台列表
 */
public class RadioActivity extends BaseTabViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.create(20);
        super.onCreate(savedInstanceState);
        super.setSlidingMenu(true);
        super.setTop(R.drawable.sidebtn_selector, false, null, R.string.tellelix_radio, 20);
        // 添加到list activity集合中去
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
        ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
        mviews.add(new TabViewBeans("推荐", new RadioFragment()));
        // A null typelist leaves only the recommended tab.
        if (typelist != null) {
            for (Json j : typelist) {
                if (j.getVcname().contains("小说")) {
                    RadioNovelFragment rnf = new RadioNovelFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("vctypeid", j.getNid() + "");
                    rnf.setArguments(bundle);
                    mviews.add(new TabViewBeans(j.getVcname(), rnf));
                } else {
                    mviews.add(new TabViewBeans(j.getVcname(), new RadioListFragment(j.getNid())));
                }
            }
        }
        return mviews;
    }
}
