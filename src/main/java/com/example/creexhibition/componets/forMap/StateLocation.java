/*
 * A map marker view that, when tapped, opens a detail fragment for its numeric title. Every
 * constructor ends by calling setTitleAndOnClick. The click handler builds the arguments, swaps
 * the fragment into the detail container through the stored fragment manager, and records page "3"
 * for back navigation.
 */
package com.example.creexhibition.componets.forMap;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import cre.exhibition.mapic2013.ItemDetailActivity;
import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.R;
import cre.exhibition.mapic2013.maplib.mymap.MapLocation;

public class StateLocation extends MapLocation {
	private FragmentManager fManager;
	private String title;
	String extra;
	public StateLocation(Context context, int x, int y, String title) {
		super(context, x, y);
		setTitleAndOnClick(title);
	}

	public StateLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When the view is inflated from XML, the title comes from its tag if one is set.
		if (getTag() != null)
			title = (String) getTag();
		setTitleAndOnClick(title);
	}

	private void setTitleAndOnClick(String title) {
		this.title = title;
		
		this.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle arguments = new Bundle();
				// In single-pane layout the item id is the extra string passed to the constructor;
				// in two-pane layout it is always "1".
				if (!ItemListActivity.mTwoPane)
					arguments.putString("item_id",
							extra);
				else
					arguments.putString("item_id", "1");
				// The title must be a decimal integer string, or parseInt throws
				// NumberFormatException inside the click.
				ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "1",Integer.parseInt(title));
				fragment.setArguments(arguments);
				FragmentTransaction ft = fManager.beginTransaction();
				ft.replace(R.id.item_detail_container, fragment);
				// Adding the transaction to the back stack lets the back button restore the
				// previous fragment in the container.
				ft.addToBackStack(null);
				ft.commit();

				// remember the page to go back to
				ItemDetailActivity.back_page = "3";
				ItemListActivity.back_page = "3";

			}
		});
	}

	public StateLocation(Context context, int x, int y, int normalDrawableId,
			int pressedDrawableId, String title,FragmentManager fManager, String extra) {
		super(context, x, y, normalDrawableId, pressedDrawableId);
		this.fManager = fManager;
		this.extra = extra;
		setTitleAndOnClick(title);
	}

	public StateLocation(Context context, int x, int y,
			String normalDrawableUri, String pressedDrawableUri, String title,FragmentManager fManager,
			String extra) {
		super(context, x, y, normalDrawableUri, pressedDrawableUri);
		this.fManager = fManager;
		this.extra = extra;
		setTitleAndOnClick(title);
	}
	@Override
	public String toString() {
		return title;
	}

}
