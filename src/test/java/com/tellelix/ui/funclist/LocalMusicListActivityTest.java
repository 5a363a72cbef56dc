/*
 * Checks the local music screen against a content provider registered under the media store
 * authority. Songs answers every query with the same three rows. The screen should list the two
 * songs over 1 MiB as "artist-title" and leave out the 20000-byte one. rows() reads the laid-out
 * row names after idling the main looper. The test then deletes the first row through edit mode
 * and taps the remaining one to play it.
 */
package com.tellelix.ui.funclist;

import static com.tellelix.ui.funclist.CommonFucListActivityTest.mainAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The side menu's local music: the device's songs (over 1 MiB), edit mode, delete from the list, play. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicListActivityTest {

	/** The device's media store, with two songs and a short ringtone. */
	public static class Songs extends ContentProvider {
		/**
		 * Ignores the uri, projection, selection and order, so every query gets a new cursor with
		 * these rows in this order. Columns are title, artist, file path, duration in ms and size
		 * in bytes.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE });
			c.addRow(new Object[] { "老街", "歌手丁", "/sdcard/Music/laojie.mp3", 215000L, 3400000L });
			// 20000 bytes is below 1 MiB (1048576 bytes), while 3400000 and 3900000 are above it,
			// so only this row should be left out.
			c.addRow(new Object[] { "提示音", "系统", "/sdcard/Ringtones/ding.mp3", 1200L, 20000L });
			c.addRow(new Object[] { "月光", "歌手戊", "/sdcard/Music/yueguang.mp3", 243000L, 3900000L });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// The write methods change nothing, so the screen's delete is checked only on its
			// list.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static List<String> rows(ListView list) {
		// Runs pending main-looper work first, so rows added or removed by the last action are
		// laid out before they are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> rows = new ArrayList<String>();
		// Reads only laid-out children between the headers and footers.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount() - list.getFooterViewsCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
		}
		return rows;
	}

	@Test
	public void sideMenuListsTheDevicesSongsDeletesTheChosenOneAndPlaysATappedOne() throws Exception {
		// Registered before the screen is built, because the list is read right after setup.
		Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
		MainActivity main = mainAs(null);
		main.findViewById(R.id.locallist_lay).performClick();
		LocalMusicListActivity local = Robolectric.buildActivity(LocalMusicListActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ListView list = local.findViewById(R.id.funclist_listview);
		// Each row shows artist, a hyphen, then title, and the ringtone is absent.
		assertEquals(Arrays.asList("歌手丁-老街", "歌手戊-月光"), rows(list));

		local.findViewById(R.id.editbtn_lay).performClick();
		// The radio control of the first row chooses it.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item_radio_lay).performClick();
		assertEquals("1", ((TextView) local.findViewById(R.id.have_choose_num)).getText().toString());
		local.findViewById(R.id.del_choose_lay).performClick();
		// Confirms the delete in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(Arrays.asList("歌手戊-月光"), rows(list));

		// The header-count position is the first remaining row. Tapping it shows the shared mp3
		// dialog and finishes the list screen.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertTrue(MeAppApplication.mp3_dialog.isShowing());
		assertTrue(local.isFinishing());
	}
}
