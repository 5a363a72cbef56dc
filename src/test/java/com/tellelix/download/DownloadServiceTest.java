/*
 * Runs DownloadService end to end against ContentServer. The cases are a WebView download started
 * from HomeActivity, jobs requeued after a restart, a file the server lacks, and a member's
 * download through the proxy port. Each test takes the service intent the code queued from
 * nextService, runs it by hand through Robolectric and idles until the job reaches a status. It
 * then compares the file on the card with the served bytes, or checks the recorded exception type.
 */
package com.tellelix.download;

import static com.tellelix.download.Downloads.MOVIE;
import static com.tellelix.download.Downloads.SONG;
import static com.tellelix.download.Downloads.VIDEO;
import static com.tellelix.download.Downloads.idleUntil;
import static com.tellelix.download.Downloads.job;
import static com.tellelix.download.Downloads.nextService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.MediaIt;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	@Before
	public void sdcard() {
		// Every test starts with the card mounted; the first test removes it for its no-card step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void webViewDownloadAsksForACardThenRunsToTheFileWithAToastAndANotificationToTheList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, HomeActivity.class).putExtra("datas", new ArrayList<Object>());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
		WebView web = home.findViewById(R.id.webview);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With no card, the download listener only shows the no-card alert and queues no service.
		shadowOf(web).getDownloadListener().onDownloadStart(MOVIE, "UA", "", "video/mp4", 0);
		AlertDialog noCard = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.Commons_SDCardErrorNoSDMsg), shadowOf(noCard).getMessage().toString());
		assertNull(nextService(DownloadService.class));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(web).getDownloadListener().onDownloadStart(MOVIE, "UA", "", "video/mp4", 0);
		// Once the card is mounted, the confirm dialog shows movie_4001.mp4, the name the URL ends
		// with. Its positive button shows the started toast and queues the service.
		assertEquals("movie_4001.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("已开始下载", ShadowToast.getTextOfLatestToast());

		Intent service = nextService(DownloadService.class);
		// Robolectric only records started services, so the test creates the service and sends it
		// one start command itself.
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		// The completion toast names the file and is the test's signal that the transfer has
		// ended.
		idleUntil(() -> "movie_4001.mp4 已下载完成".equals(ShadowToast.getTextOfLatestToast()));
		File file = new File(DownloadHelper.getDownloadPath(), "movie_4001.mp4");
		assertArrayEquals(Downloads.served(MOVIE), Files.readAllBytes(file.toPath()));
		DownloadJob job = job("movie_4001.mp4");
		assertEquals(DownloadJob.STATUS_COMPLETED, job.getStatus());
		// The job's recorded total size must match the length of the file written to the card.
		assertEquals(file.length(), job.getmTotalSize());

		// only the completion notification is left; it opens the list with the file
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		// The notification's pending intent is unwrapped to its saved intent, to check where
		// tapping it leads.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(DownloadListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("file://" + file.getPath(), open.getDataString());

		// the next start finds it in the table as finished
		DownloadJob restored = Downloads.restart().getAllDownloads().get(0);
		assertEquals(DownloadJob.STATUS_COMPLETED, restored.getStatus());
		assertEquals(100, restored.getProgress());
		// A finished job is restored as completed at 100 and gets no service queued.
		assertNull(nextService(DownloadService.class));
	}

	@Test
	public void startRequeuesUnfinishedDownloadsWhichResumeFromTheirFileExceptPausedOnes() throws Exception {
		Downloads.leftByEarlierRun(MOVIE, DownloadJob.STATUS_DOWNLOADING, 50);
		Downloads.leftByEarlierRun(SONG, DownloadJob.STATUS_PAUSED, 30);
		Downloads.leftByEarlierRun(VIDEO, DownloadJob.STATUS_COMPLETED, 100);
		DownloadManager manager = Downloads.restart();
		// All three rows come back as jobs, and the third is the completed video.
		assertEquals(3, manager.getAllDownloads().size());
		assertEquals(DownloadJob.STATUS_COMPLETED, manager.getAllDownloads().get(2).getStatus());

		List<Intent> requeued = new ArrayList<Intent>();
		// Drains every queued start of this service class; two are expected, matching the two
		// unfinished rows.
		for (Intent i; (i = nextService(DownloadService.class)) != null;) {
			requeued.add(i);
		}
		assertEquals(2, requeued.size());
		for (Intent i : requeued) {
			// Both intents are run; the test then checks that the paused song does not resume.
			Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
		}
		idleUntil(() -> job("movie_4001.mp4").getStatus() == DownloadJob.STATUS_COMPLETED);
		assertArrayEquals(Downloads.served(MOVIE), Files.readAllBytes(new File(DownloadHelper.getDownloadPath(), "movie_4001.mp4").toPath()));
		DownloadJob song = job("music_2001.mp3");
		assertEquals(DownloadJob.STATUS_PAUSED, song.getStatus());
		assertFalse(song.isRunning());
		// The song's file keeps exactly its 30 %. For a 1,000,000-byte file that is 1,000,000 × 30
		// / 100 = 300,000 bytes, the length Downloads wrote, so nothing was appended.
		assertEquals(Downloads.served(SONG).length * 30 / 100, new File(DownloadHelper.getDownloadPath(), "music_2001.mp3").length());
	}

	@Test
	public void aFileTheServerLacksStopsPausedWithItsReasonAndNoFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The home screen is built without setup() and only serves as the context passed to the
		// manager's download call.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra("datas", new ArrayList<Object>())).get();
		String missing = "http://app.example/media/movie_4999.mp4";
		// This URL names a file the server does not have; the job must stop paused with
		// EXCEPTION_OTHER and leave no partial file behind.
		MeAppApplication.getInstance().getDownloadManager().download(new MediaIt(missing, "", "video/mp4", "UA",
				"movie_4999.mp4", "movie_4999.mp4", missing, 0, null), home);
		Robolectric.buildService(DownloadService.class, nextService(DownloadService.class)).create().startCommand(0, 1);
		idleUntil(() -> job("movie_4999.mp4").getStatus() == DownloadJob.STATUS_PAUSED);
		assertEquals(DownloadJob.EXCEPTION_OTHER, job("movie_4999.mp4").getmExceptionType());
		assertFalse(new File(DownloadHelper.getDownloadPath(), "movie_4999.mp4").exists());
	}

	@Test
	public void aMembersDownloadGoesThroughTheProxy() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Writes a member id and a member flag of "1" into the shared preferences, so the download
		// is made as a member.
		SPUtils.setSharedPreferences(SPUtils.getInstance(app, "meapp_sp_info", 0),
				Arrays.asList(Constants.SPKEY_VCID + "&&13800000000", Constants.SPKEY_VCMEMBERINFO + "&&1"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
		MeAppApplication.getInstance().getDownloadManager().download(new MediaIt(SONG, "", "audio/mpeg", "UA",
				"music_2001.mp3", "music_2001.mp3", SONG, 0, null), home);
		Intent service = nextService(DownloadService.class);
		// The working proxy port is saved so it can be restored for the second run.
		int port = MeAppApplication.port;
		MeAppApplication.port = 1; // no proxy there: the download cannot connect
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		idleUntil(() -> job("music_2001.mp3").getStatus() == DownloadJob.STATUS_PAUSED);
		assertEquals(DownloadJob.EXCEPTION_NETWORK, job("music_2001.mp3").getmExceptionType());

		MeAppApplication.port = port;
		// The same intent is sent again with a new start id; with the port restored, the job
		// resumes and completes with the served bytes.
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 2);
		idleUntil(() -> job("music_2001.mp3").getStatus() == DownloadJob.STATUS_COMPLETED);
		assertArrayEquals(Downloads.served(SONG), Files.readAllBytes(new File(DownloadHelper.getDownloadPath(), "music_2001.mp3").toPath()));
	}
}
