/*
 * Opens the home activity under Robolectric and inspects the index fragment of its current card.
 * With the content server answering, the recycler grid fills with category rows and the banner
 * pager holds three pages. When every host lookup fails, a failure toast is shown and only the
 * banner item remains. openHome stores the activity controller in a field that the After hook
 * destroys, and it also empties AppManager's state, so each test builds home from scratch. pages
 * reads the page count from the pager the banner view holds as its first child.
 */
package com.tellelix.mvp.ui.fragment;

import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.tellelix.app.AppManager;
import com.tellelix.mvp.model.IHomeItem;
import com.tellelix.mvp.model.VCAd;
import com.tellelix.mvp.model.VCBean;
import com.tellelix.mvp.model.VCCategory;
import com.tellelix.mvp.model.VCMore;
import com.tellelix.mvp.presenter.Api;
import com.tellelix.mvp.ui.activity.HomeActivity;
import com.tellelix.mvp.ui.adapter.HomeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    /**
     * Set by openHome in each test and destroyed after it.
     */
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @After
    public void destroy() {
        home.pause().stop().destroy();
        // Empties the AppManager singleton so the next test's openHome does not see this test's
        // card.
        AppManager.getInstance().clear();
    }

    @Test
    public void homeGridShowsTheServersRowsUnderItsBanners() throws Exception {
        IndexFragment index = openHome();
        HomeAdapter grid = (HomeAdapter) index.mRecyclerView.getAdapter();
        // The grid data and the banner pages arrive asynchronously. Both are polled until they are
        // non-empty, and only then is anything read.
        waitUntil(() -> !grid.getData().isEmpty() && pages(index) > 0);

        List<String> rows = new ArrayList<>();
        // Keeps only the category headers and skips the site and more entries between them. What
        // remains are the row titles in display order.
        for (IHomeItem item : grid.getData()) {
            if (item instanceof VCCategory) {
                rows.add(((VCCategory) item).getVcname());
            }
        }
        assertEquals(Arrays.asList("网址导航", "头条", "电影", "电视剧", "音乐", "视频", "动漫", "听书", "微电影", "公开课",
                "电台", "院线"), rows);
        assertEquals("门户", ((VCBean) grid.getData(1)).getVcname());
        // Data index 0 is the first category and 1 to 8 are its eight site entries, so index 9 is
        // the more entry that closes that row.
        assertTrue(grid.getData(9) instanceof VCMore); // after the 8 websites
        assertEquals(3, pages(index));
        @SuppressWarnings("unchecked")
        SparseArray<VCAd> shown = (SparseArray<VCAd>) index.bannerView.getTag();
        assertEquals("新片抢先看", shown.get(0).getVcname());
    }

    @Test
    public void homeGridStaysEmptyAndSaysSoWhenTheRequestFails() throws Exception {
        // offline: no host name resolves
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        IndexFragment index = openHome();
        waitUntil(() -> ShadowToast.showedToast("首页加载失败，" + Api.NET_ERROR));
        // The item count includes the banner even when there is no data, hence 1 rather than 0.
        assertEquals(1, index.mRecyclerView.getAdapter().getItemCount()); // the banner alone
        assertEquals(0, pages(index));
    }

    /** HomeActivity → MainFragment → its one CardFragment → the card's IndexFragment. */
    private IndexFragment openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper first lets the fragment transactions finish. Only then is the current
        // card's top child fragment the index fragment that this cast expects.
        return (IndexFragment) ((CardFragment) AppManager.getInstance().getCurrentCard()).getTopChildFragment();
    }

    private static int pages(IndexFragment index) {
        // The ViewPager is the banner view's first child. Its adapter count is the number of
        // banner pages.
        return ((ViewPager) index.bannerView.getChildAt(0)).getAdapter().getCount();
    }
}
