/*
 * Shows a paged list of audiobooks for one category, whose id comes from the dataType argument.
 * The first onCreateView inflates the layout, sets up BookListAdapter over jsonDatas and requests
 * page 0. Each onLoadMore raises countPage and requests the next page. The same handler receives
 * list replies and is also given to the adapter, so it shows the login prompt, share results and
 * favourite or like tips sent by codes 2, 7, 8, 9 and 15. A tapped row opens
 * AudioBooksInformationActivity with that entry's nid and vcname.
 */
package com.tellelix.ui.audiobooks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.audiobooks.BookListAdapter;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型 : Fragment
 * 名称 : AudioBookListFragment
 * 类描述 ：听书更多
 */
public class AudioBookListFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Inflated once and reused across onCreateView calls.
     */
    View view;
    @ViewInject(R.id.audiabook_listview)
    XListView audiabook_listview;
    @ViewInject(R.id.load_more)
    LinearLayout load_more;
    private FragmentActivity m_wfragmentActivity;
    BookListAdapter m_wadapter;
    /**
     * Page index sent as the count parameter. It is 0 for the first request and goes up by one on
     * each load-more.
     */
    private int countPage = 0;
    /**
     * Shared with m_wadapter. Replies append to it, and onItemClick reads from it by position.
     */
    List<Json> jsonDatas = null;
    JsonToDataUtils m_wjsonUtils;

    /**
     * dataType becomes the typeid of every list request; it is kept in the arguments too, so a
     * fragment recreated through the no-argument constructor reads it back in onAttach.
     */
    @SuppressLint("ValidFragment")
    public AudioBookListFragment(int dataType) {
        super();
        m_n_dateType = dataType;
        Bundle bundle = new Bundle();
        bundle.putInt("dataType", dataType);
        setArguments(bundle);
    }

    public AudioBookListFragment() {
    }

    /**
     * Category id sent as typeid on every request. It is set by the constructor or restored from
     * the arguments.
     */
    private int m_n_dateType;

    @Override
    public void onAttach(Activity activity) {
        this.m_wfragmentActivity = (FragmentActivity) activity;
        // A fragment built with no arguments keeps the default of 0.
        if (getArguments() != null) m_n_dateType = getArguments().getInt("dataType");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.audiobook_listview_layout, null);
            ViewUtils.inject(this, view);
            initListView();
            // The load_more indicator stays visible until buildListview handles the first reply.
            load_more.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Setup must follow ViewUtils.inject, because audiabook_listview and load_more are injected
     * fields. The first request is sent at the end of this method.
     */
    private void initListView() {

        jsonDatas = new ArrayList<Json>();
        BaseUtils.Rect rect = BaseUtils.calculateLeftRect(m_wfragmentActivity,
                R.drawable.default_book, 0.23f);
        m_wadapter = new BookListAdapter(rect, jsonDatas, m_wfragmentActivity, handler);
        audiabook_listview.setAdapter(m_wadapter);
        // The divider is one dip, converted to pixels for setDividerHeight.
        audiabook_listview.setDividerHeight((int) BaseUtils.dip2px(m_wfragmentActivity, 1));
        audiabook_listview.setOnItemClickListener(this);
        audiabook_listview.setPullRefreshEnable(false); // 禁止下拉刷新
        audiabook_listview.setXListViewListener(this);
        getBooksData();
    }

    /**
     * 获取听书分类列表信息
     */
    private void getBooksData() {
        // A new JsonToDataUtils is created on every request. The reply is posted to handler.
        m_wjsonUtils = new JsonToDataUtils(m_wfragmentActivity);
        Param param = new Param();
        // countPage is read here, so onLoadMore must raise it before calling this method.
        param.setTypeid(m_n_dateType + "");
        param.setCount(countPage + "");
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_CATEGORY_LIST_NUM, param);
        BaseUtils.doURLLog("听书分类列表", url);
        m_wjsonUtils.getJsonList(url, handler);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so no list
            // update or dialog runs on a closing screen.
            if (m_wfragmentActivity.isFinishing())
                return;
            switch (msg.what) {
                case 1:
                    buildListview((List<Json>) msg.obj);

                    break;
                // Code 2 makes the user log in.
                case 2:
                    UserUtils.alertToLogin(m_wfragmentActivity);
                    break;
                // Codes 7, 8 and 9 each show a dialog that hides itself, reporting share success,
                // failure or cancel.
                case 7:
                    CustomDialog.Builder customBuilder77 = new CustomDialog.Builder(
                            m_wfragmentActivity);
                    customBuilder77.setMessage(R.string.share_success).setAutoHidden(2);
                    CustomDialog dialog77 = customBuilder77.create();
                    dialog77.setCanceledOnTouchOutside(true);
                    dialog77.show();
                    break;
                case 8:
                    CustomDialog.Builder customBuilder88 = new CustomDialog.Builder(
                            m_wfragmentActivity);
                    customBuilder88.setMessage(R.string.share_faild).setAutoHidden(2);
                    CustomDialog dialog88 = customBuilder88.create();
                    dialog88.setCanceledOnTouchOutside(true);
                    dialog88.show();
                    break;
                case 9:
                    CustomDialog.Builder customBuilder99 = new CustomDialog.Builder(
                            m_wfragmentActivity);
                    customBuilder99.setMessage(R.string.share_cancle).setAutoHidden(2);
                    CustomDialog dialog99 = customBuilder99.create();
                    dialog99.setCanceledOnTouchOutside(true);
                    dialog99.show();
                    break;
                case 15:
                    //点赞、收藏
                    String tip2 = "";

                    // arg2 picks the action (1 favourite, 2 like) and arg1 == 1 picks the success
                    // text over the cancel text. For example, arg2 = 2 with arg1 = 0 shows
                    // zan_cancle.
                    switch (msg.arg2) {
                        case 1://收藏
                            if (msg.arg1 == 1) {
                                tip2 = getResources().getString(R.string.love_success);
                            } else {
                                tip2 = getResources().getString(R.string.love_cancle);
                            }
                            break;
                        case 2://点赞
                            if (msg.arg1 == 1) {
                                tip2 = getResources().getString(R.string.zan_success);
                            } else {
                                tip2 = getResources().getString(R.string.zan_cancle);
                            }
                            break;
                    }
                    CustomDialog.Builder customBuilder0 = new CustomDialog.Builder(
                            m_wfragmentActivity);
                    customBuilder0.setMessage(tip2).setAutoHidden(1);
                    CustomDialog dialog0 = customBuilder0.create();
                    dialog0.setCanceledOnTouchOutside(true);
                    dialog0.show();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Rows are appended. Once the total reaches 20, pull-load is enabled. For example, a first
     * page of 20 enables it, a first page of 8 calls setNodataState, and a later empty page also
     * calls setNodataState. The load indicator is hidden after any reply.
     */
    private void buildListview(List<Json> datas) {
        if (datas.size() > 0) {
            for (Json json : datas) {
                jsonDatas.add(json);
            }
            m_wadapter.notifyDataSetChanged();

            if (jsonDatas.size() >= 20) {
                audiabook_listview.setPullLoadEnable(true);
            } else {
                audiabook_listview.setNodataState();
            }
        } else {
            audiabook_listview.setNodataState();

        }
        load_more.setVisibility(View.GONE);
        audiabook_listview.setVisibility(View.VISIBLE);
    }

    /**
     * Positions count the list's header row, so i - 1 is the index into jsonDatas. For example,
     * tapping the first book gives i = 1 and reads entry 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(getActivity(), AudioBooksInformationActivity.class);
        intent.putExtra("BOOKRESID", jsonDatas.get(i - 1).getNid()); //资源id
        intent.putExtra("BOOKNAME", jsonDatas.get(i - 1).getVcname()); //资源name
        startActivity(intent);
    }

    /**
     * Left empty because pull-refresh is turned off in initListView.
     */
    @Override
    public void onRefresh() {


    }

    /**
     * The adapter is notified right away, but the new page's rows are added later, when
     * buildListview handles the reply.
     */
    @Override
    public void onLoadMore() {

        countPage += 1;
        getBooksData();
        m_wadapter.notifyDataSetChanged();
    }

    /**
     * Detaches the cached view from its container when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (view != null) {

            if (view.getParent() != null) {
                ViewGroup p = (ViewGroup) view.getParent();
                p.removeView(view);
            }

        }

    }

}
