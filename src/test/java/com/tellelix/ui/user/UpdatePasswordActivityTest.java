/*
 * Logs in as a test user, walks from MainActivity through SetActivity to UpdatePasswordActivity,
 * and submits the form four times; each submit returns the message of the dialog it opened. The
 * first three are refused (too short, mismatched repeat, wrong old password) and leave the stored
 * user in place. The fourth succeeds and clears the stored user, and the screen finishes only
 * after its dialog is dismissed. A final login with the new password shows the change reached the
 * server.
 */
package com.tellelix.ui.user;

import static com.tellelix.ui.user.LoginSteps.login;
import static com.tellelix.ui.user.LoginSteps.nextDialogText;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.user;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.tellelix.R;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.set.SetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;

/** Version B's password change (side menu settings): checks on the phone, then the SSO server's answer. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/**
	 * The username field always gets the logged-in account. nextDialogText fails with a timeout if
	 * the click opens no new dialog, so every case must answer with a dialog.
	 */
	private static String submit(UpdatePasswordActivity screen, String old, String now, String again) throws Exception {
		((EditText) screen.findViewById(R.id.update_username)).setText("13300000007");
		((EditText) screen.findViewById(R.id.old_password)).setText(old);
		((EditText) screen.findViewById(R.id.new_password)).setText(now);
		((EditText) screen.findViewById(R.id.again_password)).setText(again);
		return nextDialogText(() -> screen.findViewById(R.id.updatepassword_submit).performClick());
	}

	@Test
	public void settingsChangeThePasswordOnTheServerAndLogTheUserOut() throws Exception {
		login("13300000007", "first777");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setbtn_lay).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, started(main, SetActivity.class)).setup().get();
		set.findViewById(R.id.xiugaimima_lay).performClick();
		UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class,
				started(set, UpdatePasswordActivity.class)).setup().get();

		// Each of the first three cases breaks a single rule: a three-character new password, then
		// only a differing repeat, then only a wrong old password.
		assertEquals("密码至少6位!", submit(screen, "first777", "abc", "abc"));
		assertEquals("两次输入的密码不一致", submit(screen, "first777", "second777", "second778"));
		assertEquals("原密码错误", submit(screen, "wrong777", "second777", "second777"));
		assertEquals("13300000007", user().getUsername());
		assertEquals("密码修改成功，请重新登录", submit(screen, "first777", "second777", "second777"));
		assertNull(user());
		assertFalse(screen.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		waitUntil(screen::isFinishing);
		assertEquals("13300000007", login("13300000007", "second777").getUsername());
	}
}
