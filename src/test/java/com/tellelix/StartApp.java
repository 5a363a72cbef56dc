package com.tellelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.tellelix.mvp.ui.activity.LogOrRegActivity;

import contentserver.ContentServer;

/**
 * The start command (see README): starts the content-server stand-in, then the program from the
 * manifest's launcher intent, or the activity named by -Dstart.activity by an explicit intent, follows
 * the screens it starts until a home screen (a HomeActivity) shows, prints the screens and writes
 * target/start-screen.png. Surefire's default patterns skip this class; it runs with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ContentServer.start();
		android.app.Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("start.activity");
		// Without -Dstart.activity, the launcher intent from the manifest is used. With it, an
		// explicit intent is used, and the name must be fully qualified because open() loads it
		// with Class.forName.
		Intent launch = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		Activity screen = open(launch);
		// Only the simple name is compared, so a HomeActivity in any package ends the walk.
		while (!screen.getClass().getSimpleName().equals("HomeActivity")) {
			if (screen instanceof LogOrRegActivity) {
				// first run: the user closes the login screen, which goes on to the home screen
				screen.findViewById(R.id.tv_login_close).performClick();
			}
			Intent next = null;
			// Each screen gets up to 30 s of wall time to start the next one. Each turn runs 100
			// ms of looper clock, then sleeps 50 ms so worker threads can post their results.
			for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				next = shadowOf(screen).getNextStartedActivity();
			}
			// Nothing was started in time: the current screen is the one printed and drawn, even
			// if it is not a home screen.
			if (next == null) {
				break;
			}
			screen = open(next);
		}
		// 40 turns give the home screen 4 s of looper clock and about 2 s of wall time to load
		// before it is drawn.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		System.out.println("screen shown: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		// 1080x1920 px is the configured w360dp-h640dp at xxhdpi (3x): 360*3 by 640*3.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * The intent must be explicit, because its component names the class. setup() creates, starts
	 * and resumes the screen and makes it visible.
	 */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		System.out.println("screen: " + activity.getClass().getName());
		return activity;
	}
}
