/*
 * Checks how AuthService handles a session whose stored timeout has passed. While the ticket is
 * still valid on ContentServer, the session is renewed. Once the ticket has been ended on the
 * server, the user is logged out. Each test logs in through LoginSteps, opens the home screen,
 * moves the stored timeout into the past and then runs the queued service by hand.
 */
package com.tellelix.common;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.home;
import static com.tellelix.ui.user.LoginSteps.login;
import static com.tellelix.ui.user.LoginSteps.user;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/** Lets the session run out, then runs the check HomeActivity starts. */
	private static void runCheckAfterTimeout() {
		SharedPreferences sp = SPUtils.getInstance(RuntimeEnvironment.getApplication(), Constants.SPNAME, 0);
		// A timeout in the year 2000 is earlier than any current time, so the stored session
		// counts as run out.
		UserUtils.updateUserTimeout(sp, "2000-01-01 00:00:00");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AuthService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records startService calls, so the test creates the service and sends
		// it one start command itself.
		Robolectric.buildService(AuthService.class, service).create().startCommand(0, 1);
	}

	@Test
	public void expiredSessionWithAValidTicketIsRenewed() throws Exception {
		login("13800000001", "qwerty123");
		home();
		runCheckAfterTimeout();
		// The stored timeout uses this same pattern, and fixed-width fields make string order
		// equal time order, so a renewed session must end after this moment.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		waitUntil(() -> user().getTimeout().compareTo(now) > 0);
		assertEquals("10001", user().getVcid());
		assertEquals("0", user().getVcmemberinfo());
	}

	@Test
	public void ticketEndedByALogoutOnTheMemberPageLogsOutAtTheNextCheck() throws Exception {
		login("13800000001", "qwerty123");
		home();
		fetch(URLUtils.MEMBERINFO_URL + "?userId=10001", "logout=1"); // the page's "退出登录", on another screen
		runCheckAfterTimeout();
		waitUntil(() -> user() == null);
	}
}
