/*
 * Tests the side menu's share list using CommonFucListActivityTest's helpers. mark() records two
 * shares for user 20013 on the server, open() builds the screen, and names() and deleteAll() read
 * and clear it. One row is deleted by hand in edit mode, the other through select all.
 */
package com.tellelix.ui.funclist;

import static com.tellelix.ui.funclist.CommonFucListActivityTest.deleteAll;
import static com.tellelix.ui.funclist.CommonFucListActivityTest.mainAs;
import static com.tellelix.ui.funclist.CommonFucListActivityTest.mark;
import static com.tellelix.ui.funclist.CommonFucListActivityTest.names;
import static com.tellelix.ui.funclist.CommonFucListActivityTest.open;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import contentserver.ContentServer;

/** The side menu's share list: the user's shares, per column, with edit mode and delete. */
@RunWith(RobolectricTestRunner.class)
public class ShareListActivityTest {

	/**
	 * Started once before the class's tests, because mark() and the screen's load need replies
	 * from it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	@Test
	public void sideMenuShareListShowsTheUsersSharesAndDeletesTheChosenOne() throws Exception {
		// Two music shares (ntype 2) for user 20013.
		mark("share", "20013", 2, 2003);
		mark("share", "20013", 2, 2007);
		Activity shares = open(mainAs("20013"), R.id.share_lay).get();
		assertEquals(shares.getString(R.string.sidemenu_fenxiang), ((TextView) shares.findViewById(R.id.toptitleText)).getText());
		assertEquals(Arrays.asList("风筝", "出发"), names(shares));

		shares.findViewById(R.id.editbtn_lay).performClick();
		ListView list = shares.findViewById(R.id.funclist_listview);
		// The child at headers + 1 is the second laid-out row, 出发, so 风筝 should remain.
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.item_radio_lay).performClick();
		assertEquals("1", ((TextView) shares.findViewById(R.id.have_choose_num)).getText().toString());
		shares.findViewById(R.id.del_choose_lay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		// The list is polled until only the first name is left.
		waitUntil(() -> names(shares).equals(Arrays.asList("风筝")));
		// Select all chooses the one remaining share, so "1" comes back.
		assertEquals("1", deleteAll(shares));
	}
}
