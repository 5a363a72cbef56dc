package com.tellelix.common.loveAndZan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The local records of love / zan / share in the xUtils database meapp4.db. */
@RunWith(RobolectricTestRunner.class)
public class OpearUtilsTest {

	private static LoveZanShare row(int resid, int doType) {
		LoveZanShare r = new LoveZanShare();
		r.setUserid("30001");
		r.setRestype(2);
		r.setResid(resid);
		r.setDoType(doType);
		return r;
	}

	@Test
	public void localRowsGiveTheStatusAndTheListsAndAreDeletedByResourceIds() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfo user = new UserInfo("u30001", "secret99", "t", "30001", "1", "30", "2014-01-01 10:00:00");
		Json song = new Json();
		song.setNid(2001);
		OpearUtils.doLocalData(a, row(2001, OpearUtils.TYPE_LOVE), 1);
		OpearUtils.doLocalData(a, row(2001, OpearUtils.TYPE_ZAN), 1);
		OpearUtils.doLocalData(a, row(2006, OpearUtils.TYPE_LOVE), 1);
		assertArrayEquals(new boolean[] { true, true, false }, OpearUtils.findStatus(a, user, song, 2));
		assertArrayEquals(new boolean[] { false, false, false }, OpearUtils.findStatus(a, user, song, 4));
		assertEquals(2, OpearUtils.findAllByNtype(a, OpearUtils.TYPE_LOVE, 2, 30001).size());

		OpearUtils.deleteChoose(a, OpearUtils.TYPE_LOVE, 2, 30001, new int[] { 2001, 2006 });
		assertEquals(0, OpearUtils.findAllByNtype(a, OpearUtils.TYPE_LOVE, 2, 30001).size());
		assertArrayEquals(new boolean[] { false, true, false }, OpearUtils.findStatus(a, user, song, 2));
		OpearUtils.doLocalData(a, row(2001, OpearUtils.TYPE_ZAN), 2);
		assertArrayEquals(new boolean[] { false, false, false }, OpearUtils.findStatus(a, user, song, 2));
	}
}
