/*
 * Robolectric tests cover the push chain. The main screen starts MinaService, which connects to
 * the local PushServer and registers the phone by its IMEI. Pushed messages become broadcasts
 * that, when the push switch is on, open the screen they name. Both servers start once for the
 * class, and the push server stops after it. Each test creates the service through startFromMain
 * and destroys it at its end. After each test the cached home rows are deleted from the shared
 * database.
 */
package mina;

import static com.tellelix.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.SaveData;
import com.tellelix.push.ABusinessDistributeActivity;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.set.SetActivity;
import com.tellelix.utils.DBDataUtils;

import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import contentserver.ContentServer;
import pushserver.PushServer;

/** Version B's push chain: MainActivity starts MinaService, which connects to the push server; a pushed link opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MinaServiceTest {
	/**
	 * This IMEI is set as the device id and used to look up the phone's record on the push server.
	 */
	private static final String IMEI = "860000000000001";

	@BeforeClass
	public static void servers() throws Exception {
		ContentServer.start();
		PushServer.start();
	}

	@AfterClass
	public static void stopPush() {
		PushServer.stop();
	}

	/**
	 * MainFragment's banner (AdvViewBuilder) caches itself as a SaveData row without home data in the database that
	 * DBDataUtils keeps open for the whole test JVM; version A's HomeActivity would then read that row in later tests.
	 */
	@After
	public void dropCachedHomeData() throws Exception {
		DBDataUtils.getInstance().delete(SaveData.class, (WhereBuilder) null);
	}

	/** Builds version B's home with this phone's IMEI and creates the push service it started. */
	private static ServiceController<MinaService> startFromMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent started;
		// The main screen may start other services first, so the loop skips intents until it
		// reaches the one for MinaService.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!MinaService.class.getName().equals(started.getComponent().getClassName()));
		// Builds the service from the intent the app actually sent and runs only its creation.
		return Robolectric.buildService(MinaService.class, started).create();
	}

	@Test
	public void mainStartsThePushServiceThatIdentifiesThePhoneToTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The switch is set off first. The later check shows that starting the service turns it
		// back on.
		app.getSharedPreferences("meapp_sp_info", Context.MODE_PRIVATE).edit().putBoolean("pushswitch", false).commit();
		ServiceController<MinaService> service = startFromMain();
		// The test waits until the server has a record for this IMEI.
		TPushUser user = await(() -> PushServer.user(IMEI));
		Properties mina = new Properties();
		mina.load(app.getAssets().open("mina.properties"));
		// The appkey the phone sent matches the one in the app's mina.properties asset.
		assertEquals(mina.getProperty("appkey"), user.getAppkey());
		// The phone info the server records is the device model and the Android release, joined by
		// "&".
		assertEquals(Build.MODEL + "&" + Build.VERSION.RELEASE, user.getPhoneInfo());
		assertTrue(app.getSharedPreferences("meapp_sp_info", Context.MODE_PRIVATE).getBoolean("pushswitch", false));
		service.destroy();
	}

	@Test
	public void pushedLinkOpensTheScreenItNamesAndTheServerGetsBothReceipts() throws Exception {
		ServiceController<MinaService> service = startFromMain();
		await(() -> PushServer.user(IMEI));
		Application app = RuntimeEnvironment.getApplication();
		// x_<type>_<priority>_<resid>: video 6001, priority 1 = play it
		int nid = PushServer.push(IMEI, new TPushMessage("猫咪的一天", "推荐", "x_6_1_6001"));
		// The pushed link first opens the distributing activity.
		Intent distribute = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(ABusinessDistributeActivity.class.getName(), distribute.getComponent().getClassName());
		ActivityController<ABusinessDistributeActivity> distributor = Robolectric.buildActivity(ABusinessDistributeActivity.class, distribute).setup();
		Intent play = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
		// The distributor passes the resource id inside the Json extra and the type as RESTYPE.
		assertEquals(6001, ((Json) play.getSerializableExtra("JSON")).getNid());
		assertEquals(6, play.getIntExtra("RESTYPE", 0));
		// The distributor finishes itself once it has handed the link on.
		assertTrue(distributor.get().isFinishing());
		distributor.pause().stop().destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("video")).isEmpty()); // a closed one hears no later push
		// The server must receive two receipts for this message id, "1" and then "2".
		await(() -> PushServer.receipts(nid).size() == 2);
		assertEquals(Arrays.asList("1", "2"), PushServer.receipts(nid));
		service.destroy();
	}

	@Test
	public void withThePushSwitchOffInTheSettingsAPushedLinkOpensNothing() throws Exception {
		ServiceController<MinaService> service = startFromMain();
		await(() -> PushServer.user(IMEI));
		Application app = RuntimeEnvironment.getApplication();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		((CompoundButton) set.findViewById(R.id.yujiazai_switch)).performClick();
		assertFalse(app.getSharedPreferences("meapp_sp_info", Context.MODE_PRIVATE).getBoolean("pushswitch", true));
		// Earlier launches are cleared, so any activity seen afterwards could only come from this
		// push.
		shadowOf(app).clearNextStartedActivities();

		PushServer.push(IMEI, new TPushMessage("猫咪的一天", "推荐", "x_6_1_6001"));
		// The push has reached the app once its MINAGETMESSAGE broadcast has been sent.
		await(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> Constants.MINAGETMESSAGE.equals(i.getAction())));
		long delivered = System.currentTimeMillis() + 500; // the receiver runs on the main looper, idled meanwhile
		await(() -> System.currentTimeMillis() > delivered);
		// With the switch off, no screen was opened for the push.
		assertNull(shadowOf(app).getNextStartedActivity());
		service.destroy();
	}

	@Test
	public void aConnectionTheServerDropsIsMadeAgainWhileTheServiceRuns() throws Exception {
		// one I/O processor, so the new connection is served by the thread that saw the old one close
		ConnectorSingleton.connector = new NioSocketConnector(1);
		ServiceController<MinaService> service = startFromMain();
		await(() -> PushServer.user(IMEI));
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, MinaService.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Arrays.asList(running)); // Robolectric lists no running services by itself
		PushServer.stop(); // closes the client's connection
		PushServer.start();
		await(() -> PushServer.user(IMEI)); // the client tries again after 10 s
		// The list of running services is emptied before the service is destroyed.
		shadowOf(am).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
		service.destroy();
	}
}
