/*
 * Drives the song list that a home music row opens, and checks that list's row menu against the
 * content server. songs() stores a logged-in user, builds MainActivity, clicks the big picture of
 * the row titled 音乐 and builds the started MusicMoreListActivity, keeping its list in rows.
 * menu(), first(), song(), tap() and status() all read that field, so songs() must run first in
 * each test. tap() turns a menu click into the text of the dialog it raises. status() reads the
 * same song's love and zan flags back from the server, so each toggle is checked on both sides.
 */
package com.tellelix.ui.common;

import static com.tellelix.ui.user.LoginSteps.dialogText;
import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.music.MusicMoreListActivity;
import com.tellelix.util.UserUtils;
import com.tellelix.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;

/** The ⋯ menu of list rows (love, zan, share), on the songs a home row's big picture opens. */
@RunWith(RobolectricTestRunner.class)
public class ItemOpearControllerTest {

	/**
	 * Started once before any test of the class, because the helpers' fetches wait on replies from
	 * this server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/**
	 * Set by songs() and read by first() and song(). Lambdas read it through the field, so they
	 * need no final local copy.
	 */
	private ListView rows;

	/** Logs the user in and opens the music row's songs from MainActivity. */
	private MusicMoreListActivity songs(String vcid, String member) throws Exception {
		// A user whose id is vcid. The member value "1" gives the VIP user of the first test and
		// "0" the ordinary user of the second; the other fields are fixed.
		UserInfo user = new UserInfo("u" + vcid, "secret99", "t", vcid, member, "30", "2014-01-01 10:00:00");
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0), user, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = main.findViewById(R.id.main_listView);
		// Waits until the adapter holds at least one row beyond its headers and footers, so the
		// loop below has a row to scan.
		waitUntil(() -> home.getAdapter() != null && home.getAdapter().getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount());
		for (int pos = home.getHeaderViewsCount(); pos < home.getAdapter().getCount() - home.getFooterViewsCount(); pos++) {
			// getView with no recycled view inflates a fresh row for the position, so a row not
			// yet laid out can still be read and clicked.
			View row = home.getAdapter().getView(pos, null, home);
			if (((TextView) row.findViewById(R.id.top_type)).getText().toString().equals("音乐")) {
				row.findViewById(R.id.main_listView_image_big).performClick();
			}
		}
		// The intent the click started is taken from the application's record of started
		// activities.
		Intent songs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MusicMoreListActivity list = Robolectric.buildActivity(MusicMoreListActivity.class, songs).setup().get();
		rows = list.findViewById(R.id.music_morelistview);
		// Needs more children than the headers plus one, so the child at the header count, which
		// first() reads, is sure to exist.
		waitUntil(() -> rows.getChildCount() > rows.getHeaderViewsCount() + 1);
		return list;
	}

	/** Opens the first song's menu, which shows once the server has told its love / zan state (1011). */
	private void menu() throws Exception {
		first(R.id.threepoint_h_lay).performClick();
		// Waits until the popup layout inside the first row turns visible.
		waitUntil(() -> first(R.id.list_pop_lay).getVisibility() == View.VISIBLE);
	}

	private View first(int id) {
		// The child index equals the header count, which is the first laid-out song row; this
		// holds only while the list is not scrolled.
		return rows.getChildAt(rows.getHeaderViewsCount()).findViewById(id);
	}

	private Json song() {
		// Unwraps the header adapter, so index 0 is the first song itself rather than a header
		// position.
		return (Json) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getItem(0);
	}

	/** Taps a menu entry; the message the screen then shows. */
	private String tap(int id) throws Exception {
		// Remembering the dialog shown before the click lets the wait tell the new message from
		// the last tap's. Without it the previous text could be read again.
		Dialog before = ShadowDialog.getLatestDialog();
		first(id).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		return dialogText();
	}

	/** The server's [love, zan] of the first song for the user. */
	private String status(String vcid) throws Exception {
		// The reply is decoded as UTF-8. It is a JSON array of two booleans, love then zan, for
		// this user and the first song's nid.
		return new String(fetch("http://v4.app.media.example/dolovezanshare_findstatus_80000_2_" + vcid + "_" + song().getNid() + ".htm", null), "UTF-8");
	}

	@Test
	public void vipLovesAndZansTheSongOnTheServerAndItsSharesFailOrGoBySms() throws Exception {
		MusicMoreListActivity list = songs("20001", "1");
		// Marks the song as loved for user 20001 directly on the server before the menu opens, so
		// the screen starts from the loved state.
		fetch("http://v4.app.media.example/dolovezanshare_love_80000_1_2_20001_" + song().getNid() + "_2.htm", null);
		menu();
		assertEquals("已取消收藏", tap(R.id.love_lay)); // loved before: the first tap undoes it
		assertEquals("[false,false]", status("20001"));
		assertEquals("收藏成功", tap(R.id.love_lay));
		assertEquals("[true,false]", status("20001"));
		// This third love tap leaves the song unloved, so the zan checks below start with love
		// false.
		assertEquals("已取消收藏", tap(R.id.love_lay));
		assertEquals("点赞成功", tap(R.id.zan_lay));
		assertEquals("[false,true]", status("20001"));
		assertEquals("已取消点赞", tap(R.id.zan_lay));
		assertEquals("[false,false]", status("20001"));

		// the share dialog: the platforms fail here (no share service), which the screen reports
		first(R.id.share_lay).performClick();
		// The share click raises a platform chooser. Keeping a reference lets the wait tell the
		// failure message apart and lets the test check that the chooser has closed.
		Dialog platforms = ShadowDialog.getLatestDialog();
		platforms.findViewById(R.id.share_qq).performClick();
		// Both must hold: a dialog newer than the chooser, and its text 分享失败, share failed.
		waitUntil(() -> ShadowDialog.getLatestDialog() != platforms && "分享失败".equals(dialogText()));
		assertTrue(!platforms.isShowing());
		first(R.id.share_lay).performClick();
		// The chooser is opened again because the first one was dismissed. Its SMS entry starts an
		// activity from the list screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The body begins with the song's name and a space, and ends with the play page whose data
		// parameter is the song's nid.
		assertTrue(sms.getStringExtra("sms_body").startsWith(song().getVcname() + " "));
		assertTrue(sms.getStringExtra("sms_body").endsWith("play_musicres.htm?homeSrc=http://media.example/&data=" + song().getNid()));
	}

	@Test
	public void ordinaryUsersAreAskedToBecomeVipAndNothingIsMarked() throws Exception {
		// Member "0" makes an ordinary user.
		songs("20002", "0");
		menu();
		assertEquals("请先升级成为VIP会员", tap(R.id.love_lay));
		assertEquals("请先升级成为VIP会员", tap(R.id.zan_lay));
		// Neither tap changed the server: both flags are still false for user 20002.
		assertEquals("[false,false]", status("20002"));
	}
}
