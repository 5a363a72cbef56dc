/*
 * Tests the bookmark tab of BookmarksHistoryActivity against the bookmarks the server holds for
 * user id 10001, with LoginSteps providing the home screen, menu and login. onServer() reads the
 * server's list, shown() waits until the tab's adapter holds as many rows, and longPress() opens a
 * row's popup and picks an entry. The tests open the tab from the menu, return a tapped bookmark's
 * URL, delete and edit through the popup, and add bookmarks from the current page and from a
 * history entry. Each change is also checked on the server.
 */
package com.tellelix.ui.main;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.home;
import static com.tellelix.ui.user.LoginSteps.login;
import static com.tellelix.ui.user.LoginSteps.menu;
import static com.tellelix.ui.user.LoginSteps.nextDialogText;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelix.R;
import com.tellelix.common.model.Bookmark;
import com.tellelix.providers.BookmarksProviderControl;
import com.tellelix.ui.adapter.history.BookmarksListAdapter;
import com.tellelix.ui.user.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BookmarksListFragmentTest {

	/**
	 * Started once before the class's tests, because the login and bookmark requests need it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	static List<Bookmark> onServer() throws Exception {
		// Only the first page, up to 20 bookmarks, for user id 10001, decoded as UTF-8.
		String list = new String(fetch("http://sso.service.example/sso/user_listBookmark.action?page=0&pagesize=20&vcid=10001", null), "UTF-8");
		// The anonymous TypeToken subclass keeps the List<Bookmark> element type for Gson.
		return new Gson().fromJson(list, new TypeToken<List<Bookmark>>() {
		}.getType());
	}

	/** The bookmark tab's adapter once it shows what the server holds. */
	static BookmarksListAdapter shown(Activity marks) throws Exception {
		ListView list = marks.findViewById(R.id.bookmarks_list);
		// Unwraps the header adapter to reach the bookmark adapter.
		BookmarksListAdapter adapter = (BookmarksListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The server count is read once before waiting, and the adapter must reach exactly that
		// number.
		int count = onServer().size();
		waitUntil(() -> adapter.getCount() == count);
		return adapter;
	}

	/** Long-presses a row (header counted) and picks a menu entry of the popup. */
	static void longPress(AdapterView<?> list, View row, int position, int entry) {
		// Calls the list's long-click listener directly with id 0. The popup is then taken as the
		// application's latest popup window.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_list);
		// The entry is used both as position and as id in the popup's menu list.
		menu.performItemClick(null, entry, entry);
	}

	@Test
	public void menuOpensTheServersBookmarksOnceLoggedInAndATapReturnsItsUrl() throws Exception {
		// Menu grid entry 1 opens bookmarks, but while logged out it starts LoginActivity.
		HomeActivity home = home();
		((GridView) menu(home).getContentView().findViewById(R.id.menu_gridview)).performItemClick(null, 1, 1);
		started(home, LoginActivity.class);
		login("13800000001", "qwerty123");
		((GridView) menu(home).getContentView().findViewById(R.id.menu_gridview)).performItemClick(null, 1, 1);
		// After the login the same grid entry starts BookmarksHistoryActivity.
		BookmarksHistoryActivity marks = Robolectric.buildActivity(BookmarksHistoryActivity.class,
				started(home, BookmarksHistoryActivity.class)).setup().get();

		BookmarksListAdapter adapter = shown(marks);
		// The server's first bookmark must be the adapter's item 0.
		Bookmark newest = onServer().get(0);
		assertEquals(newest.getName(), ((Bookmark) adapter.getItem(0)).getName());
		((ListView) marks.findViewById(R.id.bookmarks_list)).performItemClick(null, 1, 0);
		// The item click at position 1 counts the header, so it taps item 0. The screen sets that
		// bookmark's URL as its result and finishes.
		assertEquals(newest.getUrl(), shadowOf(marks).getResultIntent().getStringExtra("EXTRA_ID_URL"));
		assertTrue(marks.isFinishing());
	}

	@Test
	public void longPressDeletesThenEditsOnTheServer() throws Exception {
		login("13800000001", "qwerty123");
		BookmarksHistoryActivity marks = Robolectric.buildActivity(BookmarksHistoryActivity.class).setup().get();
		ListView list = marks.findViewById(R.id.bookmarks_list);
		BookmarksListAdapter adapter = shown(marks);
		long gone = ((Bookmark) adapter.getItem(0)).getBmid();
		// Popup entry 4 deletes the first row; the list itself is passed as the row view.
		longPress(list, list, 1, 4);
		// Waits until the first row's bmid is no longer the deleted one.
		waitUntil(() -> adapter.getCount() > 0 && ((Bookmark) adapter.getItem(0)).getBmid() != gone);
		// Checks only the first page of up to 20 that onServer() returns.
		for (Bookmark b : onServer()) {
			assertFalse(b.getBmid() == gone);
		}

		Bookmark first = (Bookmark) adapter.getItem(0);
		// Popup entry 3 opens the editor for the new first bookmark.
		longPress(list, list, 1, 3);
		Intent edit = started(marks, EditBookmarkActivity.class);
		EditBookmarkActivity editor = Robolectric.buildActivity(EditBookmarkActivity.class, edit).setup().get();
		EditText title = editor.findViewById(R.id.EditBookmarkActivity_TitleValue);
		// The editor starts with the bookmark's current name.
		assertEquals(first.getName(), title.getText().toString());
		title.setText("改过的书签");
		assertEquals("书签已修改", nextDialogText(() -> editor.findViewById(R.id.commit_btn).performClick()));
		waitUntil(editor::isFinishing);
		// The two activities were built separately, so the editor's result code is handed to the
		// tab by hand, as the system does on return.
		shadowOf(marks).receiveResult(edit, shadowOf(editor).getResultCode(), null);
		waitUntil(() -> adapter.getCount() > 0 && ((Bookmark) adapter.getItem(0)).getName().equals("改过的书签"));
		// The bmid is unchanged on the server, so the bookmark was edited in place rather than
		// added again.
		assertEquals(first.getBmid(), onServer().get(0).getBmid());
	}

	@Test
	public void pageFromTheMenuAndAHistoryEntryAreAddedAsBookmarks() throws Exception {
		HomeActivity home = home();
		// The current page is the one the menu entry will bookmark.
		home.navigateToUrl("http://tt.portal.example/");
		((GridView) menu(home).getContentView().findViewById(R.id.menu_gridview)).performItemClick(null, 0, 0);
		// Menu grid entry 0 opened the bookmark editor for the current page.
		EditBookmarkActivity editor = Robolectric.buildActivity(EditBookmarkActivity.class,
				started(home, EditBookmarkActivity.class)).setup().get();
		editor.findViewById(R.id.commit_btn).performClick(); // logged out: first the login
		started(editor, LoginActivity.class);
		login("13800000001", "qwerty123");
		// After the login, a second commit adds the bookmark.
		assertEquals("已添加到书签", nextDialogText(() -> editor.findViewById(R.id.commit_btn).performClick()));
		assertEquals("http://tt.portal.example/", onServer().get(0).getUrl());

		// Records a history entry titled 课堂 directly through the provider control.
		BookmarksProviderControl.updateHistory(RuntimeEnvironment.getApplication(), "课堂", "http://portal.example/lesson.html", null);
		BookmarksHistoryActivity marks = Robolectric.buildActivity(BookmarksHistoryActivity.class).setup().get();
		BookmarksListAdapter adapter = shown(marks);
		int before = adapter.getCount();
		ExpandableListView history = marks.findViewById(R.id.history_expandable);
		// The first child of the first history group, built fresh.
		View row = history.getExpandableListAdapter().getChildView(0, 0, false, null, history);
		// Popup entry 1 on a history row adds it as a bookmark.
		assertEquals("已添加到书签", nextDialogText(() -> longPress(history, row, 1, 1)));
		// The tab gains one row, and the new bookmark comes first.
		waitUntil(() -> adapter.getCount() == before + 1);
		assertEquals("http://portal.example/lesson.html", ((Bookmark) adapter.getItem(0)).getUrl());
	}
}
