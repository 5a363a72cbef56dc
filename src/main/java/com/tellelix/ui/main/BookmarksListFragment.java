/*
 * Shows the user's server-side bookmarks in a pull-to-refresh list, twenty per page, and hands the
 * chosen bookmark's URL back to the host activity as its result before finishing it. onCreateView
 * builds the view once, and init wires the adapter, the click listeners and a receiver for the
 * "BookmarkRefresh" broadcast. Every reload path (pull refresh, broadcast, successful delete, edit
 * result) resets countPage to 0, clears the shared bookmarks list and calls readData; load-more
 * only increments countPage. readData's success callback parses the JSON array and passes it to
 * builder, which appends to the same list the adapter was built on, so notifyDataSetChanged
 * redraws it.
 */
package com.tellelix.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.BaseBean;
import com.tellelix.common.model.Bookmark;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.history.BookmarksListAdapter;
import com.tellelix.ui.adapter.history.MenuListAdapter;
import com.tellelix.ui.base.GestureListener;
import com.tellelix.utils.ApplicationUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.LongClickItemPopWindow;
import com.tellelix.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BookmarksListFragment.java
 * @Description: 书签
 */
public class BookmarksListFragment extends Fragment implements XListView.IXListViewListener {
    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null before the view is first created.
     */
    @ViewInject(R.id.bookmarks_list)
    private XListView bookmarksList;
    @ViewInject(R.id.bookmarks_empty_tv)
    private TextView emptyTv;

    SharedPreferences sp = null;
    private BookmarksListAdapter adapter;
    /**
     * The same list instance is given to the adapter in init and is only cleared and appended to,
     * never reassigned, so the adapter always sees the current rows.
     */
    private List<Bookmark> bookmarks = null;
    /**
     * Read once in onCreateView; readData and removeData put its vcid into every request URL.
     */
    UserInfo userInfo;
    /**
     * Cached so inflation, injection and init run once per fragment instance even if onCreateView
     * is called again; onDestroy detaches it from its old parent.
     */
    private View view;
    private LongClickItemPopWindow longClickItemPopWindow;

    private ListView menuList = null;
    private String[] menu = null;
    private MenuListAdapter menuAdapter;

    /**
     * Compared against the clicked row position of the long-press menu in MenuListItemClick's
     * switch.
     */
    private static final int OPEN_TAB = 0;
    private static final int COPY = 1;
    private static final int SHARE = 2;
    private static final int EDIT = 3;
    private static final int DELETE = 4;
    private FragmentActivity activity;

    /**
     * Created and registered once in init and unregistered in onDestroy.
     */
    private RefreshBroadcastReceiver receiver = null;

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity; the field is used for the receiver,
        // intents and results.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflated with no parent, so the cached view can later be attached to another
            // container.
            view = inflater.inflate(R.layout.bookmarks_list_fragment, null);
            ViewUtils.inject(this, view);

            sp = SPUtils.getInstance(activity, "meapp_sp_info", 0);
            userInfo = UserUtils.checkUserAuth(sp);

            // Must exist before init, because init passes this list to the adapter.
            bookmarks = new ArrayList<Bookmark>();
            init();

        }

        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        // The null check keeps a second registration from happening if init runs again.
        if (receiver == null) {
            receiver = new RefreshBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("BookmarkRefresh");
            activity.registerReceiver(receiver, filter);
        }

        menu = getResources().getStringArray(R.array.bookmarks_menu);
        menuAdapter = new MenuListAdapter(activity, menu);

        // The empty text view is shown while the adapter has no rows, including between a clear
        // and the first response.
        bookmarksList.setEmptyView(emptyTv);
        adapter = new BookmarksListAdapter(activity, bookmarks, ApplicationUtils.getFaviconSizeForBookmarks(activity));
        bookmarksList.setAdapter(adapter);

        // Requests page 0, since countPage starts at 0; builder fills the list when the reply
        // arrives.
        readData();

        bookmarksList.setPullRefreshEnable(true);
        // Load-more starts enabled; builder turns it off once a page comes back with fewer than 20
        // rows.
        bookmarksList.setPullLoadEnable(true);
        bookmarksList.setXListViewListener(this);

        bookmarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent result = new Intent();
                // A plain tap asks for the URL in the current tab; the long-press menu's open
                // action sets this to true instead.
                result.putExtra("EXTRA_ID_NEW_TAB", false);

                // 列表带有下拉刷新头，位置需减一
                Bookmark bookmarkBean = (Bookmark) adapter.getItem(position - 1);
                // With no bookmark at that row, it falls back to the "GeneralHomePage" preference,
                // or "about:start" when that is unset.
                if (bookmarkBean != null) {
                    result.putExtra("EXTRA_ID_URL", bookmarkBean.getUrl());
                } else {
                    result.putExtra("EXTRA_ID_URL", PreferenceManager.getDefaultSharedPreferences(activity).getString("GeneralHomePage", "about:start"));
                }

                // When the activity is embedded in a parent activity, the result is set on the
                // parent; otherwise on the activity itself. finish then returns it to the caller.
                if (activity.getParent() != null) {
                    activity.getParent().setResult(Activity.RESULT_OK, result);
                } else {
                    activity.setResult(Activity.RESULT_OK, result);
                }
                activity.finish();
            }
        });

        bookmarksList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                BaseUtils.doURLLog("-------------------setOnItemLongClickListener-----------", position + "");
                // The popup is 120dp wide with wrapped height.
                longClickItemPopWindow = new LongClickItemPopWindow(activity, 1, (int) BaseUtils.dip2px(activity, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                longClickItemPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_bg));
                BaseUtils.Rect rect = BaseUtils.getScreen(activity);
                // It flips the popup left or up when it would run off screen, using
                // GestureListener.eventX/eventY as the anchor. Example: screen width 1080, popup
                // width 360 and eventX 900 give 900+360=1260>1080, so x becomes 540. Vertically,
                // 195dp is the height used for the same test.
                longClickItemPopWindow.showAtLocation(itemView, Gravity.TOP | Gravity.LEFT, GestureListener.eventX + longClickItemPopWindow.getWidth() > rect.getWidth() ? GestureListener.eventX - longClickItemPopWindow.getWidth() : GestureListener.eventX, GestureListener.eventY + (int) BaseUtils.dip2px(activity, 195) > rect.getHeight() ? GestureListener.eventY - (int) BaseUtils.dip2px(activity, 195) : GestureListener.eventY);
                menuList = (ListView) longClickItemPopWindow.getView(R.id.menu_list);
                menuList.setAdapter(menuAdapter);
                // Shifts the position by one for the refresh header, matching the tap handler.
                menuList.setOnItemClickListener(new MenuListItemClick(position - 1));
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Runs 300ms later on a Handler tied to the calling thread, so the header animation shows
        // before the list is reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countPage = 0;
                bookmarks.clear();
                // Notifies right away so the list shows empty while the first-page request is
                // pending.
                adapter.notifyDataSetChanged();
                readData();
            }
        }, 300);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for the next page; builder appends its rows after the existing ones.
                countPage = countPage + 1;
                readData();
            }
        }, 300);
    }

    /**
     * Ends both the refresh and load-more indicators. It is reached on every response path of
     * readData, through builder or directly.
     */
    private void onLoad() {
        bookmarksList.stopRefresh();
        bookmarksList.stopLoadMore();
        bookmarksList.setRefreshTime("刚刚");
    }

    /**
     * @param bmid
     * @Method: removeData
     * @Description: 删除一条书签
     */
    private void removeData(long bmid) {
        // Sends the bookmark id and the user's vcid as query parameters of a GET request.
        String url = "https://sso.service.example/sso/user_delBookmark.action?vcid=" + userInfo.getVcid() + "&bmid=" + bmid;
        BaseUtils.doURLLog("删除一条收藏列表", url);
        HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {

            @Override
            public void onGetTrueDataSuccess(String result) {
                BaseUtils.doURLLog("-----result------------------", result);
                BaseBean baseBean = new BaseBean();
                Gson gson = new Gson();
                baseBean = gson.fromJson(result, BaseBean.class);
                if (baseBean != null) {
                    // Only a vcret of "1" triggers a reload from page 0. Other replies and both
                    // failure callbacks leave the list unchanged.
                    if (baseBean.getVcret().equals("1")) {
                        countPage = 0;
                        bookmarks.clear();
                        readData();
                    }
                }
            }

            @Override
            public void onGetFaildDataSuccess(String result) {

            }

            @Override
            public void onConnectFaild(String result) {
            }
        });
    }

    /**
     * Zero-based page index sent with pagesize 20; the 20 must match builder's full-page test.
     */
    private int countPage = 0;

    private void readData() {
        String url = "https://sso.service.example/sso/user_listBookmark.action?page=" + countPage + "&pagesize=20&vcid=" + userInfo.getVcid();
        BaseUtils.doURLLog("收藏列表", url);
        HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
            @Override
            public void onGetTrueDataSuccess(String result) {
                BaseUtils.doURLLog("--------------------------", result);
                Gson gson = new Gson();
                List<Bookmark> bookmarks;
                try {
                    // A parse error is caught, so malformed JSON only stops the indicators and
                    // leaves the list as it was.
                    bookmarks = gson.fromJson(result, new TypeToken<List<Bookmark>>() {
                    }.getType());
                    builder(bookmarks);
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoad();
                }
            }

            @Override
            public void onGetFaildDataSuccess(String result) {
                onLoad();
            }

            @Override
            public void onConnectFaild(String result) {
                onLoad();
            }
        });
    }

    private void builder(List<Bookmark> bookmarkList) {
        // A non-empty page is appended. A full page (20 or more) keeps load-more enabled and a
        // shorter one disables it; for example, 20 rows keep it on and 7 rows turn it off because
        // no further page is expected.
        if (bookmarkList.size() > 0) {
            bookmarks.addAll(bookmarkList);
            if (bookmarkList.size() >= 20) {
                bookmarksList.setPullLoadEnable(true);
            } else {
                bookmarksList.setPullLoadEnable(false);
            }
            adapter.notifyDataSetChanged();
            bookmarksList.setVisibility(View.VISIBLE);

        } else {
            // An empty page appends nothing, but the notify still redraws a list that a refresh
            // has just cleared.
            adapter.notifyDataSetChanged();
            bookmarksList.stopLoadMore();
        }
        onLoad();
    }

    /**
     * 长按菜单项的点击处理
     */
    private class MenuListItemClick implements AdapterView.OnItemClickListener {
        /**
         * Adapter index of the long-pressed row, already shifted for the header.
         */
        int index = 0;

        private MenuListItemClick(int index) {
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looked up when a menu item is clicked, so it reflects the adapter's contents at that
            // moment.
            Bookmark bookmarkBean = (Bookmark) adapter.getItem(index);
            switch (position) {
                case OPEN_TAB:
                    // 打开新窗口
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ID_NEW_TAB", true);
                    if (bookmarkBean != null) {
                        intent.putExtra("EXTRA_ID_URL", bookmarkBean.getUrl());
                    } else {
                        // Unlike a plain tap, the fallback here is always "about:start", not the
                        // home page preference.
                        intent.putExtra("EXTRA_ID_URL", "about:start");
                    }
                    if (activity.getParent() != null) {
                        activity.getParent().setResult(Activity.RESULT_OK, intent);
                    } else {
                        activity.setResult(Activity.RESULT_OK, intent);
                    }
                    activity.finish();
                    break;
                case COPY:
                    // 复制链接地址
                    if (bookmarkBean != null) {
                        ApplicationUtils.copyTextToClipboard(activity, bookmarkBean.getUrl(), getString(R.string.Commons_UrlCopyToastMessage));
                        longClickItemPopWindow.dismiss();
                    }
                    break;
                case SHARE:
                    // 分享该网页
                    if (bookmarkBean != null) {
                        ApplicationUtils.sharePage(activity, bookmarkBean.getName(), bookmarkBean.getUrl());
                        longClickItemPopWindow.dismiss();
                    }
                    break;
                case EDIT:
                    // 编辑书签
                    if (bookmarkBean != null) {
                        // Request code 1 is the one onActivityResult checks to reload the list
                        // after a successful edit.
                        Intent bookmarksListIntent = new Intent(activity, EditBookmarkActivity.class);
                        bookmarksListIntent.putExtra("EXTRA_ID_BOOKMARK_ID", bookmarkBean.getBmid());
                        bookmarksListIntent.putExtra("EXTRA_ID_BOOKMARK_TITLE", bookmarkBean.getName());
                        bookmarksListIntent.putExtra("EXTRA_ID_BOOKMARK_URL", bookmarkBean.getUrl());
                        startActivityForResult(bookmarksListIntent, 1);
                        longClickItemPopWindow.dismiss();
                    }
                    break;
                case DELETE:
                    // 删除书签
                    removeData(bookmarkBean.getBmid());

                    // The "HistoryRefresh" broadcast goes out right away, without waiting for the
                    // delete request's reply.
                    Intent restart = new Intent();
                    restart.setAction("HistoryRefresh");
                    activity.sendBroadcast(restart);

                    longClickItemPopWindow.dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑书签(请求码1)成功返回后重新读取列表
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            countPage = 0;
            bookmarks.clear();
            readData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and printed here.
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (view == null)
            return;
        // Detaches the cached view so it can be attached again if a new instance reuses it.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BookmarkRefresh")) {
                // Waits 300ms, like onRefresh, then reloads from page 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countPage = 0;
                        bookmarks.clear();
                        readData();
                    }
                }, 300);
            }
        }

    }
}
