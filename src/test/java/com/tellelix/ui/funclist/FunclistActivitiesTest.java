package com.tellelix.ui.funclist;

import static com.tellelix.ui.funclist.CommonFucListActivityTest.deleteAll;
import static com.tellelix.ui.funclist.CommonFucListActivityTest.mark;
import static com.tellelix.ui.funclist.CommonFucListActivityTest.names;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellelix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import contentserver.ContentServer;

/**
 * The older favourites, zan and recent-play screens (nothing in the app opens them any more: the side menu opens
 * CommonFucListActivity), given the extras their successor gets.
 */
@RunWith(RobolectricTestRunner.class)
public class FunclistActivitiesTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	@Test
	public void eachListsItsOwnMarksAndDeletesThem() throws Exception {
		mark("love", "20014", 2, 2001);
		mark("zan", "20014", 2, 2002);
		mark("recplay", "20014", 2, 2005);
		Object[][] screens = { { RecentPlayListActivity.class, "月光" }, { LoveListActivity.class, "晴天的路" },
				{ ZanListActivity.class, "夜空" } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Activity list = Robolectric.buildActivity((Class<? extends Activity>) s[0],
					new Intent().putExtra("userid", 20014).putExtra("comeFrom", 0)).setup().get();
			waitUntil(() -> list.findViewById(R.id.load_more).getVisibility() == View.GONE);
			assertEquals(Arrays.asList(s[1]), names(list));
			assertEquals("1", deleteAll(list));
		}
	}
}
