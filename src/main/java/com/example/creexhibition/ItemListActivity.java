package com.example.creexhibition;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.creexhibition.componets.ActionLine;
import com.example.creexhibition.componets.updateDialog;
import cre.exhibition.mapic2013.ItemDetailActivity;
import cre.exhibition.mapic2013.ItemListFragment;

/**
 * An activity representing a list of Items. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link ItemDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link ItemListFragment} and the item details (if present) is a
 * {@link ItemDetailFragment}.
 * <p>
 * This activity also implements the required {@link ItemListFragment.Callbacks}
 * interface to listen for item selections.
 */
public class ItemListActivity extends FragmentActivity implements
		ItemListFragment.Callbacks {
	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	public static boolean mTwoPane = false;
	/**
	 * Slots are filled in onCreate: 0 light, 1 roman, 2 bold, 3 the Poiret One face; other classes
	 * read them by index, so the order must stay fixed.
	 */
	public static Typeface fonts[] = new Typeface[4];
	static String sel_item = "0";
	public static String back_page = "1";

	ImageView banner;
	LinearLayout line;

	private DataBaseHelper dbHelper;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fonts[0] = Typeface.createFromAsset(getAssets(),
				"fonts/HelvetiLight.otf");
		fonts[1] = Typeface.createFromAsset(getAssets(),
				"fonts/HelvetiRoman.otf");
		fonts[2] = Typeface.createFromAsset(getAssets(),
				"fonts/HelvetiBold.otf");
		fonts[3] = Typeface.createFromAsset(getAssets(),
				"fonts/Poiret_One_Regular.ttf");

		// The window feature must be requested before setContentView, or the framework throws;
		// getActionBar() below relies on the action bar existing.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();

		setContentView(R.layout.activity_item_list);
		// Two-pane mode is decided only by whether the inflated layout contains the detail
		// container, so the resource qualifiers choose the mode.
		if (findViewById(R.id.item_detail_container) != null) {
			// The detail container view is present only in the
			// large-screen layouts. If this view is present, then the
			// activity should be in two-pane mode.
			mTwoPane = true;
			// In two-pane mode, list items should be given the
			// 'activated' state when touched.

			((ItemListFragment) getSupportFragmentManager().findFragmentById(
					R.id.item_list)).setActivateOnItemClick(true);

			Bundle arguments = new Bundle();
			arguments.putString("item_id", "1");
			// Two-pane start shows item "1" in the detail pane before anything is selected.
			ItemDetailFragment fragment = new ItemDetailFragment(1, "0", 0);
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.item_detail_container, fragment).commit();
		}

		line = (LinearLayout) findViewById(R.id.actionBar_container);
		ActionLine al;
		String extra = getIntent().getStringExtra("item_id");

		// The last ActionLine argument is 0 in single-pane mode and 1 in two-pane mode.
		if (!mTwoPane) {
			al = new ActionLine(false, this, this, getSupportFragmentManager(),
					false, extra, 0);
		} else {
			al = new ActionLine(false, this, this, getSupportFragmentManager(),
					false, extra, 1);
		}

		line.addView(al);

		// Change Orientation from list_size
		if (!mTwoPane) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		dbHelper = new DataBaseHelper(this);

		dbHelper.open();
		// Started from a push message: fetch new information from server,
		// otherwise offer the first update if it has not been done yet
		String push_mess = getIntent().getStringExtra("message");
		// Each branch closes dbHelper; a push message then starts a server fetch.
		if (push_mess != null) {
			dbHelper.closeDB();
			DataFromServer dft = new DataFromServer(this, 10, this, true);
			// Update information from server
			dft.execute("wef");
		} else if (!dbHelper.getFirstUpdate()) {
			dbHelper.closeDB();
			updateDialog ud = new updateDialog(this);
			ud.show(getSupportFragmentManager(), "update_dialog");
		} else {
			dbHelper.closeDB();
		}

		if (mTwoPane) {
			banner = (ImageView) findViewById(R.id.banner);
			AdvBanner adv = new AdvBanner(this, banner);
			adv.addBanner();
		}
	}

	/**
	 * Callback method from {@link ItemListFragment.Callbacks} indicating that
	 * the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(String id) {
		ItemDetailFragment.isSearch = false;
		if (mTwoPane) {
			// Stores the selection in the static field so other screens can read the current item.
			sel_item = id;
			line.removeAllViews();
			ActionLine al;
			// The action line is rebuilt on every selection; parseInt throws if the id is not a
			// decimal number.
			al = new ActionLine(false, this, this,
					getSupportFragmentManager(), false, null,
					Integer.parseInt(id));
			line.addView(al);

			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("item_id", id);
			ItemDetailFragment fragment = new ItemDetailFragment(1, "0", 0);
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.item_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, ItemDetailActivity.class);
			detailIntent.putExtra("item_id", id);
			startActivity(detailIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		if (mTwoPane) {
			// In two-pane mode, going back hands back_page to the detail fragment's static item id
			// before the default back handling runs.
			ItemDetailFragment.item_id_temp = back_page;
		}

		super.onBackPressed();
	}

}
