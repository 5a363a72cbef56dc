/*
 * Lists audiobooks in one of two modes. In the default mode it pages a "more" list by the
 * VIDEOTYPE type id. When isFromAdvList is set, it loads a single list by advert id. With the
 * mainbig extra it shows no list at all: it opens the first returned book's information screen and
 * finishes. onCreate registers with SysApplication, builds the titled screen through
 * DetailActivityHelper, injects the views and sends the first request. The handler, which is
 * shared with BookListAdapter, appends replies to jsonDatas and shows the login prompt and action
 * dialogs for the adapter's message codes.
 */
package com.tellelix.ui.audiobooks;

import android.content.Intent;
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
import com.tellelix.ui.adapter.audiobooks.BookListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

// AudioBooksDetailActivity更多 和 广告

public class AudioBooksDetailActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {


    @ViewInject(R.id.audiabook_listview)
    XListView audiabook_listview;
    @ViewInject(R.id.load_more)
    LinearLayout load_more;
    BookListAdapter m_wadapter;
    JsonToDataUtils m_wjsonUtils;
    /**
     * countPage is the page index sent as count, starting at 0. bookType is the VIDEOTYPE extra,
     * sent as typeid.
     */
    private int countPage = 0, bookType;
    /**
     * Shared with m_wadapter. Replies are appended to it, and onItemClick reads it by position.
     */
    List<Json> jsonDatas = null;
    boolean isFromAdvList = false;    //是否为 广告获取详细信息
    int advId = 0;                    //广告更多
    /**
     * When true, the first reply that contains data opens its first entry and closes this screen
     * instead of listing it.
     */
    boolean mainbig = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application object.
        SysApplication.getInstance().addActivity(this);
        Intent intent = this.getIntent();
        String titile = intent.getStringExtra("TITLE");
        isFromAdvList = intent.getBooleanExtra("isFromAdvList", false);
        mainbig = intent.getBooleanExtra("mainbig", false);  //主页大图
        // advId is read only in advert mode, so otherwise it stays 0.
        if (isFromAdvList) {
            advId = intent.getIntExtra("advId", 0);
        }
        bookType = intent.getIntExtra("VIDEOTYPE", 0);
        // The helper wraps the list layout with a back button and the TITLE extra as the title.
        // Its result becomes the content view.
        DetailActivityHelper viewHelper = new DetailActivityHelper(this, R.layout.audiobook_listview_layout, R.drawable.backbtn_selector, false, null, titile, 7);
        View view = viewHelper.creatView();
        setContentView(view);
        // Injection must run on the created view before initListView, which uses the injected
        // audiabook_listview.
        ViewUtils.inject(this, view);
        initListView();
        load_more.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter gets this activity's handler, so its messages arrive in the switch below. The
     * first request is sent at the end.
     */
    private void initListView() {
        jsonDatas = new ArrayList<Json>();
        BaseUtils.Rect rect = BaseUtils.calculateLeftRect(this,
                R.drawable.default_book, 0.23f);
        m_wadapter = new BookListAdapter(rect, jsonDatas, this, handler);
        audiabook_listview.setAdapter(m_wadapter);
        audiabook_listview.setDividerHeight((int) BaseUtils.dip2px(this, 1));
        audiabook_listview.setOnItemClickListener(this);
        audiabook_listview.setPullRefreshEnable(false); // 禁止下拉刷新
        audiabook_listview.setXListViewListener(this);
        getBooksData();
    }

    private void getBooksData() {
        m_wjsonUtils = new JsonToDataUtils(this);
        String url;
        // The normal list is paged by typeid and count; the advert list sends only the id, so
        // it has no further pages.
        if (!isFromAdvList) {
            Param param = new Param();
            param.setTypeid(bookType + "");
            param.setCount(countPage + "");
            url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_HOTMORE_NUM, param);
            BaseUtils.doURLLog("听书更多列表", url);
        } else {
            Param param = new Param();
            param.setId(advId + "");
            url = URLUtils.getUrlPathByUrlNum(URLUtils.AUDIOBOOK_FINDLISTBYADVID_NUM, param);
            BaseUtils.doURLLog("听书广告列表", url);

        }
        // A new JsonToDataUtils is made for each request. The reply comes back through handler.
        m_wjsonUtils.getJsonList(url, handler);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Replies that arrive while the activity is finishing are ignored, including after the
            // mainbig forward has called finish.
            if (AudioBooksDetailActivity.this.isFinishing())
                return;
            switch (msg.what) {
                case 1:
                    List<Json> list = (List<Json>) msg.obj;
                    // In mainbig mode an empty reply falls through to buildListview, which shows
                    // the no-data state.
                    if (mainbig && list.size() > 0) {
                        Json j = list.get(0);
                        Intent intent = new Intent(AudioBooksDetailActivity.this, AudioBooksInformationActivity.class);
                        intent.putExtra("BOOKRESID", j.getNid());
                        intent.putExtra("BOOKNAME", j.getVcname());
                        startActivity(intent);
                        // finish closes this list screen after the information screen is started,
                        // so going back skips it.
                        AudioBooksDetailActivity.this.finish();
                    } else
                        buildListview(list);

                    break;
                // Code 2 makes the user log in.
                case 2:
                    UserUtils.alertToLogin(AudioBooksDetailActivity.this);
                    break;
                // Codes 7, 8 and 9 show dialogs that hide themselves, reporting share success,
                // failure or cancel.
                case 7:
                    CustomDialog.Builder customBuilder77 = new CustomDialog.Builder(
                            AudioBooksDetailActivity.this);
                    customBuilder77.setMessage(R.string.share_success).setAutoHidden(2);
                    CustomDialog dialog77 = customBuilder77.create();
                    dialog77.setCanceledOnTouchOutside(true);
                    dialog77.show();
                    break;
                case 8:
                    CustomDialog.Builder customBuilder88 = new CustomDialog.Builder(
                            AudioBooksDetailActivity.this);
                    customBuilder88.setMessage(R.string.share_faild).setAutoHidden(2);
                    CustomDialog dialog88 = customBuilder88.create();
                    dialog88.setCanceledOnTouchOutside(true);
                    dialog88.show();
                    break;
                case 9:
                    CustomDialog.Builder customBuilder99 = new CustomDialog.Builder(
                            AudioBooksDetailActivity.this);
                    customBuilder99.setMessage(R.string.share_cancle).setAutoHidden(2);
                    CustomDialog dialog99 = customBuilder99.create();
                    dialog99.setCanceledOnTouchOutside(true);
                    dialog99.show();
                    break;
                case 15:
                    //点赞、收藏
                    String tip2 = "";

                    // arg2 selects favourite (1) or like (2), and arg1 == 1 selects the success
                    // text. For example, arg2 = 1 with arg1 = 1 shows love_success.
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
                            AudioBooksDetailActivity.this);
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
     * Rows are appended. A total of at least 20 enables pull-load, and a smaller total or an empty
     * reply calls setNodataState. For example, a single advert list of 6 rows ends in the no-data
     * state. load_more is hidden after every reply.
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
     * Positions include the list's header row, so entry i - 1 is opened. For example, the first
     * book is at i = 1.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(this, AudioBooksInformationActivity.class);
        intent.putExtra("BOOKRESID", jsonDatas.get(i - 1).getNid()); //资源id
        intent.putExtra("BOOKNAME", jsonDatas.get(i - 1).getVcname()); //资源name
        startActivity(intent);
    }

    /**
     * Left empty because pull-refresh is disabled in initListView.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so the next reply is appended after the current
        // rows; the advert path has no further pages, so nothing more is fetched.
        if (isFromAdvList) {
            audiabook_listview.setNodataState();
            return;
        }
        countPage += 1;
        getBooksData();
        m_wadapter.notifyDataSetChanged();
    }

}
