/*
 * Drives the home screen's card manager under Robolectric through the CardSteps helpers. Each test
 * opens HomeActivity, taps the card-count tab to bring up the manager's list, clicks a row or its
 * close button, idles the main looper, then checks the current card, which card fragments are
 * hidden or added, and the tab's count text. A content server is started once for the class, and
 * after each test close() destroys the activities that open() started, so no test inherits
 * another's live screens.
 */
package com.tellelix.mvp.ui;

import static com.tellelix.mvp.ui.CardSteps.bar;
import static com.tellelix.mvp.ui.CardSteps.card;
import static com.tellelix.mvp.ui.CardSteps.close;
import static com.tellelix.mvp.ui.CardSteps.idle;
import static com.tellelix.mvp.ui.CardSteps.index;
import static com.tellelix.mvp.ui.CardSteps.laidOut;
import static com.tellelix.mvp.ui.CardSteps.open;
import static com.tellelix.mvp.ui.CardSteps.tap;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static com.tellelix.mvp.ui.CardSteps.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.mvp.ui.activity.HomeActivity;
import com.tellelix.mvp.ui.fragment.CardFragment;
import com.tellelix.mvp.ui.fragment.CardManagerFragment;
import com.tellelix.mvp.ui.fragment.MainFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import contentserver.ContentServer;

/** Version C's card manager: the card-count tab opens it; cards are added, switched to and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @After
    public void tearDown() {
        close();
    }

    private static String count(HomeActivity home) {
        // The count is the second child of the toggle tab's item, cast to TextView, so a change to
        // that tab's child order breaks this read.
        return ((TextView) bar(home).getItem(MainFragment.TAB_TOGGLE).getChildAt(1)).getText().toString();
    }

    /** Taps the card-count tab; returns the manager's list of cards. */
    private static RecyclerView manager(HomeActivity home) {
        tap(home, MainFragment.TAB_TOGGLE);
        assertTrue(home.getTopFragment() instanceof CardManagerFragment);
        // laidOut gives the list a size so its rows get view holders, since
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        return laidOut((RecyclerView) home.getTopFragment().getView().findViewById(R.id.recyclerView));
    }

    @Test
    public void addSwitchToAndDeleteCardsWhileTheCountFollows() throws Exception {
        HomeActivity home = open(null);
        CardFragment first = card();
        assertEquals("1", count(home));

        manager(home);
        home.getTopFragment().getView().findViewById(R.id.img_add_card).performClick();
        // Running the looper's posted work lets the fragment transaction finish before card()
        // reads the current card.
        idle();
        CardFragment second = card();
        assertNotSame(first, second);
        assertFalse(home.getTopFragment() instanceof CardManagerFragment);
        assertTrue(first.isHidden() && !second.isHidden());
        assertEquals("2", count(home));

        // Adapter position 0 is the first card, so clicking it switches back and hides the second.
        manager(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(first, card());
        assertTrue(!first.isHidden() && second.isHidden());

        RecyclerView cards = manager(home);
        // The list fetched before the delete is the same RecyclerView checked afterwards, so the
        // count of 1 shows its adapter updates in place.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_item_close).performClick();
        idle();
        assertEquals(Arrays.asList(second), AppManager.getInstance().getCards());
        assertFalse(first.isAdded());
        assertTrue(second.isAdded());
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("1", count(home));
    }

    @Test
    public void theManagerShowsTheCardsPageCaptureAndTitle() throws Exception {
        HomeActivity home = open(null);
        index().getView().findViewById(R.id.search_img).performClick();
        idle();
        WebView page = web();
        page.setRight(320); // Robolectric's WebView has no engine to size it
        page.setBottom(400);
        // The title goes through the chrome client the page registered, which is where the
        // manager's row gets the name checked below.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "搜索");

        RecyclerView cards = manager(home);
        // The capture arrives later than the list, so each poll lays the list out again and waits
        // until row 0 holds a bitmap.
        waitUntil(() -> picture(laidOut(cards).findViewHolderForAdapterPosition(0).itemView) != null);
        View item = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(320, picture(item).getWidth());
        assertEquals(400, picture(item).getHeight());
        assertEquals("搜索", ((TextView) item.findViewById(R.id.tv_item_name)).getText().toString());
    }

    private static Bitmap picture(View item) {
        Drawable d = ((ImageView) item.findViewById(R.id.img_item)).getDrawable();
        // Null covers both an empty image and a non-bitmap placeholder.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void deletingTheLastCardLeavesANewHomeCard() throws Exception {
        HomeActivity home = open(null);
        CardFragment only = card();
        // Closing row 0 deletes the only card.
        manager(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_item_close).performClick();
        idle();
        // The manager never leaves zero cards: a fresh card replaces the deleted one and is shown,
        // keeping the count at 1.
        assertNotSame(only, card());
        assertFalse(only.isAdded());
        assertTrue(card().isAdded() && !card().isHidden());
        assertFalse(home.getTopFragment() instanceof CardManagerFragment);
        assertEquals("1", count(home));
    }
}
