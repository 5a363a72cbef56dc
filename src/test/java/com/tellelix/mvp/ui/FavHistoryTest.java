/*
 * Tests the favourites and history pages of FavHistoryActivity under Robolectric against the
 * ContentServer. Favourites are fetched from the SSO bookmark list for a vcid (onServer) and
 * compared with the rows shown. History rows come from pages loaded in HomeActivity's cards and
 * are counted through the application's DAO. Helpers do several jobs: they keep every built
 * activity in OPEN so @After can destroy them, log in by calling the server's login and handing
 * the answer to UserManager, and lay out a RecyclerView at a fixed size before looking up a row.
 */
package com.tellelix.mvp.ui;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.app.UserManager;
import com.tellelix.app.YuLeApplication;
import com.tellelix.mvp.model.Fav;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.presenter.Api;
import com.tellelix.mvp.ui.activity.FavHistoryActivity;
import com.tellelix.mvp.ui.activity.HomeActivity;
import com.tellelix.mvp.ui.activity.ModifyFavActivity;
import com.tellelix.mvp.ui.fragment.CardFragment;
import com.tellelix.mvp.ui.fragment.FavFragment;
import com.tellelix.mvp.ui.fragment.WebViewFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.yokeyword.fragmentation.SupportFragment;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/** Version C's favourites (kept per user on the SSO stand-in) and history (kept on the device). */
@RunWith(RobolectricTestRunner.class)
public class FavHistoryTest {
    /**
     * Static and shared by all tests in the class. closeAll empties it after every test, so no
     * activity outlives its test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @After
    public void destroy() {
        closeAll();
    }

    /** Destroys the screens open() built, newest first. */
    static void closeAll() {
        // Walks from the end, so screens built later, such as one opened from another, are torn
        // down before the screens that opened them.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            // Each controller is taken through pause, stop and destroy, in lifecycle order.
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Builds and shows the screen; @After destroys it. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so it is shown when
        // returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c;
    }

    /** The address the current card's web page loaded, or null while the card shows no web page. */
    static String shown() {
        // AppManager may have no current card yet. Null is returned then, and also when the top
        // child is not a WebViewFragment with a view.
        CardFragment card = (CardFragment) AppManager.getInstance().getCurrentCard();
        SupportFragment top = card == null ? null : card.getTopChildFragment();
        return top instanceof WebViewFragment && top.getView() != null ? shadowOf(webView(top)).getLastLoadedUrl() : null;
    }

    private static WebView webView(SupportFragment page) {
        // A page holds its WebView under the X5WebView id.
        return page.getView().findViewById(R.id.X5WebView);
    }

    /** Logs in with the stand-in's login, as LoginPresenterImpl does, and hands the user to UserManager. */
    static void login(String name, String password) throws Exception {
        // The query carries the user name, password, app key and thdFlag 0. The answer must have
        // vcret "1" (Api.done), or the assertion fails and prints the raw answer. The answer is
        // then parsed by Gson into a UserInfo.
        String answer = new String(fetch(Api.SSO + "dosso!userLogin.htm?userName=" + name + "&password=" + password
                + "&appkey=" + Api.APP_KEY + "&thdFlag=0", ""), "UTF-8");
        assertTrue(answer, Api.done(Api.json(answer)));
        UserManager.getInstance().login(new Gson().fromJson(answer, UserInfo.class));
    }

    /** The url a screen handed to the card browser (HomeActivity's "pushUrl"). */
    static String opened(Activity from) {
        // started returns the HomeActivity intent that the screen launched; its pushUrl extra
        // holds the address.
        return started(from, HomeActivity.class).getStringExtra("pushUrl");
    }

    private static List<Fav> onServer(String vcid) throws Exception {
        // Reads page 0 with up to 20 bookmarks for the given vcid, and parses the JSON array into
        // a list of Fav through a TypeToken.
        return new Gson().fromJson(new String(fetch(Api.SSO + "user_listBookmark.action?page=0&pagesize=20&vcid=" + vcid, null),
                "UTF-8"), new TypeToken<List<Fav>>() {
        }.getType());
    }

    /** The favourites (0) or history (1) page, shown. */
    private static Fragment page(FavHistoryActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Switching the pager and idling the main looper lets the page fragment be created and
        // attached before its view is read.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FavHistoryActivity.FavPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The list's row at the adapter position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        // The list has no real screen in the test. Scrolling first brings a far row into range,
        // and measuring and laying out at 480 by 800 builds its view holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_item_name)).getText().toString();
    }

    /** Long-clicks the row and picks the popup's item. */
    private static void popup(RecyclerView list, int position, int item) {
        // A long press opens the row's PopupWindow. Its content view is a ListView, and the item
        // index picks the action.
        row(list, position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The same number is passed as position and as id.
        menu.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesListRefreshesAndItsPopupOpensOpensInANewCardAndDeletes() throws Exception {
        // Logging in before the screens open makes the favourites page load that user's list.
        login("13800000001", "qwerty123");
        ActivityController<HomeActivity> home = open(HomeActivity.class, null);
        // start only asks HomeActivity to launch the screen. The started intent is then built
        // through open, so @After destroys it.
        FavHistoryActivity.start(home.get(), true);
        FavHistoryActivity screen = open(FavHistoryActivity.class, started(home.get(), FavHistoryActivity.class)).get();
        FavFragment favs = (FavFragment) page(screen, 0);
        RecyclerView list = list(favs);
        // The expected list is read from the server for vcid 10001, the id this test expects for
        // that account.
        List<Fav> marks = onServer("10001");
        waitUntil(() -> list.getAdapter().getItemCount() == marks.size());
        assertEquals(marks.get(0).getName(), name(list, 0));

        // Popup item 0 hands the favourite to the card browser as a pushUrl.
        popup(list, 0, 0);
        assertEquals(marks.get(0).getUrl(), opened(screen));
        int cards = AppManager.getInstance().getCardCount();
        // Item 1 opens the favourite in a new card. The card count grows by one before
        // HomeActivity receives the intent, and the new card then shows the address.
        popup(list, 0, 1);
        Intent again = started(screen, HomeActivity.class);
        assertEquals(cards + 1, AppManager.getInstance().getCardCount());
        home.newIntent(again);
        waitUntil(() -> marks.get(0).getUrl().equals(shown()));
        // Item 2 deletes the favourite. Both the list and the server's list lose one entry.
        popup(list, 0, 2);
        waitUntil(() -> list.getAdapter().getItemCount() == marks.size() - 1);
        assertEquals(marks.size() - 1, onServer("10001").size());

        SwipeRefreshLayout pulled = screen.findViewById(R.id.swipeLayout);
        // The pull is mimicked by setting the spinner and calling onRefresh. The reload must clear
        // the spinner, and the old second favourite then comes first.
        pulled.setRefreshing(true); // a pull, as the layout's gesture does
        favs.onRefresh();
        waitUntil(() -> !pulled.isRefreshing());
        assertEquals(marks.size() - 1, list.getAdapter().getItemCount());
        assertEquals(marks.get(1).getName(), name(list, 0));
    }

    @Test
    public void favouritesAreKeptPerUser() throws Exception {
        FavHistoryActivity screen = open(FavHistoryActivity.class, null).get();
        FavFragment favs = (FavFragment) page(screen, 0);
        RecyclerView list = list(favs);
        assertEquals(0, list.getAdapter().getItemCount()); // nobody logged in

        // Each login replaces the current user, and onRefresh reloads the list for that user's
        // vcid, here 10002.
        login("zhouvip", "vipvip888");
        favs.onRefresh();
        List<Fav> marks = onServer("10002");
        waitUntil(() -> list.getAdapter().getItemCount() == marks.size());
        assertEquals(marks.get(0).getName(), name(list, 0));

        login("13500000006", "photo2468"); // no favourites
        favs.onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // The empty list draws its state text onto the canvas. This Canvas records every drawText
        // call, so the test sees exactly one string: the no-favourites text.
        List<String> drawn = new ArrayList<>(); // the list's state text
        list.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals("[" + screen.getString(R.string.no_fav) + "]", drawn.toString());
    }

    @Test
    public void modifyFavAddsTheWebPageThenEditsIt() throws Exception {
        login("13800000001", "qwerty123");
        Activity from = open(Activity.class, null).get();
        // A Fav with no bmid opens the add form, prefilled with the given title.
        ModifyFavActivity.start(from, new Fav("晨报网", "http://chenbao.example/", null));
        ModifyFavActivity add = open(ModifyFavActivity.class, started(from, ModifyFavActivity.class)).get();
        assertEquals("晨报网", ((TextView) add.findViewById(R.id.et_fav_title)).getText().toString());
        ((TextView) add.findViewById(R.id.et_fav_title)).setText("晨报");
        add.findViewById(R.id.btn_fav_confirm).performClick();
        // The screen finishes once the server has answered, so the test polls isFinishing.
        waitUntil(add::isFinishing);
        // The new bookmark is expected first in the server's list.
        Fav saved = onServer("10001").get(0);
        assertEquals("晨报", saved.getName());
        assertEquals("http://chenbao.example/", saved.getUrl());

        // The extra true opens the edit form for the saved favourite.
        ModifyFavActivity.start(from, saved, true);
        ModifyFavActivity edit = open(ModifyFavActivity.class, started(from, ModifyFavActivity.class)).get();
        ((TextView) edit.findViewById(R.id.et_fav_url)).setText("http://chenbao.example/today");
        edit.findViewById(R.id.btn_fav_confirm).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("http://chenbao.example/today", onServer("10001").get(0).getUrl());
        // The edit keeps the same bmid, so it changes the existing bookmark instead of adding one.
        assertEquals(saved.getBmid(), onServer("10001").get(0).getBmid());
    }

    @Test
    public void pagesLoadedInACardAreListedInTheHistoryWithItsPopup() throws Exception {
        ActivityController<HomeActivity> home = open(HomeActivity.class, null);
        // Each address is pushed to HomeActivity as a new intent, and the test waits until the
        // current card shows it.
        for (String[] loaded : new String[][] { { "http://tianqi.example/", "天气预报" }, { "http://ditu.example/", "地图导航" } }) {
            home.newIntent(new Intent(home.get(), HomeActivity.class).putExtra("pushUrl", loaded[0]));
            waitUntil(() -> loaded[0].equals(shown()));
            WebView page = webView(((CardFragment) AppManager.getInstance().getCurrentCard()).getTopChildFragment());
            // Together, the start and title callbacks give the history row its address and title.
            shadowOf(page).getWebViewClient().onPageStarted(page, loaded[0], null); // as the web engine does
            shadowOf(page).getWebChromeClient().onReceivedTitle(page, loaded[1]);
        }
        // Two loads must give exactly two rows in the device's history table, read through the
        // application's DAO session.
        assertEquals(2, YuLeApplication.getInstance2().getDaoSession().getHistoryDataDao().count());

        FavHistoryActivity.start(home.get(), false);
        FavHistoryActivity screen = open(FavHistoryActivity.class, started(home.get(), FavHistoryActivity.class)).get();
        // Started with false, the screen marks the history tab as selected.
        assertTrue(screen.findViewById(R.id.tv_register_btn).isSelected());
        RecyclerView list = list(page(screen, 1));
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are newest first, so the first page loaded sits at position 1, and popup item 0
        // there opens it through pushUrl.
        assertEquals("地图导航", name(list, 0)); // newest first
        popup(list, 1, 0);
        assertEquals("http://tianqi.example/", opened(screen));
        // Item 2 deletes the row from both the list and the DAO. Deleting the remaining row leaves
        // the list empty.
        popup(list, 0, 2);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, YuLeApplication.getInstance2().getDaoSession().getHistoryDataDao().count());
        popup(list, 0, 2);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
