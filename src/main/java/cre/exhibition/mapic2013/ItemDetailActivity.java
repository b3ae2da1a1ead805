package cre.exhibition.mapic2013;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Shows one section on phones; on tablets ItemListActivity shows it beside the list.
 */
public class ItemDetailActivity extends FragmentActivity {

	/**
	 * The page that back returns to, set by the components that open a page inside a section.
	 */
	public static String back_page = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature only works before setContentView. The action bar is requested and then
		// hidden at once.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.activity_item_detail);

		// Only on the first creation. After a rotation or a restore, the fragment manager brings
		// the fragment back itself, and adding another would stack a second one in the container.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putString(ItemDetailFragment.ARG_ITEM_ID,
					getIntent().getStringExtra(ItemDetailFragment.ARG_ITEM_ID));
			ItemDetailFragment fragment = new ItemDetailFragment(1, "0", 0);
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.item_detail_container, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Copied before the screen closes, so ItemDetailFragment sees the page that back returns
		// to.
		ItemDetailFragment.item_id_temp = ItemDetailActivity.back_page;
		super.onBackPressed();
	}
}
