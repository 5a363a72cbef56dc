/*
 * Drives the search screen against the content server and compares its results with expectations
 * computed from the same catalogue file. Tests reach the screen either through MainActivity's
 * search button, after storing a VIP user, or by starting it directly with a fixed searchNtype
 * extra. pick switches the category by tag, and search types a keyword and reads back the result
 * rows once loading ends.
 */
package com.tellelix.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellelix.R;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.audiobooks.AudioBooksInformationActivity;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.news.NewsInformationActivity;
import com.tellelix.util.UserUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.view.zrclistview.widget.ZrcListView;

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

import static com.tellelix.ui.user.LoginSteps.waitUntil;

/** Version B's search: per category from MainActivity's search button or fixed by a section, news in its own list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static JsonObject catalogue;

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
		catalogue = new JsonParser().parse(new InputStreamReader(
				Files.newInputStream(Paths.get("stubs/contentserver/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The catalogue's items of the column whose name, memo or author holds the keyword, hottest first. */
	private static List<String> found(int ntype, String keyword) {
		// An item matches when the keyword occurs in its name, memo and author joined end to end,
		// so a keyword that spans two fields also counts. For example, name "ab" and memo "cd"
		// match "bc".
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonElement c : catalogue.getAsJsonArray("columns")) {
			for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items")) {
				JsonObject it = e.getAsJsonObject();
				// The column filter is checked for each item, so items of columns with another
				// ntype are skipped.
				if (c.getAsJsonObject().get("ntype").getAsInt() == ntype && (it.get("name").getAsString()
						+ it.get("memo").getAsString() + it.get("author").getAsString()).contains(keyword)) {
					hits.add(it);
				}
			}
		}
		// Orders by descending hot; equal hot values keep catalogue order because List.sort is
		// stable.
		hits.sort((a, b) -> b.get("hot").getAsInt() - a.get("hot").getAsInt());
		List<String> names = new ArrayList<String>();
		for (JsonObject it : hits) {
			names.add(it.get("name").getAsString());
		}
		return names;
	}

	private static Intent nextStarted() throws Exception {
		// A one-element array, because the lambda can only capture effectively final locals and
		// must still hand the intent out.
		Intent[] next = new Intent[1];
		// Retries until an intent is queued. Each call consumes the intent it returns.
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** MainActivity's search button, a VIP being logged in (news pages are for VIPs). */
	private static SearchActivity fromMain() throws Exception {
		UserInfo vip = new UserInfo("zhouvip", "vipvip888", "t", "10002", "1", "30", "2014-01-01 10:00:00");
		// The user is stored before MainActivity is built, so the screen can find it when it is
		// created.
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0), vip, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.searchbtnlay).performClick();
		return Robolectric.buildActivity(SearchActivity.class, nextStarted()).setup().get();
	}

	private static void pick(SearchActivity search, String column) throws Exception {
		// The category bar may appear only after startup, so the test waits for it first.
		waitUntil(() -> search.findViewById(R.id.mRadioGroup_content) != null);
		ViewGroup bar = search.findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Tabs are matched by tag; if no tab has that tag, nothing is clicked and the category
			// stays as it was.
			if (column.equals(bar.getChildAt(i).getTag())) {
				bar.getChildAt(i).performClick();
			}
		}
	}

	/** Searches the keyword; the names the result list shows once the answer is in. */
	private static List<String> search(SearchActivity search, String keyword) throws Exception {
		((EditText) search.findViewById(R.id.search_content)).setText(keyword);
		search.findViewById(R.id.search).performClick();
		// A hidden load_more view is taken as the sign that the answer has arrived; if it is
		// already hidden when the button is clicked, the wait ends at once.
		waitUntil(() -> search.findViewById(R.id.load_more).getVisibility() == View.GONE);
		ListView list = search.findViewById(R.id.search_listview);
		List<String> names = new ArrayList<String>();
		// Reads only the rows between the header and footer views.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(((Json) list.getAdapter().getItem(i)).getVcname());
		}
		return names;
	}

	@Test
	public void mainSearchFindsTheChosenCategorysMatchesWhichOpenTheirPlayer() throws Exception {
		SearchActivity search = fromMain();
		assertEquals(found(2, "歌手甲"), search(search, "歌手甲")); // music until another category is chosen
		pick(search, "电影");
		List<String> movies = search(search, "城市");
		assertEquals(found(4, "城市"), movies);
		((ListView) search.findViewById(R.id.search_listview)).performItemClick(null, 1, 1);
		Intent play = nextStarted();
		assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
		// RESTYPE carries the column's ntype, 4 for this category.
		assertEquals(4, play.getIntExtra("RESTYPE", 0));
		assertEquals(movies.get(0), ((Json) play.getSerializableExtra("JSON")).getVcname());
	}

	@Test
	public void newsSearchListsArticlesWhichOpenTheirPage() throws Exception {
		SearchActivity search = fromMain();
		// News results appear in func_list instead of the ordinary result list.
		pick(search, "头条");
		((EditText) search.findViewById(R.id.search_content)).setText("科技");
		search.findViewById(R.id.search).performClick();
		ZrcListView news = search.findViewById(R.id.func_list);
		// The news list becomes visible once its answer is in.
		waitUntil(() -> news.getVisibility() == View.VISIBLE);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < news.getAdapter().getCount(); i++) {
			titles.add(((HotMoreJson) news.getAdapter().getItem(i)).getTitle());
		}
		// News items are those of the column with ntype 21.
		assertEquals(found(21, "科技"), titles);
		news.performItemClick(null, 0, 0);
		Intent page = nextStarted();
		assertEquals(NewsInformationActivity.class.getName(), page.getComponent().getClassName());
		// The article page receives the clicked article's content as an extra.
		assertEquals(((HotMoreJson) news.getAdapter().getItem(0)).getContent(), page.getStringExtra("CONTENT"));
	}

	@Test
	public void sectionSearchStaysInItsColumnAndResultsHideTheEarlierNoDataText() throws Exception {
		// the audio book launcher's search button (its extra is checked in MainActivityTest)
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("searchNtype", "7")).setup().get();
		// A section search fixes its column, so no category tabs are added.
		assertEquals(0, ((ViewGroup) search.findViewById(R.id.horizontalscrollview_parent)).getChildCount());
		// A keyword with no match shows the no-data text, and the next search that finds something
		// must hide it again.
		assertEquals(0, search(search, "没有这本书").size());
		assertEquals(View.VISIBLE, search.findViewById(R.id.nodata).getVisibility());
		List<String> books = search(search, "评书");
		assertEquals(found(7, "评书"), books);
		assertEquals(View.GONE, search.findViewById(R.id.nodata).getVisibility());
		((ListView) search.findViewById(R.id.search_listview)).performItemClick(null, 1, 1);
		Intent book = nextStarted();
		assertEquals(AudioBooksInformationActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(books.get(0), book.getStringExtra("BOOKNAME"));
	}
}
