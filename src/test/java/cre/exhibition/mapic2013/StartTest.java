package cre.exhibition.mapic2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void phoneStartShowsSectionsAndUpdateDialog() {
		ItemListActivity.mTwoPane = false;
		ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		assertEquals(7, list.getAdapter().getCount());
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag("update_dialog"));
	}
}
