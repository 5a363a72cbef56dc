/*
 * Drives DownloadListActivity over the download table and partial files that Downloads writes,
 * then restarts the application so its download manager reads them as the next run of the program
 * would. Tests open the list, find rows by file name through the adapter, and check progress,
 * status texts, taps, pause and resume, edit-mode deletion and the state without a card. Several
 * tests restart the manager or reopen the list to prove that a change reached the table or the
 * files, not just the drawn row.
 */
package com.tellelix.download;

import static com.tellelix.download.Downloads.MOVIE;
import static com.tellelix.download.Downloads.SONG;
import static com.tellelix.download.Downloads.VIDEO;
import static com.tellelix.download.Downloads.idleUntil;
import static com.tellelix.download.Downloads.job;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.ui.main.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	@Before
	public void sdcard() {
		// The download code checks the card state, so each test begins with the card mounted; the
		// no-card test switches it off itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The list as the program shows it after a start that found the movie at 50 %, the song paused at 5 % and the video done. */
	private static DownloadListActivity listAfterRestart() throws Exception {
		// The rows are written before restart(), so the application's onCreate finds them; each
		// file holds the given share of its served bytes.
		Downloads.leftByEarlierRun(MOVIE, DownloadJob.STATUS_DOWNLOADING, 50);
		Downloads.leftByEarlierRun(SONG, DownloadJob.STATUS_PAUSED, 5);
		Downloads.leftByEarlierRun(VIDEO, DownloadJob.STATUS_COMPLETED, 100);
		Downloads.restart();
		return open();
	}

	private static DownloadListActivity open() throws Exception {
		DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		// Waits until the list has an adapter, because rows(), index() and row() all read from it.
		idleUntil(() -> rows(list).getAdapter() != null);
		return list;
	}

	private static ListView rows(DownloadListActivity list) {
		return list.findViewById(R.id.download_list);
	}

	private static int index(DownloadListActivity list, String file) {
		// Searches the adapter's jobs in order by file name, and throws instead of returning -1,
		// so a missing row fails the test and names the file.
		for (int i = 0; i < rows(list).getAdapter().getCount(); i++) {
			if (((DownloadJob) rows(list).getAdapter().getItem(i)).getEntity().getFileName().equals(file)) {
				return i;
			}
		}
		throw new AssertionError("no row of " + file);
	}

	/** The row of the file as the list's adapter draws it now. */
	private static View row(DownloadListActivity list, String file) {
		// A null convertView asks the adapter for a new row view rather than a recycled one, so
		// the row reflects the job as it is now.
		return rows(list).getAdapter().getView(index(list, file), null, rows(list));
	}

	private static void tap(DownloadListActivity list, String file) {
		rows(list).performItemClick(row(list, file), index(list, file), 0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void homeMenuOpensTheEmptyListWithTheCardsSpace() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra("datas", new ArrayList<Object>())).setup().get();
		home.findViewById(R.id.ToolMenuBtn).performClick();
		GridView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_gridview);
		// Position 3 is the fourth cell of the tool menu's grid; the test expects it to start
		// DownloadListActivity for a result.
		menu.performItemClick(null, 3, 3);
		idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(DownloadListActivity.class.getName(), open.getComponent().getClassName());

		DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, open).setup().get();
		TextView space = list.findViewById(R.id.size_tv);
		// The space text is filled in after setup, so the test idles until it is non-empty before
		// reading it.
		idleUntil(() -> space.getText().length() > 0);
		assertTrue(space.getText().toString().startsWith("总空间"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.download_empty_tv).getVisibility());
		assertFalse(list.findViewById(R.id.editBtn).isEnabled());
		assertFalse(list.findViewById(R.id.clearBtn).isEnabled());
	}

	@Test
	public void rowsShowProgressFromTheFilesAndPauseAndResume() throws Exception {
		DownloadListActivity list = listAfterRestart();
		assertEquals(3, rows(list).getAdapter().getCount());
		View movie = row(list, "movie_4001.mp4");
		assertEquals(50, ((ProgressBar) movie.findViewById(R.id.ProgressBar)).getProgress());
		assertEquals("暂停", text(row(list, "music_2001.mp3"), R.id.lblStatus));
		View done = row(list, "video_6001.mp4");
		assertEquals(View.GONE, done.findViewById(R.id.ProgressBar).getVisibility());
		// A completed row shows its size in MiB with two decimals. For example, a 3,145,728-byte
		// file gives 3,145,728 / 1,048,576 = 3.00 and shows "3.00M". Locale.US keeps the decimal
		// separator a dot.
		assertEquals(String.format(Locale.US, "%.2fM", Downloads.served(VIDEO).length / 1048576.0), text(done, R.id.downloadLength));

		// Clicking the running movie's layout pauses it, and the same row view then shows the
		// paused text.
		movie.findViewById(R.id.videolayout_new).performClick();
		assertEquals("暂停", text(movie, R.id.lblStatus));
		// A fresh onCreate rebuilds the manager from the table, so the first job's paused status
		// shows the pause was stored and not only drawn.
		assertEquals(DownloadJob.STATUS_PAUSED, Downloads.restart().getAllDownloads().get(0).getStatus());
		DownloadListActivity again = open();
		// In the reopened list the same click resumes the movie from its half-written file. The
		// progress bar hides when the movie completes, and the file must then equal the served
		// bytes exactly.
		row(again, "movie_4001.mp4").findViewById(R.id.videolayout_new).performClick();
		idleUntil(() -> row(again, "movie_4001.mp4").findViewById(R.id.ProgressBar).getVisibility() == View.GONE);
		assertArrayEquals(Downloads.served(MOVIE), Files.readAllBytes(new File(DownloadHelper.getDownloadPath(), "movie_4001.mp4").toPath()));
	}

	@Test
	public void tappingARowOpensTheFinishedFileOrPlaysFromTenPercent() throws Exception {
		DownloadListActivity list = listAfterRestart();
		// A completed file is handed to a viewer by ACTION_VIEW, with its path on the card and its
		// mime type.
		row(list, "video_6001.mp4").findViewById(R.id.videolayout_new).performClick();
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());
		assertEquals(new File(DownloadHelper.getDownloadPath(), "video_6001.mp4").getPath(), view.getData().getPath());

		// The song holds 5 % and the movie holds 50 %. The song gets the can-play-rate toast and
		// starts nothing, while the movie starts playing, so the cutoff lies between those two
		// shares.
		tap(list, "music_2001.mp3");
		assertEquals(list.getString(R.string.download_can_play_rate), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
		tap(list, "movie_4001.mp4");
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		// The partial movie plays from its file URI and carries both the download and the
		// play-history extras.
		assertEquals("file://" + new File(DownloadHelper.getDownloadPath(), "movie_4001.mp4").getPath(), play.getDataString());
		assertNotNull(play.getSerializableExtra(Constants.DOWNLOAD_KEY));
		assertNotNull(play.getSerializableExtra(Constants.PLAY_HISTORY_KEY));
	}

	@Test
	public void editModeDeletesTheCheckedRowsAndClearDeletesAll() throws Exception {
		DownloadListActivity left = listAfterRestart();
		// Leaving edit mode by the back bar finishes the whole screen, not just edit mode.
		left.findViewById(R.id.editBtn).performClick();
		left.findViewById(R.id.backbtnlay).performClick();
		assertTrue(left.isFinishing());
		// the screen opens again out of edit mode
		DownloadListActivity list = open();
		// Outside edit mode the rows' check buttons stay hidden.
		assertEquals(View.GONE, row(list, "music_2001.mp3").findViewById(R.id.item_radio).getVisibility());
		TextView edit = list.findViewById(R.id.editBtn);
		TextView clear = list.findViewById(R.id.clearBtn);
		edit.performClick();
		assertEquals(list.getString(R.string.finish), edit.getText().toString());
		// In edit mode clear stays disabled until a row is checked; checking the song turns it
		// into the delete label with a count of "(1)".
		assertFalse(clear.isEnabled());
		View song = row(list, "music_2001.mp3");
		assertEquals(View.VISIBLE, song.findViewById(R.id.item_radio).getVisibility());
		song.findViewById(R.id.item_radio).performClick();
		assertEquals(list.getString(R.string.delete) + "(1)", clear.getText().toString());
		clear.performClick();
		// Deletion runs after the click, so the test idles until the adapter drops to two rows,
		// then checks that the song's file is gone and that edit mode has ended.
		idleUntil(() -> rows(list).getAdapter().getCount() == 2);
		assertFalse(new File(DownloadHelper.getDownloadPath(), "music_2001.mp3").exists());
		assertEquals(list.getString(R.string.edit), edit.getText().toString());
		assertEquals(View.GONE, row(list, "movie_4001.mp4").findViewById(R.id.item_radio).getVisibility());
		// A restart proves the deletion reached the table: two rows remain.
		assertEquals(2, Downloads.restart().getAllDownloads().size());

		DownloadListActivity again = open();
		again.findViewById(R.id.clearBtn).performClick();
		idleUntil(() -> rows(again).getAdapter().getCount() == 0);
		// Names ending in .db are left out of the count, so this checks that every downloaded file
		// is gone from the download folder.
		assertEquals(0, new File(DownloadHelper.getDownloadPath()).list((d, n) -> !n.endsWith(".db")).length);
		assertFalse(again.findViewById(R.id.editBtn).isEnabled());
		assertEquals(0, Downloads.restart().getAllDownloads().size());
	}

	@Test
	public void withoutACardRestoredDownloadsStopAndTheListSaysSo() throws Exception {
		Downloads.leftByEarlierRun(MOVIE, DownloadJob.STATUS_DOWNLOADING, 50);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Downloads.restart();
		// With the card removed, the restart still queues a service for the movie; running it must
		// end in a pause rather than a transfer.
		Robolectric.buildService(DownloadService.class, Downloads.nextService(DownloadService.class)).create().startCommand(0, 1);
		DownloadListActivity list = open();
		idleUntil(() -> job("movie_4001.mp4").getStatus() == DownloadJob.STATUS_PAUSED);
		idleUntil(() -> ((TextView) list.findViewById(R.id.size_tv)).getText().length() > 0);
		assertEquals(list.getString(R.string.no_sdcard_added), text(row(list, "movie_4001.mp4"), R.id.lblStatus));
		assertEquals(list.getString(R.string.no_sdcard_added), ((TextView) list.findViewById(R.id.size_tv)).getText().toString());
	}
}
