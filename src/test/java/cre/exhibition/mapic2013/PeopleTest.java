/*
 * Covers the people and companies sections on a phone: paging of person cards, filtering by
 * company and going back, and company details. It also covers the login and password-request
 * dialogs and the ad banners between rows. The static helpers here are shared with
 * PeopleTabletTest; they read rows straight from ItemDetailFragment.cont, and the click helper
 * idles StandIn afterwards so each assertion sees the finished page. The test that changes the
 * static page size restores it in a finally block because the value outlives the test.
 */
package cre.exhibition.mapic2013;

import static cre.exhibition.mapic2013.App.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cre.exhibition.mapic2013.componets.PagesLine;
import cre.exhibition.mapic2013.componets.PartnersBlock;
import cre.exhibition.mapic2013.componets.PersonFrame;

/** People (1) and companies (2) on a phone, with data synced from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/** The section's rows of one kind (cards, banners, the pager), in screen order. */
	static <T extends View> List<T> rows(Class<T> kind) {
		List<T> out = new ArrayList<T>();
		// Only direct children of cont count, so views nested inside a row are never returned as
		// rows.
		for (int i = 0; i < ItemDetailFragment.cont.getChildCount(); i++)
			if (kind.isInstance(ItemDetailFragment.cont.getChildAt(i)))
				out.add(kind.cast(ItemDetailFragment.cont.getChildAt(i)));
		return out;
	}

	static boolean shown(View v, int id) {
		// Fails with a NullPointerException when the id is missing; INVISIBLE and GONE both count
		// as hidden.
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
		StandIn.idle();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Idles the main looper while background work (image downloads) goes on, until ok. */
	static void await(BooleanSupplier ok) throws Exception {
		// Waits up to 30 seconds, idling every 20 ms; the final assert turns a timeout into a
		// failed test rather than an endless loop.
		long end = System.currentTimeMillis() + 30000;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			StandIn.idle();
			Thread.sleep(20);
		}
		assertTrue(ok.getAsBoolean());
	}

	/** True once the view shows a downloaded picture of the stand-in (120 px wide), not its stub. */
	static boolean loaded(ImageView v) {
		// Only a bitmap exactly 120 px wide counts; any other drawable or size means not loaded
		// yet.
		return v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 120;
	}

	static PersonFrame card(String nameRu) {
		for (PersonFrame p : rows(PersonFrame.class))
			if (text(p, R.id.person_name_ru).equals(nameRu))
				return p;
		// The error names the missing card so the failure points at the expected name.
		throw new AssertionError("no card " + nameRu);
	}

	static DialogFragment dialog(ItemDetailActivity a, String tag) {
		// Returns null when no dialog with that tag is attached, which the tests use to check that
		// a dialog closed.
		return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static void type(DialogFragment d, int id, String s) {
		((EditText) d.getView().findViewById(id)).setText(s);
	}

	static String press(DialogFragment d, int id) {
		// Clears earlier toasts first so an older one cannot be taken for the toast this click
		// shows.
		ShadowToast.reset();
		d.getView().findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void peopleShowTwentyCardsAPageWithPhotosAndPager() throws Exception {
		App.phone("1");
		List<PersonFrame> cards = rows(PersonFrame.class);
		// With the default page size of 20, the 25 persons give 20 cards on page 1 and 5 on page
		// 2.
		assertEquals(20, cards.size());
		PersonFrame first = cards.get(0);
		assertEquals("Белов Роман", text(first, R.id.person_name_ru));
		assertEquals("Belov Roman", text(first, R.id.person_name_en));
		assertEquals("Тестовая архитектура", text(first, R.id.person_company_ru));
		// On a phone the Russian and English parts sit in separate views, and the Russian position
		// ends with " |".
		assertEquals("Визуализатор |", text(first, R.id.person_position_ru));
		assertEquals("Visualiser", text(first, R.id.person_position_en));
		ImageView photo = (ImageView) card("Петров Иван").findViewById(R.id.person_photo);
		await(() -> loaded(photo));
		// Only some persons have a photo, so the first card keeps its stub.
		assertFalse(loaded((ImageView) first.findViewById(R.id.person_photo)));

		PagesLine pager = rows(PagesLine.class).get(0);
		// Previous is disabled on the first page, and next is disabled on the last.
		assertFalse(pager.findViewById(R.id.preview_page).isEnabled());
		click(pager, R.id.next_page);
		assertEquals(5, rows(PersonFrame.class).size());
		assertEquals("Семёнов Павел", text(rows(PersonFrame.class).get(0), R.id.person_name_ru));
		pager = rows(PagesLine.class).get(0);
		assertEquals("2", text(pager, R.id.current_page));
		assertFalse(pager.findViewById(R.id.next_page).isEnabled());
		click(pager, R.id.preview_page);
		assertEquals(20, rows(PersonFrame.class).size());
	}

	/** 25 persons at 5 a page make exactly 5 pages: numbered buttons around the current one, "…" and the last. */
	@Test
	public void pagerCountsPagesAndJumpsToNumberedAndLastPages() throws Exception {
		// Set before the section opens so the first page already uses 5.
		ItemDetailFragment.personCountPage = 5;
		try {
			App.phone("1");
			assertEquals(5, ItemDetailFragment.personTotalPages);
			PagesLine pager = rows(PagesLine.class).get(0);
			// On page 1 the pager hides page_2, shows page 3 in page_4 and shows dots before the
			// last page, 5.
			assertFalse(shown(pager, R.id.page_2));
			assertEquals("3", text(pager, R.id.page_4));
			assertTrue(shown(pager, R.id.dot3));
			assertEquals("5", text(pager, R.id.page_last));
			click(pager, R.id.page_last);
			assertEquals("Фёдоров Владимир", text(rows(PersonFrame.class).get(4), R.id.person_name_ru));
			pager = rows(PagesLine.class).get(0);
			assertEquals("5", text(pager, R.id.current_page));
			// The last-page button hides while the last page is current.
			assertFalse(shown(pager, R.id.page_last));
			click(pager, R.id.page_1);
			// Tapping page_1 while on page 5 leads to page 3, so the numbered buttons are relative
			// to the current page, not fixed page numbers.
			assertEquals(3, ItemDetailFragment.currentPage);
			// Page 3 at 5 per page starts with the 11th person.
			assertEquals("Кузнецов Алексей", text(rows(PersonFrame.class).get(0), R.id.person_name_ru));
		} finally {
			ItemDetailFragment.personCountPage = 20;
		}
	}

	@Test
	public void tappingACompanyOrACompanyCardShowsItsPeopleAndBackReturns() throws Exception {
		ItemDetailActivity a = App.phone("1");
		// Tapping the company name filters the list to that company's six people and drops the
		// pager.
		click(rows(PersonFrame.class).get(0), R.id.person_company_ru);
		List<PersonFrame> cards = rows(PersonFrame.class);
		assertEquals(6, cards.size());
		for (PersonFrame p : cards)
			assertEquals("Тестовая архитектура", text(p, R.id.person_company_ru));
		assertTrue(rows(PagesLine.class).isEmpty());
		a.onBackPressed();
		StandIn.idle();
		assertEquals(20, rows(PersonFrame.class).size());

		a = App.phone("2");
		// Index 1 is the second company, which has four people.
		click(rows(PartnersBlock.class).get(1), R.id.company_container);
		assertEquals(4, rows(PersonFrame.class).size());
		assertEquals("Демо Консалтинг", text(rows(PersonFrame.class).get(0), R.id.person_company_ru));
		a.onBackPressed();
		StandIn.idle();
		assertEquals(4, rows(PartnersBlock.class).size());
	}

	/** A company's people stay filtered after the phone is turned or the app restored. */
	@Test
	public void companysPeopleStayAfterARotationAndAfterARestore() throws Exception {
		App.phone("2");
		click(rows(PartnersBlock.class).get(1), R.id.company_container);
		for (int i = 0; i < 2; i++) {
			// Pass 0 rotates and pass 1 restores; back is tried only after the restore and must
			// return to the company list.
			ItemDetailActivity a = i == 0 ? App.rotate() : App.restore();
			assertEquals(4, rows(PersonFrame.class).size());
			assertEquals("Демо Консалтинг", text(rows(PersonFrame.class).get(0), R.id.person_company_ru));
			if (i == 1) {
				a.onBackPressed();
				StandIn.idle();
				assertEquals(4, rows(PartnersBlock.class).size());
			}
		}
	}

	@Test
	public void companiesShowTheirDetailsAndHideMissingOnes() throws Exception {
		App.phone("2");
		List<PartnersBlock> cards = rows(PartnersBlock.class);
		assertEquals(4, cards.size());
		PartnersBlock dev = cards.get(0);
		assertEquals("Девелопмент Пример", text(dev, R.id.company_name_ru));
		assertEquals("Example Development", text(dev, R.id.company_name_en));
		// Labels come from string resources and are joined to the value with a space.
		assertEquals(string(R.string.address) + " Москва, ул. Примерная, д. 1", text(dev, R.id.company_address));
		assertEquals("+7 495 000-00-01", text(dev, R.id.company_tel_tel));
		assertEquals("info@dev.example", text(dev, R.id.company_email_email));
		assertEquals("www.dev.example", text(dev, R.id.company_site));
		assertEquals(string(R.string.members) + " 8", text(dev, R.id.company_members_count));
		assertEquals("12.01", text(dev, R.id.company_stand_number));
		await(() -> loaded((ImageView) dev.findViewById(R.id.company_logo)));

		PartnersBlock demo = cards.get(1);
		assertEquals("Демо Консалтинг", text(demo, R.id.company_name_ru));
		// For a company without phone, email, site and logo, both the label and the value of each
		// are hidden, while the address stays.
		for (int id : new int[] { R.id.company_tel_text, R.id.company_tel_tel, R.id.company_email_text,
				R.id.company_email_email, R.id.company_site_text, R.id.company_site, R.id.company_logo_cont })
			assertFalse(shown(demo, id));
		assertTrue(shown(demo, R.id.company_address));
		assertEquals(string(R.string.members) + " 4", text(demo, R.id.company_members_count));
		assertEquals("18.22", text(demo, R.id.company_stand_number));
	}

	@Test
	public void loginWithAPersonsPasswordShowsContacts() throws Exception {
		ItemDetailActivity a = App.phone("1");
		PersonFrame first = rows(PersonFrame.class).get(0);
		// Before login the card shows no_reg in place of the phone and email.
		assertTrue(shown(first, R.id.no_reg));
		assertFalse(shown(first, R.id.tel_tel));
		assertFalse(shown(first, R.id.email_container));

		click(first, R.id.no_reg);
		DialogFragment login = dialog(a, "password_dialog");
		// An empty field gives pass_empty; then "PASS01" fails where "pass01" succeeds, so the
		// check is case-sensitive.
		assertEquals(string(R.string.pass_empty), press(login, R.id.dialog_button));
		type(login, R.id.dialog_input_password, "PASS01");
		assertEquals(string(R.string.pass_fail), press(login, R.id.dialog_button));
		type(login, R.id.dialog_input_password, "pass01");
		assertEquals(string(R.string.reg_success), press(login, R.id.dialog_button));
		StandIn.idle();
		// A successful login dismisses the dialog.
		assertNull(dialog(a, "password_dialog"));

		PersonFrame belov = rows(PersonFrame.class).get(0);
		assertFalse(shown(belov, R.id.no_reg));
		assertTrue(shown(belov, R.id.tel_tel));
		assertEquals("+7 900 000-00-21", text(belov, R.id.tel_tel));
		assertTrue(shown(belov, R.id.email_container));
		assertEquals("roman.belov@arch.example", text(belov, R.id.email_email));
	}

	/** From a card's no_reg through the login dialog's link to the password request dialog. */
	static DialogFragment askForPassword(ItemDetailActivity a) {
		click(rows(PersonFrame.class).get(0), R.id.no_reg);
		DialogFragment login = dialog(a, "password_dialog");
		// The link closes the login dialog and opens the request dialog in its place.
		login.getView().findViewById(R.id.update_get_pass).performClick();
		StandIn.idle();
		assertNull(dialog(a, "password_dialog"));
		DialogFragment ask = dialog(a, "get_password_dialog");
		assertTrue(ask.getDialog().isShowing());
		return ask;
	}

	@Test
	public void passwordRequestIsCheckedSentAndAnswered() throws Exception {
		ItemDetailActivity a = App.phone("1");
		DialogFragment ask = askForPassword(a);
		// Email is checked before company, and each empty field gives its own toast.
		assertEquals(string(R.string.empty_email), press(ask, R.id.get_pass_send));
		type(ask, R.id.get_pass_email, "maria.smirnova@dev.example");
		assertEquals(string(R.string.empty_company), press(ask, R.id.get_pass_send));
		type(ask, R.id.get_pass_company, "Sample Retail Centres");
		// With a company that does not match, the answer arrives after the request, so its toast
		// is awaited rather than read right away.
		press(ask, R.id.get_pass_send);
		assertEquals(string(R.string.query_fail), StandIn.awaitToast());

		ask = askForPassword(a);
		type(ask, R.id.get_pass_email, "maria.smirnova@dev.example");
		type(ask, R.id.get_pass_company, "Example Development");
		press(ask, R.id.get_pass_send);
		assertEquals(string(R.string.query_success), StandIn.awaitToast());
		// Reads back the list of sent passwords from StandIn's server and expects a line with the
		// address and pass02.
		try (InputStream in = new URL(StandIn.address + "/sent_passwords").openStream()) {
			String sent = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(sent, sent.contains("maria.smirnova@dev.example pass02\n"));
		}
	}

	/** The password request and the login dialogs still work when the app is restored with them open. */
	@Test
	public void passwordDialogsWorkAfterARestore() throws Exception {
		askForPassword(App.phone("1"));
		// After the restore each dialog is looked up again by tag in the new activity.
		ItemDetailActivity a = App.restore();
		DialogFragment ask = dialog(a, "get_password_dialog");
		type(ask, R.id.get_pass_email, "maria.smirnova@dev.example");
		type(ask, R.id.get_pass_company, "Example Development");
		press(ask, R.id.get_pass_send);
		assertEquals(string(R.string.query_success), StandIn.awaitToast());

		click(rows(PersonFrame.class).get(0), R.id.no_reg);
		a = App.restore();
		DialogFragment login = dialog(a, "password_dialog");
		type(login, R.id.dialog_input_password, "pass01");
		assertEquals(string(R.string.reg_success), press(login, R.id.dialog_button));
		StandIn.idle();
		assertEquals("+7 900 000-00-21", text(rows(PersonFrame.class).get(0), R.id.tel_tel));
	}

	/** A banner after rows 5, 10, 15 and 20 shows ads 1, 2, 3 and 1 again; a tap opens that ad's url. */
	@Test
	public void bannersAfterEveryFifthRowOpenTheirAd() throws Exception {
		ItemDetailActivity a = App.phone("1");
		List<ImageView> banners = rows(ImageView.class);
		// Twenty cards with a banner after every fifth row give four banners; the first is child
		// 5, right after cards 0 to 4.
		assertEquals(4, banners.size());
		assertTrue(ItemDetailFragment.cont.getChildAt(5) == banners.get(0));
		String[] ads = { "promo1", "promo2", "promo3", "promo1" };
		for (int i = 0; i < 4; i++) {
			ImageView banner = banners.get(i);
			await(() -> banner.getDrawable() instanceof AnimationDrawable);
			// Each row banner is a one-frame animation showing a single ad, and the ads start over
			// at 1 after 3.
			assertEquals(1, ((AnimationDrawable) banner.getDrawable()).getNumberOfFrames());
			banner.performClick();
			Intent browser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://www.exhibition-portal.example/" + ads[i], browser.getDataString());
		}
	}
}
