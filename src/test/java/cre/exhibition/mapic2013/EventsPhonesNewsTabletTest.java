/*
 * Checks the events, phone book and news sections as shown in the tablet pane, where the
 * qualifiers give a large landscape screen. Native graphics mode makes draw produce real pixels.
 * This lets linkPixels and ink find where FlowTextView2 actually painted its text and its links,
 * and tap drives link taps through dispatchTouchEvent. The last test also builds a FlowTextView2
 * by hand, with one obstacle child, to check line flow and the rules for a tap.
 */
package cre.exhibition.mapic2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cre.exhibition.mapic2013.componets.DateBlock;
import cre.exhibition.mapic2013.componets.MeetingBlock;
import cre.exhibition.mapic2013.componets.NewBlock;
import cre.exhibition.mapic2013.componets.PhoneTop;
import cre.exhibition.mapic2013.flowtext.FlowTextView2;

/** Events, the phone book and news on a tablet: the section in the pane beside the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsPhonesNewsTabletTest {

	private static Bitmap draw(View v) {
		// Uses the view's current size, so the view must already be laid out; a zero width or
		// height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Pixels drawn in FlowTextView2's link colour (0xFF0645AD). */
	private static List<int[]> linkPixels(Bitmap b) {
		List<int[]> found = new ArrayList<int[]>();
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++) {
				int c = b.getPixel(x, y);
				// A tolerance around 0xFF0645AD (red 0x06, green 0x45, blue 0xAD), which also
				// accepts anti-aliased link pixels. Black plain text fails on blue, and faint
				// edges fail on alpha.
				if (Color.alpha(c) > 200 && Color.red(c) < 50 && Math.abs(Color.green(c) - 0x45) < 40 && Color.blue(c) > 140)
					found.add(new int[] { x, y });
			}
		return found;
	}

	/** Any drawn (dark) pixel in the rectangle. */
	private static boolean ink(Bitmap b, int left, int top, int right, int bottom) {
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (Color.alpha(b.getPixel(x, y)) > 100)
					return true;
		return false;
	}

	private static boolean tap(View v, float x, float y, float upX, float upY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// DOWN and UP can land at different points. The result is whether the view consumed UP,
		// which FlowTextView2 does only when DOWN pressed a link.
		return v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, upX, upY, 0));
	}

	@Test
	public void eventsHaveNoBannersOnATablet() throws Exception {
		App.tablet("4");
		ViewGroup cont = ItemDetailFragment.cont;
		// All six children are MeetingBlock, one for each of the six activity rows the sync loads.
		assertEquals(6, cont.getChildCount());
		for (int i = 0; i < 6; i++)
			assertTrue(cont.getChildAt(i) instanceof MeetingBlock);
	}

	@Test
	public void phoneBookPutsTheGroupsSideBySide() throws Exception {
		App.tablet("5");
		ViewGroup cont = ItemDetailFragment.cont;
		assertTrue(cont.getChildAt(0) instanceof PhoneTop);
		// Child 2 of the section holds the two group columns, at indices 0 and 2 of that row.
		ViewGroup columns = (ViewGroup) cont.getChildAt(2);
		ViewGroup left = (ViewGroup) ((ViewGroup) columns.getChildAt(0)).getChildAt(0);
		ViewGroup right = (ViewGroup) ((ViewGroup) columns.getChildAt(2)).getChildAt(0);
		assertTrue(left.getChildAt(0) instanceof DateBlock && right.getChildAt(0) instanceof DateBlock);
		assertEquals("Транспорт и гостиница", App.text(left, R.id.date_text));
		assertEquals("Экстренные службы", App.text(right, R.id.date_text));
		assertEquals(4, left.getChildCount()); // heading and 3 numbers
		// Heading and 4 numbers.
		assertEquals(5, right.getChildCount());
	}

	@Test
	public void articleTextFlowsBesideTheImageAndItsLinkOpensABrowser() throws Exception {
		ItemListActivity a = App.tablet("6");
		ViewGroup row = (ViewGroup) ItemDetailFragment.cont.getChildAt(1);
		assertEquals("Открыта регистрация участников", App.text(row.getChildAt(1), R.id.new_title));
		// Tapping a news block opens the full article inside the same pane.
		row.getChildAt(1).findViewById(R.id.new_cont).performClick();
		StandIn.idle();

		FlowTextView2 text = (FlowTextView2) a.findViewById(R.id.full_new_content_text);
		View image = a.findViewById(R.id.full_new_image);
		assertTrue(EventsPhonesNewsTest.downloaded((android.widget.ImageView) image));
		List<int[]> link = linkPixels(draw(text));
		assertFalse(link.isEmpty());
		// A pixel from the middle of the found list lies inside the link's glyphs, away from its
		// first and last edges.
		int[] p = link.get(link.size() / 2);
		// The text runs beside the picture.
		assertTrue(p[0] > image.getRight() && p[1] < image.getBottom());

		// The tap is consumed, and the app answers the link with a chooser that wraps an
		// ACTION_VIEW intent for the URL.
		assertTrue(tap(text, p[0], p[1], p[0], p[1]));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.exhibition-portal.example/programme", view.getDataString());

		a.onBackPressed();
		StandIn.idle();
		// After back, the first row again holds two NewBlocks, which shows the news list is back.
		row = (ViewGroup) ItemDetailFragment.cont.getChildAt(0);
		assertTrue(row.getChildAt(0) instanceof NewBlock && row.getChildAt(1) instanceof NewBlock);
	}

	@Test
	public void flowTextGoesBelowTheObstacleAndOnlyAWholeTapOnALinkCounts() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FlowTextView2 text = new FlowTextView2(a);
		View box = new View(a);
		// On the first measure the box has no size yet, so obstacles places it from its rules:
		// left = 400 - 100 = 300, top = 0. With a density of 1 and the 8 px gap, the obstacle
		// spans x 292..408 and y -8..68.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 60);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text.addView(box, lp);
		final List<String> clicked = new ArrayList<String>();
		text.setOnLinkClickListener(clicked::add);
		// Raw pixels: 14 px text makes the minimum span beside an obstacle 42 px, well under the
		// 292 px that is free here.
		text.setTextSize(14);
		// Eighty words fill the lines beside the box and run on below it. The link sits in the
		// second paragraph, so it comes after that.
		text.setText(Html.fromHtml("<p>" + "слово ".repeat(80) + "</p><p>and <a href=\"http://x.example/a\">the link</a></p>"));
		a.setContentView(text, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
		StandIn.idle();

		Bitmap b = draw(text);
		assertFalse(ink(b, 300, 0, 400, 60)); // nothing over the obstacle
		assertTrue(ink(b, 0, 0, 280, 60)); // text beside it
		assertTrue(ink(b, 300, 70, 400, 110)); // and under it across the full width
		List<int[]> link = linkPixels(b);
		assertFalse(link.isEmpty());
		int[] p = link.get(0);
		// The link lies lower than y 70, on a line under the obstacle that uses the full width.
		assertTrue(p[1] > 70);

		// DOWN on plain text leaves nothing pressed, so the event goes to RelativeLayout, which
		// does not take it.
		assertFalse(tap(text, 5, 5, 5, 5)); // plain text: not taken
		// UP is still consumed because DOWN pressed the link, but the hit at UP differs from the
		// pressed link, so the listener is not called.
		assertTrue(tap(text, p[0], p[1], 5, 5)); // slid off the link
		assertTrue(clicked.isEmpty());
		assertTrue(tap(text, p[0], p[1], p[0], p[1]));
		assertEquals(1, clicked.size());
		assertEquals("http://x.example/a", clicked.get(0));
	}
}
