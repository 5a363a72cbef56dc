/*
 * Drives HomeActivity's card browser under Robolectric against a local ContentServer that is
 * started once per class. CardSteps opens the screen, taps the bottom bar and finds the top
 * fragment, card and WebView. LoginSteps fetches server data and polls. Each test checks which
 * page the current card shows, or which screen starts, after a tap, a push, a back or forward
 * step, a recreate or an update check. @After calls close() after every test.
 */
package com.tellelix.mvp.ui;

import static com.tellelix.mvp.ui.CardSteps.bar;
import static com.tellelix.mvp.ui.CardSteps.card;
import static com.tellelix.mvp.ui.CardSteps.close;
import static com.tellelix.mvp.ui.CardSteps.idle;
import static com.tellelix.mvp.ui.CardSteps.index;
import static com.tellelix.mvp.ui.CardSteps.laidOut;
import static com.tellelix.mvp.ui.CardSteps.login;
import static com.tellelix.mvp.ui.CardSteps.open;
import static com.tellelix.mvp.ui.CardSteps.tap;
import static com.tellelix.mvp.ui.CardSteps.top;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static com.tellelix.mvp.ui.CardSteps.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.mina.AbstractPushReceiver;
import com.tellelix.mvp.model.IHomeItem;
import com.tellelix.mvp.model.VCAd;
import com.tellelix.mvp.model.VCBean;
import com.tellelix.mvp.model.VCMore;
import com.tellelix.mvp.presenter.Api;
import com.tellelix.mvp.ui.activity.HomeActivity;
import com.tellelix.mvp.ui.activity.LogOrRegActivity;
import com.tellelix.mvp.ui.fragment.IndexFragment;
import com.tellelix.mvp.ui.fragment.MainFragment;
import com.tellelix.mvp.ui.fragment.WebViewFragment;
import com.tellelix.ui.user.LoginSteps;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.util.List;
import java.util.function.Predicate;

import contentserver.ContentServer;

/** Version C's card browser from HomeActivity: the home page, web pages in the card and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class CardBrowserTest {

    /**
     * Runs once for the whole class, before any test; every grid, banner, page and release the
     * tests read comes from this server by the Api addresses.
     */
    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @After
    public void tearDown() {
        close();
    }

    /** Taps the home grid's first item that matches; returns its position in the grid's data. */
    private static int tapItem(IndexFragment index, Predicate<IHomeItem> which) {
        // Scans the adapter data from the start, so the first match wins. The returned index is
        // into the data list, not the grid. With no match the loop ends and an AssertionError is
        // thrown.
        List<IHomeItem> items = index.getPresenter().getAdapter().getData();
        for (int i = 0; i < items.size(); i++) {
            if (which.test(items.get(i))) {
                // laidOut gives the grid a layout so that view holders exist. Grid position 0
                // holds the banner, so data item i sits at grid position i + 1: for example, data
                // item 3 is grid row 4.
                RecyclerView grid = laidOut((RecyclerView) index.getView().findViewById(R.id.recyclerView));
                grid.findViewHolderForAdapterPosition(i + 1).itemView.performClick(); // after the banner
                // Lets the click's fragment work and page load run on the main looper before the
                // caller inspects the card.
                idle();
                return i;
            }
        }
        throw new AssertionError("no such item");
    }

    /**
     * Returns the last URL the top WebViewFragment's WebView was asked to load, as recorded by the
     * shadow, or null when the card's top is another fragment such as the home grid.
     */
    private static String shownUrl() {
        return top() instanceof WebViewFragment ? shadowOf(web()).getLastLoadedUrl() : null;
    }

    @Test
    public void searchIconOpensTheSearchPageInTheCard() throws Exception {
        // open(null) starts HomeActivity with no extras, so the card begins on the home grid.
        open(null);
        index().getView().findViewById(R.id.search_img).performClick();
        idle();
        // The search page address is Api.CONTENT, then dovc_search_, then the app key, then .htm.
        assertEquals(Api.CONTENT + "dovc_search_" + Api.APP_KEY + ".htm", shownUrl());
    }

    @Test
    public void gridItemsAndBannersOpenTheirPagesInTheCard() throws Exception {
        HomeActivity home = open(null);
        IndexFragment index = index();
        // The tapped item is read back by the returned data index, so the expected address is that
        // bean's own vcpburl.
        VCBean bean = (VCBean) index.getPresenter().getAdapter().getData(tapItem(index, i -> i instanceof VCBean));
        assertEquals(bean.getVcpburl(), shownUrl());

        // The home tab brings the card back to the very same IndexFragment instance, which the
        // identity check confirms.
        tap(home, MainFragment.TAB_HOME);
        assertTrue(top() == index);
        // Grid position 0 is the banner row; its first child is cast to the ViewPager, and that
        // pager's first page is clicked.
        ViewPager pages = (ViewPager) ((ViewGroup) laidOut((RecyclerView) index.getView().findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        pages.getChildAt(0).performClick();
        idle();
        // The expected banner is the first entry of the advert list fetched directly from the
        // dovc_adv address and parsed by Gson into VCAd objects.
        VCAd ad = new Gson().fromJson(new String(LoginSteps.fetch(Api.CONTENT + "dovc_adv_" + Api.APP_KEY + ".htm", null), "UTF-8"),
                VCAd[].class)[0];
        assertEquals(ad.getVcpburl(), shownUrl());
    }

    @Test
    public void moreOpensTheColumnPageOrTheLoginGatedDirectory() throws Exception {
        HomeActivity home = open(null);
        IndexFragment index = index();
        // A "more" item that carries a moreurl opens that column page in the card.
        VCMore more = (VCMore) index.getPresenter().getAdapter().getData(tapItem(index, i -> i instanceof VCMore && ((VCMore) i).getMoreurl() != null));
        assertEquals(more.getMoreurl(), shownUrl());

        tap(home, MainFragment.TAB_HOME);
        // A "more" item without a moreurl is the gated directory: with nobody logged in,
        // LogOrRegActivity starts instead of a page.
        tapItem(index, i -> i instanceof VCMore && ((VCMore) i).getMoreurl() == null);
        LoginSteps.started(home, LogOrRegActivity.class);
    }

    @Test
    public void topBarScrollsTheGridBackToTheTop() throws Exception {
        open(null);
        IndexFragment index = index();
        RecyclerView grid = index.getView().findViewById(R.id.recyclerView);
        // Scrolling 3000 pixels moves the grid off its top, which canScrollVertically(-1) confirms
        // before the top bar is tapped.
        grid.scrollBy(0, 3000);
        idle();
        assertTrue(grid.canScrollVertically(-1));
        index.getView().findViewById(R.id.top_view).performClick();
        // waitUntil polls until the grid can no longer scroll up, so a scroll that takes several
        // frames still passes.
        waitUntil(() -> !grid.canScrollVertically(-1));
    }

    @Test
    public void pageLoadsWithTheCookieInterceptorShowsProgressAndGivesTheCardItsTitle() throws Exception {
        open(null);
        index().getView().findViewById(R.id.search_img).performClick();
        idle();
        WebView web = web();
        // The card's WebView must report a user agent ending in the app marker and version shown.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" meapp4/6.0.3"));
        ProgressBar progress = top().getView().findViewById(R.id.rpb_web_progress);
        // The shadow runs no real engine, so progress and title events are fed to the card's
        // WebChromeClient by hand.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40); // what the engine reports
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "搜索");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the bar is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // The received title reaches the card's bean only after the callbacks, so the test polls
        // for it instead of asserting at once.
        waitUntil(() -> "搜索".equals(card().cardBean.getCardTitle()));
    }

    @Test
    public void backAndForwardTabsFollowThePagesHistoryAndTheirEnableState() throws Exception {
        HomeActivity home = open(null);
        // The back and forward tabs show being usable through their selected state, not isEnabled;
        // on the home grid both start unselected.
        View back = bar(home).getItem(MainFragment.TAB_BACK);
        View forward = bar(home).getItem(MainFragment.TAB_FORWARD);
        assertFalse(back.isSelected() || forward.isSelected());
        String search = Api.CONTENT + "dovc_search_" + Api.APP_KEY + ".htm";
        index().getView().findViewById(R.id.search_img).performClick();
        idle();
        // Once a page is open, back is usable even with no history yet, because back can close the
        // page.
        assertTrue(back.isSelected());
        WebView web = web();
        shadowOf(web).pushEntryToHistory(search); // the engine: the page, then a link followed from it
        shadowOf(web).pushEntryToHistory("http://app.example/next.htm");

        // Back steps once in the WebView's history, to the search page. onPageStarted is then
        // called by hand, as the engine would call it, and this call refreshes the forward tab.
        tap(home, MainFragment.TAB_BACK);
        assertEquals(search, web.getUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, search, null);
        assertTrue(forward.isSelected());
        tap(home, MainFragment.TAB_FORWARD);
        assertEquals("http://app.example/next.htm", web.getUrl());

        // The first back returns to the search page; the second finds no history left.
        tap(home, MainFragment.TAB_BACK);
        tap(home, MainFragment.TAB_BACK); // no history left: the page closes
        assertTrue(top() instanceof IndexFragment);
        assertFalse(back.isSelected());
        // After the page closes, forward stays usable because the closed page's first address can
        // be opened again.
        assertTrue(forward.isSelected());
        tap(home, MainFragment.TAB_FORWARD); // opens the closed page's first address again
        assertEquals(search, shownUrl());
    }

    @Test
    public void userTabAsksForLoginThenOpensTheUserSheetWhoseShareReportsTheServicesError() throws Exception {
        HomeActivity home = open(null);
        // Logged out, the user tab starts LogOrRegActivity and shows no share sheet.
        tap(home, MainFragment.TAB_USER);
        LoginSteps.started(home, LogOrRegActivity.class);
        assertNull(home.findViewById(R.id.pop_bottom_share_QQ));

        // After login a page is opened, so the user sheet has a current address to share.
        login("13800000001", "qwerty123");
        index().getView().findViewById(R.id.search_img).performClick();
        idle();
        tap(home, MainFragment.TAB_USER);
        home.findViewById(R.id.pop_bottom_share_QQ).performClick();
        // The share fails. Its toast must start with the failure text and include the current
        // page's address.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Api.CONTENT + "dovc_search_" + Api.APP_KEY + ".htm"));
    }

    @Test
    public void pushedUrlOpensInTheCard() throws Exception {
        // A pushUrl extra given at start makes the browser open that address in its card.
        String url = "http://app.example/dovc_page_" + Api.APP_KEY + "_1.htm";
        Intent push = new Intent().putExtra("pushUrl", url);
        ActivityController<HomeActivity> home = CardSteps.start(push);
        waitUntil(() -> url.equals(shownUrl()));
        WebViewFragment first = (WebViewFragment) top();
        // The toggle tab shows the card list, whose add button creates a second card that becomes
        // the current one.
        tap(home.get(), MainFragment.TAB_TOGGLE); // a second card, which becomes the current one
        home.get().getTopFragment().getView().findViewById(R.id.img_add_card).performClick();
        idle();

        // a push while the browser runs: the manifest's launch mode hands its notification to this browser
        String next = "http://app.example/dovc_page_" + Api.APP_KEY + "_2.htm";
        Application app = RuntimeEnvironment.getApplication();
        // The push arrives as a broadcast carrying a JSON message whose messageLink is the next
        // page. Handling it posts a notification.
        app.sendBroadcast(new Intent(AbstractPushReceiver.ACTION_MESSAGE).putExtra(AbstractPushReceiver.EXTRA_MESSAGE,
                "{\"messageTitle\":\"推荐\",\"messageContent\":\"看看\",\"messageLink\":\"" + next + "\"}"));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to the Intent it would start.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Because the manifest declares singleTask, a running browser receives the intent through
        // onNewIntent, which home.newIntent simulates.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
        home.newIntent(open);
        waitUntil(() -> next.equals(shownUrl()));
        // The first card, now hidden, still holds its own URL. The push loads into the current
        // card without adding a third card.
        assertEquals(url, first.getPresenter().getUrl()); // the hidden card keeps its page
        assertEquals(2, AppManager.getInstance().getCardCount());
    }

    @Test
    public void aCardRecreatedWithItsScreenKeepsOneHomePage() throws Exception {
        ActivityController<HomeActivity> home = CardSteps.start(null);
        // recreate destroys the activity and rebuilds it from saved state, as a configuration
        // change does.
        home.recreate(); // as after a rotation
        idle();
        List<Fragment> cards = home.get().getTopFragment().getChildFragmentManager().getFragments();
        assertFalse(cards.isEmpty());
        for (Fragment card : cards) {
            // Each card must hold exactly one child fragment, so the restore did not stack a
            // second home page onto the restored one.
            assertEquals(1, card.getChildFragmentManager().getFragments().size());
        }
    }

    @Test
    public void updateCheckOffersTheNewerReleaseAndDownloadsItsApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to 602 makes the server's release newer than the app,
        // so the check offers it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 602;
        HomeActivity home = open(null);
        // The dialog appears only after the update answer arrives, so the test polls for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog message is the server's release notes, with lines joined by a newline.
        assertEquals("1. 首页改版\n2. 修复若干问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming downloads the APK and then starts the installer; the test waits for that
        // start.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must match, byte for byte, the APK served at that address.
        assertArrayEquals(LoginSteps.fetch("http://app.example/apk/tellelix_6.0.3.apk", null),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void updateCheckOffersNothingWithoutANewerRelease() throws Exception {
        open(null);
        // With the default versionCode, no release is newer. The test waits until OkHttp has no
        // running calls, so the check has answered, and then asserts that no dialog appeared.
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backKeyScrollsTheGridUpThenTwoPressesWithinTwoSecondsExit() throws Exception {
        HomeActivity home = open(null);
        RecyclerView grid = index().getView().findViewById(R.id.recyclerView);
        grid.scrollBy(0, 3000);
        idle();
        // The first back press while scrolled only scrolls the grid to the top and shows no toast.
        home.onBackPressed();
        waitUntil(() -> !grid.canScrollVertically(-1));
        assertNull(ShadowToast.getTextOfLatestToast());
        // At the top, one press shows the exit hint and keeps the activity open. A second press
        // within two seconds finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出Tellelix", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
