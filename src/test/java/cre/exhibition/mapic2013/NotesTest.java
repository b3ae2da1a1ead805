/*
 * Exercises notes end to end: notes are either written straight into the database through
 * DataBaseHelper before a section opens, or saved through the editor from a person card. They are
 * then read back from the screen and from the notes table. section() works on both phone and
 * tablet: in two-pane mode it returns the list activity itself, and otherwise it builds
 * ItemDetailActivity from the intent the list started. Screen contents are gathered by walking the
 * view tree of the fragment in item_detail_container, so each assertion sees whichever fragment is
 * current.
 */
package cre.exhibition.mapic2013;

import static cre.exhibition.mapic2013.App.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cre.exhibition.mapic2013.componets.NoteBlock;
import cre.exhibition.mapic2013.componets.PersonFrame;

/**
 * The visitor's notes: written from a person card, listed in section 7, shown with their person.
 * Persons of the stand-in: 21 Белов Роман (first card of People), 19 Беляев Артём (second card),
 * 4 Васильева Ольга.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** Starts the app, stores notes {person, text, ...} as the editor does, opens a section. */
	private static FragmentActivity section(String id, Object... notes) throws Exception {
		// The database is opened only after App.start has created the list activity, which serves
		// as its context.
		ItemListActivity list = App.start();
		DataBaseHelper db = new DataBaseHelper(list);
		db.open();
		// notes holds pairs: an Integer person id at each even index followed by its String text;
		// every note gets the date "01/12", which the expected strings rely on.
		for (int i = 0; i < notes.length; i += 2)
			db.addNote(db.database, (Integer) notes[i], (String) notes[i + 1], "01/12");
		db.closeDB();
		App.tap(list, id);
		// mTwoPane is static and set by the list activity; on a tablet the section is already in
		// the list's pane.
		if (ItemListActivity.mTwoPane)
			return list;
		// The intent recorded by the shadow becomes a real activity and is kept in App.screen for
		// the App helpers.
		App.screen = Robolectric.buildActivity(ItemDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		StandIn.idle();
		return App.screen.get();
	}

	private static Fragment shown(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
	}

	private static <T extends View> List<T> all(FragmentActivity a, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Starts from the root view of the fragment in the container; it fails if no fragment is
		// there.
		collect(shown(a).getView(), type, found);
		return found;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
		// A match is not searched further, so blocks nested inside a matching block are skipped;
		// the depth-first order follows screen order.
		if (type.isInstance(v))
			found.add(type.cast(v));
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, found);
	}

	private static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		StandIn.idle();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The notes list: authors, dates and texts in the order shown. */
	private static String notes(FragmentActivity a) {
		// Each note becomes "author date text", with "-" in place of the author when the name view
		// is hidden, as on a person's own notes page.
		StringBuilder s = new StringBuilder();
		for (NoteBlock nb : all(a, NoteBlock.class))
			s.append(nb.findViewById(R.id.all_notes_name).getVisibility() == View.VISIBLE
					? text(nb, R.id.all_notes_name) : "-").append(' ').append(text(nb, R.id.all_notes_date))
					.append(' ').append(text(nb, R.id.all_notes_note)).append('\n');
		return s.toString();
	}

	@Test
	public void noteFromPersonCardIsSavedWithItsDate() throws Exception {
		FragmentActivity a = section("1");
		PersonFrame card = all(a, PersonFrame.class).get(0);
		// A card with no notes keeps its counter INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, card.findViewById(R.id.note_count).getVisibility());
		click(card, R.id.note_image);
		assertTrue(shown(a) instanceof AddNoteFragment);
		View editor = shown(a).getView();

		// Saving empty text shows the note_empty toast and keeps the editor open.
		click(editor, R.id.add_note_save_button);
		assertEquals(string(R.string.note_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof AddNoteFragment);

		((EditText) editor.findViewById(R.id.add_note_text)).setText("Позвонить в среду");
		click(editor, R.id.add_note_save_button);
		assertEquals(string(R.string.note_access), ShadowToast.getTextOfLatestToast());
		// A successful save returns to the people list, and the first card's counter goes from
		// hidden to 1.
		assertTrue(shown(a) instanceof ItemDetailFragment);
		card = all(a, PersonFrame.class).get(0);
		assertEquals("1", text(card, R.id.note_count));

		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		// 21 is the id of the first card's person, and notes are keyed by person id.
		Cursor c = db.getAllUserNotes(21);
		assertTrue(c.moveToNext());
		assertEquals("Позвонить в среду", c.getString(c.getColumnIndex("content")));
		// The editor stamps notes with today's date as dd/MM, so the expected value is computed
		// the same way at run time.
		assertEquals(new SimpleDateFormat("dd/MM").format(new Date()), c.getString(c.getColumnIndex("date")));
		c.close();
		db.closeDB();

		// The caption beside the icon opens the editor as well.
		click(card, R.id.note_text);
		assertTrue(shown(a) instanceof AddNoteFragment);
	}

	/** The editor and a person's notes stay usable after the phone is turned or the app restored. */
	@Test
	public void noteScreensWorkAfterARotationAndAfterARestore() throws Exception {
		FragmentActivity a = section("1", 21, "Позвонить");
		click(all(a, PersonFrame.class).get(0), R.id.note_image);
		for (int i = 0; i < 2; i++) {
			// Pass 0 rotates and pass 1 restores; both must bring back the editor that was opened
			// before the loop or at the end of the previous pass.
			a = i == 0 ? App.rotate() : App.restore();
			assertTrue(shown(a) instanceof AddNoteFragment);
			((EditText) shown(a).getView().findViewById(R.id.add_note_text)).setText("Заметка " + i);
			click(shown(a).getView(), R.id.add_note_save_button);
			assertEquals(string(R.string.note_access), ShadowToast.getTextOfLatestToast());
			assertTrue(shown(a) instanceof ItemDetailFragment);
			// One note is stored up front, so the counter reads 2 after the first save and 3 after
			// the second.
			assertEquals(Integer.toString(2 + i), text(all(a, PersonFrame.class).get(0), R.id.note_count));
			// Pass 0 reopens the editor through the icon, while pass 1 taps the counter, which
			// opens the person's notes; that page is checked after the final restore.
			click(all(a, PersonFrame.class).get(0), i == 0 ? R.id.note_image : R.id.note_count);
		}
		a = App.restore();
		assertTrue(shown(a) instanceof PersonAndNoteFragment);
		String today = new SimpleDateFormat("dd/MM").format(new Date());
		// The stored note comes first with its fixed date, then the two saved today, in the order
		// they were added.
		assertEquals("- 01/12 Позвонить\n- " + today + " Заметка 0\n- " + today + " Заметка 1\n", notes(a));
	}

	/** Section 7, tap on the third note's author, back key, then again with the page's back button. */
	private static void authorOpensPersonWithNotes(FragmentActivity a) {
		// The list groups notes by person: person 4's two notes come before person 21's, although
		// 21's was stored first.
		assertEquals("Ольга Васильева 01/12 Встреча\nОльга Васильева 01/12 Каталог\nРоман Белов 01/12 Позвонить\n",
				notes(a));
		// Index 2 is the third note, the one by person 21.
		click(all(a, NoteBlock.class).get(2), R.id.all_notes_name);
		assertTrue(shown(a) instanceof PersonAndNoteFragment);
		List<PersonFrame> cards = all(a, PersonFrame.class);
		assertEquals(1, cards.size());
		assertTrue(text(cards.get(0), R.id.person_name_ru).startsWith("Белов Роман"));
		assertEquals("1", text(cards.get(0), R.id.note_count));
		assertEquals("- 01/12 Позвонить\n", notes(a));

		a.onBackPressed();
		StandIn.idle();
		// Back from the person's page shows all three notes again.
		assertEquals(3, all(a, NoteBlock.class).size());

		click(all(a, NoteBlock.class).get(0), R.id.all_notes_name);
		assertEquals("- 01/12 Встреча\n- 01/12 Каталог\n", notes(a));
		// The page's own back button must do the same as the back key.
		click(shown(a).getView(), R.id.back);
		assertEquals(3, all(a, NoteBlock.class).size());
	}

	@Test
	public void notesListOpensTheAuthorWithTheirNotes() throws Exception {
		// Person 4 gets two notes and person 21 gets one.
		authorOpensPersonWithNotes(section("7", 21, "Позвонить", 4, "Встреча", 4, "Каталог"));
	}

	/** On a tablet the back key goes through ItemListActivity's back_page instead. */
	@Test
	@Config(qualifiers = "large-land")
	public void notesListOpensTheAuthorInTheTabletPane() throws Exception {
		authorOpensPersonWithNotes(section("7", 21, "Позвонить", 4, "Встреча", 4, "Каталог"));
	}

	@Test
	@Config(qualifiers = "large-land")
	public void noteCountShowsAndOpensThePersonWithNotes() throws Exception {
		FragmentActivity a = section("1", 21, "Позвонить", 21, "Прайс", 4, "Встреча");
		List<PersonFrame> cards = all(a, PersonFrame.class);
		// The counter counts only its card's person: 21 has two notes and the second card's person
		// has none, so that counter stays invisible.
		assertEquals("2", text(cards.get(0), R.id.note_count));
		assertEquals(View.VISIBLE, cards.get(0).findViewById(R.id.note_count).getVisibility());
		assertEquals(View.INVISIBLE, cards.get(1).findViewById(R.id.note_count).getVisibility());

		click(cards.get(0), R.id.note_count);
		assertTrue(shown(a) instanceof PersonAndNoteFragment);
		assertEquals("- 01/12 Позвонить\n- 01/12 Прайс\n", notes(a));

		// On a tablet, back returns from the person's notes to the people list in the pane, and
		// the count is still there.
		a.onBackPressed();
		StandIn.idle();
		assertTrue(shown(a) instanceof ItemDetailFragment);
		assertEquals("2", text(all(a, PersonFrame.class).get(0), R.id.note_count));
	}

	@Test
	public void notesSurviveADataUpdateAndARestart() throws Exception {
		FragmentActivity a = section("1", 4, "Встреча");
		// The server sends every person again: the update rewrites the rows in place.
		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		// Moving the last update time far back makes the next sync fetch every row again.
		db.database.execSQL("UPDATE last_table_update SET update_time = '1976-01-01 00:00:00'");
		db.closeDB();
		StandIn.sync(a);

		// mTwoPane is static and outlives the activities built earlier, so it is cleared by hand
		// before a fresh list activity is built as a phone.
		ItemListActivity.mTwoPane = false;
		ItemListActivity restarted = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.idle();
		App.tap(restarted, "7");
		ItemDetailActivity notes = Robolectric.buildActivity(ItemDetailActivity.class,
				shadowOf(restarted).getNextStartedActivity()).setup().get();
		StandIn.idle();
		// The note still belongs to person 4 after the rows were rewritten and the app was started
		// over.
		assertEquals("Ольга Васильева 01/12 Встреча\n", notes(notes));
	}
}
