/*
 * Opens MainActivity, clicks its settings entry and builds SetActivity from the intent that click
 * started, then does the same from SetActivity into VersionActivity. It waits until the QR image
 * view holds a bitmap, then compares one pixel with the PNG fetched over HTTP from the image URL.
 * Each screen is built from the intent the previous one started, so the clicks must happen in this
 * order.
 */
package com.tellelix.ui.set;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tellelix.R;
import com.tellelix.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

/** The settings' version page: the app's QR code from the server (URL 1004). */
@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the whole class, before any activity asks for the image.
		ContentServer.start();
	}

	@Test
	public void versionPageShowsTheServersQrCode() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setbtn_lay).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, started(main, SetActivity.class)).setup().get();
		set.findViewById(R.id.banbenxinxi_lay).performClick();
		VersionActivity version = Robolectric.buildActivity(VersionActivity.class, started(set, VersionActivity.class)).setup().get();
		ImageView code = version.findViewById(R.id.two_code);
		waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
		byte[] served = fetch("http://v4.app.media.example/twoCode/code_80000.png", null);
		Bitmap expected = BitmapFactory.decodeByteArray(served, 0, served.length);
		// Only pixel (1, 1) is compared, so two images that agree at that point pass.
		assertEquals(expected.getPixel(1, 1), ((BitmapDrawable) code.getDrawable()).getBitmap().getPixel(1, 1));
	}
}
