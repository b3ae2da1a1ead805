package cre.exhibition.mapic2013.dummy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cre.exhibition.mapic2013.R;

/**
 * The sections of the section list. The ids are string literals: ItemDetailFragment compares
 * them with ==.
 */
public class DummyContent {

	public static List<DummyItem> ITEMS = new ArrayList<DummyItem>();

	public static Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

	static {
		// This order is the list order. Ids run "1".."7" at positions 0..6, so id minus one is the
		// position, and the tests' App.tap relies on that.
		addItem(new DummyItem("1", R.string.people));
		addItem(new DummyItem("2", R.string.partners));
		addItem(new DummyItem("3", R.string.scheme));
		addItem(new DummyItem("4", R.string.activity));
		addItem(new DummyItem("5", R.string.telephone));
		addItem(new DummyItem("6", R.string.news));
		addItem(new DummyItem("7", R.string.notes));
	}

	private static void addItem(DummyItem item) {
		ITEMS.add(item);
		// A repeated id would replace the map entry but still add a second list row.
		ITEM_MAP.put(item.id, item);
	}

	public static class DummyItem {
		public String id;
		/** String resource of the section's title. */
		public int title;

		public DummyItem(String id, int title) {
			this.id = id;
			this.title = title;
		}
	}
}
