package cre.exhibition.mapic2013;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start command (see README): launches ItemListActivity as the launcher intent does,
 * on a phone or, with -Dtablet=true, on a large landscape screen; -Dsection=N taps section N
 * (1..7) of the list. With -Dexhibition.server=http://127.0.0.1:PORT the app talks to the
 * stand-in of the exhibition's servers there; -Dupdate=true answers Yes to the update dialog and
 * waits for the update's toast. Prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The qualifiers must be set before the activity is built, or its layouts resolve for a
		// phone screen.
		if (Boolean.getBoolean("tablet"))
			RuntimeEnvironment.setQualifiers("large-land");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), ItemListActivity.class.getName());
		String server = System.getProperty("exhibition.server");
		// This has to run before the build below, so the first start's requests already go to the
		// given server.
		if (server != null)
			StandIn.point(server);
		Activity activity = Robolectric.buildActivity(ItemListActivity.class, launch).setup().get();
		settle();
		if (Boolean.getBoolean("update")) {
			// This relies on settle() having shown the update dialog; otherwise getLatestDialog()
			// is null and this throws.
			ShadowDialog.getLatestDialog().findViewById(R.id.update_yes_button).performClick();
			System.out.println("== toast: " + StandIn.awaitToast());
			// A tablet restarts itself after the update: drop that start, the app is built anew here.
			while (shadowOf(activity).getNextStartedActivity() != null)
				;
			activity = Robolectric.buildActivity(ItemListActivity.class, launch).setup().get();
			settle();
		}
		String section = System.getProperty("section");
		if (section != null) {
			ListView list = (ListView) activity.findViewById(android.R.id.list);
			// Sections are numbered from 1 and list positions from 0, so -Dsection=4 taps position
			// 3.
			int position = Integer.parseInt(section) - 1;
			list.performItemClick(list.getChildAt(position), position, position);
			settle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// On a tablet a tap replaces the pane instead of starting an activity, so next stays
			// null and the list screen is the one printed.
			if (next != null)
				activity = Robolectric.buildActivity(ItemDetailActivity.class, next).setup().get();
			settle();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen of " + activity.getClass().getSimpleName());
		printTexts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			printTexts(dialog.getWindow().getDecorView());
		}
		// createBitmap throws on a zero width or height, so this relies on setup() and settle()
		// having laid the window out.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("== picture: target/screen.png");
	}

	/**
	 * This runs everything queued on the main looper, so posted dialogs and fragment transactions
	 * are in place before the next step.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Prints non-empty texts depth-first in child order and skips every subtree that is invisible
	 * or gone.
	 */
	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
