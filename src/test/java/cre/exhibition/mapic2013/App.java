package cre.exhibition.mapic2013;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the app as the launcher does, with data synced from the stand-in, and opens
 * a section by tapping it in the section list, as a visitor would.
 */
public class App {

	/** The phone's section screen last opened, to rotate it or to restore it. */
	public static ActivityController<ItemDetailActivity> screen;

	/** The launcher activity with the data synced (the update dialog answered by a direct update). */
	public static ItemListActivity start() throws Exception {
		// The app keeps its state in static fields: set as a new process has them.
		ItemListActivity.mTwoPane = false;
		// Static fields survive between tests in one JVM; leftovers from a tablet or search test
		// would change what opens.
		ItemDetailFragment.isSearch = false;
		ItemDetailFragment.searchQuery = null;
		ItemDetailFragment.currentPage = 1;
		ItemDetailFragment.item_id = ItemDetailFragment.item_id_temp = "0";
		ItemDetailActivity.back_page = ItemListActivity.back_page = "1";
		StandIn.start();
		ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.sync(list);
		// Started again, as the app is after its first update.
		list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.idle();
		return list;
	}

	/** Taps section id ("1".."7") in the list. */
	public static void tap(ItemListActivity list, String id) {
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// Ids start at 1 and positions at 0, so "3" is position 2. getChildAt counts only rows on
		// screen, so all seven rows must be visible.
		int position = Integer.parseInt(id) - 1;
		view.performItemClick(view.getChildAt(position), position, position);
		StandIn.idle();
	}

	/** The text of the TextView id inside v. */
	public static String text(android.view.View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	/** On a phone: the section's own screen, ItemDetailActivity. */
	public static ItemDetailActivity phone(String id) throws Exception {
		ItemListActivity list = start();
		tap(list, id);
		// On a phone, the tap starts ItemDetailActivity by intent; that intent is replayed here.
		Intent next = shadowOf(list).getNextStartedActivity();
		screen = Robolectric.buildActivity(ItemDetailActivity.class, next).setup();
		StandIn.idle();
		return screen.get();
	}

	/** The phone is turned: the screen is created again and keeps its retained fragments. */
	public static ItemDetailActivity rotate() {
		// The same controller stays valid after recreate, so screen still points to the live
		// activity.
		screen.recreate();
		StandIn.idle();
		return screen.get();
	}

	/** The phone's section screen, after the process was killed in the background and restored. */
	public static ItemDetailActivity restore() {
		screen = restore(screen);
		StandIn.idle();
		return screen.get();
	}

	/** The process was killed in the background: the activity is created again from its saved state. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> restore(ActivityController<T> c) {
		Bundle saved = new Bundle();
		// Pause, save and stop in the order the platform follows before a process is killed.
		c.pause().saveInstanceState(saved).stop();
		Parcel parcel = Parcel.obtain();
		// The parcel round trip fails on anything not parcelable, as a device would. It also
		// leaves the restored bundle with new objects, not the saved ones.
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The test's class loader, so the app's own Parcelables can be read back.
		saved = parcel.readBundle(App.class.getClassLoader());
		parcel.recycle();
		// The same class and intent as before, created from the saved bundle.
		return Robolectric.buildActivity((Class<T>) c.get().getClass(), c.get().getIntent()).setup(saved);
	}

	/**
	 * On a tablet (the test class runs with @Config(qualifiers = "large-land")): the list with the
	 * section in the pane beside it.
	 */
	public static ItemListActivity tablet(String id) throws Exception {
		ItemListActivity list = start();
		tap(list, id);
		return list;
	}
}
