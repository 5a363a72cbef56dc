/*
 * Tests the lesson "more" list opened from the first row of LessonActivity's recommend page.
 * moreOfFirstRow() builds LessonActivity, waits for rows, clicks the first row's more control and
 * returns the intent that starts; each test builds LessonMoreActivity from it. The first test
 * pages through the list by tapping its footer until the no-more hint appears. It then compares
 * the lessons shown with the catalogue file's count for the row's type id. The second plays a
 * lesson from the grid, then one carrying only its nid, and checks resource type 23 and the
 * recent-play log.
 */
package com.tellelix.ui.lesson;

import static com.tellelix.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.lesson.LessonListViewGridViewAdapter;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.util.UserUtils;
import com.tellelix.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;

/** Version B's lesson "more" list (LessonMoreActivity), opened from the lesson column's recommend page. */
@RunWith(RobolectricTestRunner.class)
public class LessonMoreActivityTest {

	/**
	 * Started once before the class's tests, because both screens load their rows from it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	private static Intent nextStarted() throws Exception {
		// getNextStartedActivity gives null until an activity has been started, and the intent
		// returned is that started one.
		return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The lesson column's recommend page, its first row's "more": the intent that opens the more list. */
	private static Intent moreOfFirstRow() throws Exception {
		LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class).setup().get();
		// The lambda yields null until the fragment's list exists and holds rows beyond its
		// headers and footers; await returns the list itself.
		ListView rows = await(() -> {
			ListView l = lessons.findViewById(R.id.lesson_fragment_listview);
			return l != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount() ? l : null;
		});
		// A fresh view for the first content position, whose threepoint_lay is the row's more
		// control.
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.threepoint_lay).performClick();
		Intent more = nextStarted();
		assertEquals(LessonMoreActivity.class.getName(), more.getComponent().getClassName());
		return more;
	}

	@Test
	public void theListLoadsPageAfterPageUntilItsNoMoreStateWithEveryLessonOfTheType() throws Exception {
		Intent open = moreOfFirstRow();
		LessonMoreActivity more = Robolectric.buildActivity(LessonMoreActivity.class, open).setup().get();
		ListView list = more.findViewById(R.id.lesson_fragment_listview);
		await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// In a header-wrapped adapter the last position is the footer, and getView returns the
		// footer view itself. So the hint and progress bar read below are the live ones the list
		// updates.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		TextView hint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		View busy = footer.findViewById(R.id.xlistview_footer_progressbar);
		// a tap on the footer loads the next page while it offers more; each page ends the footer's busy state
		// (the first row's type holds 36 lessons: a full page of 30, then 6, which ends the list)
		for (int page = 1; page < 10 && !hint.getText().toString().equals(more.getString(R.string.xlistview_footer_hint_nomore)); page++) {
			footer.performClick();
			// Waits for the busy spinner to hide, so the next tap is not sent while a page is
			// still loading.
			await(() -> busy.getVisibility() != View.VISIBLE);
		}
		assertEquals(more.getString(R.string.xlistview_footer_hint_nomore), hint.getText().toString());

		int shown = 0;
		for (int pos = list.getHeaderViewsCount(); pos < list.getAdapter().getCount() - list.getFooterViewsCount(); pos++) {
			// Each content row's item is a list of lessons (one grid row), so the sizes are summed
			// to the total shown.
			shown += ((List<?>) list.getAdapter().getItem(pos)).size();
		}
		JsonObject catalogue = new JsonParser().parse(new InputStreamReader(
				Files.newInputStream(Paths.get("stubs/contentserver/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		int ofType = 0;
		for (JsonElement c : catalogue.getAsJsonArray("columns")) {
			for (JsonElement it : c.getAsJsonObject().getAsJsonArray("items")) {
				// Counts items of every column whose type equals the typeid extra of the opening
				// intent, or -1 when the extra is absent.
				ofType += it.getAsJsonObject().get("type").getAsInt() == open.getIntExtra("typeid", -1) ? 1 : 0;
			}
		}
		assertEquals(ofType, shown);
	}

	@Test
	public void aLessonPlaysAsALessonAndIsRecordedAsOneAlsoWhenItsAddressIsLookedUp() throws Exception {
		// VIP user 10002 is stored, so the play is recorded under that id.
		UserInfo vip = new UserInfo("zhouvip", "vipvip888", "t", "10002", "1", "30", "2014-01-01 10:00:00");
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0), vip, 1);
		LessonMoreActivity more = Robolectric.buildActivity(LessonMoreActivity.class, moreOfFirstRow()).setup().get();
		ListView list = more.findViewById(R.id.lesson_fragment_listview);
		await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The grid of the first content row, built fresh.
		GridView grid = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.listView_gridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.listview_gridview_item_img).performClick();
		Intent play = nextStarted();
		assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
		// A lesson plays with RESTYPE 23.
		assertEquals(23, play.getIntExtra("RESTYPE", 0));

		// a lesson that comes without its address is looked up by id (3106) before it plays
		Json bare = new Json();
		// Only the nid is copied, so this lesson carries no address.
		bare.setNid(((Json) grid.getAdapter().getItem(0)).getNid());
		// debugMode is on only for this click and is switched off in finally, so a failure inside
		// cannot leave it set.
		MeAppApplication.debugMode = true;
		try {
			// A new adapter over just the bare lesson, with the more screen as context. getView
			// with a null parent still yields a clickable image.
			new LessonListViewGridViewAdapter(more, Collections.singletonList(bare), "LessonMoreActivity").getView(0, null, null)
					.findViewById(R.id.listview_gridview_item_img).performClick();
			play = nextStarted();
		} finally {
			MeAppApplication.debugMode = false;
		}
		assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(23, play.getIntExtra("RESTYPE", 0));
		// The played Json carries the same nid.
		assertEquals(bare.getNid(), ((Json) play.getSerializableExtra("JSON")).getNid());
		// Log entries under the recent-play tag; the last one belongs to this play.
		List<ShadowLog.LogItem> recent = ShadowLog.getLogsForTag("添加最近播放");
		String recorded = recent.get(recent.size() - 1).msg;
		// The recorded request names type 23, user 10002 and the lesson's nid. The message is
		// shown if the assertion fails.
		assertTrue(recorded, recorded.contains("_recplay_") && recorded.contains("_23_10002_" + bare.getNid() + ".htm"));
	}
}
