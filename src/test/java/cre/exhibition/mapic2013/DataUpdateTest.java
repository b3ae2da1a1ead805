/*
 * Tests the data update end to end: an activity is built, the update is started from the
 * first-start dialog, a notification start, or the refresh button, and the outcome is checked
 * through the toast text and the row counts in the local SQLite tables. StandIn.awaitToast waits
 * for the update's result toast, and count reads the tables afterwards. Some tests edit the
 * last_table_update table first, to steer what the next sync asks for.
 */
package cre.exhibition.mapic2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cre.exhibition.mapic2013.componets.PersonFrame;
import cre.exhibition.mapic2013.componets.updateDialog;

/** The data update from the exhibition's server (the stand-in in stubs/). */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {

	/**
	 * mTwoPane is a static field, so it is reset here; a value set by an earlier test in the same
	 * process could otherwise carry over.
	 */
	@Before
	public void phone() throws Exception {
		ItemListActivity.mTwoPane = false;
		StandIn.start();
	}

	/**
	 * Opens its own DataBaseHelper, counts the rows, and closes both the cursor and the database
	 * before returning. The table name is joined into the SQL, so only the fixed names below are
	 * passed.
	 */
	private static int count(Context ctx, String table) {
		DataBaseHelper db = new DataBaseHelper(ctx);
		db.open();
		Cursor c = db.database.rawQuery("SELECT COUNT(*) FROM " + table, null);
		// COUNT(*) always yields exactly one row, so moveToFirst needs no check.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.closeDB();
		return n;
	}

	/**
	 * Resolves the app's own strings, so the assertions compare with the same text the toasts
	 * show.
	 */
	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void firstStartAsksAndYesLoadsEveryTable() throws Exception {
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.idle();
		updateDialog dialog = (updateDialog) a.getSupportFragmentManager().findFragmentByTag("update_dialog");
		// Pressing Yes starts the update, which shows a ProgressDialog while it runs.
		dialog.getView().findViewById(R.id.update_yes_button).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);

		assertEquals(string(R.string.refresh_success), StandIn.awaitToast());
		// By the time the success toast appears, the progress dialog has been dismissed.
		assertFalse(progress.isShowing());
		// Each of the seven tables the update fills is checked, so a single table being skipped
		// would fail the test.
		assertEquals(4, count(a, "companies"));
		assertEquals(25, count(a, "persons"));
		assertEquals(4, count(a, "scheme"));
		assertEquals(6, count(a, "activity"));
		assertEquals(7, count(a, "telephones"));
		assertEquals(4, count(a, "news"));
		assertEquals(3, count(a, "advertising"));

		// Updated once: the next start does not ask again.
		ItemListActivity again = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.idle();
		assertNull(again.getSupportFragmentManager().findFragmentByTag("update_dialog"));
	}

	/** The first start's question still updates when the app is restored with it open. */
	@Test
	public void firstStartQuestionWorksAfterARestore() throws Exception {
		// The dialog is found again by its tag after the saved state has gone through a Parcel, so
		// its Yes button must still be wired to the update.
		ActivityController<ItemListActivity> c = Robolectric.buildActivity(ItemListActivity.class).setup();
		StandIn.idle();
		ItemListActivity a = App.restore(c).get();
		StandIn.idle();
		updateDialog dialog = (updateDialog) a.getSupportFragmentManager().findFragmentByTag("update_dialog");
		dialog.getView().findViewById(R.id.update_yes_button).performClick();
		assertEquals(string(R.string.refresh_success), StandIn.awaitToast());
		assertEquals(25, count(a, "persons"));
	}

	@Test
	public void startFromNotificationUpdatesAtOnce() throws Exception {
		// The "message" extra marks a start from a notification: the update runs at once, and no
		// question dialog is added.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), ItemListActivity.class)
				.putExtra("message", "new data");
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class, push).setup().get();
		assertEquals(string(R.string.refresh_success), StandIn.awaitToast());
		assertNull(a.getSupportFragmentManager().findFragmentByTag("update_dialog"));
		assertEquals(25, count(a, "persons"));
	}

	@Test
	@Config(qualifiers = "large-land")
	public void tabletStartFromNotificationUpdatesOnceThenShowsPeople() throws Exception {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), ItemListActivity.class)
				.putExtra("message", "new data");
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class, push).setup().get();
		assertEquals(string(R.string.refresh_success), StandIn.awaitToast());
		Dialog progress = ShadowDialog.getLatestDialog();
		// The tablet restarts itself after the update; the restart does not update again.
		assertTrue(a.isFinishing());
		// The tablet finishes after the update; the intent it started is replayed here as the
		// restart.
		Intent restart = shadowOf(a).getNextStartedActivity();
		Robolectric.buildActivity(ItemListActivity.class, restart).setup();
		StandIn.idle();
		// The latest dialog is still the first progress dialog, so the restart did not start a
		// second update.
		assertSame(progress, ShadowDialog.getLatestDialog());
		// PeopleTest.rows counts the PersonFrame rows that the people section shows in the pane
		// after the restart.
		assertEquals(20, PeopleTest.rows(PersonFrame.class).size());
	}

	@Test
	public void refreshButtonUpdatesAndReloadsTheSection() throws Exception {
		// The "item_id" extra opens section 7 directly on the phone screen, without going through
		// the list.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
				.putExtra("item_id", "7");
		ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class, open).setup().get();
		Object before = a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		a.findViewById(R.id.refresh_button).performClick();
		assertEquals(string(R.string.refresh_success), StandIn.awaitToast());
		assertEquals(25, count(a, "persons"));
		Object after = a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		// A new ItemDetailFragment instance in the container shows that the section was reloaded
		// after the update.
		assertTrue(after instanceof ItemDetailFragment && after != before);
	}

	@Test
	public void secondUpdateAsksOnlyForWhatChanged() throws Exception {
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		// The first sync fills every table and records each table's update_time.
		StandIn.sync(a);
		// As if the last sync of persons had been on 1 November 2013 and the rows were lost since:
		// the server sends back only the three persons changed after that day.
		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		SQLiteDatabase sql = db.database;
		sql.execSQL("DELETE FROM persons");
		// Backdating the persons row of last_table_update makes the next sync ask only for the
		// persons changed since then, which is three rows.
		sql.execSQL("UPDATE last_table_update SET update_time = '2013-11-01 00:00:00' WHERE table_name = 'persons'");
		db.closeDB();

		StandIn.sync(a);
		assertEquals(3, count(a, "persons"));
		// The companies table was not touched, so it keeps its four rows.
		assertEquals(4, count(a, "companies"));
	}

	@Test
	public void oneTableFailingIsNoSuccess() throws Exception {
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		// The stand-in refuses this time, so the persons' answer is no JSON array.
		db.database.execSQL("UPDATE last_table_update SET update_time = 'never' WHERE table_name = 'persons'");
		db.closeDB();
		StandIn.sync(a);
		// One failing table turns the whole result into the empty-data toast instead of success,
		// and persons stays empty.
		assertEquals(string(R.string.refresh_empty_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(a, "persons"));
	}

	@Test
	public void unreachableServerGivesConnectionToast() throws Exception {
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		// Nothing listens on port 1 of the local host, so the connection is refused.
		StandIn.point("http://127.0.0.1:1");
		try {
			a.getSupportFragmentManager().findFragmentByTag("update_dialog").getView()
					.findViewById(R.id.update_yes_button).performClick();
			assertEquals(string(R.string.refresh_connect_failed), StandIn.awaitToast());
			assertEquals(0, count(a, "persons"));
		} finally {
			// Runs even if an assertion fails, resetting StandIn the same way @Before does.
			StandIn.start();
		}
	}
}
