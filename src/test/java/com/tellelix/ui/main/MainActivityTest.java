/*
 * Robolectric tests that drive MainActivity and the screens it launches against a local content
 * server, comparing what the UI shows with expectations rebuilt from a catalogue JSON file. Each
 * test builds an activity and waits, through await, until asynchronously filled views or started
 * intents appear. It then derives the expected names, ids or extras from the catalogue and asserts
 * equality. Several tests retag one column-bar entry with each column name before clicking it. Two
 * tests store a logged-in user in shared preferences before building the activity, and one points
 * the shared HTTP client at a dead proxy only for the duration of its run.
 */
package com.tellelix.ui.main;

import static com.tellelix.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.audiobooks.AudiobooksActivity;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.music.MusicMoreListActivity;
import com.tellelix.ui.news.NewsActivity;
import com.tellelix.ui.search.SearchActivity;
import com.tellelix.util.UserUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.SingletonFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;

/** Version B's start: MainActivity with MainFragment's home list and column bar, and the section launchers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Parsed once in server(); the helpers column and onB and every test read it, and none writes
	 * it, so test order does not matter.
	 */
	private static JsonObject catalogue;

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
		// The path is relative, so it resolves against the working directory and the tests must
		// run from the directory that holds stubs/.
		catalogue = new JsonParser().parse(new InputStreamReader(
				Files.newInputStream(Paths.get("stubs/contentserver/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static Intent nextStarted() throws Exception {
		// getNextStartedActivity removes the intent it returns, so successive calls yield
		// successive launches and a launch is never seen twice.
		return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static JsonObject column(String name) {
		// Linear search by exact name: the first match wins, and an unknown name throws
		// AssertionError instead of returning null. For example, column("听书") returns the book
		// column used by the recreate test.
		for (JsonElement c : catalogue.getAsJsonArray("columns")) {
			if (c.getAsJsonObject().get("name").getAsString().equals(name)) {
				return c.getAsJsonObject();
			}
		}
		throw new AssertionError("no column " + name);
	}

	/** Is the column served on version B's (media.example) hosts? */
	private static boolean onB(JsonObject column) {
		// A column with no family field counts as B's, and so does one whose family is
		// "media.example"; any other family excludes it.
		return !column.has("family") || column.get("family").getAsString().equals("media.example");
	}

	private static ViewGroup columnBar(MainActivity main) throws Exception {
		// The lambda yields null until the content group exists and has at least one child, so
		// callers can take getChildAt(0) without meeting an empty bar.
		return await(() -> {
			ViewGroup bar = main.findViewById(R.id.horizontalscrollview_parent).findViewById(R.id.mRadioGroup_content);
			return bar != null && bar.getChildCount() > 0 ? bar : null;
		});
	}

	@Test
	public void mainShowsTheServersHomeRowsAndTheSubscribedColumns() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.main_listView);
		ViewGroup bar = columnBar(main);

		// the home rows of the columns B's hosts serve, without the radio row, in the server's order
		List<String> rows = new ArrayList<String>();
		// The outer loop over home keeps the server's row order. The inner loop matches each home
		// entry's column number against a column's ntype and skips ntype 20 and columns that are
		// not on B's hosts.
		for (JsonElement h : catalogue.getAsJsonArray("home")) {
			for (JsonElement c : catalogue.getAsJsonArray("columns")) {
				JsonObject co = c.getAsJsonObject();
				if (co.get("ntype").getAsInt() == h.getAsJsonObject().get("column").getAsInt() && co.get("ntype").getAsInt() != 20 && onB(co)) {
					rows.add(co.get("name").getAsString());
				}
			}
		}
		// The adapter count includes header and footer views, so both are subtracted to count data
		// rows only. For example, 8 entries with one header and one footer give 6 rows.
		assertEquals(rows.size(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Index getHeaderViewsCount() is the first data row, and its top_type label must equal the
		// first expected name.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(rows.get(0), ((TextView) first.findViewById(R.id.top_type)).getText().toString());

		// nobody is logged in: the bar holds the columns subscribed by default
		List<String> columns = new ArrayList<String>();
		// Default-subscribed columns are taken in catalogue order with no host filter. Each bar
		// entry's tag holds its column name, so order and content must match exactly.
		for (JsonElement c : catalogue.getAsJsonArray("columns")) {
			if (c.getAsJsonObject().get("defaultflag").getAsInt() == 1) {
				columns.add(c.getAsJsonObject().get("name").getAsString());
			}
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			shown.add((String) bar.getChildAt(i).getTag());
		}
		assertEquals(columns, shown);
	}

	@Test
	public void eachColumnOpensItsLauncherWithTheServersTypesAsTabsAndItsSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the first entry is used, and its tag is overwritten on every pass.
		View entry = columnBar(main).getChildAt(0);
		int[] names = { R.string.tellelix_news, R.string.tellelix_movie, R.string.tellelix_tvplay, R.string.tellelix_music,
				R.string.tellelix_video, R.string.tellelix_anime, R.string.tellelix_book, R.string.tellelix_mmovie,
				R.string.tellelix_radio, R.string.tellelix_lesson };
		for (int name : names) {
			// the bar shows the subscribed columns by name (DrawSlidingMenu's names): give its entry each name in turn
			String columnName = main.getString(name).replace("\t", "");
			entry.setTag(columnName);
			entry.performClick();
			Intent launch = nextStarted();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
			Activity launcher = controller.get();
			ViewGroup tabs = await(() -> {
				// Unlike columnBar, this lambda does not null-check the view; it waits only for
				// the tab strip to gain children.
				ViewGroup t = launcher.findViewById(R.id.mRadioGroup_content);
				return t.getChildCount() > 0 ? t : null;
			});

			JsonObject column = column(columnName);
			List<String> expected = new ArrayList<String>();
			// Every launcher's first tab is expected to be this fixed title, ahead of the server's
			// types.
			expected.add("推荐");
			for (JsonElement t : column.getAsJsonArray("types")) {
				String typeName = t.getAsJsonObject().get("name").getAsString();
				// the music launcher makes tabs only for its kinds of type
				if (column.get("ntype").getAsInt() != 2 || typeName.matches(".*(歌单|歌手|榜单|心情|场景|专题).*")) {
					expected.add(typeName);
				}
			}
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getChildCount(); i++) {
				titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
			}
			// The column name is the assertion message, so a failure names the column whose tabs
			// differ.
			assertEquals(columnName, expected, titles);

			launcher.findViewById(R.id.searchbtnlay).performClick();
			Intent search = nextStarted();
			assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
			// The extra is compared as a string, so it must be the ntype in string form; for
			// example, ntype 2 must arrive as "2".
			assertEquals(column.get("ntype").getAsString(), search.getStringExtra("searchNtype"));
			// Each launcher is taken through pause, stop and destroy before the same entry is
			// retagged and clicked again.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void homeRowsPlayTvAndLessonItemsAsTheirOwnKinds() throws Exception {
		UserInfo vip = new UserInfo("zhouvip", "vipvip888", "t", "10002", "1", "30", "2014-01-01 10:00:00");
		// The user is written to the "meapp_sp_info" preferences before MainActivity is built.
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0), vip, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.main_listView);
		// Called only to wait until the bar is filled; the returned view is not used.
		columnBar(main);
		int checked = 0;
		// Walks data rows only. Each row labelled with one of the two names is clicked on its
		// first line, and its intent must target ResPlayActivity with RESTYPE equal to that
		// column's ntype.
		for (int pos = list.getHeaderViewsCount(); pos < list.getAdapter().getCount() - list.getFooterViewsCount(); pos++) {
			View row = list.getAdapter().getView(pos, null, list);
			String name = ((TextView) row.findViewById(R.id.top_type)).getText().toString();
			if (name.equals("电视剧") || name.equals("公开课")) {
				row.findViewById(R.id.line_1).performClick();
				Intent play = nextStarted();
				assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
				// The extra defaults to 0, so a missing RESTYPE fails unless the column's ntype is
				// itself 0.
				assertEquals(column(name).get("ntype").getAsInt(), play.getIntExtra("RESTYPE", 0));
				checked++;
			}
		}
		// Two matching rows are expected in total.
		assertEquals(2, checked);
	}

	@Test
	public void sideMenuOffersTheOtherColumnsOfBsHostsToAdd() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> grid = await(() -> {
			AdapterView<?> g = main.findViewById(R.id.drag_gridview_un);
			// The lambda waits until the grid of unsubscribed columns has an adapter.
			return g.getAdapter() != null ? g : null;
		});
		List<String> expected = new ArrayList<String>();
		for (JsonElement c : catalogue.getAsJsonArray("columns")) {
			// The expected names are the columns not subscribed by default that are on B's hosts,
			// in catalogue order.
			if (c.getAsJsonObject().get("defaultflag").getAsInt() == 0 && onB(c.getAsJsonObject())) {
				expected.add(c.getAsJsonObject().get("name").getAsString());
			}
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			// Tabs are stripped here as well, so the displayed names compare equal to the
			// catalogue names.
			shown.add(((TextView) item.findViewById(R.id.item_name)).getText().toString().replace("\t", ""));
		}
		assertEquals(expected, shown);
	}

	@Test
	public void eachHomeRowsBigPictureOpensItsAdTheMusicOneWithTheAdsSongs() throws Exception {
		UserInfo vip = new UserInfo("zhouvip", "vipvip888", "t", "10002", "1", "30", "2014-01-01 10:00:00");
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0), vip, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.main_listView);
		columnBar(main);
		Intent music = null;
		for (int pos = list.getHeaderViewsCount(); pos < list.getAdapter().getCount() - list.getFooterViewsCount(); pos++) {
			View row = list.getAdapter().getView(pos, null, list);
			// Every row's big picture is clicked and its intent read at once, so launches do not
			// pile up, and music ends up holding the launch from the row labelled 音乐.
			row.findViewById(R.id.main_listView_image_big).performClick();
			Intent opened = nextStarted();
			if (((TextView) row.findViewById(R.id.top_type)).getText().toString().equals("音乐")) {
				music = opened;
			}
		}
		JsonObject ad = null;
		// Picks the ad whose nid equals the adv of the home entry for column 2; if several entries
		// match, the last one wins.
		for (JsonElement h : catalogue.getAsJsonArray("home")) {
			if (h.getAsJsonObject().get("column").getAsInt() == 2) {
				for (JsonElement a : catalogue.getAsJsonArray("ads")) {
					if (a.getAsJsonObject().get("nid").getAsInt() == h.getAsJsonObject().get("adv").getAsInt()) {
						ad = a.getAsJsonObject();
					}
				}
			}
		}
		assertEquals(MusicMoreListActivity.class.getName(), music.getComponent().getClassName());
		assertEquals(ad.get("nid").getAsInt(), music.getIntExtra("advId", 0));
		MusicMoreListActivity songs = Robolectric.buildActivity(MusicMoreListActivity.class, music).setup().get();
		ListView songList = songs.findViewById(R.id.music_morelistview);
		// The song list's adapter is wrapped in a HeaderViewListAdapter, so items are read from
		// the wrapped adapter with indexes from 0 and no header offset.
		Adapter shown = ((HeaderViewListAdapter) songList.getAdapter()).getWrappedAdapter();
		await(() -> shown.getCount() > 0);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < shown.getCount(); i++) {
			ids.add(((Json) shown.getItem(i)).getNid());
		}
		List<Integer> adItems = new ArrayList<Integer>();
		for (JsonElement id : ad.getAsJsonArray("items")) {
			adItems.add(id.getAsInt());
		}
		// The song nids must equal the ad's item ids in the same order.
		assertEquals(adItems, ids);
	}

	@Test
	public void videoRadioAndBookRecommendPagesFillEverySlotOfTheirRows() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View entry = columnBar(main).getChildAt(0);
		// column, its recommend list, the last slot of a row and the row's size
		Object[][] pages = { { R.string.tellelix_video, R.id.video_fragment_listview, R.id.video_title4, 4 },
				{ R.string.tellelix_radio, R.id.radio_fragment_listview, R.id.radio_name3, 3 },
				{ R.string.tellelix_book, R.id.audio_fragment_listview, R.id.anime_title6, 6 } };
		for (Object[] page : pages) {
			// The same entry-retagging technique is used as in the launcher test.
			entry.setTag(main.getString((Integer) page[0]).replace("\t", ""));
			entry.performClick();
			Intent launch = nextStarted();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity launcher = Robolectric.buildActivity(type, launch).setup().get();
			// The lambda yields the list only once it holds at least one data row beyond its
			// headers and footers.
			ListView list = await(() -> {
				ListView l = launcher.findViewById((Integer) page[1]);
				return l != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount() ? l : null;
			});
			for (int pos = list.getHeaderViewsCount(); pos < list.getAdapter().getCount() - list.getFooterViewsCount(); pos++) {
				@SuppressWarnings("unchecked")
				List<Json> row = (List<Json>) list.getAdapter().getItem(pos);
				assertEquals(page[3], row.size());
				View shown = list.getAdapter().getView(pos, null, list);
				// The last slot's text must be the last entry's name, which shows that the row is
				// bound all the way to its final slot.
				assertEquals(row.get(row.size() - 1).getVcname(), ((TextView) shown.findViewById((Integer) page[2])).getText().toString());
			}
		}
	}

	/** The books a category tab (its fragment in the pager) lists, once its first page is in; sorted by name. */
	private static List<String> books(FragmentActivity a, int tab) throws Exception {
		// The list is read only after loadedPage reports the tab's loading panel gone.
		ListView list = loadedPage(a, tab).findViewById(R.id.audiabook_listview);
		List<String> names = new ArrayList<String>();
		for (int pos = list.getHeaderViewsCount(); pos < list.getAdapter().getCount() - list.getFooterViewsCount(); pos++) {
			names.add(((Json) list.getAdapter().getItem(pos)).getVcname());
		}
		// Sorting makes the comparison independent of the server's order.
		Collections.sort(names);
		return names;
	}

	@Test
	public void aBookCategoryTabStillListsItsCategoryAfterTheScreenIsRecreated() throws Exception {
		List<String> novels = new ArrayList<String>(); // tab 1, the column's first type
		JsonObject books = column("听书");
		for (JsonElement b : books.getAsJsonArray("items")) {
			// JsonElement.equals compares JSON values, so a number and a string with the same
			// digits do not match.
			if (b.getAsJsonObject().get("type").equals(books.getAsJsonArray("types").get(0).getAsJsonObject().get("id"))) {
				novels.add(b.getAsJsonObject().get("name").getAsString());
			}
		}
		Collections.sort(novels);
		ActivityController<AudiobooksActivity> controller = Robolectric.buildActivity(AudiobooksActivity.class).setup();
		// Tab 1 is the tab whose books were collected above; its sorted names must equal them.
		assertEquals(novels, books(controller.get(), 1));
		// as after a rotation: the system makes the tabs' fragments anew through their no-argument constructors
		controller.recreate();
		// After recreate, the same tab must list the same books again.
		assertEquals(novels, books(controller.get(), 1));
	}

	@Test
	public void aNewsTabWhoseRequestFailsTakesItsLoadingPanelAway() throws Exception {
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		// Waits for the first load to finish, so the proxy is changed only after the initial
		// requests.
		loadedPage(controller.get(), 1);
		// requests go by a proxy where no one listens, so the recreated tabs' requests fail as without a network
		HttpParams shared = SingletonFactory.getInstance().getHttpClient().getParams();
		// The params belong to the singleton client, so this proxy applies to every request made
		// through it until it is cleared.
		shared.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
		try {
			controller.recreate();
			// There is no other assertion: the test passes only if the recreated tab's loading
			// panel reaches GONE within await's wait.
			loadedPage(controller.get(), 1);
		} finally {
			// Clearing the proxy in finally restores the shared client for later tests, even when
			// the wait throws.
			shared.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}
	}

	/** The page of a tab (its fragment in the pager) once its loading panel is gone. */
	private static View loadedPage(FragmentActivity a, int tab) throws Exception {
		return await(() -> {
			// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
			// fragments, so tab is the pager position.
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
			// A fragment that is missing or has no view yields null and keeps the wait going;
			// every tab page is expected to contain load_more.
			return f != null && f.getView() != null && f.getView().findViewById(R.id.load_more).getVisibility() == View.GONE ? f.getView() : null;
		});
	}
}
