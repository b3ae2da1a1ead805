/*
 * Runs ItemListActivity under Robolectric in the default phone configuration and in a large
 * landscape one, and checks the list of seven sections, the update dialog fragment and what a tap
 * on a section does. On a phone a tap starts ItemDetailActivity; on a tablet it replaces the
 * fragment in the detail pane without starting anything. The tests read two static fields,
 * ItemListActivity.mTwoPane and ItemDetailFragment.item_id_temp, so their values can carry over
 * from one test to the next.
 */
package cre.exhibition.mapic2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the section list, the first start's update dialog, opening a section. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void reset() {
		// The tablet test leaves this static flag true, and the phone tests expect it false, so
		// each test starts from false.
		ItemListActivity.mTwoPane = false;
	}

	@Test
	public void phoneStartShowsSectionsAndUpdateDialog() {
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.idle();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(a.getString(R.string.people), list.getAdapter().getItem(0));
		assertEquals(a.getString(R.string.notes), list.getAdapter().getItem(6));
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag("update_dialog"));
	}

	@Test
	public void tappingASectionOpensItsPage() {
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		App.tap(a, "4");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), next.getComponent().getClassName());
		// The id passed to the tap, "4", arrives unchanged as the item_id extra.
		assertEquals("4", next.getStringExtra("item_id"));

		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, next).setup().get();
		assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof ItemDetailFragment);
		// Section 4's page shows the activity string in its line text.
		assertEquals(detail.getString(R.string.activity), ((TextView) detail.findViewById(R.id.line_text)).getText().toString());
	}

	@Test
	@Config(qualifiers = "large-land")
	public void tabletShowsListAndPaneAndATapReplacesThePane() {
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.idle();
		assertTrue(ItemListActivity.mTwoPane);
		assertNotNull(a.findViewById(R.id.item_list));
		Fragment people = a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		// The pane already holds section 1 before any tap.
		assertEquals("1", ItemDetailFragment.item_id_temp);

		App.tap(a, "2");
		Fragment companies = a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		assertNotSame(people, companies);
		assertEquals("2", ItemDetailFragment.item_id_temp);
		// On a tablet the tap swaps the fragment, so no activity start is recorded.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
