/*
 * Robolectric tests run the login flow against the local content server, which starts once per
 * class. They cover logging in from the home menu, the form's own checks and the server's
 * refusals, the register page handing a new account name back, and resetting a forgotten password
 * with a texted code. Each step builds the next real activity from the intent the previous screen
 * started. The LoginSteps helpers fill and submit the form, read dialog texts and read the stored
 * user. Password resets also change the account on the server, so later logins in the same test
 * must use the new password.
 */
package com.tellelix.ui.user;

import static com.tellelix.ui.user.LoginSteps.dialogText;
import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.home;
import static com.tellelix.ui.user.LoginSteps.login;
import static com.tellelix.ui.user.LoginSteps.menu;
import static com.tellelix.ui.user.LoginSteps.nextDialogText;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.typeAndCommit;
import static com.tellelix.ui.user.LoginSteps.user;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.ui.setting.SettingForgetPwdActivity;
import com.tellelix.utils.URLUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Runs once before the first test. Every login, registration and reset below goes to this
	 * server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	@Test
	public void loginFromTheMenuStoresTheUserThenTheMenuOpensMemberInfo() throws Exception {
		HomeActivity home = home();
		// With no stored user, the menu's user row opens LoginActivity.
		menu(home).getContentView().findViewById(R.id.user_info_lin).performClick();
		LoginActivity login = typeAndCommit(Robolectric.buildActivity(LoginActivity.class,
				started(home, LoginActivity.class)).setup().get(), "13800000001", "qwerty123");

		// A successful login closes the form by itself.
		assertTrue(login.isFinishing());
		UserInfo u = user();
		assertEquals("10001", u.getVcid());
		assertEquals("13800000001", u.getUsername());
		assertEquals("-1", u.getPassword()); // not kept on the device
		assertEquals(0, u.getUserRank());
		assertFalse(u.getTicket().equals("-1")); // stored: the session check sends it
		assertEquals("http://sso.example/sso/icons/u10001.png", u.getImgPath());
		// The stored session expiry must come after the stored login time.
		assertTrue(u.getTimeout().compareTo(u.getPreLoginTime()) > 0);

		PopupWindow menu = menu(home);
		// Once a user is logged in, the menu label no longer offers to log in.
		assertFalse(((TextView) menu.getContentView().findViewById(R.id.user_info_tv)).getText().toString().equals("立即登录"));
		menu.getContentView().findViewById(R.id.user_info_lin).performClick();
		Intent member = started(home, WebViewForSSO.class);
		assertEquals("会员信息", member.getStringExtra("title"));
		assertTrue(member.getStringExtra("urlPath").startsWith(URLUtils.MEMBERINFO_URL + "?"));
		// The member URL carries the user's vcid and the payment channel among its other
		// parameters.
		assertTrue(member.getStringExtra("urlPath").contains("&userId=10001&channel_pay=1&"));
	}

	@Test
	public void searchAndColumnPagesAskForLoginFirst() throws Exception {
		HomeActivity home = home();
		ListView rows = home.findViewById(R.id.home_listView);
		// The home list fills asynchronously, so the test waits for at least one row besides the
		// header and footer views.
		waitUntil(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		// The view of the first data row is built to reach its column title.
		View columnTitle = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.item_top_lay);
		// While logged out, both the column title and the search button open the login screen
		// instead of content.
		columnTitle.performClick();
		started(home, LoginActivity.class);
		home.findViewById(R.id.search_img).performClick();
		started(home, LoginActivity.class);

		login("13800000001", "qwerty123");
		home.findViewById(R.id.search_img).performClick();
		// After login the search loads in the home screen's current WebView, with the index column
		// and the user id in its query.
		assertTrue(shadowOf(home.mCurrentWebView).getLastLoadedUrl()
				.startsWith(URLUtils.H5_SEARCH_SERVERPATH + "?column=index&userid=10001&"));
		columnTitle.performClick();
		String column = shadowOf(home.mCurrentWebView).getLastLoadedUrl();
		assertTrue(column.startsWith(URLUtils.H5_SERVERPATH) && column.contains("?column=") && column.contains("&userid=10001&"));
		// No activity was started by the logged-in clicks; both loaded pages inside the home
		// screen.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void rejectedLoginsSayWhyAndStoreNothing() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty account is refused before anything else is checked.
		typeAndCommit(login, "", "qwerty123");
		assertEquals("请正确填写手机号/用户名", dialogText());
		// Five characters is below the six-character minimum.
		typeAndCommit(login, "13800000001", "12345");
		assertEquals("密码至少6位!", dialogText());
		// The last two refusals come from the server: a wrong password, then an unknown account.
		typeAndCommit(login, "13800000001", "qwerty124");
		assertEquals("密码错误", dialogText());
		typeAndCommit(login, "13800000009", "qwerty123");
		assertEquals("该用户不存在", dialogText());
		// After every refusal the form stays open and no user is stored.
		assertFalse(login.isFinishing());
		assertNull(user());
	}

	@Test
	public void registerPageHandsTheNewNameBackToTheLoginForm() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.once_regist_tv).performClick();
		Intent regist = started(login, WebViewForSSO.class);
		assertEquals("注册", regist.getStringExtra("title"));
		String page = regist.getStringExtra("urlPath");
		assertTrue(page.startsWith(URLUtils.REGISTE_WEBVIEW_URL + "?"));

		// what the page does: the form goes to the server, its answer calls meapp4.upregister(name)
		String answer = new String(fetch(page, "userName=newcomer1&password=fresh1234"), "UTF-8");
		assertTrue(answer.contains("meapp4.upregister(\"newcomer1\")"));
		WebViewForSSO sso = Robolectric.buildActivity(WebViewForSSO.class, regist).setup().get();
		WebView web = sso.findViewById(R.id.webview_sso); // a link to another site opens outside, away from meapp4
		// A link to another site is handed to the WebView's client. The WebView keeps the register
		// page, and the link is opened by an outside activity instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals("http://other.example/page", shadowOf(sso).getNextStartedActivity().getDataString());
		sso.upregister("newcomer1");
		// Two and a half seconds of main-looper time let the page's delayed finish run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(sso.isFinishing());
		// The register page's result is passed back to the login screen as its activity result.
		shadowOf(login).receiveResult(regist, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());

		// The returned name fills the account field. The new account can then log in with the
		// password that was posted.
		assertEquals("newcomer1", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
		typeAndCommit(login, "newcomer1", "fresh1234");
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetpassword_tv).performClick();
		SettingForgetPwdActivity forget = Robolectric.buildActivity(SettingForgetPwdActivity.class,
				started(login, SettingForgetPwdActivity.class)).setup().get();
		((EditText) forget.findViewById(R.id.forget_username)).setText("13900000003");
		// Asking for a code makes the server store a text message. The test reads the code from
		// the server's outbox on the next line.
		assertEquals("验证码已发送，请注意查收", nextDialogText(() -> forget.findViewById(R.id.getverification).performClick()));
		String code = new String(fetch("http://sso.service.example/sms/outbox?userName=13900000003", null), "UTF-8");

		((EditText) forget.findViewById(R.id.new_password)).setText("renewed77");
		((EditText) forget.findViewById(R.id.again_password)).setText("renewed78");
		((EditText) forget.findViewById(R.id.inputverification)).setText(code);
		// The mismatch between the two passwords is reported even though the code is correct.
		assertEquals("两次密码不一致", nextDialogText(() -> forget.findViewById(R.id.commit_btn).performClick()));
		((EditText) forget.findViewById(R.id.again_password)).setText("renewed77");
		((EditText) forget.findViewById(R.id.inputverification)).setText(code.equals("000000") ? "000001" : "000000");
		assertEquals("验证码错误或已过期", nextDialogText(() -> forget.findViewById(R.id.commit_btn).performClick()));
		((EditText) forget.findViewById(R.id.inputverification)).setText(code);
		assertEquals("密码重置成功，请用新密码登录", nextDialogText(() -> forget.findViewById(R.id.commit_btn).performClick()));
		// After a successful reset the screen closes by itself.
		waitUntil(forget::isFinishing);

		// A password other than the new one is now refused.
		typeAndCommit(login, "13900000003", "abc12345");
		assertEquals("密码错误", dialogText());
		typeAndCommit(login, "13900000003", "renewed77");
		assertTrue(login.isFinishing());

		// a password with '&' and '#' is sent whole, to the reset and to the log-in
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.forgetpassword_tv).performClick();
		SettingForgetPwdActivity reset = Robolectric.buildActivity(SettingForgetPwdActivity.class,
				started(again, SettingForgetPwdActivity.class)).setup().get();
		((EditText) reset.findViewById(R.id.forget_username)).setText("13900000003");
		// A new code is requested; only the arrival of its dialog matters here.
		nextDialogText(() -> reset.findViewById(R.id.getverification).performClick());
		((EditText) reset.findViewById(R.id.new_password)).setText("new&pass#77");
		((EditText) reset.findViewById(R.id.again_password)).setText("new&pass#77");
		((EditText) reset.findViewById(R.id.inputverification)).setText(
				new String(fetch("http://sso.service.example/sms/outbox?userName=13900000003", null), "UTF-8"));
		assertEquals("密码重置成功，请用新密码登录", nextDialogText(() -> reset.findViewById(R.id.commit_btn).performClick()));
		typeAndCommit(again, "13900000003", "new&pass#77");
		assertTrue(again.isFinishing());
	}
}
