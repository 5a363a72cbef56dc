/*
 * Runs the app's update check against the content server, whose newest release is version 603.
 * HomeActivity checks only while MeAppApplication.hasCheckUpdate is false and offers the newer
 * release. The about screen, with the default installed version, reports it is up to date.
 * Accepting the offer under a German locale downloads the APK and hands it to the installer.
 */
package com.tellelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.ui.setting.SettingAboutActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateUtilsTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/**
	 * Tests done before each round and fails through assertTrue after 20 s. Each round advances
	 * the main looper 10 ms so that posted HTTP answers are delivered.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** The installed app as the release before the stand-in's newest one (6.0.3, nversion 603). */
	private static void installedVersion(int versionCode) {
		Application app = RuntimeEnvironment.getApplication();
		// Sets the version code in the package info Robolectric returns, so the app's lookup of
		// its own version sees 602.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static SettingAboutActivity aboutUpdateClicked() {
		SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
		about.findViewById(R.id.update_btn).performClick();
		return about;
	}

	@Test
	public void homeChecksOncePerProcessAndOffersTheNewerRelease() throws Exception {
		installedVersion(602);
		// The flag is static and may already be set by an earlier test in the same process. The
		// second launch below relies on it being set by this first check.
		MeAppApplication.hasCheckUpdate = false;
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, HomeActivity.class).putExtra("datas", new ArrayList<Object>());
		Robolectric.buildActivity(HomeActivity.class, start).setup();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("1. 首页改版\n2. 修复若干问题", text(offer, R.id.content));
		offer.findViewById(R.id.positiveButton).performClick(); // 以后再说
		assertFalse(offer.isShowing());

		Robolectric.buildActivity(HomeActivity.class, start).setup();
		// Counts the dialogs shown so far, then idles for about a second (100 rounds of 10 ms).
		// The count must not change, because a second check would show another offer.
		int shown = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aboutScreenSaysNewestForTheReleasesOwnVersion() throws Exception {
		aboutUpdateClicked();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("当前已是最新版本", text(ShadowDialog.getLatestDialog(), R.id.message));
	}

	@Test
	@Config(qualifiers = "de-rDE") // a locale that writes decimals with a comma
	public void updateDownloadsTheReleasesApkAndHandsItToTheInstaller() throws Exception {
		installedVersion(602);
		SettingAboutActivity about = aboutUpdateClicked();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 立即更新
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.findViewById(R.id.seekBar) != null);
		// The progress dialog closes when the download ends. Its progress text can still be read
		// afterwards and must say 100%, even under the comma-decimal locale.
		idleUntil(() -> !progress.isShowing());
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(com.tellelix.common.Constants.UPDATEAPKDOWNLOADPATH).getPath(), apk.getParent());
		// The file must sit in Constants.UPDATEAPKDOWNLOADPATH, and its name must carry the new
		// version code 603.
		assertTrue(apk.getName().startsWith("Tellelix_603_"));
		assertEquals("100%", text(progress, R.id.progress_text));
	}
}
