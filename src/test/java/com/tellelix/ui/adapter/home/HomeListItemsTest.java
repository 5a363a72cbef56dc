/*
 * Checks what tapping items of the home list opens for a signed-out guest, a general member and a
 * VIP, against the local content server. user writes or clears the sign-in keys in the app's
 * shared preferences. A test can switch rank on a home that is already open, and the next tap
 * follows the new rank. home builds the activity and waits for the server's rows. rowView renders
 * a row through the list adapter, and tapFirst clicks the picture of that row's first grid item
 * and returns the item's id from the loaded data. next and idleUntil poll the main looper with a
 * fifteen-second limit, because screens start after asynchronous loads. The After hook clears the
 * JVM proxy properties left behind by a VIP's web player.
 */
package com.tellelix.ui.adapter.home;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.ui.meapp.AudioBooksInformationActivity;
import com.tellelix.ui.meapp.CinemasInformationActivity;
import com.tellelix.ui.meapp.NewsInformationActivity;
import com.tellelix.ui.meapp.ResPlayWithUrlActivity;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.view.mp3Player.Mp3PlayerService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/** The home list (MainListViewAdapter rows, MainGridViewAdapter items): what a tap opens, by the user's rank. */
@RunWith(RobolectricTestRunner.class)
public class HomeListItemsTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	@After
	public void noProxyLeft() {
		// a VIP's web player sets the JVM's proxy (BaseUtils.setWebviewProxy)
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// Each pass runs the main-looper tasks due within 10 ms of looper time, then sleeps 10 ms
		// of real time so background threads can progress. It stops when done is true and fails
		// after 15 seconds of wall time.
		for (long end = System.currentTimeMillis() + 15000; !done.call();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Signs in a user of the given membership ("0" general, "1" VIP), or signs out (null). */
	private static void user(String member) {
		if (member == null) {
			// Clearing every key signs the user out. commit writes synchronously, so the very next
			// read already sees the change.
			prefs().edit().clear().commit();
		} else {
			// The membership goes under SPKEY_VCMEMBERINFO. The id u1 reappears in the column page
			// address that the row-title test expects.
			prefs().edit().putString(Constants.SPKEY_VCID, "u1").putString(Constants.SPKEY_USERNAME, "sso_alice")
					.putString(Constants.SPKEY_VCMEMBERINFO, member).commit();
		}
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("meapp_sp_info", Context.MODE_PRIVATE);
	}

	private static HomeActivity home() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.home_listView);
		// Header views count as adapter items, so the server's rows are present only once the
		// count exceeds the header count.
		idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		return home;
	}

	private static HomeJson row(HomeActivity home, String name) {
		// datas holds the rows as loaded. tapFirst reads the tapped item's id from it, and other
		// tests read expected names and ids from it.
		for (HomeJson row : home.datas) {
			if (row.getVcname().equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The shown row of that name in the home list. */
	private static View rowView(HomeActivity home, String name) {
		ListView list = home.findViewById(R.id.home_listView);
		// Starts past the header views, renders each row without a recycled view and matches it by
		// its title text.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.top_type)).getText().toString().equals(name)) {
				return row;
			}
		}
		throw new AssertionError("row not shown: " + name);
	}

	/** Taps the picture of the row's first item; returns that item's id. */
	private static int tapFirst(HomeActivity home, String name) {
		View row = rowView(home, name);
		GridView grid = row.findViewById(R.id.main_type_one_gridview);
		// A row uses one of two layouts. The first grid id is tried, and the second is used when
		// the first is absent.
		if (grid == null) {
			grid = row.findViewById(R.id.main_type_two_gridview);
		}
		// Renders cell 0 afresh and clicks the picture view inside it.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_gridview_img).performClick();
		// The id is stored as text. Parsing it lets it be compared with the integer extras of the
		// screen that opens.
		return Integer.parseInt(row(home, name).getList().get(0).getVcid());
	}

	private static Intent next(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it found, so the intent can be
		// returned after polling.
		idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	private static List<WebView> webViews(View v, List<WebView> out) {
		if (v instanceof WebView) {
			out.add((WebView) v);
		}
		// Depth-first walk over the whole tree, which collects nested WebViews too.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			webViews(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private static String suffix() {
		// The query suffix the app appends to player and article addresses. Several tests build
		// their expected URLs with it.
		return BaseUtils.getUrlSuffix(RuntimeEnvironment.getApplication());
	}

	@Test
	public void vipTapOpensThePlayerOnTheItemEachRowLooksUp() throws Exception {
		user("1");
		HomeActivity home = home();
		String[] rows = { "电影", "电视剧", "动漫", "微电影", "公开课" };
		// Expected RESTYPE per row, paired by index with the rows array.
		int[] restypes = { 4, 4, 8, 19, 4 };
		for (int i = 0; i < rows.length; i++) {
			int id = tapFirst(home, rows[i]);
			Intent play = next(home);
			// The row name is used as the assertion message, so a failure names the row that
			// broke.
			assertEquals(rows[i], ResPlayActivity.class.getName(), play.getComponent().getClassName());
			assertEquals(rows[i], restypes[i], play.getIntExtra("RESTYPE", 0));
			assertEquals(rows[i], id, ((Json) play.getSerializableExtra("JSON")).getNid());
		}

		// the film plays in the page's web player, through the VIP proxy
		tapFirst(home, "电影");
		Intent play = next(home);
		Json film = (Json) play.getSerializableExtra("JSON");
		ResPlayActivity player = Robolectric.buildActivity(ResPlayActivity.class, play).setup().get();
		WebView web = player.findViewById(R.id.player_webview);
		// The player loads the film's address followed by "?" and the suffix.
		assertEquals(film.getVcresurl() + "?" + suffix(), shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("Proxy-Authorization"));
		assertEquals(film.getVcname(), ((TextView) player.findViewById(R.id.resplay_name)).getText().toString());

		// a video plays through the ku6 play address made of its id and its own address
		int id = tapFirst(home, "视频");
		Json video = (Json) next(home).getSerializableExtra("JSON");
		// The address embeds the item id twice and its media address. Only its start is compared.
		assertTrue(video.getVcresurl(), video.getVcresurl().startsWith("http://v4.app.portal.example/ku6_video_0_0_" + id
				+ "_class_0_" + id + ".htm?appkey=80000&src=http://v4.app.portal.example/media/video_" + id + ".mp4&"));
	}

	@Test
	public void aVideoSentWithoutItsTypePlaysAsAVideo() throws Exception {
		user("1");
		HomeActivity home = home();
		tapFirst(home, "视频");
		Intent play = next(home);
		// The video row passes no RESTYPE, yet the player below still loads the JSON's address.
		assertFalse(play.hasExtra("RESTYPE"));
		Json video = (Json) play.getSerializableExtra("JSON");
		ResPlayActivity player = Robolectric.buildActivity(ResPlayActivity.class, play).setup().get();
		// the ku6 address already carries the query suffix: loaded as it is
		assertEquals(video.getVcresurl(), shadowOf((WebView) player.findViewById(R.id.player_webview)).getLastLoadedUrl());
	}

	@Test
	public void animeShowsItsEpisodesAndATapPlaysThatEpisode() throws Exception {
		user("1");
		HomeActivity home = home();
		tapFirst(home, "动漫");
		ResPlayActivity player = Robolectric.buildActivity(ResPlayActivity.class, next(home)).setup().get();
		GridView episodes = player.findViewById(R.id.resplay_jishu_gridview);
		// Episodes load after setup, so their adapter only appears later.
		idleUntil(() -> episodes.getAdapter() != null);
		assertEquals(View.VISIBLE, player.findViewById(R.id.resplay_jishu_lay).getVisibility());
		assertTrue(episodes.getAdapter().getCount() > 3);
		View third = episodes.getAdapter().getView(2, null, episodes);
		// Passing the first cell back as convertView checks that a recycled cell is rebound.
		// Position 2 shows 3 because episodes are numbered from 1.
		View again = episodes.getAdapter().getView(2, third, episodes); // a recycled cell
		assertEquals("3", ((TextView) again.findViewById(R.id.jishu_item)).getText().toString());
		// Clicking index 2 must load an address containing _3.mp4 followed by "?" and the suffix.
		episodes.performItemClick(again, 2, 2);
		String url = shadowOf((WebView) player.findViewById(R.id.player_webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("_3.mp4?" + suffix()));
	}

	@Test
	public void guestsAreSentToLoginGeneralUsersToUpgradeExceptWhereTheirRankMayPlay() throws Exception {
		user(null);
		HomeActivity home = home();
		tapFirst(home, "电影");
		// For a guest the dialog shows first. LoginActivity starts only once the dialog hides, so
		// nothing has been started right after the tap and next polls for it.
		Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("请先登录", message(asked));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName()); // when it hides

		// a guest may play music: the song opens in the URL player, with the audio player paused
		tapFirst(home, "音乐");
		Intent song = next(home);
		assertEquals(ResPlayWithUrlActivity.class.getName(), song.getComponent().getClassName());
		String resurl = song.getStringExtra("RESURL");
		assertTrue(resurl, resurl.matches("http://v4\\.app\\.portal\\.example/media/music_" + row(home, "音乐").getList().get(0).getVcid() + "\\.mp3"));
		ResPlayWithUrlActivity player = Robolectric.buildActivity(ResPlayWithUrlActivity.class, song).setup().get();
		WebView web = player.findViewById(R.id.webview_plyer);
		assertEquals(resurl + "?" + suffix(), shadowOf(web).getLastLoadedUrl());
		Intent paused;
		// Drains the started services until the audio service appears, skipping any others started
		// in the meantime.
		do {
			paused = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!paused.getComponent().getClassName().equals(Mp3PlayerService.class.getName()));
		assertEquals("pausePlay", paused.getAction());

		// Switches the already open home to a general member, and the next tap follows that rank.
		user("0");
		tapFirst(home, "电视剧");
		assertEquals("请先升级成为VIP会员", message(ShadowDialog.getLatestDialog()));
		Intent upgrade = next(home);
		assertEquals(WebViewForSSO.class.getName(), upgrade.getComponent().getClassName());
		assertTrue(upgrade.getStringExtra("urlPath").startsWith("http://portal.example/sso_up_register.action?"));

		// a general user may listen to books
		int book = tapFirst(home, "听书");
		Intent books = next(home);
		assertEquals(AudioBooksInformationActivity.class.getName(), books.getComponent().getClassName());
		// The id and the name both come from the row's first item and are passed as BOOKRESID and
		// BOOKNAME.
		assertEquals(book, books.getIntExtra("BOOKRESID", 0));
		assertEquals(row(home, "听书").getList().get(0).getVcname(), books.getStringExtra("BOOKNAME"));
	}

	@Test
	public void newsItemOpensItsArticleForEveryone() throws Exception {
		user(null);
		HomeActivity home = home();
		int id = tapFirst(home, "头条");
		Intent news = next(home);
		assertEquals(NewsInformationActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(id, news.getIntExtra("RESIDS", 0));
		String article = news.getStringExtra("CONTENT");
		// The article address is built from the item id. The news page then loads it with "?", the
		// suffix and further parameters after "&".
		assertEquals("http://app.tt.portal.example/article_" + id + ".htm", article);
		NewsInformationActivity page = Robolectric.buildActivity(NewsInformationActivity.class, news).setup().get();
		String loaded = shadowOf((WebView) page.findViewById(R.id.webview_plyer)).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(article + "?" + suffix() + "&"));
	}

	@Test
	public void paidCinemaFilmsOrderWithTheTextedCodeIsRefusedAsNothingIsPaid() throws Exception {
		user("1");
		// The user name set here is the number the order form prefills and the number the SMS code
		// is sent to.
		prefs().edit().putString(Constants.SPKEY_VCID, "10001").putString(Constants.SPKEY_USERNAME, "13800000001").commit();
		// the film's order page as the program opens it for a film not yet ordered: the film under "Json"
		Json film = new Json();
		film.setNid(25002); // a paid film (fee 1) of the catalogue that no user has ordered
		// Only the id is set on the film. The page fetches the rest, such as the name awaited
		// below.
		Intent page = new Intent(RuntimeEnvironment.getApplication(), CinemasInformationActivity.class).putExtra("Json", film);
		CinemasInformationActivity order = Robolectric.buildActivity(CinemasInformationActivity.class, page).setup().get();
		TextView name = order.findViewById(R.id.cinemas_name);
		idleUntil(() -> name.getText().length() > 0);
		assertEquals("江南春", name.getText().toString());
		Param id = new Param();
		id.setId("25002"); // neither the film's page nor the check for this user hands out its play address
		// Neither the film lookup nor the order check for this user returns a vcpburl, so nothing
		// gives out a play address before payment.
		for (String url : new String[] { URLUtils.getUrlPathByUrlNum(URLUtils.CINEMAS_FINDBYID_NUM, id),
				URLUtils.CINEMAS_CHECKDIANBO_URL + "25002.htm?userName=13800000001" }) {
			assertFalse(url, new String(fetch(url, null), "UTF-8").contains("vcpburl"));
		}
		TextView number = order.findViewById(R.id.number_et);
		assertEquals("13800000001", number.getText().toString()); // the user's name is a mobile number

		order.findViewById(R.id.button_dianbo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An order with an empty code is refused at once with this dialog.
		assertEquals("验证码不得为空", message(ShadowDialog.getLatestDialog()));
		TextView getCode = order.findViewById(R.id.getverification);
		getCode.performClick();
		// The code button disables itself once sending succeeds, so its disabled state is what the
		// test waits for.
		idleUntil(() -> !getCode.isEnabled());
		assertEquals("验证码已发送，请注意查收", message(ShadowDialog.getLatestDialog()));

		// the code comes by SMS to that number; the order is answered unpaid
		java.net.URL outbox = new java.net.URL("http://auth.service.example/sms/outbox?userName=13800000001");
		((TextView) order.findViewById(R.id.inputverification)).setText(new java.util.Scanner(outbox.openStream()).next());
		// Kept so the test can see when a newer dialog replaces it.
		Dialog sent = ShadowDialog.getLatestDialog();
		order.findViewById(R.id.button_dianbo).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != sent);
		// The unpaid order is refused: no screen opens and the order page stays open.
		assertEquals("点播异常", message(ShadowDialog.getLatestDialog()));
		assertNull(shadowOf(order).getNextStartedActivity());
		assertFalse(order.isFinishing());
	}

	@Test
	public void rowTitleOpensTheColumnPageForUsersAndLoginForGuests() throws Exception {
		user(null);
		HomeActivity home = home();
		// For a guest, the row's title bar opens login straight away, with no dialog in between.
		rowView(home, "电影").findViewById(R.id.item_top_lay).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		user("0");
		rowView(home, "电影").findViewById(R.id.item_top_lay).performClick();
		List<String> loaded = new ArrayList<String>();
		// The column page loads in a WebView inside the home window, not in a new activity, so the
		// last address of every WebView is collected.
		for (WebView w : webViews(home.getWindow().getDecorView(), new ArrayList<WebView>())) {
			loaded.add(shadowOf(w).getLastLoadedUrl());
		}
		String expected = "http://portal.example/pages/common/index.jsp?column=movie&userid=u1&";
		assertTrue(loaded.toString(), loaded.stream().anyMatch(u -> u != null && u.startsWith(expected)));
	}
}
