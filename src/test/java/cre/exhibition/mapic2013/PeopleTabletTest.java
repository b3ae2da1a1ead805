/*
 * Runs the people and companies sections and the ad banner on a large landscape screen, where
 * ItemListActivity keeps the section in its own pane, so back presses and clicks go through the
 * list activity. It reuses PeopleTest's helpers: rows reads ItemDetailFragment.cont, await polls
 * with StandIn.idle(), and loaded checks for a downloaded picture. Banner timing is driven by
 * advancing the main looper's clock rather than by waiting.
 */
package cre.exhibition.mapic2013;

import static cre.exhibition.mapic2013.PeopleTest.await;
import static cre.exhibition.mapic2013.PeopleTest.card;
import static cre.exhibition.mapic2013.PeopleTest.loaded;
import static cre.exhibition.mapic2013.PeopleTest.rows;
import static cre.exhibition.mapic2013.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cre.exhibition.mapic2013.componets.PartnersBlock;
import cre.exhibition.mapic2013.componets.PersonFrame;

/** People (1) and companies (2) on a tablet: the list with the section in the pane beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class PeopleTabletTest {

	@Test
	public void peopleInThePaneAndACompanyCardShowsItsPeopleUntilBack() throws Exception {
		ItemListActivity list = App.tablet("1");
		assertEquals(20, rows(PersonFrame.class).size());
		PersonFrame first = rows(PersonFrame.class).get(0);
		// On a tablet the Russian and English texts share one view, separated by " | ".
		assertEquals("Белов Роман | Belov Roman", text(first, R.id.person_name_ru));
		assertEquals("Тестовая архитектура | Test Architecture Bureau", text(first, R.id.person_company_ru));
		assertEquals("Визуализатор | Visualiser", text(first, R.id.person_position_ru));
		ImageView photo = (ImageView) card("Петров Иван | Petrov Ivan").findViewById(R.id.person_photo);
		await(() -> loaded(photo));

		App.tap(list, "2");
		// Index 3 is the fourth company, which has seven people.
		PartnersBlock retail = rows(PartnersBlock.class).get(3);
		retail.findViewById(R.id.company_container).performClick();
		StandIn.idle();
		assertEquals(7, rows(PersonFrame.class).size());
		for (PersonFrame p : rows(PersonFrame.class))
			assertEquals("Торговые центры Образец | Sample Retail Centres", text(p, R.id.person_company_ru));
		list.onBackPressed();
		StandIn.idle();
		assertEquals(4, rows(PartnersBlock.class).size());
	}

	/** The banner under the list shows every ad for its time in turn; a tap opens the ad on screen. */
	@Test
	public void bannerUnderTheListCyclesAllAds() throws Exception {
		ItemListActivity list = App.tablet("1");
		ImageView banner = (ImageView) list.findViewById(R.id.banner);
		// The banner becomes an AnimationDrawable with one frame per ad once all three pictures
		// are in.
		await(() -> banner.getDrawable() instanceof AnimationDrawable
				&& ((AnimationDrawable) banner.getDrawable()).getNumberOfFrames() == 3);
		StandIn.idle();
		// Seconds each ad stays on screen, for ads 1 to 3; after each check the looper advances by
		// that time plus 100 ms so the next frame is showing.
		long[] seconds = { 4, 5, 6 };
		for (int i = 1; i <= 4; i++) {
			// Pass 4 wraps around: after the third ad the first one shows again, which proves the
			// cycle repeats.
			banner.performClick();
			assertEquals("http://www.exhibition-portal.example/promo" + (i == 4 ? 1 : i),
					shadowOf(list).getNextStartedActivity().getDataString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds[(i - 1) % 3] * 1000 + 100));
		}
	}

	/** An ad whose picture does not load is left out, and a tap still opens the ad shown. */
	@Test
	public void bannerWithoutOneAdsPictureOpensTheAdShown() throws Exception {
		ItemListActivity list = App.start();
		DataBaseHelper db = new DataBaseHelper(list);
		db.open();
		// Ad 2 gets a picture address that does not load, so only ads 1 and 3 become frames.
		db.database.execSQL("UPDATE advertising SET img_tablet = 'http://www.banner-host.example/none.png' WHERE _id = 2");
		db.closeDB();
		// A fresh activity rebuilds the banner from the changed row.
		list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		ImageView banner = (ImageView) list.findViewById(R.id.banner);
		await(() -> banner.getDrawable() instanceof AnimationDrawable
				&& ((AnimationDrawable) banner.getDrawable()).getNumberOfFrames() == 2);
		Thread.sleep(500);
		StandIn.idle();
		for (int ad : new int[] { 1, 3 }) {
			banner.performClick();
			assertEquals("http://www.exhibition-portal.example/promo" + ad, shadowOf(list).getNextStartedActivity().getDataString());
			// Ad 1 shows for 4 seconds, so advancing 4100 ms moves on to ad 3; the tap must then
			// open ad 3, not ad 2, whose frame is missing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		}
	}
}
