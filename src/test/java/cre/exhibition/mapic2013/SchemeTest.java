/*
 * Robolectric tests of the hall map section, run with native graphics so drawing really happens.
 * Screens come from the App helpers and are drawn once so the map fits itself; the tests then read
 * Scheme.map and Scheme.locations, which are static. The image view's matrix gives the scale
 * (index 0) and translation (indexes 2 and 5). Marker tips are checked against STANDS through that
 * matrix, after zoom buttons, synthetic one- and two-finger touches, marker taps and stand-row
 * clicks. StandIn.idle runs queued main-looper work between steps. The last two tests use MapView
 * and MapLocation alone, without an activity.
 */
package cre.exhibition.mapic2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cre.exhibition.mapic2013.componets.PartnersBlock;
import cre.exhibition.mapic2013.componets.Scheme;
import cre.exhibition.mapic2013.maplib.mymap.MapLocation;
import cre.exhibition.mapic2013.maplib.mymap.MapView;
import cre.exhibition.mapic2013.maplib.mymap.Position;

/** The hall map (section 3): fit, markers, zoom, drag, pinch, marker taps, stand rows on cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchemeTest {
	/** Stands of the stand-in's data: company id -> map point (map.png pixels). */
	private static final int[][] STANDS = { {}, { 180, 220 }, { 520, 240 }, { 860, 480 }, { 1040, 650 } };

	@Test
	public void phoneMapFitsCentredWithAMarkerOnEachStand() throws Exception {
		ItemDetailActivity screen = App.phone("3");
		draw(screen); // the map fits itself when first drawn: the markers must be placed by then
		MapView map = Scheme.map;
		// The fit is the smaller of the two axis ratios for the 1200x800 image; a 480x700 view
		// gives min(0.4, 0.875) = 0.4.
		float fit = Math.min(map.getWidth() / 1200f, map.getHeight() / 800f);
		assertEquals(fit, map.getZoomRatio(), 1e-4);
		float[] m = matrix(map);
		// With that 480x700 example the scaled image is 480x320, so it is centred at x 0 and y
		// (700 - 320) / 2 = 190.
		assertEquals((map.getWidth() - 1200 * fit) / 2, m[2], 1);
		assertEquals((map.getHeight() - 800 * fit) / 2, m[5], 1);
		assertMarkersOnStands(0);
	}

	@Test
	@Config(qualifiers = "large-land")
	public void tabletZoomButtonsDragAndPinchMoveMarkersWithTheMap() throws Exception {
		Activity screen = App.tablet("3");
		draw(screen);
		MapView map = Scheme.map;
		float fit = map.getZoomFitRatio();
		assertEquals(fit, map.getZoomRatio(), 1e-4);
		assertMarkersOnStands(0);
		screen.findViewById(R.id.zoomin).performClick();
		// Each zoom button click moves the ratio by 0.1 from the fit.
		assertEquals(fit + 0.1f, map.getZoomRatio(), 1e-4);
		assertMarkersOnStands(0);
		screen.findViewById(R.id.zoomout).performClick();
		screen.findViewById(R.id.zoomout).performClick();
		assertEquals(fit - 0.1f, map.getZoomRatio(), 1e-4);
		assertMarkersOnStands(0);
		screen.findViewById(R.id.zoomin).performClick();
		screen.findViewById(R.id.zoomin).performClick();
		screen.findViewById(R.id.zoomin).performClick();
		// The zoom clicks so far leave the ratio at fit + 0.2 before the drag. Touches go to the
		// image child, which handles them.
		View image = map.getChildAt(0);
		float x = matrix(map)[2];
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 100));
		// A one-finger move from x 100 to 60 must shift the x translation by exactly -40.
		assertEquals(x - 40, matrix(map)[2], 0.5);
		assertMarkersOnStands(0);
		float ratio = map.getZoomRatio();
		// The pointer index goes into the action bits above ACTION_POINTER_INDEX_SHIFT, so 1 <<
		// shift marks the second finger.
		int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 150));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << second), 150, 150, 250, 150));
		// The fingers go from 100 px apart (150 to 250) to 200 px apart (100 to 300), so the ratio
		// must double.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 150, 300, 150));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << second), 100, 150, 300, 150));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 150));
		assertEquals(2 * ratio, map.getZoomRatio(), 1e-3);
		assertMarkersOnStands(0);
	}

	@Test
	public void phoneMarkerTapOpensItsCompanysPeopleAndBackReturnsToTheMap() throws Exception {
		ItemDetailActivity screen = App.phone("3");
		// A marker's toString is its company id.
		marker("3").performClick();
		StandIn.idle();
		List<String> companies = texts(screen.getWindow().getDecorView(), R.id.person_company_en, new ArrayList<String>());
		assertEquals(6, companies.size());
		for (String c : companies)
			assertEquals("Test Architecture Bureau", c);
		screen.onBackPressed();
		StandIn.idle();
		assertTrue(screen.findViewById(R.id.map).isShown());
		// Back shows the map again, still with its four markers.
		assertEquals(4, Scheme.locations.length);
	}

	@Test
	public void phonePersonStandRowOpensTheMapWithThatCompanyRed() throws Exception {
		ItemDetailActivity screen = App.phone("1");
		screen.findViewById(R.id.stand_container).performClick(); // first card: a person of company 3
		StandIn.idle();
		draw(screen);
		assertMarkersOnStands(3);
	}

	@Test
	@Config(qualifiers = "large-land")
	public void tabletCompanyStandRowOpensTheMapWithThatCompanyRedAndBackReturns() throws Exception {
		companyStandRowOpensTheMapAndBackReturns(App.tablet("2"));
	}

	@Test
	public void phoneCompanyStandRowOpensTheMapWithThatCompanyRedAndBackReturns() throws Exception {
		companyStandRowOpensTheMapAndBackReturns(App.phone("2"));
	}

	private static void companyStandRowOpensTheMapAndBackReturns(Activity screen) {
		screen.findViewById(R.id.company_stand_container).performClick(); // first card: company 1
		StandIn.idle();
		draw(screen);
		assertMarkersOnStands(1);
		screen.onBackPressed();
		StandIn.idle();
		assertFalse(screen.isFinishing());
		// Back stays in the activity and shows the companies list again with its four rows.
		assertEquals(4, PeopleTest.rows(PartnersBlock.class).size());
	}

	@Test
	public void markerTipStandsOnItsPointForAZoomAndAnOffset() {
		MapLocation marker = new MapLocation(RuntimeEnvironment.getApplication(), 100, 200);
		// The map point is (100, 200), so the tip is at (10 + 100 * 0.5, -20 + 200 * 0.5) = (60,
		// 80), in horizontal centre and bottom edge.
		marker.zoom(0.5f, new Position(10, -20));
		assertEquals(10 + 50, marker.getLeft() + marker.getWidth() / 2);
		assertEquals(-20 + 100, marker.getBottom());
	}

	@Test
	public void fitRatioDragLimitsAndCentringKeepTheMapInTheView() {
		MapView map = new MapView(RuntimeEnvironment.getApplication(), null);
		map.setMapImage(Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888));
		MapLocation corner = new MapLocation(RuntimeEnvironment.getApplication(), 1190, 790);
		map.addLocation(corner);
		layout(map, 600, 200);
		// In a 600x200 view the fit is min(600/1200 = 0.5, 200/800 = 0.25) = 0.25.
		assertEquals(0.25f, map.getZoomFitRatio(), 1e-6); // height decides
		layout(map, 320, 380);
		assertEquals(320 / 1200f, map.getZoomFitRatio(), 1e-6); // width decides
		// At ratio 1 the image is 1200x800 in a 320x380 view. Far drags clamp the translation to 0
		// at one end and to 320 - 1200 = -880, 380 - 800 = -420 at the other.
		map.zoom(1f);
		View image = map.getChildAt(0);
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 3000, 3000));
		assertEquals(0, matrix(map)[2], 0);
		assertEquals(0, matrix(map)[5], 0);
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -3000, -3000));
		assertEquals(320 - 1200, matrix(map)[2], 0);
		assertEquals(380 - 800, matrix(map)[5], 0);
		// The tip should be at -880 + 1190 = 310, so the marker runs past the right edge, and its
		// width stays 24.
		layout(map, 320, 380); // the corner marker straddles the right edge: it keeps its size
		assertEquals(320 - 1200 + 1190, corner.getLeft() + corner.getWidth() / 2);
		assertEquals(24, corner.getWidth());
		// At 0.1 the image is 120x80, which is smaller than the view, so it is centred at (100,
		// 150).
		map.zoom(0.1f); // smaller than the view: centred
		assertEquals((320 - 120) / 2, matrix(map)[2], 0);
		assertEquals((380 - 80) / 2, matrix(map)[5], 0);
	}

	/** Each stand has one marker, its tip on the stand's map point; only company red's is red. */
	private static void assertMarkersOnStands(int red) {
		// m[0] is the x scale, and it must equal the reported zoom ratio.
		float[] m = matrix(Scheme.map);
		assertEquals(Scheme.map.getZoomRatio(), m[0], 1e-4);
		assertEquals(4, Scheme.locations.length);
		for (MapLocation marker : Scheme.locations) {
			// Index 0 of STANDS is empty because company ids start at 1.
			int[] stand = STANDS[Integer.parseInt(marker.toString())];
			assertEquals(m[2] + stand[0] * m[0], marker.getLeft() + marker.getWidth() / 2f, 1.5);
			assertEquals(m[5] + stand[1] * m[0], marker.getBottom(), 1.5);
			// Pixel (12, 12) is the middle of a 24 px wide marker. A red marker shows more red
			// than blue there.
			int px = ((BitmapDrawable) marker.getDrawable().getCurrent()).getBitmap().getPixel(12, 12);
			assertEquals(marker + " red", Integer.parseInt(marker.toString()) == red, Color.red(px) > Color.blue(px));
		}
	}

	/**
	 * Finds the marker of a company id, and fails the test if no marker has that id.
	 */
	private static MapLocation marker(String company) {
		for (MapLocation marker : Scheme.locations)
			if (marker.toString().equals(company))
				return marker;
		throw new AssertionError("no marker of company " + company);
	}

	private static float[] matrix(MapView map) {
		// getValues fills row-major order: scale x at 0, translation x at 2, translation y at 5.
		float[] v = new float[9];
		((ImageView) map.getChildAt(0)).getImageMatrix().getValues(v);
		return v;
	}

	private static void draw(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// Drawing the decor view into an off-screen bitmap of its own size runs the draw pass the
		// map relies on.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static void layout(View view, int w, int h) {
		// An exact measure followed by a layout at the origin gives the view exactly w x h.
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
	}

	/** A touch with one finger per (x, y) pair. */
	private static MotionEvent touch(int action, float... xy) {
		// Pointer ids run 0..n-1 in the order the pairs are given, so the same finger keeps its id
		// across events.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long t = SystemClock.uptimeMillis();
		// Down and event times are the same; the trailing arguments give no meta state, buttons,
		// device, edge flags, source or flags, with a precision of 1 on both axes.
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Walks the tree depth-first and collects texts in view order into out, which is also
	 * returned.
	 */
	private static List<String> texts(View v, int id, List<String> out) {
		if (v.getId() == id && v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), id, out);
		return out;
	}
}
