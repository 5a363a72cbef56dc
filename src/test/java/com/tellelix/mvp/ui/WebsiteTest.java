/*
 * Tests the login-gated website directory, using FavHistoryTest's open, login and row helpers and
 * LoginSteps' started and waitUntil. The first test reaches the directory from the home grid's
 * "more" item: before login this starts the login screen, and after login it starts
 * WebsiteActivity, whose list mixes type headers with their websites. Tapping a website sends an
 * intent back to the home screen, whose card then shows that URL, while tapping a type opens
 * WebsiteTypeActivity titled with it. The second test covers the search: an empty query, a query
 * paged past its first 20 results, and a query with no matches.
 */
package com.tellelix.mvp.ui;

import static com.tellelix.mvp.ui.FavHistoryTest.login;
import static com.tellelix.mvp.ui.FavHistoryTest.open;
import static com.tellelix.mvp.ui.FavHistoryTest.opened;
import static com.tellelix.mvp.ui.FavHistoryTest.row;
import static com.tellelix.mvp.ui.FavHistoryTest.shown;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.mvp.model.VCMore;
import com.tellelix.mvp.model.WebSite;
import com.tellelix.mvp.model.WebsiteType;
import com.tellelix.mvp.ui.activity.HomeActivity;
import com.tellelix.mvp.ui.activity.LogOrRegActivity;
import com.tellelix.mvp.ui.activity.WebsiteActivity;
import com.tellelix.mvp.ui.activity.WebsiteTypeActivity;
import com.tellelix.mvp.ui.adapter.BaseRecyclerAdapter;
import com.tellelix.mvp.ui.fragment.CardFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import contentserver.ContentServer;

/** Version C's website directory (login-gated): its types, one type's websites, the search with paging. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @After
    public void destroy() {
        FavHistoryTest.closeAll();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** The home grid's "more" of the website row (no more page): the way the card browser opens the directory. */
    private static void openDirectory() throws Exception {
        // The current card's top child is its home page, which holds the grid.
        RecyclerView grid = ((CardFragment) AppManager.getInstance().getCurrentCard())
                .getTopChildFragment().getView().findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) grid.getAdapter();
        // The grid's data loads asynchronously, so the scan below waits until it has items.
        waitUntil(() -> !adapter.getData().isEmpty());
        // The scan assumes a VCMore item exists; without one, get() throws once the index passes
        // the end.
        int more = 0;
        while (!(adapter.getData().get(more) instanceof VCMore)) {
            more++;
        }
        // The adapter may count rows outside its data, so the difference turns a data index into a
        // position: with 12 rows, 10 data items and "more" at 4, position 6 is clicked.
        row(grid, adapter.getItemCount() - adapter.getData().size() + more).performClick();
    }

    @Test
    public void directoryNeedsALoginThenListsTypesAndOpensTheirWebsitesInTheCardBrowser() throws Exception {
        ActivityController<HomeActivity> home = open(HomeActivity.class, null);
        openDirectory();
        // Without a login, the same tap starts LogOrRegActivity instead of the directory.
        started(home.get(), LogOrRegActivity.class);

        login("13800000001", "qwerty123");
        openDirectory();
        // The directory is built from the very intent the home activity fired.
        WebsiteActivity directory = open(WebsiteActivity.class, started(home.get(), WebsiteActivity.class)).get();
        RecyclerView types = list(directory);
        waitUntil(() -> types.getAdapter().getItemCount() > 0);
        List<?> items = ((BaseRecyclerAdapter<?>) types.getAdapter()).getData(); // each type, then its first websites
        assertTrue(items.get(0) instanceof WebsiteType);
        // Row 1 is the first website under the first type.
        row(types, 1).performClick();
        // The directory's intent is delivered to the existing home controller, which then loads
        // that URL until shown() matches it.
        home.newIntent(started(directory, HomeActivity.class));
        waitUntil(() -> ((WebSite) items.get(1)).getUrl().equals(shown()));

        // Scanning from row 2 finds the second type header and assumes one exists.
        int next = 2;
        while (!(items.get(next) instanceof WebsiteType)) {
            next++;
        }
        WebsiteType type = (WebsiteType) items.get(next);
        row(types, next).performClick();
        WebsiteTypeActivity sites = open(WebsiteTypeActivity.class, started(directory, WebsiteTypeActivity.class)).get();
        assertEquals(type.getTypename(), ((TextView) sites.findViewById(R.id.tv_bar_name)).getText().toString());
        waitUntil(() -> list(sites).getAdapter().getItemCount() > 0);
        List<?> all = ((BaseRecyclerAdapter<?>) list(sites).getAdapter()).getData();
        // The last row is that type's last website, which opens from this screen.
        row(list(sites), all.size() - 1).performClick();
        assertEquals(((WebSite) all.get(all.size() - 1)).getUrl(), opened(sites));
    }

    @Test
    public void searchPagesThroughItsResultsAndAnEmptySearchSaysSo() throws Exception {
        login("13800000001", "qwerty123");
        WebsiteActivity directory = open(WebsiteActivity.class, null).get();
        directory.findViewById(R.id.img_search_website).performClick();
        // An empty query only toasts and starts no search.
        assertEquals("请输入要搜索的网站", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) directory.findViewById(R.id.et_search_web)).setText("example");
        directory.findViewById(R.id.img_search_website).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = directory.getTopFragment().getView().findViewById(R.id.recyclerView);
        // A first page is taken to hold at least 20 rows.
        waitUntil(() -> found.getAdapter().getItemCount() >= 20);
        // No click here: reaching position 19 alone is what starts the next page's load.
        row(found, 19); // the end of the first page: the next one comes
        waitUntil(() -> found.getAdapter().getItemCount() > 20);
        List<?> all = ((BaseRecyclerAdapter<?>) found.getAdapter()).getData();
        // The bound of 40 shows the second load added fewer rows than a full 20-row page.
        assertTrue(all.size() < 40);
        row(found, all.size() - 1).performClick();
        assertEquals(((WebSite) all.get(all.size() - 1)).getUrl(), opened(directory));

        ((EditText) directory.findViewById(R.id.et_search_web)).setText("没有这个网站");
        directory.findViewById(R.id.img_search_website).performClick();
        // The count returning to 0 shows the old results are cleared, not left in place, when
        // nothing matches.
        waitUntil(() -> found.getAdapter().getItemCount() == 0);
        assertEquals("没有找到相关网站", ShadowToast.getTextOfLatestToast());
    }
}
