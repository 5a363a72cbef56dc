/*
 * Shows the browsing history in an expandable list loaded from BookmarksProviderControl and acts
 * on its entries. Tapping an entry puts its URL in a result Intent and finishes the host activity.
 * A long press opens a popup menu that can open the URL in a new tab, share it, delete it, or add
 * it as a server bookmark, which uploads the favicon with a multipart POST. The clear button asks
 * for confirmation, empties the history on a worker thread, then clears the back history of each
 * CustomWebView and reloads the list. A "HistoryRefresh" broadcast also reloads the list, and
 * server outcomes reach the user through the handler as a short self-hiding dialog.
 */
package com.tellelix.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.BaseBean;
import com.tellelix.common.model.HistoryBean;
import com.tellelix.common.model.UserInfo;
import com.tellelix.controllers.Controller;
import com.tellelix.providers.BookmarksProviderControl;
import com.tellelix.ui.adapter.history.HistoryListAdapter;
import com.tellelix.ui.adapter.history.MenuListAdapter;
import com.tellelix.ui.base.GestureListener;
import com.tellelix.utils.ApplicationUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.LongClickItemPopWindow;
import com.tellelix.view.components.CustomWebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class HistoryListFragment extends Fragment {
    /**
     * These are row positions in the popup menu built from the history_menu string array.
     * MenuListItemClick compares the clicked position with them, so their values must follow that
     * array's order.
     */
    private static final int OPEN_TAB = 0;
    private static final int ADD_BOOKMARK = 1;
    private static final int SHARE = 2;
    private static final int DELETE = 3;

    /**
     * The activity is cast in onAttach, so a host that is not a FragmentActivity fails there. It
     * is used as the Context for dialogs, receivers and results.
     */
    private FragmentActivity activity;
    private View view;
    private LongClickItemPopWindow longClickItemPopWindow;
    /**
     * Replaced on every fillData call by a fresh read from the provider.
     */
    private List<HistoryBean> mHistoryBean = null;

    @ViewInject(R.id.clearRel)
    private RelativeLayout clearRel;

    @ViewInject(R.id.history_empty_tv)
    private TextView emptyTv;
    @ViewInject(R.id.history_expandable)
    private ExpandableListView historyExpandable;
    private HistoryListAdapter mAdapter;
    private MenuListAdapter menuAdapter;
    private ListView menuList = null;
    private ProgressDialog mProgressDialog;
    private String[] menu = null;
    private RefreshBroadcastReceiver receiver = null;

    @Override
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is cached, so injection, init and receiver registration run once per
        // fragment instance. Later calls return the same view.
        if (view == null) {
            // The view is inflated with no parent, so it is not attached to anything until the
            // fragment manager adds it.
            view = inflater.inflate(R.layout.history_list_fragment, null);
            ViewUtils.inject(this, view);
            init();
        }

        return view;
    }

    private void init() {
        // The receiver is registered once here and unregistered in onDestroy.
        if (receiver == null) {
            receiver = new RefreshBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("HistoryRefresh");
            activity.registerReceiver(receiver, filter);
        }
        menu = getResources().getStringArray(R.array.history_menu);
        menuAdapter = new MenuListAdapter(activity, menu);
        // The empty text is shown in place of the list whenever the adapter has no groups.
        historyExpandable.setEmptyView(emptyTv);
        historyExpandable.setGroupIndicator(null);
        historyExpandable.setCacheColorHint(R.color.transparent);
        // Loads the data before the listeners are attached. Both listeners read mAdapter at event
        // time, so they always see the latest adapter.
        fillData();

        historyExpandable
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition, long id) {
                        // Child rows map straight to HistoryBean entries. A plain tap returns the
                        // URL in the current tab (newTab false) and closes the activity.
                        HistoryBean item = (HistoryBean) mAdapter.getChild(
                                groupPosition, childPosition);
                        doNavigateToUrl(item.getmUrl(), false);
                        return false;
                    }
                });

        historyExpandable
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView,
                            View view, int i, long l) {
                        // Group and child positions are read from tags on the row rather than from
                        // i. In an ExpandableListView, i is a flat index across the visible groups
                        // and children, not a child position.
                        int groupPos = (Integer) view
                                .getTag(R.id.history_item_icon);
                        int childPos = (Integer) view
                                .getTag(R.id.history_item_title);
                        // Group header rows carry -1 as child position
                        if (childPos != -1) {

                            // The popup is 120dp wide and wraps its content in height.
                            longClickItemPopWindow = new LongClickItemPopWindow(
                                    activity,
                                    1,
                                    (int) BaseUtils.dip2px(activity, 120),
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            longClickItemPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_bg));
                            BaseUtils.Rect rect = BaseUtils.getScreen(activity);
                            // The popup is placed at the last touch point, but flips left or up
                            // when it would pass the screen edge. For example, with eventX 800, a
                            // popup width of 360 and a screen width of 1080, 800+360 exceeds 1080,
                            // so x becomes 440. Vertically a fixed 125dp stands in for the
                            // wrap-content height.
                            longClickItemPopWindow
                                    .showAtLocation(
                                            view,
                                            Gravity.TOP
                                                    | Gravity.LEFT,
                                            (GestureListener.eventX + longClickItemPopWindow
                                                    .getWidth()) > rect
                                                    .getWidth() ? GestureListener.eventX
                                                    - longClickItemPopWindow
                                                            .getWidth()
                                                    : GestureListener.eventX,
                                            (GestureListener.eventY + (int) BaseUtils
                                                    .dip2px(activity,125)) > rect
                                                    .getHeight() ? GestureListener.eventY
                                                    - (int) BaseUtils.dip2px(
                                                            activity, 125)
                                                    : GestureListener.eventY);
                            menuList = (ListView) longClickItemPopWindow
                                    .getView(R.id.menu_list);
                            // The same menuAdapter is reused for every popup. Only the click
                            // listener changes, carrying the positions of the pressed row.
                            menuList.setAdapter(menuAdapter);
                            menuList.setOnItemClickListener(new MenuListItemClick(groupPos, childPos));

                        }

                        // The long press is always consumed, including on group headers where no
                        // popup opens, so it is not also treated as a click.
                        return true;
                    }
                });
    }

    /**
     * Posts a bookmark to the server only when UserUtils finds a logged-in user in the shared
     * preferences. With no user, nothing is sent and no message is shown. Every outcome is
     * reported through the handler with what = 6.
     */
    public void updateFavicon(File choosePicPath, HistoryBean historyBean) {
        SharedPreferences sp = SPUtils.getInstance(
                MeAppApplication.AppContext, "meapp_sp_info",
                Activity.MODE_PRIVATE);
        UserInfo userInfo = UserUtils.checkUserAuth(sp);
        if (userInfo != null) {
            RequestParams params = new RequestParams();
            // choosePicPath is null when the history item has no favicon, and then the bookmark is
            // posted without an image part.
            if (choosePicPath != null) {
                params.addBodyParameter("image", new File(
                        choosePicPath.getPath()));
            }

            params.addBodyParameter("mark.vcid", userInfo.getVcid());
            params.addBodyParameter("mark.name", historyBean.getmTitle());
            params.addBodyParameter("mark.url", historyBean.getmUrl());
            params.addBodyParameter("appkey", Constants.APPKEY);

            // BaseUtils adds the query parameters after the "?".
            String url = "https://sso.appserver.example/sso/user_addBookmark.action?"
                    + BaseUtils.getUrlSuffix(MeAppApplication.AppContext);

            HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.POST, url,
                    params, new HttpDataUtilsCallback<String>() {

                        @Override
                        public void onGetTrueDataSuccess(String result) {
                            BaseUtils.doURLLog(
                                    "-----result------------------", result);
                            BaseBean baseBean = new BaseBean();
                            Gson gson = new Gson();

                            // A vcret of "1" is treated as success. A null parse result shows no
                            // message at all.
                            baseBean = gson.fromJson(result, BaseBean.class);
                            if (baseBean != null) {
                                if (baseBean.getVcret().equals("1")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = getString(R.string.AddBookmarkActivity_success);
                                    handler.sendMessage(msg);
                                    // After success, a "BookmarkRefresh" broadcast lets any
                                    // bookmark list registered for it reload.
                                    Intent intent = new Intent();
                                    intent.setAction("BookmarkRefresh");
                                    activity.sendBroadcast(intent);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = getString(R.string.AddBookmarkActivity_failed);
                                    handler.sendMessage(msg);
                                }

                            }
                        }

                        @Override
                        public void onGetFaildDataSuccess(String result) {
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = getString(R.string.AddBookmarkActivity_failed);
                            handler.sendMessage(msg);

                        }

                        @Override
                        public void onConnectFaild(String result) {
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = getString(R.string.AddBookmarkActivity_failed);
                            handler.sendMessage(msg);
                        }
                    });
        }

    }

    /**
     * Bound to clearBtn through the xUtils annotation when ViewUtils.inject runs in onCreateView.
     */
    @OnClick({ R.id.clearBtn })
    public void click(View view){
        switch (view.getId()) {
        case R.id.clearBtn:
            clearHistory();

            break;

        default:
            break;
        }
    }
    
    /**
     * Builds a new adapter on each call instead of notifying the old one. It expands the first
     * group when there is at least one, and hides the clear bar when the list is empty.
     */
    private void fillData() {
        mHistoryBean = BookmarksProviderControl.getAllHistory();
        mAdapter = new HistoryListAdapter(activity, mHistoryBean,
                ApplicationUtils.getFaviconSizeForBookmarks(activity));
   
        historyExpandable.setAdapter(mAdapter);
        if(mAdapter.getGroupCount()>0){
            clearRel.setVisibility(View.VISIBLE);
            historyExpandable.expandGroup(0);
        }
        else{
            clearRel.setVisibility(View.GONE);
        }

    }

    /**
     * Return the URL to the calling activity and close it
     */
    private void doNavigateToUrl(String url, boolean newTab) {

        // The caller reads the flag and URL from the result under these extra keys.
        Intent result = new Intent();
        result.putExtra("EXTRA_ID_NEW_TAB", newTab);
        result.putExtra("EXTRA_ID_URL", url);

        // When the activity is embedded in a parent, the result is set on the parent instead. The
        // embedded activity itself is finished either way.
        if (activity.getParent() != null) {
             activity.getParent().setResult(Activity.RESULT_OK, result);
        } else {
            activity.setResult(Activity.RESULT_OK, result);
        }
        activity.finish();
    }

    /**
     * Show loading screen until the history is cleared
     */
    private void doClearHistory() {
        // The progress dialog stays up until the HistoryClearer handler dismisses it after the
        // provider has been cleared.
        mProgressDialog = ProgressDialog.show(
                activity,
                getResources().getString(R.string.Commons_PleaseWait),
                getResources().getString(R.string.clear_loading));
        // The constructor starts the thread itself, so the instance is not kept.
        new HistoryClearer();
    }

    private void clearHistory() {
        View viewcontent = LayoutInflater.from(activity).inflate(
                R.layout.custom_dialog_layout, null);
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
        customBuilder.setTitle(getString(R.string.clear_tips));
        customBuilder.setMessage(R.string.clear_confirm);
        customBuilder
                .setContentView(viewcontent)
                .setNegativeButton(getString(R.string.clear_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.clear_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                doClearHistory();

                            }
                        });
        CustomDialog dialog = customBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** Thread to clear the history */
    private class HistoryClearer implements Runnable {
        /**
         * Field initializers run before this constructor body, so the handler already exists when
         * the new thread uses it.
         */
        public HistoryClearer() {
            new Thread(this).start();
        }

        @Override
        public void run() {
            // Clears the stored history off the UI thread. The dialog keeps the user waiting
            // meanwhile.
            BookmarksProviderControl.clearHistory();

            // The message value carries no meaning. It only signals that the provider clear has
            // finished.
            handler.sendEmptyMessage(0);
        }

        /**
         * This handler is created when HistoryClearer is constructed on the UI thread, so
         * handleMessage runs there and may touch views, the WebViews and the dialog.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Clears the back and forward list of each open WebView, so cleared pages cannot
                // be reached with the back button.
                for (CustomWebView webView : Controller.getInstance().getWebViewList()) {
                    webView.clearHistory();
                }
                // The dialog must be dismissed here, because no other path closes the dialog shown
                // in doClearHistory.
                mProgressDialog.dismiss();
                fillData();
            }
        };
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered. That
     * case is caught and only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Removes the cached view from its parent container.
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup vg = (ViewGroup) view.getParent();
                vg.removeView(view);
            }
        }
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action. The check repeats that limit
            // before the list is reloaded.
            if (intent.getAction().equals("HistoryRefresh")) {
                fillData();
            }
        }

    }

    /**
     * This handler is created with the fragment on the UI thread and shows server bookmark
     * results. Only what = 6 is handled, as a short message that hides itself after 1.5. Nothing
     * is shown once the activity is finishing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!activity.isFinishing()) {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        activity);

                switch (msg.what) {
                case 6:
                    String error = (String) msg.obj;
                    customBuilder.setMessage(error).setAutoHidden(1.5f);
                    CustomDialog dialog1 = customBuilder.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                    break;

                default:
                    break;
                }
            }
        }
    };
    
    /**
     * Holds the group and child positions captured at long-press time. The entry is looked up
     * again when a menu row is clicked.
     */
    private class MenuListItemClick implements AdapterView.OnItemClickListener {
        int groupPos = 0;
        int childPos = 0;
        
        private MenuListItemClick(int groupPos,int childPos) {
            this.groupPos = groupPos;
            this.childPos = childPos;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                long l) {
          
            // The lookup uses the current mAdapter. If a refresh broadcast rebuilt the list while
            // the popup was open, the same positions may point at a different entry.
            HistoryBean item = (HistoryBean) mAdapter.getChild(
                    groupPos, childPos);

            switch (position) {
            case OPEN_TAB:
                doNavigateToUrl(item.getmUrl(), true);
                longClickItemPopWindow.dismiss();
                break;
            case ADD_BOOKMARK:
                // myCaptureFile stays null when the entry has no favicon. updateFavicon still runs
                // in that case and posts without an image.
                File myCaptureFile = null;
                try {
                    byte[] favicon = item.getmFavicon();
                    if (favicon != null) {
                        int mFaviconSize = ApplicationUtils.getFaviconSizeForBookmarks(activity);
                        // The stored favicon bytes are decoded and drawn into a square bitmap
                        // sized by getFaviconSizeForBookmarks.
                        BitmapDrawable icon = new BitmapDrawable(
                                BitmapFactory.decodeByteArray(
                                        favicon, 0,
                                        favicon.length));

                        Bitmap bm = Bitmap.createBitmap(mFaviconSize,
                                mFaviconSize, Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(bm);
                        icon.setBounds(0, 0, mFaviconSize, mFaviconSize);
                        icon.draw(canvas);

                        // Written as JPEG at quality 80 to a fixed file named favicon.jpg in the
                        // image cache folder, overwritten on every add.
                        File dir = new File(Constants.IMAGECACHEPATH);
                        myCaptureFile = new File(dir,
                                "favicon.jpg");
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(myCaptureFile));
                        bm.compress(Bitmap.CompressFormat.JPEG,
                                80, bos);
                        bos.flush();
                        bos.close();

                    }
                    updateFavicon(myCaptureFile, item);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                longClickItemPopWindow.dismiss();
                break;
            case SHARE:
                ApplicationUtils.sharePage(activity, item.getmTitle(),
                        item.getmUrl());
                longClickItemPopWindow.dismiss();
                break;
            case DELETE:
                // Deletes the row by id in the provider, then rebuilds the whole list so the
                // removed entry disappears.
                BookmarksProviderControl.deleteHistoryById(item.getmId());
                fillData();
                longClickItemPopWindow.dismiss();
                break;
            default:
                break;
            }
        }
        
    }
}
