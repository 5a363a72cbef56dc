/*
 * Stores a user straight into the preference file the app reads, opens MainActivity's user entry
 * and checks that UserInfoActivity shows that user's name and login time. Pressing quit clears the
 * stored user, starts LoginActivity and finishes the screen. A fresh MainActivity built afterwards
 * sends the same entry straight to LoginActivity.
 */
package com.tellelix.ui.user;

import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.util.UserUtils;
import com.tellelix.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu's user entry: the logged-in user's page, whose logout leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Test
	public void sideMenuShowsTheUserWhoseLogoutLeadsToLogin() {
		UserInfo vip = new UserInfo("zhouvip", "vipvip888", "t", "10002", "1", "30", "2014-01-01 10:00:00");
		// Writes through com.tellelix.util.UserUtils, while LoginSteps.user reads through
		// com.tellelix.utils.UserUtils. Both name the same file, "meapp_sp_info", with mode 0.
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0), vip, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user_login).performClick();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started(main, UserInfoActivity.class)).setup().get();
		assertEquals("zhouvip", ((TextView) info.findViewById(R.id.member_info_username)).getText().toString());
		assertEquals("2014-01-01 10:00:00", ((TextView) info.findViewById(R.id.member_info_logintime)).getText().toString());

		info.findViewById(R.id.quit_btn).performClick();
		assertNull(user());
		started(info, LoginActivity.class);
		assertTrue(info.isFinishing());
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		guest.findViewById(R.id.user_login).performClick();
		started(guest, LoginActivity.class);
	}
}
