/*
 * Walks from the main screen's side menu to the app recommend list, then to an app's page and its
 * download, under Robolectric against the local content server. nextStarted polls the
 * application's queue of started activities. Each screen that a click starts is then built from
 * the intent found there. The list rows and the banner dots load asynchronously, and both are
 * awaited before anything is checked. The first row's data then sets what the detail page must
 * show.
 */
package com.tellelix.ui.apprecommend;

import static com.tellelix.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import contentserver.ContentServer;

/** The side menu's app recommend screen: the server's apps under its banners, an app's page and its download. */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	private static Intent nextStarted() throws Exception {
		// Reads the application's shadow, not one activity's, so the same helper serves starts
		// from both the menu and the list screen.
		return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sideMenuOpensTheAppListWhoseRowOpensTheAppsPageAndDownload() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.app_recommend_lay).performClick();
		AppRecommendActivity apps = Robolectric.buildActivity(AppRecommendActivity.class, nextStarted()).setup().get();
		ListView list = apps.findViewById(R.id.apprecommend_listView);
		Adapter rows = await(() -> {
			// The list wraps its adapter with header views. The wrapped adapter holds only the
			// server's apps, so a count above zero means rows have loaded.
			Adapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			return a.getCount() > 0 ? a : null;
		});
		Json first = (Json) rows.getItem(0);
		// The first app row sits at the position just after the headers.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(first.getVcname(), ((TextView) row.findViewById(R.id.app_recommend_apkname)).getText().toString());
		// the banners come after the list: one dot per banner
		ViewGroup points = await(() -> {
			ViewGroup p = apps.findViewById(R.id.points);
			return p.getChildCount() > 0 ? p : null;
		});
		// The server sends one banner, hence one dot.
		assertEquals(1, points.getChildCount());

		// Clicks the first app row without a view. The position counts the headers, as in the
		// getView call above.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
		// The page shows the first two hyphen-separated parts of the name, so a name A-B-C shows
		// as A-B.
		assertEquals(first.getVcname().split("-")[0] + "-" + first.getVcname().split("-")[1],
				((TextView) page.findViewById(R.id.app_cnname)).getText().toString());
		// The rating text, parsed as an integer, must equal the rating bar's progress.
		assertEquals(Integer.parseInt(first.getVcrating()), ((RatingBar) page.findViewById(R.id.apprecommend_detail_starBar)).getProgress());
		page.findViewById(R.id.apprecommend_detail_download).performClick();
		Intent download = shadowOf(page).getNextStartedActivity();
		// The download button starts a view intent on an http address whose path ends in .apk.
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http", download.getData().getScheme());
		assertEquals(true, download.getData().getPath().endsWith(".apk"));
	}
}
