package cre.exhibition.mapic2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cre.exhibition.mapic2013.componets.NoteBlock;
import cre.exhibition.mapic2013.componets.PagesLine;
import cre.exhibition.mapic2013.componets.PartnersBlock;
import cre.exhibition.mapic2013.componets.PersonFrame;
import cre.exhibition.mapic2013.componets.Scheme;
import cre.exhibition.mapic2013.componets.TelephoneBlock;

/** Search in the section bar (ActionLine) over the data synced from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Opens section id on a phone from an already synced list, by tapping it. */
	private static ItemDetailActivity open(ItemListActivity list, String id) {
		// The tap only records an intent; the detail activity is built from it here.
		App.tap(list, id);
		ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Idling runs the section load posted to the main looper during setup.
		StandIn.idle();
		return a;
	}

	/** Opens the search field, types the query and runs it with Enter (or the search button). */
	static void search(Activity a, String query, boolean enter) {
		// Clearing toasts keeps an earlier search's toast from being read as this search's.
		ShadowToast.reset();
		a.findViewById(R.id.search_open_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_form).getVisibility());
		EditText field = (EditText) a.findViewById(R.id.search_query);
		field.setText(query);
		if (enter)
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		else
			a.findViewById(R.id.search_enter_button).performClick();
		StandIn.idle();
	}

	/** The texts of view textId in every block of type block shown in the section. */
	static List<String> shown(Class<?> block, int textId) {
		List<String> out = new ArrayList<String>();
		collect(ItemDetailFragment.cont, block, textId, out);
		return out;
	}

	private static void collect(ViewGroup g, Class<?> block, int textId, List<String> out) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			// The search stops at a matching block, so blocks nested in it are not collected; each
			// block must hold a TextView with textId.
			if (block.isInstance(v))
				out.add(((TextView) v.findViewById(textId)).getText().toString());
			else if (v instanceof ViewGroup)
				collect((ViewGroup) v, block, textId, out);
		}
	}

	/** The company ids of the stands whose marker is red. */
	static String redStands() {
		// Company ids in marker order, separated by spaces; an empty string when none is red.
		String red = "";
		for (int i = 0; i < Scheme.locations.length; i++) {
			Drawable d = Scheme.locations[i].getDrawable().getCurrent();
			// The marker's drawable resource is compared, not its pixels.
			if (shadowOf(d).getCreatedFromResId() == R.drawable.marker_red)
				red += Scheme.locations[i] + " ";
		}
		return red.trim();
	}

	private static String emptyText() {
		return RuntimeEnvironment.getApplication().getString(R.string.search_empty);
	}

	@Test
	public void searchFieldFindsPeopleByNameInAnyCaseAndScript() throws Exception {
		ItemDetailActivity a = App.phone("1");
		search(a, "ИВАН", true);
		assertEquals("[Петров Иван]", shown(PersonFrame.class, R.id.person_name_ru).toString());
		search(a, "petrov", false);
		assertEquals("[Petrov Ivan]", shown(PersonFrame.class, R.id.person_name_en).toString());
		// A company's name, Cyrillic or Latin, finds its people.
		search(a, "образец", true);
		assertEquals(7, shown(PersonFrame.class, R.id.person_name_ru).size());
		search(a, "Demo", true);
		assertEquals(4, shown(PersonFrame.class, R.id.person_name_ru).size());
		// A search that finds something shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void peopleAreFoundOnceWhateverTheStands() throws Exception {
		ItemDetailActivity a = App.phone("1");
		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		// A second stand would add a second row for the person wherever people are joined to
		// stands.
		db.addStand(db.database, 5, "12.02", 1, 200, 220); // Petrov's company gets a second stand
		db.closeDB();
		search(a, "ИВАН", true);
		assertEquals("[Петров Иван]", shown(PersonFrame.class, R.id.person_name_ru).toString());
		db.open();
		// With no stands at all the people must still be found.
		db.database.execSQL("DELETE FROM scheme");
		db.closeDB();
		// 23 results at 20 a page make 2 pages, the first holding 20.
		search(a, "а", true); // 23 of the 25 persons, on two pages
		assertEquals(20, shown(PersonFrame.class, R.id.person_name_ru).size());
		assertEquals("2", App.text(PeopleTest.rows(PagesLine.class).get(0), R.id.page_3));
	}

	@Test
	public void longPeopleResultsArePagedFromTheirPageOneAndTheNextPageKeepsTheSearch() throws Exception {
		ItemDetailActivity a = App.phone("1");
		// The list starts on page 2, so the search must reset paging to its own page 1.
		PeopleTest.rows(PagesLine.class).get(0).findViewById(R.id.next_page).performClick(); // page 2 of the list
		StandIn.idle();
		search(a, "а", true); // 23 of the 25 persons
		assertEquals(20, shown(PersonFrame.class, R.id.person_name_ru).size());
		PagesLine pages = PeopleTest.rows(PagesLine.class).get(0);
		assertEquals("1", App.text(pages, R.id.current_page));
		assertEquals("2", App.text(pages, R.id.page_3));
		assertTrue(pages.findViewById(R.id.next_page).isEnabled());
		pages.findViewById(R.id.next_page).performClick();
		StandIn.idle();
		// Page 2 of the search (3 persons), not of the whole list (5).
		List<String> page2 = shown(PersonFrame.class, R.id.person_name_ru);
		// Page 2 holds what is left: 23 - 20 = 3.
		assertEquals(3, page2.size());
		for (String name : page2)
			assertTrue(name, name.contains("а"));
	}

	@Test
	public void eachSectionSearchesItsOwnRowsAndNothingFoundGivesToast() throws Exception {
		ItemListActivity list = App.start();
		DataBaseHelper db = new DataBaseHelper(list);
		db.open();
		// The note belongs to person 2, so that person's name finds it.
		db.addNote(db.database, 2, "Обсудить аренду", "01/11/13");
		db.closeDB();

		// Companies: by the Cyrillic or the Latin name.
		Activity a = open(list, "2");
		search(a, "ОБРАЗЕЦ", true);
		assertEquals("[Торговые центры Образец]", shown(PartnersBlock.class, R.id.company_name_ru).toString());
		search(a, "consulting", true);
		assertEquals("[Демо Консалтинг]", shown(PartnersBlock.class, R.id.company_name_ru).toString());
		search(a, "zzz", true);
		assertEquals(emptyText(), ShadowToast.getTextOfLatestToast());
		// A search with no result also empties the section's container.
		assertEquals(0, ItemDetailFragment.cont.getChildCount());

		// Scheme: the stands of the companies found turn red, the others go back to normal.
		a = open(list, "3");
		assertEquals("", redStands());
		search(a, "тестовая", true);
		assertEquals("3", redStands());
		search(a, "sample", false);
		// A new search turns the previous red stands back to normal.
		assertEquals("2", redStands());
		search(a, "zzz", true);
		assertEquals(emptyText(), ShadowToast.getTextOfLatestToast());
		assertEquals("", redStands());

		// Phones: by the entry's name or by its group's name.
		a = open(list, "5");
		search(a, "ПОЛИЦИЯ", true);
		assertEquals("[Полиция]", shown(TelephoneBlock.class, R.id.telephone_name).toString());
		search(a, "транспорт", true);
		assertEquals(3, shown(TelephoneBlock.class, R.id.telephone_name).size());
		search(a, "zzz", true);
		assertEquals(emptyText(), ShadowToast.getTextOfLatestToast());

		// Notes: by the name of the person the note is about.
		a = open(list, "7");
		search(a, "Мария", true);
		assertEquals("[Обсудить аренду]", shown(NoteBlock.class, R.id.all_notes_note).toString());
		search(a, "smirnova", true);
		assertEquals(1, shown(NoteBlock.class, R.id.all_notes_note).size());
		// The person exists but has no note, so the toast shows.
		search(a, "Петров", true);
		assertEquals(emptyText(), ShadowToast.getTextOfLatestToast());

		// People: nothing found.
		a = open(list, "1");
		search(a, "zzz", true);
		assertEquals(emptyText(), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ItemDetailFragment.cont.getChildCount());
	}

	@Test
	public void closeHidesTheFieldClearsTheQueryAndShowsTheSectionAgain() throws Exception {
		ItemDetailActivity a = App.phone("2");
		search(a, "demo", true);
		assertEquals(1, shown(PartnersBlock.class, R.id.company_name_ru).size());
		a.findViewById(R.id.search_close_button).performClick();
		StandIn.idle();
		assertEquals(View.GONE, a.findViewById(R.id.search_form).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_open_button).getVisibility());
		assertEquals("", ((EditText) a.findViewById(R.id.search_query)).getText().toString());
		assertEquals(4, shown(PartnersBlock.class, R.id.company_name_ru).size());
	}

	@Test
	@Config(qualifiers = "large-land")
	public void tabletSearchesTheSectionInThePaneAndClosesIt() throws Exception {
		ItemListActivity a = App.tablet("3");
		search(a, "Example", false);
		assertEquals("1", redStands());
		// The open field with its search and close buttons fits in the bar.
		StandIn.idle();
		View form = a.findViewById(R.id.search_form);
		View close = a.findViewById(R.id.search_close_button);
		assertTrue(form.getRight() <= ((View) form.getParent()).getWidth());
		assertTrue(close.getRight() <= form.getWidth() && close.getWidth() > 0);

		close.performClick();
		StandIn.idle();
		assertEquals(View.GONE, form.getVisibility());
		assertEquals("", redStands());
	}
}
