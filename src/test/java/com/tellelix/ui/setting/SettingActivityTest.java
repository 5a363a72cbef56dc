/*
 * Robolectric tests drive the settings screen against the local content server, which starts once
 * per class. Each test logs in through the shared LoginSteps helpers, opens SettingActivity the
 * way the home menu does, clicks its rows, and checks the screens it starts, the dialog texts and
 * the user record that user() reads back. The screen shows the login state it read when it was set
 * up. That is why tests call pause().resume() on the controller after a login, logout or nickname
 * change before they check the view again. Some changes also reach the server: a new nickname or
 * password is what later logins see.
 */
package com.tellelix.ui.setting;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.home;
import static com.tellelix.ui.user.LoginSteps.menu;
import static com.tellelix.ui.user.LoginSteps.login;
import static com.tellelix.ui.user.LoginSteps.nextDialogText;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.user;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.utils.URLUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Runs once before the first test. Login, nickname, password, avatar and page fetches in every
	 * test go to this server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/** SettingActivity as the PopMenu's "设置" entry opens it. */
	static ActivityController<SettingActivity> settings() {
		HomeActivity home = home();
		GridView grid = menu(home).getContentView().findViewById(R.id.menu_gridview);
		// Position 2 of the menu grid is the settings entry. started() then returns the intent the
		// home screen launched for SettingActivity, and that intent is used to build the real
		// activity through setup().
		grid.performItemClick(null, 2, 2);
		return Robolectric.buildActivity(SettingActivity.class, started(home, SettingActivity.class)).setup();
	}

	/**
	 * The tests compare this label with the nickname, or with the account name when the user has
	 * no nickname.
	 */
	static String shownName(Activity settings) {
		return ((TextView) settings.findViewById(R.id.login_username_tv)).getText().toString();
	}

	@Test
	public void showsTheLoginStateWithVipBadgeAndNameFallback() throws Exception {
		// No login() has run in this test yet, so the logged-out layout is visible and the exit
		// row is hidden.
		SettingActivity out = settings().get();
		assertEquals(View.VISIBLE, out.findViewById(R.id.unlogin_user_lay).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.login_setting_exit_lay).getVisibility());
		out.findViewById(R.id.login).performClick();
		// Only the launch of LoginActivity is checked; the test goes on with login() instead of
		// using that screen.
		started(out, LoginActivity.class);

		login("zhouvip", "vipvip888"); // a VIP without nickname
		SettingActivity in = settings().get();
		assertEquals(View.GONE, in.findViewById(R.id.unlogin_user_lay).getVisibility());
		assertEquals("zhouvip", shownName(in));
		ImageView vip = in.findViewById(R.id.vip_img);
		// The badge is identified by the resource its drawable was created from, because a
		// drawable has no id of its own.
		assertEquals(R.drawable.vip, shadowOf(vip.getDrawable()).getCreatedFromResId());
		in.findViewById(R.id.setting_rl_about).performClick();
		started(in, SettingAboutActivity.class);
	}

	@Test
	public void nicknameChangeIsSavedAndShown() throws Exception {
		login("13800000001", "qwerty123");
		ActivityController<SettingActivity> settings = settings();
		settings.get().findViewById(R.id.setting_rl_nickname).performClick();
		SettingNickNameActivity nick = Robolectric.buildActivity(SettingNickNameActivity.class,
				started(settings.get(), SettingNickNameActivity.class)).setup().get();
		((EditText) nick.findViewById(R.id.et_new_nickname)).setText(" ");
		// A single space is rejected with the length message.
		assertEquals("昵称应为1-20个字", nextDialogText(() -> nick.findViewById(R.id.commit_btn).performClick()));
		((EditText) nick.findViewById(R.id.et_new_nickname)).setText("林 & 林");
		// The space and the ampersand must reach the server unchanged. This assertion and the next
		// one check that the name was stored exactly as typed.
		assertEquals("修改成功", nextDialogText(() -> nick.findViewById(R.id.commit_btn).performClick()));
		assertEquals("林 & 林", user().getNickname());
		// After a successful change the nickname screen closes by itself, so the test waits for
		// that instead of pressing back.
		waitUntil(nick::isFinishing);
		// Resuming makes the settings screen read the stored user again, so the new name is shown
		// without rebuilding the screen.
		settings.pause().resume();
		assertEquals("林 & 林", shownName(settings.get()));
		// A fresh login takes the profile from the server, so this shows that the change was saved
		// remotely and not only on the device.
		assertEquals("林 & 林", login("13800000001", "qwerty123").getNickname()); // as the server keeps it

		// back before the answer: the name is still kept, and no dialog shows on the closed screen
		SettingNickNameActivity left = Robolectric.buildActivity(SettingNickNameActivity.class,
				new Intent(settings.get(), SettingNickNameActivity.class)).setup().get();
		((EditText) left.findViewById(R.id.et_new_nickname)).setText("林林");
		// The dialog count is taken before the commit. An unchanged count after the asynchronous
		// answer means nothing was shown for the closed screen.
		int shown = ShadowDialog.getShownDialogs().size();
		left.findViewById(R.id.commit_btn).performClick();
		// Back is pressed right after the commit, before the server's reply has been handled.
		left.findViewById(R.id.backbtnlay).performClick();
		// The stored user updates only when the reply arrives, so the test polls for it.
		waitUntil(() -> "林林".equals(user().getNickname()));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void passwordChangeIsSentOnceThenLogsOut() throws Exception {
		login("13700000004", "oldpass66");
		SettingActivity settings = settings().get();
		settings.findViewById(R.id.setting_rl_pwd).performClick();
		SettingPwdActivity pwd = Robolectric.buildActivity(SettingPwdActivity.class,
				started(settings, SettingPwdActivity.class)).setup().get();
		((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("oldpass67");
		((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("newpass66");
		// A wrong old password is refused by the server.
		assertEquals("原密码错误", nextDialogText(() -> pwd.findViewById(R.id.commit_btn).performClick()));
		// Three seconds of main-looper time let any delayed step run. The screen must still be
		// open, and the same user must still be stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(pwd.isFinishing());
		assertEquals("10004", user().getVcid());

		((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("oldpass66");
		int shown = ShadowDialog.getShownDialogs().size();
		// This dialog is the one counted in the later check of shown + 1.
		assertEquals("密码修改成功，请重新登录", nextDialogText(() -> pwd.findViewById(R.id.commit_btn).performClick()));
		// A successful change clears the stored login at once, before any delayed step.
		assertNull(user());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After three more seconds exactly one dialog has been added since the count, which is the
		// success message itself.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		started(pwd, LoginActivity.class);
		assertTrue(pwd.isFinishing());
		// The server now accepts the new password for this account.
		login("13700000004", "newpass66");
	}

	@Test
	public void pickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
		login("13500000006", "photo2468");
		SettingActivity settings = settings().get();
		settings.findViewById(R.id.setting_rl_photo_user).performClick();
		// The first option of the photo dialog starts the picker for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_one_tv).performClick();
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// The picked image's content URI is handed back as if the gallery returned it. The app
		// then starts a crop request on that same URI.
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(chosen, crop.intent.getData());
		// the crop app writes its 150x150 picture where the intent asks
		File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		cropped.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// A crop result carrying outputX makes the app read the file, upload it and show the
		// success message.
		assertEquals("修改成功", nextDialogText(() -> shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("outputX", 150))));

		// the server keeps the picture the app re-encoded and uploaded, and hands it out at the stored address
		String avatar = user().getImgPath();
		// The stored avatar address is built from the user's vcid and a suffix that varies.
		assertTrue(avatar.startsWith("http://sso.service.example/sso/avatar/10006_"));
		// The app re-encodes the image into the cache folder under a name starting with "photo",
		// and exactly one such file must exist.
		File[] uploaded = new File(Constants.IMAGECACHEPATH).listFiles((dir, name) -> name.startsWith("photo"));
		assertEquals(1, uploaded.length);
		// The server returns byte for byte what the app uploaded.
		assertArrayEquals(Files.readAllBytes(uploaded[0].toPath()), fetch(avatar, null));
		// The crop output file is removed once the upload has finished.
		assertFalse(cropped.exists());
	}

	@Test
	public void logoutFromSettingsAndFromTheMemberPage() throws Exception {
		login("13800000001", "qwerty123");
		ActivityController<SettingActivity> settings = settings();
		// The exit row clears the stored user and sends the user to the login screen.
		settings.get().findViewById(R.id.setting_rl_exit).performClick();
		assertNull(user());
		started(settings.get(), LoginActivity.class);
		// After resuming, the screen shows the logged-out layout again without being rebuilt.
		settings.pause().resume();
		assertEquals(View.VISIBLE, settings.get().findViewById(R.id.unlogin_user_lay).getVisibility());

		login("13800000001", "qwerty123");
		settings.pause().resume();
		// When logged in, the user area opens the member page in WebViewForSSO.
		settings.get().findViewById(R.id.login_user_lay).performClick();
		WebViewForSSO member = Robolectric.buildActivity(WebViewForSSO.class,
				started(settings.get(), WebViewForSSO.class)).setup().get();
		member.loginout(); // the page's "退出登录"
		assertNull(user());
		started(member, LoginActivity.class);
		assertTrue(member.isFinishing());
	}

	@Test
	public void upgradePageTakesNoPaymentSoTheMemberStaysOrdinary() throws Exception {
		login("13600000005", "join2024x");
		SettingActivity settings = settings().get();
		settings.findViewById(R.id.login_user_lay).performClick();
		Intent open = started(settings, WebViewForSSO.class);
		// The member page's HTML is fetched directly to see which bridge call it makes. It passes
		// the user id and "2" to updateinfo.
		String page = new String(fetch(open.getStringExtra("urlPath"), null), "UTF-8");
		assertTrue(page.contains("meapp4.updateinfo(\"10005\",\"2\")"));
		WebViewForSSO member = Robolectric.buildActivity(WebViewForSSO.class, open).setup().get();
		// The bridge method is called as the page would call it.
		member.updateinfo("10005", "2");
		String upgrade = new String(fetch("http://portal.example/sso_up_register.action?userId=10005", ""), "UTF-8");
		// The upgrade page says no payment can be made there and never calls upregister, so
		// nothing on it can raise the rank.
		assertTrue(upgrade.contains("此处无法付款"));
		assertFalse(upgrade.contains("upregister"));
		member.order(); // the page's order link opens the register page
		assertTrue(started(member, WebViewForSSO.class).getStringExtra("urlPath").startsWith(URLUtils.REGISTE_WEBVIEW_URL + "?"));

		// Back closes the page and starts the membership re-read; the reply arrives
		// asynchronously.
		member.onBackPressed(); // re-reads the membership
		assertTrue(member.isFinishing());
		// The test waits one second of wall-clock time for that reply before it checks the rank.
		long answered = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > answered);
		assertEquals(0, user().getUserRank());
		// The server's member page also still labels the account as an ordinary user.
		assertTrue(new String(fetch(open.getStringExtra("urlPath"), null), "UTF-8").contains("普通用户"));
	}

	@Test
	public void helpAndPrivacyPagesShow() throws Exception {
		SettingActivity settings = settings().get();
		// Rows and titles are matched by index: the help row goes with the first title and the
		// privacy row with the second.
		int[] rows = { R.id.setting_rl_help, R.id.setting_rl_privacy };
		String[] titles = { "帮助", "隐私权政策" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			WebViewForSSO page = Robolectric.buildActivity(WebViewForSSO.class, started(settings, WebViewForSSO.class)).setup().get();
			// The page opened for each row is identified by the URL its WebView last loaded. That
			// page is then fetched to check its heading.
			String url = shadowOf((WebView) page.findViewById(R.id.webview_sso)).getLastLoadedUrl();
			assertTrue(new String(fetch(url, null), "UTF-8").contains("<h3>" + titles[i] + "</h3>"));
		}
	}
}
