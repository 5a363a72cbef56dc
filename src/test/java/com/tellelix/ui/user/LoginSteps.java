package com.tellelix.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Steps the account tests share: waiting for the stand-in server's answers, logging in as the app does. */
public final class LoginSteps {

	private LoginSteps() {
	}

	/** HomeActivity as the launcher opens it (an empty home list). */
	public static HomeActivity home() {
		// An empty "datas" list, so the home screen starts without launcher data.
		return Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra("datas", new ArrayList<HomeJson>())).setup().get();
	}

	/** Opens the PopMenu from the tool bar; returns its window. */
	public static PopupWindow menu(HomeActivity home) {
		home.findViewById(R.id.ToolMenuBtn).performClick();
		// The popup appears on a posted step; idling lets it show before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Idles the main looper (where the HTTP answers arrive) until cond holds, for at most 20 s. */
	public static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		// Answers come from other threads, so the limit is wall time: idleFor runs posted work,
		// and sleep gives those threads time.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			if (cond.getAsBoolean()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Types name and password into LoginActivity and commits; returns the screen once the answer has come. */
	public static LoginActivity typeAndCommit(LoginActivity login, String name, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_account)).setText(name);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		// A different latest dialog after the click means an answer or a local check arrived; a
		// reused dialog object would not be noticed.
		Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.commit_btn).performClick();
		// Success finishes the screen and failure shows a dialog; either ends the wait.
		waitUntil(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != before);
		return login;
	}

	/** Logs in through LoginActivity; returns the user the app stored. */
	public static UserInfo login(String name, String password) throws Exception {
		LoginActivity login = typeAndCommit(Robolectric.buildActivity(LoginActivity.class).setup().get(), name, password);
		if (!login.isFinishing()) {
			throw new AssertionError("login failed: " + dialogText());
		}
		return user();
	}

	/** The user stored in SP "meapp_sp_info", null when logged out. */
	public static UserInfo user() {
		// The screens store the user under the same SP name; null means logged out.
		return UserUtils.checkUserAuth(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0));
	}

	/** The message of the latest CustomDialog. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** Waits for a dialog other than the latest one so far; returns its message. */
	public static String nextDialogText(Runnable action) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		return dialogText();
	}

	/** The screen the activity started last, or fails. */
	public static Intent started(android.app.Activity from, Class<?> screen) {
		// Idling first puts intents posted on the looper into the queue; getNextStartedActivity
		// removes each one, so it is checked once.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", started " + next);
		}
		return next;
	}

	/** A plain HTTP request to the stand-in (the hosts file leads the names to it); the body, or null on 404. */
	public static byte[] fetch(String url, String postForm) throws Exception {
		// Bytes are signed, so non-ASCII bytes are negative and get encoded: "é" is C3 A9 and
		// becomes "%C3%A9", and a space becomes "%20". '%', '#' and '&' pass unchanged.
		StringBuilder escaped = new StringBuilder(); // as a WebView does: spaces and non-ASCII percent-encoded
		for (byte b : url.getBytes("UTF-8")) {
			escaped.append(b > ' ' ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(escaped.toString()).openConnection();
		if (postForm != null) {
			c.setDoOutput(true);
			// Writing a body turns the request into a POST.
			c.getOutputStream().write(postForm.getBytes("UTF-8"));
		}
		// Only 404 returns null; other error codes make getInputStream throw.
		if (c.getResponseCode() == 404) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which stops the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}
}
