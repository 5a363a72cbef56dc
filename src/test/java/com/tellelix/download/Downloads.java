package com.tellelix.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellelix.common.MeAppApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helpers of the download tests: the stand-in's files, the download table as a run left it, the looper. */
final class Downloads {
	static final String MOVIE = "http://app.example/media/movie_4001.mp4";
	static final String SONG = "http://app.example/media/music_2001.mp3";
	static final String VIDEO = "http://app.example/media/video_6001.mp4";

	/** The file the stand-in serves at url. */
	static byte[] served(String url) throws Exception {
		// Reads from ContentServer, so it must already be started; each test class does this in
		// @BeforeClass.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/**
	 * A row of the download table as an earlier run left it (status, the file's full size) with the first
	 * `percent` % of the file on the card.
	 */
	static void leftByEarlierRun(String url, int status, int percent) throws Exception {
		byte[] file = served(url);
		DownloadEntity e = new DownloadEntity();
		// The URL serves as the row's id, url and mid alike.
		e.setId(url);
		e.setUrl(url);
		e.setMid(url);
		// The file name is the URL's last segment, e.g. movie_4001.mp4 for MOVIE.
		e.setFileName(url.substring(url.lastIndexOf('/') + 1));
		e.setName(e.getFileName());
		e.setMimetype(url.endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
		e.setSize(file.length);
		DownloadDaoImplWithoutContext dao = new DownloadDaoImplWithoutContext(null);
		dao.add(e);
		dao.setStatus(e, status);
		// The download folder may not exist yet; mkdirs leaves an existing one alone.
		new java.io.File(DownloadHelper.getDownloadPath()).mkdirs();
		try (FileOutputStream out = new FileOutputStream(DownloadHelper.getAbsolutePath(e, DownloadHelper.getDownloadPath()))) {
			// Integer division rounds down: 50 % of a 1001-byte file is 500 bytes.
			out.write(Arrays.copyOf(file, file.length * percent / 100));
		}
	}

	/** Starts the application again (its onCreate), as the next run of the program does. */
	static DownloadManager restart() {
		// Runs onCreate again on the live instance. The manager is read afterwards, so callers get
		// the one that onCreate set.
		MeAppApplication.getInstance().onCreate();
		return MeAppApplication.getInstance().getDownloadManager();
	}

	static DownloadJob job(String fileName) {
		for (DownloadJob j : MeAppApplication.getInstance().getDownloadManager().getAllDownloads()) {
			if (j.getEntity().getFileName().equals(fileName)) {
				return j;
			}
		}
		// Returns null when no job has that file name.
		return null;
	}

	/** Idles the main looper, 10 ms of its clock at a time, until done holds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Fails with "timed out" after 20 s of wall time. Each turn runs 10 ms of looper clock,
		// then sleeps 10 ms so worker threads can post back.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** The next started service of the class cls (others skipped), null if none. */
	static Intent nextService(Class<?> cls) {
		// getNextStartedService removes each intent it returns, so started intents of other
		// services skipped here are gone for later calls.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}
}
