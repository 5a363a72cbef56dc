/*
 * Tests the launcher splash screen and the home screen it hands off to. waitForNextScreen()
 * advances the main looper's clock in 10 ms steps, with real sleeps between, until the splash
 * starts an activity. The first test checks the delay, the replaced welcome image, and that home
 * shows the server's rows without radio and cinema. The second checks that a failed home-list
 * request still opens home with an empty list, which then fills from the server.
 */
package com.tellelix.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.SaveData;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.utils.DBDataUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * Native graphics mode makes decoded bitmaps hold real pixels, which the welcome image check
 * compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexActivityTest {

	/**
	 * Started once before the class's tests, because the splash's home-list request needs it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/** Idles the main looper, 10 ms of its clock at a time, until the splash starts a screen. */
	private static Intent waitForNextScreen(IndexActivity splash) throws InterruptedException {
		// Bounded by 20000 ms of wall time. Each round checks for a started screen first, so a
		// screen started during setup is found without idling.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// Each round adds 10 ms to the looper clock and sleeps 10 ms. Reaching a 2000 ms
			// looper delay therefore takes at least 200 rounds and at least 2000 ms of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// Fails the test when no screen started within 20 seconds.
		throw new AssertionError("the splash started no screen");
	}

	@Test
	public void launcherShowsWelcomeImageThenHomeWithTheServersRows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The package's launch intent must name IndexActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(IndexActivity.class.getName(), launch.getComponent().getClassName());
		long start = System.currentTimeMillis();
		IndexActivity splash = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();

		Intent next = waitForNextScreen(splash);
		// At least 2000 ms of wall time passed between building the splash and the started screen.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertTrue(splash.isFinishing());
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Unchecked cast of the home rows passed as the serialized "datas" extra.
		List<HomeJson> rows = (List<HomeJson>) next.getSerializableExtra("datas");
		assertFalse(rows.isEmpty());

		Drawable shown = ((ImageView) splash.findViewById(R.id.index)).getDrawable();
		// The default image decoded from resources, to compare with what the splash shows.
		Bitmap stub = BitmapFactory.decodeResource(app.getResources(), R.drawable.index_default);
		Bitmap welcome = ((BitmapDrawable) shown).getBitmap();
		// One differing pixel shows the splash replaced the default image. The cast above fails if
		// the shown drawable is not a bitmap.
		assertNotEquals(stub.getPixel(1, 1), welcome.getPixel(1, 1));

		// the home list leaves out the radio and cinema rows
		List<String> shownNames = new ArrayList<String>();
		for (HomeJson row : rows) {
			// Leaves out the rows named 电台 and 院线.
			if (!row.getVcname().equals("电台") && !row.getVcname().equals("院线")) {
				shownNames.add(row.getVcname());
			}
		}
		// At least one row was left out, so the filter is really exercised.
		assertTrue(shownNames.size() < rows.size());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		ListView list = home.findViewById(R.id.home_listView);
		// The adapter count minus the headers must equal the filtered row count.
		assertEquals(shownNames.size(), list.getAdapter().getCount() - list.getHeaderViewsCount());
		TextView firstRowTitle = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.top_type);
		assertEquals(shownNames.get(0), firstRowTitle.getText().toString());
	}

	@Test
	public void failedHomeListStillOpensHomeWithAnEmptyList() throws Exception {
		Constants.APPKEY = "99999"; // no server for this appkey: the home-list request fails
		IndexActivity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent next = waitForNextScreen(splash);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Even after the failure the splash passes a list, and it is empty.
		assertNotNull(next.getSerializableExtra("datas"));
		assertTrue(((List<?>) next.getSerializableExtra("datas")).isEmpty());

		// home then reads its cache, where the ad header left a row without a list, and asks the server
		DBDataUtils.getInstance().save(new SaveData("[]", "", ""));
		// Restored before HomeActivity is built, so home's own request uses the appkey the server
		// answers.
		Constants.APPKEY = "80000";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		ListView list = home.findViewById(R.id.home_listView);
		// Up to 10000 ms of wall time, idling the looper and sleeping 20 ms until rows beyond the
		// headers appear.
		for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() == list.getHeaderViewsCount()
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount());
	}
}
