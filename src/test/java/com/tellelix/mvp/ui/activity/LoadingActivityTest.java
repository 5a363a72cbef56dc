/*
 * Drives the splash screen under Robolectric, with the local content server running, and checks
 * where it leads. On a first run it opens the login screen, whose visible skip link opens home and
 * finishes that screen. On later runs it goes straight to home. start records every controller so
 * the After hook can tear the activities down. nextScreen advances the main looper's clock by the
 * splash delay before it reads the started intent.
 */
package com.tellelix.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tellelix.R;
import com.tellelix.config.AppConfig;
import com.tellelix.util.PrefUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Controllers of the activities started in the current test, in launch order. JUnit builds a
     * fresh test instance for each test, so the list starts empty every time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before the first activity is built.
        ContentServer.start();
    }

    @After
    public void destroy() {
        for (ActivityController<?> controller : started) {
            // Takes each activity down in Android lifecycle order so nothing stays alive into the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void firstRunOpensTheLoginInFirstRunModeWhoseSkipGoesOnToHome() {
        Intent login = nextScreen(start(LoadingActivity.class, null));
        assertEquals(LogOrRegActivity.class.getName(), login.getComponent().getClassName());

        LogOrRegActivity screen = start(LogOrRegActivity.class, login);
        // Runs the main-thread tasks the login screen posted during setup, so the skip link has
        // its settled visibility before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View skip = screen.findViewById(R.id.tv_login_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void laterRunsGoStraightToHome() {
        // Without this the flag stays unset, the splash takes the first-run branch and the login
        // screen opens instead of home.
        PrefUtils.put(AppConfig.KEY_IS_FIRST, false); // as the first run's login screen left it
        Intent home = nextScreen(start(LoadingActivity.class, null));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the views exist when the
        // activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The screen the splash opens after SPLASH_DELAY. */
    private static Intent nextScreen(LoadingActivity splash) {
        // Moving the paused looper's clock forward by exactly SPLASH_DELAY fires the delayed task
        // that starts the next screen and finishes the splash. With less time nothing would have
        // been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadingActivity.SPLASH_DELAY));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
