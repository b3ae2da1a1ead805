package cre.exhibition.mapic2013;

import static org.junit.Assert.*;
import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncProbe {
	@Test
	public void probe() throws Exception {
		StandIn.start();
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		StandIn.sync(a);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		Cursor c = db.getPersonsCountCursor();
		c.moveToFirst();
		System.out.println("PERSONS " + c.getString(0));
		db.closeDB();
	}
}
