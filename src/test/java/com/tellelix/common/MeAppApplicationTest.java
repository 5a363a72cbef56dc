package com.tellelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeAppApplicationTest {

	@Test
	public void startsAsTheManifestNamesItWithItsSettingsAndPlayers() {
		// Robolectric creates the application class the manifest names before the test runs, so
		// its onCreate has already set everything checked below.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MeAppApplication);
		assertEquals("80000", Constants.APPKEY);
		assertEquals("JX", Constants.AREA);
		assertEquals("default", Constants.APPSTORE);
		assertEquals("localhost", MeAppApplication.host);
		assertEquals(8080, MeAppApplication.port);
		assertNotNull(MeAppApplication.dialog);
		assertNotNull(MeAppApplication.mp3_dialog);
		assertNotNull(MeAppApplication.getInstance().getDownloadManager());
		assertTrue(ImageLoader.getInstance().isInited());
	}
}
