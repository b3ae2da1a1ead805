/*
 * Drives the events, phone book and news sections on a phone through App.phone and checks the
 * views that ItemDetailFragment.cont holds afterwards. It also checks the date, teaser and
 * phone-entry formatting of single blocks built directly. Tests that open another page call
 * StandIn.idle() after the click so the next assertions see the new page. personCountPage is a
 * static shared by all tests, so reset() puts it back after each one; newsPagesHoldPageSizeItems
 * relies on this because it lowers the value to 3.
 */
package cre.exhibition.mapic2013;

import static cre.exhibition.mapic2013.App.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cre.exhibition.mapic2013.componets.MeetingBlock;
import cre.exhibition.mapic2013.componets.NewBlock;
import cre.exhibition.mapic2013.componets.PhoneTopNotTablet;
import cre.exhibition.mapic2013.componets.TelephoneBlock;

/** Events (4), the phone book (5) and news (6) on a phone, with data synced from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsPhonesNewsTest {

	@After
	public void reset() {
		// 20 is the page size the other tests count on, for example 20 person cards on the first
		// page in PeopleTest.
		ItemDetailFragment.personCountPage = 20;
	}

	static boolean shown(View v, int id) {
		// findViewById fails with a NullPointerException when the id is absent, so this also
		// checks that the view exists; INVISIBLE and GONE both count as not shown.
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Idles until the image loader put a downloaded picture (the stand-in's are 200 px wide). */
	static boolean downloaded(ImageView image) throws Exception {
		// Polls every 50 ms for up to 20 seconds; the width check tells the downloaded bitmap
		// apart from whatever drawable the view held before, which may also be a BitmapDrawable.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			StandIn.idle();
			if (image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 200)
				return true;
		}
		// At the deadline it returns false rather than throwing, so the caller's assertTrue
		// reports the failure.
		return false;
	}

	@Test
	public void eventsShowTheirDetailsWithABannerAfterTheFifth() throws Exception {
		App.phone("4");
		ViewGroup cont = ItemDetailFragment.cont;
		// Seven children: six event blocks plus one banner ImageView.
		assertEquals(7, cont.getChildCount());
		View first = cont.getChildAt(0);
		assertEquals("13 ноября", text(first, R.id.meeting_date));
		assertEquals("Открытие выставки", text(first, R.id.meeting_name));
		assertEquals("Торжественная церемония открытия и приветствие участников.", text(first, R.id.meeting_description));
		assertEquals("09:30 - 10:30", text(first, R.id.meeting_time));
		assertEquals("Главная сцена", text(first, R.id.meeting_place));
		// Index 4 is the fifth event, so the banner sits at index 5 and the sixth event moves to
		// index 6.
		assertTrue(cont.getChildAt(4) instanceof MeetingBlock);
		assertTrue(cont.getChildAt(5) instanceof ImageView);
		assertEquals("Церемония награждения", text(cont.getChildAt(6), R.id.meeting_name));
	}

	@Test
	public void phoneBookShowsTheHeaderThenEachGroupUnderItsHeading() throws Exception {
		App.phone("5");
		ViewGroup cont = ItemDetailFragment.cont;
		// Ten children: the header at 0, the first group's heading at 1 with its three entries at
		// 2 to 4, and the second heading at 5 with its four entries at 6 to 9.
		assertEquals(10, cont.getChildCount());
		assertTrue(cont.getChildAt(0) instanceof PhoneTopNotTablet);
		View group1 = cont.getChildAt(1), group2 = cont.getChildAt(5);
		assertEquals("Транспорт и гостиница", text(group1, R.id.date_text));
		assertEquals("Экстренные службы", text(group2, R.id.date_text));
		// The line between groups only above the second heading.
		assertTrue(!shown(group1, R.id.separator) && shown(group2, R.id.separator));
		View hotel = cont.getChildAt(2);
		assertEquals("Гостиница оргкомитета", text(hotel, R.id.telephone_name));
		assertEquals("ул. Гостиничная, д. 7", text(hotel, R.id.telephone_address));
		assertEquals("+7 495 000-10-03", text(hotel, R.id.telephone_telephone));
		View emergency = cont.getChildAt(6);
		assertEquals("112", text(emergency, R.id.telephone_telephone));
		// The emergency entry has no address, so that row is hidden rather than left blank.
		assertTrue(!shown(emergency, R.id.telephone_address));
	}

	@Test
	public void newsListOpensTheArticleWhoseLinkOpensABrowserAndBackReturns() throws Exception {
		ItemDetailActivity a = App.phone("6");
		ViewGroup cont = ItemDetailFragment.cont;
		// At the default page size of 20 the four news items fit on one page, so no pages bar is
		// added and the oldest item is child 3.
		assertEquals(4, cont.getChildCount());
		View latest = cont.getChildAt(0), noImage = cont.getChildAt(1), oldest = cont.getChildAt(3);
		assertEquals("Итоги первого дня", text(latest, R.id.new_title));
		assertEquals("07 ноября 2013", text(latest, R.id.new_date));
		assertEquals("Выставку посетили тысячи гостей", text(latest, R.id.new_small_content_text));
		// The latest item's picture arrives from a background download, so downloaded() waits for
		// it.
		assertTrue(downloaded((ImageView) latest.findViewById(R.id.new_image)));
		// An item without a picture hides its image view instead of showing an empty one.
		assertTrue(!shown(noImage, R.id.new_image));

		// The click replaces the list with the full article in the same activity, so the article
		// views are looked up through the activity's decor view.
		oldest.findViewById(R.id.new_cont).performClick();
		StandIn.idle();
		assertEquals("Открыта регистрация участников", text(a.getWindow().getDecorView(), R.id.full_new_title));
		assertEquals("02 октября 2013", text(a.getWindow().getDecorView(), R.id.full_new_date));
		assertTrue(downloaded((ImageView) a.findViewById(R.id.full_new_image)));
		TextView content = (TextView) a.findViewById(R.id.full_new_content_text);
		assertTrue(content.getText().toString().startsWith("Регистрация участников открыта до 10 ноября."));

		// A tap on the link.
		Spanned spanned = (Spanned) content.getText();
		// Takes the first link in the article text; the test expects at least one, otherwise this
		// index throws.
		URLSpan link = spanned.getSpans(0, spanned.length(), URLSpan.class)[0];
		Layout layout = content.getLayout();
		int start = spanned.getSpanStart(link), line = layout.getLineForOffset(start);
		// Touch point: 3 px to the right of the link's first character and vertically in the
		// middle of its line, both shifted by the TextView's total padding because layout
		// coordinates start inside the padding.
		float x = content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 3;
		float y = content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms later at the same point form a tap on the link; Robolectric's
		// shadow activity records the intent it starts instead of launching it.
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.exhibition-portal.example/programme", browser.getDataString());

		// Back from the article must rebuild the four-item news list with NewBlock rows.
		a.onBackPressed();
		StandIn.idle();
		assertEquals(4, ItemDetailFragment.cont.getChildCount());
		assertTrue(ItemDetailFragment.cont.getChildAt(0) instanceof NewBlock);
	}

	/** An article stays after the phone is turned or the app restored, and its back button returns. */
	@Test
	public void articleBackReturnsAfterARotationAndAfterARestore() throws Exception {
		App.phone("6");
		// Pass 0 rotates and pass 1 restores from saved state; each pass opens the oldest article
		// again first because the previous pass ended back on the list.
		for (int i = 0; i < 2; i++) {
			ItemDetailFragment.cont.getChildAt(3).findViewById(R.id.new_cont).performClick();
			StandIn.idle();
			// Both helpers return a new activity, so a is reassigned each pass and the old
			// instance is not used again.
			ItemDetailActivity a = i == 0 ? App.rotate() : App.restore();
			assertEquals("Открыта регистрация участников", text(a.getWindow().getDecorView(), R.id.full_new_title));
			a.findViewById(R.id.full_new_back).performClick();
			StandIn.idle();
			assertEquals(4, ItemDetailFragment.cont.getChildCount());
			assertTrue(ItemDetailFragment.cont.getChildAt(0) instanceof NewBlock);
		}
	}

	@Test
	public void newsPagesHoldPageSizeItems() throws Exception {
		// Lowered to 3 so the four news items split into pages of 3 and 1; page 1 then has the
		// pages bar as its fourth child.
		ItemDetailFragment.personCountPage = 3;
		App.phone("6");
		ViewGroup cont = ItemDetailFragment.cont;
		assertEquals(4, cont.getChildCount()); // 3 news and the pages bar
		assertEquals("Схема павильона", text(cont.getChildAt(2), R.id.new_title));
		cont.getChildAt(3).findViewById(R.id.next_page).performClick();
		StandIn.idle();
		// Reads cont again after the page change instead of reusing the old reference.
		cont = ItemDetailFragment.cont;
		assertEquals("Открыта регистрация участников", text(cont.getChildAt(0), R.id.new_title));
		// Page 2 holds the one remaining item, the oldest, followed by the bar, which now reads 2.
		assertEquals(2, cont.getChildCount());
		assertEquals("2", text(cont.getChildAt(1), R.id.current_page));
	}

	@Test
	public void datesShowDayMonthAndForNewsTheYear() {
		Context ctx = RuntimeEnvironment.getApplication();
		MeetingBlock meeting = new MeetingBlock(ctx);
		// Dates are read as year-month-day, and a trailing time is ignored; the blocks show a
		// two-digit day and the Russian month name, and NewBlock adds the year.
		meeting.setMeetingDate("2014-01-05");
		assertEquals("05 января", text(meeting, R.id.meeting_date));
		meeting.setMeetingDate("2013-12-31 10:00:00");
		assertEquals("31 декабря", text(meeting, R.id.meeting_date));
		NewBlock news = new NewBlock(ctx, null, 1);
		news.setNewDate("2012-05-09");
		assertEquals("09 мая 2012", text(news, R.id.new_date));
	}

	@Test
	public void teaserDropsTagsAndCutsALongTextAfterAWord() {
		NewBlock news = new NewBlock(RuntimeEnvironment.getApplication(), null, 1);
		// Tags are stripped and the &amp; entity is decoded to a plain ampersand.
		news.setNewContent("<p>Более 20 сессий &amp; <b>круглых</b> столов</p>");
		assertEquals("Более 20 сессий & круглых столов", text(news, R.id.new_small_content_text));

		// 95 x characters, a space and four letters make exactly 100 characters, the longest
		// teaser that is kept unchanged.
		String hundred = "x".repeat(95) + " abcd"; // 100 characters: shown whole
		news.setNewContent(hundred);
		assertEquals(hundred, text(news, R.id.new_small_content_text));
		// Longer: cut after the word that reaches character 100.
		news.setNewContent(hundred + "efgh ijk");
		assertEquals(hundred + "efgh...", text(news, R.id.new_small_content_text));
	}

	@Test
	public void phoneEntryHidesAnEmptyNameOrAddressAndMarksTheFirstLineLeft() {
		Context ctx = RuntimeEnvironment.getApplication();
		TelephoneBlock noName = new TelephoneBlock(ctx);
		// An empty string counts as missing: the name row and its dot hide, and the first visible
		// line, here the address, takes the dot.
		noName.setTelephoneName("");
		noName.setTelephoneAddress("Стойка у входа 1");
		noName.setTelephoneTelephone("101");
		assertTrue(!shown(noName, R.id.telephone_name) && !shown(noName, R.id.name_dot));
		assertTrue(shown(noName, R.id.address_dot) && !shown(noName, R.id.telephone_dot));

		TelephoneBlock numberOnly = new TelephoneBlock(ctx);
		numberOnly.setTelephoneName("");
		numberOnly.setTelephoneAddress("");
		// With neither name nor address, the number becomes the first line and carries the dot.
		numberOnly.setTelephoneTelephone("112");
		assertTrue(!shown(numberOnly, R.id.telephone_address) && !shown(numberOnly, R.id.address_dot));
		assertTrue(shown(numberOnly, R.id.telephone_dot));
		assertEquals("112", text(numberOnly, R.id.telephone_telephone));
	}
}
