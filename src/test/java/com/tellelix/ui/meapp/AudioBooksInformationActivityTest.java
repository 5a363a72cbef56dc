/*
 * Robolectric tests for a book's detail screen and for the mp3 player activity and service its
 * chapters lead to, run against the local content server. openBook builds the screen for one book
 * and idles the main looper until its list has an adapter. tap clicks a row and builds
 * Mp3PlayerActivity from the intent that click started. run drains the services that activity
 * started, creating Mp3PlayerService from the first command and passing every command to
 * onStartCommand. The tests set ShadowMediaPlayer's reported duration, and they read the service's
 * private mediaPlayer field by reflection to check what is playing.
 */
package com.tellelix.ui.meapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Media;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.mp3Player.Mp3PlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/** A book's page (as the home list's book items open it), its chapters and the audio player they start. */
@RunWith(RobolectricTestRunner.class)
public class AudioBooksInformationActivityTest {

	private static final int BOOK = 7003; // 三国评话, 6 chapters in the catalogue

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// Each pass checks done, advances the main looper by 10 ms and sleeps 10 ms of real time,
		// so posted tasks and background threads both progress; the loop fails after 15 s of wall
		// time.
		for (long end = System.currentTimeMillis() + 15000; !done.call();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	private static ListView openBook() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AudioBooksInformationActivity.class);
		in.putExtra("BOOKRESID", BOOK);
		in.putExtra("BOOKNAME", "三国评话");
		AudioBooksInformationActivity book = Robolectric.buildActivity(AudioBooksInformationActivity.class, in).setup().get();
		ListView list = book.findViewById(R.id.audiabook_listview);
		// Waits only until an adapter is set, not for any row count.
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps the list row; returns the player screen it opened. */
	private static Mp3PlayerActivity tap(ListView list, int position) {
		// The position counts the two header rows, so position 3 is the second chapter (index 1),
		// as the first test asserts.
		list.performItemClick(null, position, position);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(Mp3PlayerActivity.class, next).setup().get();
	}

	/** Runs the commands sent to the player service (creating it if null); returns the service. */
	private static Mp3PlayerService run(Mp3PlayerActivity player, Mp3PlayerService service) {
		// Reads the commands from the player activity's shadow until none remain. The looper is
		// idled 100 ms after each one so that work the service posts can run.
		for (Intent command; (command = shadowOf(player).getNextStartedService()) != null;) {
			if (service == null) {
				// The service is built only on the first command, so every later command reaches
				// the same instance; onStartCommand is always called with startId 1.
				service = Robolectric.buildService(Mp3PlayerService.class, command).create().get();
			}
			service.onStartCommand(command, 0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return service;
	}

	private static MediaPlayer mediaPlayer(Mp3PlayerService service) throws Exception {
		// Reflection on the private field named mediaPlayer; if that field is renamed, these tests
		// throw NoSuchFieldException.
		Field f = Mp3PlayerService.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(service);
	}

	private static String text(Mp3PlayerActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void chapterTapPlaysThatChapterWithTheWholeBookAsItsListAndStopsTheWebPlayer() throws Exception {
		// Every source reports 125000 ms, shown as 02:05 (125 s is 2 min 5 s) and used as the seek
		// bar's maximum.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
		ListView list = openBook();
		// Adapter index 1 is the book's header, after the pull header at index 0.
		android.view.View header = list.getAdapter().getView(1, null, list);
		assertEquals("三国评话", ((TextView) header.findViewById(R.id.audio_book_name)).getText().toString());
		assertEquals("6", ((TextView) header.findViewById(R.id.audio_book_number)).getText().toString());
		assertEquals("相声评书", ((TextView) header.findViewById(R.id.audio_book_class)).getText().toString());
		assertEquals(2, list.getHeaderViewsCount()); // the pull header, the book's header
		// Six chapter rows remain after removing the two headers and any footers.
		assertEquals(6, list.getAdapter().getCount() - 2 - list.getFooterViewsCount());

		list.performItemClick(null, 1, 1); // the book's own header
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Intent next;
		list.performItemClick(null, 3, 3);
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Row 3 minus the two headers gives chapter index 1.
		assertEquals(1, next.getIntExtra("postion", -1));
		List<Media> chapters = new Gson().fromJson(next.getStringExtra("mediadatas"), new TypeToken<List<Media>>() {
		}.getType());
		assertEquals(6, chapters.size());
		assertEquals("三国评话 第2集", chapters.get(1).getSongname());
		assertEquals("http://v4.app.portal.example/media/book_" + BOOK + "_2.mp3", chapters.get(1).getPath());

		// a radio plays in the web player meanwhile
		PlayUtils.radio_one_play("http://v4.app.portal.example/media/radio_20001.mp3", FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);
		// The radio call shows the app-wide player dialog.
		assertTrue(MeAppApplication.dialog.isShowing());
		// Empties the application's queue of started services before the player activity is built.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// the audio player's pause on the way (nothing plays in it yet)
		}

		Mp3PlayerActivity player = Robolectric.buildActivity(Mp3PlayerActivity.class, next).setup().get();
		Mp3PlayerService service = run(player, null);
		// The expected source is the chapter's path, then "?", then BaseUtils' URL suffix, so a
		// change to either part breaks this equality.
		assertEquals(DataSource.toDataSource(chapters.get(1).getPath() + "?" + BaseUtils.getUrlSuffix(player)),
				shadowOf(mediaPlayer(service)).getDataSource());
		assertTrue(mediaPlayer(service).isPlaying());
		// Starting the audio player hides the web player dialog.
		assertFalse(MeAppApplication.dialog.isShowing());
		assertEquals("三国评话 第2集", text(player, R.id.mp3_resname));
		assertEquals("02:05", text(player, R.id.durtion_time));
		assertEquals(125000, ((SeekBar) player.findViewById(R.id.seekBar)).getMax());

		// the notification's buttons reach the service once, the app-wide player dialog stays out of it
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pauseOrplay"));
		// Idling lets the broadcast receiver run; run then delivers any command that receiver
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		run(player, service);
		assertFalse(mediaPlayer(service).isPlaying());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("showplay"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MeAppApplication.mp3_dialog.isShowing());
		// The play button must resume playback through another service command.
		player.findViewById(R.id.mp3_player_play).performClick();
		run(player, service);
		assertTrue(mediaPlayer(service).isPlaying());
	}

	@Test
	public void aFinishedChapterGoesOnToTheNextAndTheButtonsGoRoundTheBook() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ListView list = openBook();
		Mp3PlayerActivity player = tap(list, 3);
		Mp3PlayerService service = run(player, null);
		// Five seconds of looper time pass before the shadow fires the completion listener.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		shadowOf(mediaPlayer(service)).invokeCompletionListener();
		shadowOf(Looper.getMainLooper()).idle();
		// After completion, the next chapter is playing: index 1 moves to index 2, titled 第3集.
		run(player, service);
		assertEquals("三国评话 第3集", text(player, R.id.mp3_resname));
		assertEquals(DataSource.toDataSource("http://v4.app.portal.example/media/book_" + BOOK + "_3.mp3?"
				+ BaseUtils.getUrlSuffix(player)), shadowOf(mediaPlayer(service)).getDataSource());

		// Row 7 minus the two headers is index 5, the sixth chapter. The next button wraps it to
		// the first chapter, and the last button wraps it back to the sixth; the title is checked
		// on the activity without running the service.
		Mp3PlayerActivity last = tap(list, 7);
		assertEquals("三国评话 第6集", text(last, R.id.mp3_resname));
		last.findViewById(R.id.mp3_player_next).performClick();
		assertEquals("三国评话 第1集", text(last, R.id.mp3_resname));
		last.findViewById(R.id.mp3_player_last).performClick();
		assertEquals("三国评话 第6集", text(last, R.id.mp3_resname));
	}

	private static long phoneStateReceivers() {
		// Counts the application's registered receivers whose filter includes the phone-state
		// action.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction("android.intent.action.PHONE_STATE")).count();
	}

	@Test
	public void theServiceListensForCallsOnceWhateverItsCommandsAndTillItIsDestroyed() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Mp3PlayerActivity player = tap(openBook(), 3);
		Mp3PlayerService service = run(player, null);
		// Two play clicks queue two more commands, and the receiver count must still be 1 after
		// run delivers them.
		player.findViewById(R.id.mp3_player_play).performClick();
		player.findViewById(R.id.mp3_player_play).performClick();
		run(player, service);
		// A null intent with startId 2 must still return START_STICKY.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2)); // the system's restart after process death
		assertEquals(1, phoneStateReceivers());
		// onDestroy is called directly, and afterwards no phone-state receiver may remain.
		service.onDestroy();
		assertEquals(0, phoneStateReceivers());
	}
}
