/*
 * Shows a paged news list for one category in a pull-to-refresh list, and opens an item's detail
 * page when the user's rank allows it. onCreateView inflates the layout once and then init wires
 * the adapter, header, footer and click listener before readData requests the first page. Each
 * reply goes through builder, which appends to jsonDatas, the same list the adapter reads. refresh
 * and loadMore change countPage, and refresh also clears the list, before calling readData again
 * after a short delay. The adapter posts like and favourite results back through handler, which
 * shows them in an auto-hiding dialog.
 */
package com.tellelix.ui.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.news.NewsTypeListAdapter;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.zrclistview.widget.SimpleFooter;
import com.tellelix.view.zrclistview.widget.SimpleHeader;
import com.tellelix.view.zrclistview.widget.ZrcListView;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTypeListFragment extends Fragment {
    /**
     * Set in onAttach and used as the Context for every view, preference and request below, so it
     * must be set before onCreateView runs.
     */
    private FragmentActivity activity;
    @ViewInject(R.id.load_more)
    LinearLayout load_more;
    @ViewInject(R.id.empty_text)
    TextView empty_text;
    @ViewInject(R.id.news_fragment_listview)
    ZrcListView news_fragment_listview;
    View view;
    SharedPreferences sp;
    SharedPreferences spfs;
    BitmapUtils bitmapUtils;
    NewsTypeListAdapter adapter;
    List<HotMoreJson> jsonDatas;
    HotMoreJson toplist;
    /**
     * Sent as the "count" page index in readData; refresh resets it to 0 and loadMore adds one.
     */
    private int countPage = 0;
    int type = 0;
    String typename = null;
    SimpleFooter footer;
    UserInfo userInfo = null;
    /**
     * Makes builder treat an empty reply on the first load as "no data" rather than as the end of
     * paging; builder clears it and refresh sets it again.
     */
    boolean isFirstIn = true;

    /**
     * This constructor also keeps type and typename in the arguments, so a fragment recreated by
     * the system through the no-arg constructor reads them back in onAttach.
     */
    @SuppressLint("ValidFragment")
    public NewsTypeListFragment(int type, String typename) {
        this.type = type;
        this.typename = typename;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("typename", typename);
        setArguments(bundle);
    }

    /**
     * Used when the system recreates the fragment; type and typename then come from the arguments
     * in onAttach, and stay 0 and null if there are none.
     */
    public NewsTypeListFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host activity to be a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            typename = getArguments().getString("typename");
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in a field, so a later onCreateView returns the same view
        // with its loaded list instead of fetching again.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.news_fragment_layout, null);
            ViewUtils.inject(this, view);
            spfs = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);
            load_more.setVisibility(View.VISIBLE);
            init();
        }
        return view;
    }

    private void init() {
        sp = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);
        jsonDatas = new ArrayList<HotMoreJson>();
        bitmapUtils = new BitmapUtils(activity, Constants.IMAGECACHEPATH);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_news);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_news);
        BaseUtils.Rect rect = BaseUtils.calculateLeftRect(
                activity, R.drawable.default_news, 0.36f);
        // The adapter gets the jsonDatas reference itself, so builder's addAll and refresh's clear
        // take effect on the next notifyDataSetChanged; handler lets the adapter post what-15
        // messages back here.
        adapter = new NewsTypeListAdapter(activity, jsonDatas, bitmapUtils, rect, handler);
        news_fragment_listview.setAdapter(adapter);
        SimpleHeader header = new SimpleHeader(activity);
        header.setTextSize(14);
        header.setTextColor(0xffef4c47);
        header.setCircleColor(0xffef4c47);
        news_fragment_listview.setHeadable(header);
        news_fragment_listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        footer = new SimpleFooter(activity);
        footer.setCircleColor(0xffef4c47);
        news_fragment_listview.setFootable(footer);
        news_fragment_listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        news_fragment_listview.setOnItemClickListener(new NewsTypeListItemOnclick());
        readData();
    }


    private void readData() {
        Param param = new Param();
        param.setId("" + type);
        // The request's typeid is the signed-in user's vcid, or "0" when checkUserAuth returns
        // null.
        UserInfo ui = UserUtils.checkUserAuth(spfs);
        if (ui != null) {
            param.setTypeid(ui.getVcid());
        } else {
            param.setTypeid("0");
        }
        param.setCount("" + countPage);
        // Asks for 21 items, and builder treats any page of 20 or more as full.
        param.setPageSize("21");
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_TYPELIST_NUM, param);
        BaseUtils.doURLLog("头条分类列表", url);
        HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
            @Override
            public void onGetTrueDataSuccess(String result) {
                // A reply that fails to parse, a server-side failure and a connection failure take
                // the loading panel away, and the list stays there to pull for a refresh.
                try {
                    List<HotMoreJson> datas = ParseJsonByGson.getListOfClass(result, new TypeToken<List<HotMoreJson>>() {
                    }.getType());
                    builder(datas);
                } catch (Exception e) {
                    e.printStackTrace();
                    load_more.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGetFaildDataSuccess(String result) {
                load_more.setVisibility(View.GONE);
            }

            @Override
            public void onConnectFaild(String result) {
                load_more.setVisibility(View.GONE);
            }
        });
    }


    private class NewsTypeListItemOnclick implements
            ZrcListView.OnItemClickListener {
        @Override
        public void onItemClick(ZrcListView parent, View view, int position,
                                long id) {
            userInfo = UserUtils.checkUserAuth(spfs);
            // Result 1 opens the item, 2 asks the user to upgrade to VIP, 3 asks them to log in,
            // and any other value does nothing.
            int b3 = AuthUtils.getRankStatu(activity, userInfo, 21, "NewsTypeListFragment");
            switch (b3) {
                case 1:
                    HotMoreJson t = (HotMoreJson) adapter.getItem(position);
                    Intent intent = new Intent(activity, NewsInformationActivity.class);
                    intent.putExtra("CONTENT", t.getContent());
                    intent.putExtra("RESIDS", t.getId());
                    // TITLE carries the category name and SHARE carries the item's own title.
                    intent.putExtra("TITLE", typename);
                    intent.putExtra("SHARE", t.getTitle());
                    intent.putExtra("listimg", t.getListimgurl());
                    intent.putExtra("ZAN", t.getNicenum());
                    intent.putExtra("LOVE", t.getCollectnum());
                    activity.startActivity(intent);
                    break;
                case 2:
                    UserUtils.alertToUpVip(activity);
                    break;
                case 3:
                    UserUtils.alertToLogin(activity);
                    break;
                default:
                    break;
            }
        }
    }

    private void builder(List<HotMoreJson> datas) {
        // Three cases: a non-empty page is appended and shown; an empty first page shows the empty
        // text and hides the list; an empty later page only stops load-more.
        if (datas.size() > 0) {
            jsonDatas.addAll(datas);
            // With pages of 21, a page of 21 or 20 items starts another load, while a page of 19
            // is taken as the last.
            if (datas.size() >= 20) {
                news_fragment_listview.startLoadMore();
            }
            adapter.notifyDataSetChanged();
            load_more.setVisibility(View.GONE);
            news_fragment_listview.setVisibility(View.VISIBLE);
        } else {
            if (isFirstIn) {
                load_more.setVisibility(View.GONE);
                empty_text.setVisibility(View.VISIBLE);
                news_fragment_listview.setVisibility(View.GONE);
            } else {
                news_fragment_listview.stopLoadMore();
            }
        }
        isFirstIn = false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != view) {
            // Detaching the cached view from its old parent lets onCreateView hand the same view
            // to a new container.
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
    }


    public void refresh() {
        // new Handler() binds to the calling thread's Looper; the 300 ms delay postpones the
        // reload after the pull starts.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The counter and list are reset before readData, so the first page replaces the
                // old items instead of being appended to them.
                countPage = 0;
                jsonDatas.clear();
                adapter.notifyDataSetChanged();
                readData();
                // Set again so that an empty first page after a refresh shows the empty text.
                isFirstIn = true;
                news_fragment_listview.setRefreshSuccess();
            }
        }, 300);
    }

    public void loadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request, so after the first page the next call asks for
                // count 1.
                countPage++;
                readData();
                news_fragment_listview.setLoadMoreSuccess();
            }
        }, 300);
    }

    /**
     * Handles only what 15: arg2 of 1 is a favourite and 2 a like, and arg1 of 1 means done,
     * otherwise cancelled. Any other arg2 shows an empty message. Nothing is shown once the
     * activity is finishing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!activity.isFinishing()) {
                switch (msg.what) {


                    case 15:
                        String str = "";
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
                        CustomDialog.Builder customBuilder0 = new CustomDialog.Builder(activity);
                        customBuilder0.setMessage(str).setAutoHidden(1);
                        CustomDialog dialog0 = customBuilder0.create();
                        dialog0.setCanceledOnTouchOutside(true);
                        dialog0.show();
                        break;
                }
            }
        }
    };


}
