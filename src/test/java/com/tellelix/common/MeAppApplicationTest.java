/*
 * Checks under Robolectric that the application named in the manifest starts with its configured
 * app key, area, store, proxy host and port, both dialogs, a download manager and an initialised
 * image loader. It then reruns onCreate with host and port cleared. It reads by reflection the
 * parameters given to the speech engine's SpeechUtility singleton, and expects the same proxy.
 */
package com.tellelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MeAppApplicationTest {

	@Test
	public void startsAsTheManifestNamesItWithItsSettingsAndPlayers() throws Exception {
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

		// the speech engine gets that proxy, also on a cold start, when host and port are not read yet
		MeAppApplication.host = null;
		MeAppApplication.port = 0;
		RuntimeEnvironment.getApplication().onCreate();
		// The singleton and its parameter map are private, so they are reached through their
		// declared fields. The singleton field is static, hence get(null). If the library renames
		// either field, getDeclaredField throws NoSuchFieldException and the test fails.
		Field utility = SpeechUtility.class.getDeclaredField("utility");
		Field params = SpeechUtility.class.getDeclaredField("params");
		utility.setAccessible(true);
		params.setAccessible(true);
		Map<?, ?> given = (Map<?, ?>) params.get(utility.get(null));
		assertEquals("localhost", given.get("proxy_ip"));
		assertEquals("8080", given.get("proxy_port"));
	}
}
