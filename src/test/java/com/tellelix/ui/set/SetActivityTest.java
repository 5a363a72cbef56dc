/*
 * Exercises the settings screen reached from MainActivity's side-menu button. One test follows its
 * entries to the version and password screens and checks the back key. The other logs in against
 * the content server and fetches the member and upgrade pages those entries point to. nextStarted
 * idles the main looper before reading the next started intent, so starts that were posted rather
 * than made at once are still seen.
 */
package com.tellelix.ui.set;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.tellelix.R;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.user.UpdatePasswordActivity;
import com.tellelix.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private static Intent nextStarted() {
		// Runs posted work first. assertNotNull makes a click that starts nothing fail here rather
		// than later.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	@Test
	public void sideMenuSettingsEntriesOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setbtn_lay).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted()).setup().get();

		set.findViewById(R.id.banbenxinxi_lay).performClick();
		assertEquals(VersionActivity.class.getName(), nextStarted().getComponent().getClassName());
		set.findViewById(R.id.xiugaimima_lay).performClick();
		assertEquals(UpdatePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

		// back with the side menu open closes only the menu
		set.findViewById(R.id.sidebtnlay).performClick();
		// Both the down and the up event are sent, so the back key is handled whichever of the two
		// the screen acts on.
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(set.menuIsShow());
		assertFalse(set.isFinishing());
	}

	@Test
	public void memberInfoAndTheUpgradeOfferAreServedAndLeaveAnOrdinaryUserOrdinary() throws Exception {
		// Only this test needs the server, so it is started here rather than once for the class.
		ContentServer.start();
		login("13600000005", "join2024x");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setbtn_lay).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted()).setup().get();
		set.findViewById(R.id.huiyuanxinxi_lay).performClick();
		String member = nextStarted().getStringExtra("urlPath");
		// The member page is fetched and must name the logged-in user.
		assertTrue(member, new String(fetch(member, null), "UTF-8").contains("用户名：13600000005</p>"));

		UserUtils.alertToUpVip(set); // as a VIP-only item does; the offer opens as its message goes
		// The intent is read only after the dismissal.
		ShadowDialog.getLatestDialog().dismiss();
		Intent upgrade = nextStarted();
		assertEquals("会员升级", upgrade.getStringExtra("title"));
		assertTrue(new String(fetch(upgrade.getStringExtra("urlPath"), null), "UTF-8").contains("此处无法付款"));
		// The member page is fetched again after the offer has been shown and must still report an
		// ordinary user.
		assertTrue(new String(fetch(member, null), "UTF-8").contains("普通用户"));
	}
}
