/*
 * Checks the music screens against the content server's catalogue file. The catalogue is read
 * once, the column whose ntype is 2 is kept in music, and every expected name is computed from
 * that JSON, so the assertions follow whatever the stub catalogue holds. entry and songsOf walk
 * the nested types and lists to work out what a list should show, and opened builds whichever song
 * screen a click started and reads back its names. The three tests cover the recommend page, the
 * web player for one song list, and each tab in turn.
 */
package com.tellelix.ui.music;

import static com.tellelix.Await.await;
import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.ui.adapter.common.FragmentPageAdapter;
import com.tellelix.ui.view.HorizontalListView;
import com.tellelix.ui.view.waterfallStream.PLA_AdapterView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/** The music launcher: its recommend page and its tabs of song lists, singers, charts, moods, scenes and topics. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

	/**
	 * Set only by server(). If no column has ntype 2 it stays null and every test fails with a
	 * NullPointerException; if several match, the last one wins.
	 */
	private static JsonObject music;

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
		// The path is relative to the working directory of the test run.
		JsonObject catalogue = new JsonParser().parse(new InputStreamReader(
				Files.newInputStream(Paths.get("stubs/contentserver/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement c : catalogue.getAsJsonArray("columns")) {
			if (c.getAsJsonObject().get("ntype").getAsInt() == 2) {
				music = c.getAsJsonObject();
			}
		}
	}

	/** The catalogue's list (or type) of that id, searched through the lists of the music types. */
	private static JsonObject entry(int id, Iterable<JsonElement> in) {
		// A depth-first search: each object is checked before its nested lists, so an outer match
		// wins over a deeper one with the same id. It returns null when nothing matches, and
		// callers use the result without checking.
		for (JsonElement e : in) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("id").getAsInt() == id) {
				return o;
			}
			// Only objects that have a "lists" array are searched further; leaves are skipped.
			JsonObject found = o.has("lists") ? entry(id, o.getAsJsonArray("lists")) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The names of the catalogue's songs in a list: its song ids, else the songs of the author it names. */
	private static List<String> songsOf(int listId) {
		JsonObject list = entry(listId, music.getAsJsonArray("types"));
		List<String> names = new ArrayList<String>();
		// A list has one of two shapes: explicit song ids, or no ids and a name that is matched
		// against each item's author. For ids [3, 1], the names come out in the order 3 then 1,
		// following the list rather than the items, and an nid that appears twice among the items
		// adds its name twice.
		if (list.has("songs")) {
			for (JsonElement id : list.getAsJsonArray("songs")) {
				for (JsonElement it : music.getAsJsonArray("items")) {
					if (it.getAsJsonObject().get("nid").getAsInt() == id.getAsInt()) {
						names.add(it.getAsJsonObject().get("name").getAsString());
					}
				}
			}
		} else {
			// Singer lists keep the catalogue's item order, since items are scanned once in order.
			for (JsonElement it : music.getAsJsonArray("items")) {
				if (it.getAsJsonObject().get("author").getAsString().equals(list.get("name").getAsString())) {
					names.add(it.getAsJsonObject().get("name").getAsString());
				}
			}
		}
		return names;
	}

	private static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every row is cast to Json, so an adapter holding anything else fails with
			// ClassCastException.
			names.add(((Json) adapter.getItem(i)).getVcname());
		}
		return names;
	}

	/** Builds the song screen the intent opens; returns the song names it lists. */
	private static List<String> opened(Intent intent) throws Exception {
		ListView list;
		// A click may start either of two song screens; any other target fails the assertEquals in
		// the else branch.
		if (intent.getComponent().getClassName().equals(SongListDetailActivity.class.getName())) {
			list = Robolectric.buildActivity(SongListDetailActivity.class, intent).setup().get().findViewById(R.id.music_songlistdetaillistview);
		} else {
			assertEquals(SongDetailActivity.class.getName(), intent.getComponent().getClassName());
			list = Robolectric.buildActivity(SongDetailActivity.class, intent).setup().get().findViewById(R.id.music_listview);
		}
		// Unwrapping leaves only the song rows, without the list's header and footer views.
		Adapter songs = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Songs load asynchronously, so the names are read only once at least one row is present.
		await(() -> songs.getCount() > 0);
		return names(songs);
	}

	/** The view of that id in the list's header views. */
	@SuppressWarnings("unchecked")
	private static <V extends View> V inHeader(ListView list, int id) {
		// Header views take adapter positions 0 up to the header count, and getView with a null
		// convertView yields each one so its subviews can be searched. The loop also stops when
		// the list has no adapter yet.
		for (int i = 0; list.getAdapter() != null && i < list.getHeaderViewsCount(); i++) {
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return (V) v;
			}
		}
		return null;
	}

	private static Intent nextStarted() {
		// Consumes the next intent started anywhere in the application, or returns null if none is
		// queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void recommendPageShowsSixSongsThenSixSongListsOneOfWhichOpensWithItsSongs() throws Exception {
		MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
		// Waits until the list has more rows than its headers and footers together, that is, at
		// least one data row.
		ListView list = await(() -> {
			ListView l = activity.findViewById(R.id.music_recommend_listView);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount() ? l : null;
		});
		JsonObject firstType = entry(music.getAsJsonArray("recommend").get(0).getAsInt(), music.getAsJsonArray("types"));
		// The first data row sits right after the headers and shows the first recommended type.
		View songs = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(firstType.get("name").getAsString(), ((TextView) songs.findViewById(R.id.top_type)).getText().toString());
		// the type's six hottest songs
		List<JsonObject> hottest = new ArrayList<JsonObject>();
		for (JsonElement it : music.getAsJsonArray("items")) {
			if (it.getAsJsonObject().get("type").getAsInt() == firstType.get("id").getAsInt()) {
				hottest.add(it.getAsJsonObject());
			}
		}
		hottest.sort((a, b) -> b.get("hot").getAsInt() - a.get("hot").getAsInt());
		assertEquals(hottest.get(5).get("name").getAsString(), ((TextView) songs.findViewById(R.id.title6)).getText().toString());

		JsonObject songLists = entry(music.getAsJsonArray("recommend").get(1).getAsInt(), music.getAsJsonArray("types"));
		// The second recommended type is the next data row.
		View lists = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals(songLists.get("name").getAsString(), ((TextView) lists.findViewById(R.id.top_type)).getText().toString());
		// Index 5 is the sixth song list of that type, the one whose image is tapped.
		JsonObject sixth = songLists.getAsJsonArray("lists").get(5).getAsJsonObject();
		assertEquals(sixth.get("name").getAsString(), ((TextView) lists.findViewById(R.id.little_name6)).getText().toString());
		lists.findViewById(R.id.little_image6).performClick();
		assertEquals(songsOf(sixth.get("id").getAsInt()), opened(nextStarted()));
	}

	@Test
	public void aSongOfASongListPlaysTheListInTheWebPlayer() throws Exception {
		login("13800000001", "qwerty123"); // ordinary users may play music
		MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
		ListView recommend = await(() -> {
			ListView l = activity.findViewById(R.id.music_recommend_listView);
			// Needs at least two rows past the headers, footers included, so the second
			// recommended row can be built.
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + 1 ? l : null;
		});
		// Taps the first song list of the second recommended row.
		recommend.getAdapter().getView(recommend.getHeaderViewsCount() + 1, null, recommend).findViewById(R.id.little_image1).performClick();
		SongListDetailActivity songs = Robolectric.buildActivity(SongListDetailActivity.class, nextStarted()).setup().get();
		ListView list = songs.findViewById(R.id.music_songlistdetaillistview);
		Adapter shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// At least two songs must be listed, so that wrapped index 1 exists.
		await(() -> shown.getCount() > 1);
		// The position counts header views, so headers plus 1 is wrapped index 1, the second song.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0); // the second song

		String loaded = shadowOf((WebView) MeAppApplication.dialog.findViewById(R.id.player_webview)).getLastLoadedUrl();
		// The clicked song's nid must come first in the ids parameter, followed by a comma.
		assertTrue(loaded, loaded.startsWith("http://v4.app.media.example/music_play.htm?ids=" + ((Json) shown.getItem(1)).getNid() + ","));
		String page = new String(fetch(loaded, null), StandardCharsets.UTF_8);
		// The fetched player page has to name every song the list shows, not only the one that was
		// clicked.
		for (int i = 0; i < shown.getCount(); i++) {
			assertTrue(page.contains(((Json) shown.getItem(i)).getVcname()));
		}
	}

	@Test
	public void eachTabListsItsEntriesAndTheFirstOpensWithItsSongs() throws Exception {
		MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
		// Waits until the bar holds more than one tab; the loop starts at 1, so the first tab is
		// not checked here.
		ViewGroup tabs = await(() -> {
			ViewGroup t = activity.findViewById(R.id.mRadioGroup_content);
			return t.getChildCount() > 1 ? t : null;
		});
		ViewPager pager = activity.findViewById(R.id.pager);
		for (int i = 1; i < tabs.getChildCount(); i++) {
			String title = ((TextView) tabs.getChildAt(i)).getText().toString();
			tabs.getChildAt(i).performClick();
			// Assumes pager page i belongs to tab i.
			Fragment tab = ((FragmentPageAdapter) pager.getAdapter()).getItem(i);
			// The tab's view exists only once its fragment has been created, so the test waits for
			// it.
			await(() -> tab.getView());
			JsonObject type = null;
			// The type is found by matching its name to the tab title; the last match wins, and no
			// match leaves type null and fails below.
			for (JsonElement t : music.getAsJsonArray("types")) {
				if (t.getAsJsonObject().get("name").getAsString().equals(title)) {
					type = t.getAsJsonObject();
				}
			}
			JsonObject first = type.getAsJsonArray("lists").get(0).getAsJsonObject();
			List<String> expected = new ArrayList<String>();
			for (JsonElement l : type.getAsJsonArray("lists")) {
				expected.add(l.getAsJsonObject().get("name").getAsString());
			}
			AdapterView<?> entries;
			// Tabs come in three layouts. Song lists use a waterfall grid with no header rows, so
			// position 0 is the first list.
			if (tab instanceof SongListFragment) {
				PLA_AdapterView<?> grid = await(() -> {
					PLA_AdapterView<?> g = tab.getView().findViewById(R.id.pull_listview);
					return g.getAdapter() != null ? g : null;
				});
				assertEquals(title, expected, names(grid.getAdapter()));
				grid.performItemClick(null, 0, 0);
				assertEquals(title, songsOf(first.get("id").getAsInt()), opened(nextStarted()));
				// Skips the shared list-or-grid check below, which has already been done for this
				// layout.
				continue;
			} else if (tab instanceof SingerlistFragment) {
				// the first singer class heads the tab with its singers, the other classes are the list's rows
				ListView classes = tab.getView().findViewById(R.id.music_listview);
				// The singers of the first class sit in a horizontal list inside a header view, so
				// they are searched there rather than among the rows.
				HorizontalListView singers = await(() -> {
					HorizontalListView h = inHeader(classes, R.id.horizontalListView);
					return h != null && h.getAdapter() != null ? h : null;
				});
				assertEquals(first.get("name").getAsString(), ((TextView) inHeader(classes, R.id.top_type)).getText().toString());
				List<String> firstSingers = new ArrayList<String>();
				for (JsonElement s : first.getAsJsonArray("lists")) {
					firstSingers.add(s.getAsJsonObject().get("name").getAsString());
				}
				assertEquals(firstSingers, names(singers.getAdapter()));
				singers.performItemClick(null, 0, 0);
				// Tapping the first singer must open that singer's own song list.
				assertEquals(songsOf(first.getAsJsonArray("lists").get(0).getAsJsonObject().get("id").getAsInt()), opened(nextStarted()));
				continue;
			} else if (tab instanceof ZoneFragment) {
				// Zone tabs show their entries in a grid; the remaining tabs use a list.
				entries = tab.getView().findViewById(R.id.zone_gridview);
			} else {
				entries = tab.getView().findViewById(R.id.music_listview);
			}
			Adapter shown = await(() -> {
				Adapter a = entries.getAdapter();
				// Lists with headers wrap their adapter, so it is unwrapped to compare only the
				// entries themselves.
				a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
				return a != null && a.getCount() > 0 ? a : null;
			});
			assertEquals(title, expected, names(shown));
			// A ListView counts header views in its positions and a grid does not, so the first
			// entry is at the header count or at 0.
			int firstPosition = entries instanceof ListView ? ((ListView) entries).getHeaderViewsCount() : 0;
			entries.performItemClick(null, firstPosition, firstPosition);
			assertEquals(title, songsOf(first.get("id").getAsInt()), opened(nextStarted()));
		}
	}
}
