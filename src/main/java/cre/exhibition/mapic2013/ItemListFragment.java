/*
 * Fills a list with the section titles from DummyContent.ITEMS and, on a tap, passes the tapped
 * section's id to the hosting activity through Callbacks. The adapter rows are built in ITEMS
 * order, so a list position is also an index into ITEMS. The host must implement Callbacks,
 * because the fragment casts it when attached.
 */
package cre.exhibition.mapic2013;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cre.exhibition.mapic2013.dummy.DummyContent;

/**
 * The list of sections. A tap hands the section's id to the activity through {@link Callbacks}.
 */
public class ItemListFragment extends ListFragment {

	public interface Callbacks {
		public void onItemSelected(String id);
	}

	private Callbacks mCallbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> titles = new ArrayList<String>();
		for (DummyContent.DummyItem item : DummyContent.ITEMS)
			titles.add(getString(item.title));
		setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item_layout,
				R.id.list_item_title, titles));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement Callbacks fails here with a ClassCastException.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// Position 0 gives id "1", the first item DummyContent adds.
		mCallbacks.onItemSelected(DummyContent.ITEMS.get(position).id);
	}

	/**
	 * On two panes the tapped section stays marked.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
				: ListView.CHOICE_MODE_NONE);
	}
}
