package com.tellelix.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellelix.R;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.user.UpdatePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private static Intent nextStarted() {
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
	}
}
