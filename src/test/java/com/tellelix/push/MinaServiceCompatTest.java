/*
 * Exercises the push chain under Robolectric against a local push server, which is started once
 * for the class and stopped after it. startAfterBoot sets the device id and sends the boot
 * broadcast. It then builds the service from the intent the receiver started and waits until the
 * server holds that device with the app key. One test first pushes a bare code, which shows up
 * only as a broadcast with no notification. It then pushes an http link, which posts a
 * notification whose intent opens home carrying the link. The other test restarts the server and
 * waits for the device to register again. Each test uses its own device id and ends with destroy.
 */
package com.tellelix.push;

import static com.tellelix.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tellelix.config.AppConfig;
import com.tellelix.mina.AbstractPushReceiver;
import com.tellelix.mvp.ui.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import pushserver.PushServer;

/** Version C's push chain: on boot TPushReceiver starts MinaServiceCompat, which registers with the push server. */
@RunWith(RobolectricTestRunner.class)
public class MinaServiceCompatTest {

	@BeforeClass
	public static void server() throws Exception {
		PushServer.start();
	}

	@AfterClass
	public static void stopPush() {
		PushServer.stop();
	}

	/** Sends the boot broadcast, creates the service TPushReceiver started and waits until the phone is registered. */
	private static ServiceController<MinaServiceCompat> startAfterBoot(String imei) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device id set here is what PushServer.user is later queried with, so it has to be
		// set before the boot broadcast.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The receiver starts the service asynchronously, so await polls until the started-service
		// intent appears.
		Intent started = await(() -> shadowOf(app).getNextStartedService());
		// Only onCreate runs here. The registration awaited on the next line therefore has to come
		// from service creation.
		ServiceController<MinaServiceCompat> service = Robolectric.buildService(MinaServiceCompat.class, started).create();
		// Concatenating with an empty string turns the numeric APP_KEY into the text form that
		// getAppkey is compared against.
		assertEquals("" + AppConfig.APP_KEY, await(() -> PushServer.user(imei)).getAppkey());
		return service;
	}

	/**
	 * Destroys the service and runs the close event that EventBus queued for the main thread: Robolectric drops
	 * queued messages between tests, which would leave EventBus's main-thread delivery stalled for later tests.
	 */
	private static void destroy(ServiceController<MinaServiceCompat> service) {
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedHttpLinkPostsANotificationThatOpensItInHome() throws Exception {
		String imei = "860000000000011";
		ServiceController<MinaServiceCompat> service = startAfterBoot(imei);
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		PushServer.push(imei, new mina.TPushMessage("视频", "推荐", "x_6_1_6001"));
		// String.valueOf turns a missing extra into the text "null", so contains is never called
		// on null.
		await(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream() // a copy: the I/O thread adds to it
				.anyMatch(i -> String.valueOf(i.getStringExtra(AbstractPushReceiver.EXTRA_MESSAGE)).contains("x_6_1_6001")));
		// Lets the main thread handle the first message before the test checks that no
		// notification came of it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		String link = "http://news.media.example/news/1.html";
		PushServer.push(imei, new mina.TPushMessage("今日新闻", "点开看看", link));
		// Returns null while there are no notifications, so await keeps polling until one is
		// posted.
		List<Notification> shown = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications());
		assertEquals("今日新闻", shadowOf(shown.get(0)).getContentTitle());
		// The saved intent of the notification's content intent is what a tap on the notification
		// would start.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(link, open.getStringExtra("pushUrl"));
		destroy(service);
	}

	@Test
	public void reconnectsAndRegistersAgainAfterTheServerDropsTheConnection() throws Exception {
		String imei = "860000000000012";
		ServiceController<MinaServiceCompat> service = startAfterBoot(imei);
		// Stopping the server drops the connection, and starting it again gives the service
		// something to reconnect to. The await below returns once the server finds the device
		// again.
		PushServer.stop();
		PushServer.start();
		await(() -> PushServer.user(imei));
		assertTrue(service.get().isConnected());
		destroy(service);
	}
}
