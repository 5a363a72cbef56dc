/*
 * Drives the history tab of the bookmarks and history screen end to end under Robolectric. Each
 * test logs in, builds the home activity, and seeds history, either by searching in home's web
 * view or by writing rows straight into the provider. It then opens the history screen through
 * home's menu. openHistory stores the started-for-result intent in opened, and answerHome later
 * hands the finishing screen's result code and intent back to home, so answerHome is only
 * meaningful after openHistory in the same test. The provider's static helper is dropped before
 * every test.
 */
package com.tellelix.ui.main;

import static com.tellelix.ui.main.HomeBrowserTest.home;
import static com.tellelix.ui.main.HomeBrowserTest.idle;
import static com.tellelix.ui.main.HomeBrowserTest.loaded;
import static com.tellelix.ui.main.HomeBrowserTest.logIn;
import static com.tellelix.ui.main.HomeBrowserTest.popup;
import static com.tellelix.ui.main.HomeBrowserTest.search;
import static com.tellelix.ui.main.HomeBrowserTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.tellelix.R;
import com.tellelix.common.model.HistoryBean;
import com.tellelix.providers.BookmarksProviderControl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import contentserver.ContentServer;

/** The history tab of BookmarksHistoryActivity, opened from HomeActivity's menu, and its answers to HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListFragmentTest {

	/**
	 * Runs once for the whole class, before any test.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/** The provider keeps its database helper in a static field, which outlives the test's application. */
	@Before
	public void freshDatabase() throws Exception {
		// Looked up by name through reflection, so renaming the field makes getDeclaredField throw
		// and every test fail during setup.
		Field helper = BookmarksProviderControl.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		// A null receiver works only because the field is static; setting it to null discards the
		// helper built for an earlier test's application.
		helper.set(null, null);
	}

	/**
	 * Assigned by each test before openHistory, which clicks its menu, and read again by
	 * answerHome.
	 */
	private HomeActivity home;
	/**
	 * Keeps the request intent, so answerHome can replay the screen's result against the same
	 * request that started it.
	 */
	private ShadowActivity.IntentForResult opened;

	/** Home's menu entry "收藏/历史" (logged in), then the screen it opens, on its history tab. */
	private BookmarksHistoryActivity openHistory() {
		home.findViewById(R.id.ToolMenuBtn).performClick();
		((GridView) popup().getContentView().findViewById(R.id.menu_gridview)).performItemClick(null, 1, 1);
		idle();
		// Taking the intent consumes it from the shadow's queue, so a second call would return the
		// next started activity, not this one.
		opened = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(0, opened.requestCode);
		// setup() moves the screen through create, start and resume, so its pager and lists exist
		// before they are looked up.
		BookmarksHistoryActivity screen = Robolectric.buildActivity(BookmarksHistoryActivity.class, opened.intent).setup().get();
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		ExpandableListView list = screen.findViewById(R.id.history_expandable);
		// Nothing lays the list out outside a real window, so it has no child views until it is
		// measured and laid out by hand. getChildAt in the tests depends on this, and 1000 by 2000
		// is large enough to hold every row these tests create.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 2000);
		return screen;
	}

	private void answerHome(Activity screen) {
		// The tap or menu choice must already have finished the screen; otherwise its result code
		// and intent are not final.
		assertTrue(screen.isFinishing());
		shadowOf(home).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Long-presses the history row at flat position pos and taps the entry of its menu. */
	private static void longPressMenu(ExpandableListView list, int pos, int entry) {
		// Calls the listener directly instead of simulating a touch. Flat positions count the
		// group header, so with one expanded group of two rows, position 0 is the header, 1 the
		// newest row and 2 the older one.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
		ListView menu = popup().getContentView().findViewById(R.id.menu_list);
		// The entry is the index within the popup's list; the tests use 0 and 3, as their comments
		// say.
		menu.performItemClick(null, entry, entry);
		// Lets work posted by the menu action run before the caller checks the result.
		idle();
	}

	@Test
	public void visitedPagesAreListedNewestFirstAndATapOpensOneInHome() throws Exception {
		logIn("42");
		home = home();
		// Fires the shadow web view's successful-load callbacks before any search is typed.
		shadowOf(home.mCurrentWebView).performSuccessfulPageLoadClientCallbacks();
		search(home, "first.example.com");
		waitFor(() -> BookmarksProviderControl.getHistoryBean("http://first.example.com") != null);
		// Keeps the two visits at least 5 ms apart, so newest-first order cannot tie on a shared
		// timestamp.
		Thread.sleep(5);
		search(home, "second.example.com");
		waitFor(() -> BookmarksProviderControl.getHistoryBean("http://second.example.com") != null);

		BookmarksHistoryActivity screen = openHistory();
		ExpandableListView list = screen.findViewById(R.id.history_expandable);
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		// Both visits fall into the single group whose label is checked next; child 0 is the later
		// visit.
		assertEquals(1, rows.getGroupCount());
		assertEquals("今天", rows.getGroup(0));
		assertEquals(2, rows.getChildrenCount(0));
		assertEquals("http://second.example.com", ((HistoryBean) rows.getChild(0, 0)).getmUrl());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.clearRel).getVisibility());

		// Flat position 2 is the older row, the header being 0 and second.example.com 1, so the
		// tap should load first.example.com in home.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		answerHome(screen);
		assertEquals("http://first.example.com", loaded(home));
		// A plain tap loads the page into the existing window, so the count of web views stays at
		// one.
		assertEquals(1, home.mWebViews.size());
	}

	@Test
	public void longPressOpensInANewTabOrDeletesAnEntry() throws Exception {
		logIn("42");
		home = home();
		BookmarksProviderControl.updateHistory(home, "One", "http://one.example.com", null);
		Thread.sleep(5);
		// Written straight into the provider rather than visited, so no page load is needed; the
		// sleep above keeps "Two" strictly newer.
		BookmarksProviderControl.updateHistory(home, "Two", "http://two.example.com", null);

		BookmarksHistoryActivity screen = openHistory();
		ExpandableListView list = screen.findViewById(R.id.history_expandable);
		// With "Two" at position 1 and "One" at 2, entry 3 deletes the older row both from the
		// list and from the provider.
		longPressMenu(list, 2, 3); // delete "One"
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertNull(BookmarksProviderControl.getHistoryBean("http://one.example.com"));

		// The deletion changes the rows, so the list is measured and laid out again before
		// getChildAt(1) reads the new first row.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 2000);
		longPressMenu(list, 1, 0); // open "Two" in a new window
		answerHome(screen);
		// Opening in a new window adds a second web view, and the tab counter reads 2.
		assertEquals(2, home.mWebViews.size());
		assertEquals("2", home.mNewTabButtonNumber.getText().toString());
		assertEquals("http://two.example.com", loaded(home));
	}

	@Test
	public void clearAsksFirstThenEmptiesHistoryButKeepsBookmarks() throws Exception {
		logIn("42");
		home = home();
		BookmarksProviderControl.updateHistory(home, "Seen", "http://seen.example.com", null);
		BookmarksProviderControl.updateHistory(home, "Kept", "http://kept.example.com", null);
		// Bookmarks the same URL as the "Kept" history row; after clearing, that URL must still
		// resolve while "Seen" does not.
		BookmarksProviderControl.setSaveBookmark(home, 7, "Kept", "http://kept.example.com");

		BookmarksHistoryActivity screen = openHistory();
		ExpandableListView list = screen.findViewById(R.id.history_expandable);
		screen.findViewById(R.id.clearBtn).performClick();
		// The negative button cancels the dialog, so both history rows are still counted.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(2, BookmarksProviderControl.getAllHistory().size());

		screen.findViewById(R.id.clearBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The clear finishes asynchronously, so the test waits for the adapter to empty before
		// checking the rest.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 0);
		assertEquals(View.GONE, screen.findViewById(R.id.clearRel).getVisibility());
		assertTrue(BookmarksProviderControl.getAllHistory().isEmpty());
		assertNull(BookmarksProviderControl.getHistoryBean("http://seen.example.com"));
		assertNotNull(BookmarksProviderControl.getHistoryBean("http://kept.example.com"));
		// Clearing also clears the current web view's own back and forward history.
		assertTrue(shadowOf(home.mCurrentWebView).wasClearHistoryCalled());
		// No progress dialog may be left showing once clearing has ended.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
	}
}
