/*
 * Tests three side-menu list screens (favourites, zan and recent plays) and the guest prompt. It
 * also supplies helpers that ShareListActivityTest and LocalMusicListActivityTest reuse. mark()
 * writes a user's marks to the server first, and mainAs() stores the user and builds MainActivity.
 * open() clicks a side-menu entry and builds whatever activity it started; names(), column() and
 * deleteAll() then read and drive that screen. Deletions are checked on the screen and, through
 * fetch, on the server.
 */
package com.tellelix.ui.funclist;

import static com.tellelix.ui.user.LoginSteps.dialogText;
import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.util.UserUtils;
import com.tellelix.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

/** The side menu's favourites, zan and recent-play lists (CommonFucListActivity types 0, 1, 2). */
@RunWith(RobolectricTestRunner.class)
public class CommonFucListActivityTest {

	/**
	 * Started once before the class's tests, because mark() and the screens' loads need replies
	 * from it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/**
	 * Prefix of every mark and list request; the operation name follows it.
	 */
	static final String API = "http://v4.app.media.example/dolovezanshare_";

	/** Marks a resource for the user on the server, as the row menus and the players do. */
	static void mark(String op, String vcid, int ntype, int resid) throws Exception {
		// Recent plays take no "1" segment and no "_2" suffix. For example, mark("love", "20011",
		// 2, 2001) appends "love_80000_1_2_20011_2001_2.htm", while mark("recplay", "20012", 2,
		// 2005) appends "recplay_80000_2_20012_2005.htm".
		fetch(API + op + (op.equals("recplay") ? "_80000_" : "_80000_1_") + ntype + "_" + vcid + "_" + resid
				+ (op.equals("recplay") ? ".htm" : "_2.htm"), null);
	}

	static MainActivity mainAs(String vcid) {
		// A null vcid stores no user, with flag 2, for the guest test. Otherwise it stores a
		// member "1" user with flag 1.
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0),
				vcid == null ? null : new UserInfo("u" + vcid, "secret99", "t", vcid, "1", "30", "2014-01-01 10:00:00"), vcid == null ? 2 : 1);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the screen the side menu entry starts; waits for its list (or its no-data text). */
	static ActivityController<? extends Activity> open(MainActivity main, int entry) throws Exception {
		main.findViewById(entry).performClick();
		// The entry's intent is read from the application's record of started activities.
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Each entry starts a different activity class, so the class is loaded by name from the
		// intent's component and built with that intent.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(it.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, it).setup();
		// load_more turning gone marks the end of the first load, whether rows or the no-data text
		// came back.
		waitUntil(() -> screen.get().findViewById(R.id.load_more).getVisibility() == View.GONE);
		// Returns the controller, not the activity, so a caller can drive the screen's lifecycle,
		// as the zan test does.
		return screen;
	}

	static List<String> names(Activity screen) {
		ListView list = screen.findViewById(R.id.funclist_listview);
		List<String> names = new ArrayList<String>();
		// Starts at position 1, skipping position 0, and stops before the footers. A hidden list
		// makes the visibility check end the loop at once, so the result is empty.
		for (int i = 1; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(((Json) list.getAdapter().getItem(i)).getVcname());
		}
		return names;
	}

	static void column(Activity screen, String name) throws Exception {
		ViewGroup bar = screen.findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Column buttons are matched by their tag against the given name.
			if (name.equals(bar.getChildAt(i).getTag())) {
				bar.getChildAt(i).performClick();
			}
		}
		waitUntil(() -> screen.findViewById(R.id.load_more).getVisibility() == View.GONE);
	}

	/** Edit, select all, delete and confirm; returns the count the bar showed. */
	static String deleteAll(Activity screen) throws Exception {
		screen.findViewById(R.id.editbtn_lay).performClick();
		screen.findViewById(R.id.all_choose_lay).performClick();
		// Read after select all, so it is the number of rows the screen chose.
		String chosen = ((TextView) screen.findViewById(R.id.have_choose_num)).getText().toString();
		// With nothing chosen the delete step is skipped and "0" is returned.
		if (!chosen.equals("0")) {
			screen.findViewById(R.id.del_choose_lay).performClick();
			// The negativeButton confirms the delete. The wait that follows needs the no-data
			// view, so every chosen row must be gone.
			ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
			waitUntil(() -> screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		}
		return chosen;
	}

	@Test
	public void favouritesListEachColumnsMarksWhichOpenAndSelectAllDeletesThemColumnAfterColumn() throws Exception {
		// Two music favourites (ntype 2) and one of ntype 4 for user 20011.
		mark("love", "20011", 2, 2001);
		mark("love", "20011", 2, 2006);
		mark("love", "20011", 4, 4001);
		Activity favourites = open(mainAs("20011"), R.id.shoucang_lay).get();
		assertEquals(favourites.getString(R.string.sidemenu_shoucang), ((TextView) favourites.findViewById(R.id.toptitleText)).getText());
		assertEquals(Arrays.asList("小城故事多", "晴天的路"), names(favourites)); // music first, newest first
		// Both music favourites are chosen and deleted, which leaves the music column empty.
		assertEquals("2", deleteAll(favourites));

		// Switches to the 电影 column, which holds the ntype 4 favourite.
		column(favourites, "电影");
		assertEquals(Arrays.asList("城市守卫"), names(favourites));
		((ListView) favourites.findViewById(R.id.funclist_listview)).performItemClick(null, 1, 1);
		// The item click at position 1 opens the first row, as in names(). A one-slot array is
		// used because the lambda can only assign through an effectively final local.
		Intent[] play = new Intent[1];
		waitUntil(() -> (play[0] = shadowOf(favourites).getNextStartedActivity()) != null);
		assertEquals(ResPlayActivity.class.getName(), play[0].getComponent().getClassName());
		// The played resource is the ntype 4 favourite, 4001.
		assertEquals(4001, ((Json) play[0].getSerializableExtra("JSON")).getNid());
		assertEquals("1", deleteAll(favourites)); // a fresh list starts with nothing chosen
		// The server's ntype 4 favourites for user 20011 are empty after the delete.
		assertEquals("[]", new String(fetch(API + "lovelist_80000_4_20011.htm", null), "UTF-8"));
	}

	@Test
	public void zanAndRecentPlayListsShowTheirOwnMarksAndPlayMusic() throws Exception {
		mark("zan", "20012", 2, 2002);
		// A recent play is recorded with the shorter request form built by mark().
		mark("recplay", "20012", 2, 2005);
		MainActivity main = mainAs("20012");
		ActivityController<? extends Activity> zans = open(main, R.id.zan_lay);
		assertEquals(Arrays.asList("夜空"), names(zans.get()));
		assertEquals("1", deleteAll(zans.get()));
		// The zan screen is paused, stopped and destroyed before the next entry is opened from the
		// same MainActivity.
		zans.pause().stop().destroy();

		Activity recent = open(main, R.id.recentplay_lay).get();
		assertEquals(Arrays.asList("月光"), names(recent));
		((ListView) recent.findViewById(R.id.funclist_listview)).performItemClick(null, 1, 1);
		// The tap on position 1 plays the first recent song. The wait checks that the app's shared
		// player dialog now points at resource 2005.
		waitUntil(() -> MeAppApplication.dialog.getNow_play_url().startsWith("http://v4.app.media.example/music_play.htm?ids=2005"));
	}

	@Test
	public void guestsAreAskedToLogInForFavouritesAndZans() throws Exception {
		// A guest: mainAs(null) stores no user.
		MainActivity main = mainAs(null);
		for (int entry : new int[] { R.id.shoucang_lay, R.id.zan_lay }) {
			main.findViewById(entry).performClick();
			assertEquals("请先登录", dialogText());
			// Each entry shows the login prompt and starts no screen.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
}
