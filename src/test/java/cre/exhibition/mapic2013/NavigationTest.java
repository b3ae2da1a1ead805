/*
 * Checks where the up button and the back key lead on a phone and on a tablet. Each check either
 * counts the blocks shown in ItemDetailFragment.cont or asks the fragment manager which fragment
 * fills item_detail_container. Every navigation step calls StandIn.idle() afterwards so the new
 * page is built before counting. count() takes the size of the list SearchTest.shown returns for a
 * text id chosen by block type.
 */
package cre.exhibition.mapic2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cre.exhibition.mapic2013.componets.NewBlock;
import cre.exhibition.mapic2013.componets.NoteBlock;
import cre.exhibition.mapic2013.componets.PartnersBlock;
import cre.exhibition.mapic2013.componets.PersonFrame;
import cre.exhibition.mapic2013.componets.Scheme;

/** The home button and Back from a page opened inside a section (back_page). */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Depth-first in child order, so it returns the first matching view as laid out in the
	 * section, or null when there is none.
	 */
	private static View first(ViewGroup g, Class<?> type) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (type.isInstance(v))
				return v;
			if (v instanceof ViewGroup && first((ViewGroup) v, type) != null)
				return first((ViewGroup) v, type);
		}
		return null;
	}

	private static void tap(Class<?> block, int viewId) {
		// Throws a NullPointerException when no block of that type is shown, which fails the test.
		first(ItemDetailFragment.cont, block).findViewById(viewId).performClick();
		StandIn.idle();
	}

	private static Object page(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
	}

	private static int count(Class<?> block) {
		// Picks a text view each block type carries: person cards by name, company cards by
		// company name, and any other type by news title.
		return SearchTest.shown(block, block == PersonFrame.class ? R.id.person_name_ru
				: block == PartnersBlock.class ? R.id.company_name_ru : R.id.new_title).size();
	}

	private static void back(FragmentActivity a) {
		a.onBackPressed();
		StandIn.idle();
		// Back must stay inside the activity; a finishing activity would mean back left the
		// section instead of returning to the previous page.
		assertFalse(a.isFinishing());
	}

	@Test
	public void homeButtonGoesBackToTheSectionList() throws Exception {
		ItemDetailActivity a = App.phone("4");
		a.findViewById(R.id.action_bar_home_button).performClick();
		Intent up = shadowOf(a).getNextStartedActivity();
		assertEquals(ItemListActivity.class.getName(), up.getComponent().getClassName());
		// CLEAR_TOP brings the existing list activity forward instead of stacking a new one, and
		// this activity finishes.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void backOnAPhoneReturnsToThePageItCameFrom() throws Exception {
		// Companies -> a company's people -> Back: the companies again, not people.
		ItemDetailActivity a = App.phone("2");
		tap(PartnersBlock.class, R.id.company_container);
		// The first company on the list has eight people.
		assertEquals(8, count(PersonFrame.class));
		back(a);
		assertEquals(4, count(PartnersBlock.class));
		assertEquals(0, count(PersonFrame.class));
		// Back once more leaves the section for the list.
		a.onBackPressed();
		assertTrue(a.isFinishing());

		// People -> the map from a person's stand -> Back: people.
		a = App.phone("1");
		tap(PersonFrame.class, R.id.stand_container);
		// The stand opens the map in scheme_cont, a separate container that back must empty again.
		assertEquals(1, ItemDetailFragment.scheme_cont.getChildCount());
		back(a);
		assertEquals(20, count(PersonFrame.class));
		assertEquals(0, ItemDetailFragment.scheme_cont.getChildCount());

		// News -> an article -> Back: the news list.
		a = App.phone("6");
		tap(NewBlock.class, R.id.new_cont);
		assertTrue(page(a) instanceof NewFragment);
		back(a);
		assertEquals(4, count(NewBlock.class));
	}

	@Test
	@Config(qualifiers = "large-land")
	public void backOnATabletReturnsToThePageInThePane() throws Exception {
		// Scheme -> a marker's company people -> Back: the scheme.
		ItemListActivity a = App.tablet("3");
		// Scheme.locations is a static array of markers; the one at index 1 leads to a company
		// with seven people.
		Scheme.locations[1].performClick();
		StandIn.idle();
		assertEquals(7, count(PersonFrame.class));
		back(a);
		assertEquals(1, ItemDetailFragment.scheme_cont.getChildCount());
		assertEquals(0, count(PersonFrame.class));

		// Notes -> a note's person with their notes -> Back: the notes.
		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		// The note is stored for person 2 before the notes section opens, so it appears in the
		// list.
		db.addNote(db.database, 2, "Обсудить аренду", "01/11/13");
		db.closeDB();
		a = App.tablet("7");
		tap(NoteBlock.class, R.id.all_notes_name);
		// On a tablet the pane swaps fragments inside ItemListActivity, so the check uses the same
		// container id as on a phone.
		assertTrue(page(a) instanceof PersonAndNoteFragment);
		back(a);
		assertEquals("[Обсудить аренду]", SearchTest.shown(NoteBlock.class, R.id.all_notes_note).toString());
	}
}
