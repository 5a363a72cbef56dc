/*
 * Builds history adapters from visits timed relative to the current moment and checks how the
 * adapter groups them. The groups are today, yesterday and older, in that order. A group with no
 * visits is left out, and the later group indexes shift down to fill the gap. Rows can be counted
 * and fetched by group and position.
 */
package com.tellelix.ui.adapter.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tellelix.common.model.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The history list's day groups: today, yesterday, older, empty ones left out, rows newest first. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListAdapterTest {

	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static HistoryBean visit(String url, long ago) {
		// The visit time is now minus ago. With ago 0 a visit lands in today, with DAY in
		// yesterday, and with 3 × DAY in the older group. All other fields are fixed.
		return new HistoryBean(url, url, 0, null, 1, System.currentTimeMillis() - ago, "", "");
	}

	private static HistoryListAdapter adapter(HistoryBean... rows) {
		List<HistoryBean> list = Arrays.asList(rows);
		return new HistoryListAdapter(RuntimeEnvironment.getApplication(), list, 16);
	}

	@Test
	public void rowsFallIntoDayGroupsAndEmptyGroupsAreSkipped() {
		HistoryBean older = visit("http://c.example", 3 * DAY);
		HistoryListAdapter all = adapter(visit("http://a.example", 0), visit("http://a2.example", 0),
				visit("http://b.example", DAY), older);
		assertEquals(3, all.getGroupCount());
		assertEquals(Arrays.asList("今天", "昨天", "更早"), Arrays.asList(all.getGroup(0), all.getGroup(1), all.getGroup(2)));
		assertEquals(2, all.getChildrenCount(0));
		assertEquals(1, all.getChildrenCount(1));
		assertSame(older, all.getChild(2, 0));

		HistoryListAdapter noToday = adapter(visit("http://b.example", DAY), older);
		// With no visit today, yesterday moves to index 0 and the older group to index 1.
		assertEquals(2, noToday.getGroupCount());
		assertEquals("更早", noToday.getGroup(1));
		assertSame(older, noToday.getChild(1, 0));

		HistoryListAdapter noYesterday = adapter(visit("http://a.example", 0), older, visit("http://d.example", 5 * DAY));
		assertEquals("更早", noYesterday.getGroup(1));
		// The visits from three and five days ago share the single older group, and the yesterday
		// group is absent.
		assertEquals(2, noYesterday.getChildrenCount(1));
	}
}
