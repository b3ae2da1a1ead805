/*
 * A map location that, when tapped, shows an ItemDetailFragment in the item_detail_container view,
 * replacing what was there and adding the change to the back stack. The title comes from a
 * constructor argument or from the view's tag. The title decides whether a click listener is set
 * and also gives the fragment its int argument. The item_id argument is the extra string in
 * single-pane mode and "1" in two-pane mode.
 */
package cre.exhibition.mapic2013.componets.forMap;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import cre.exhibition.mapic2013.ItemDetailActivity;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.R;
import cre.exhibition.mapic2013.maplib.mymap.MapLocation;

public class StateLocation extends MapLocation
{
	private FragmentManager fManager;
	
	private String title;
	/**
	 * Set only by the two constructors taking a FragmentManager; otherwise null, which single-pane
	 * mode then passes as item_id.
	 */
	String extra;
	
	public StateLocation (Context context, int x, int y, String title)
	{
		super(context, x, y);
		setTitleAndOnClick(title);
	}
	
	/**
	 * In this layout-inflated form the title is read from the view's tag, which must then be a
	 * String for the cast to succeed.
	 */
	public StateLocation (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (this.getTag() != null)
			this.title = (String)this.getTag();
		setTitleAndOnClick(title);
	}
	
	private void setTitleAndOnClick(String title) {
		this.title = title;
		// A location without a title names no company, so a tap on it opens nothing.
		if (title == null)
			return;
		setOnClickListener(new OnClickListener()
		{
            public void onClick(View v)
            {
            	Bundle arguments = new Bundle();
                // The static mTwoPane flag from ItemListActivity is read at click time, not at
                // construction, so the current layout mode decides the id.
                if (!ItemListActivity.mTwoPane) {
                    arguments.putString("item_id", extra);
                } else {
                	arguments.putString("item_id", "1");

                }
    			// The title must parse as an int here, or the click throws NumberFormatException.
    			ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "1", Integer.parseInt(StateLocation.this.title));
                fragment.setArguments(arguments);
                // fManager is set only by the two constructors taking a FragmentManager; a
                // location built by the others uses the manager of the activity that shows it.
                FragmentTransaction transaction = (fManager != null ? fManager
                		: ((FragmentActivity) getContext()).getSupportFragmentManager()).beginTransaction();
                transaction.replace(R.id.item_detail_container, fragment);
                
                // Being on the back stack, the Back key undoes this replace and shows the previous
                // detail again.
                transaction.addToBackStack(null);
                transaction.commit();
                
                // 記錄回去時的頁面
                ItemDetailActivity.back_page = "3";
        		ItemListActivity.back_page = "3";
            }
        });
	}
	/**
	 * The two drawable ints are passed on to MapLocation with the position.
	 */
	public StateLocation (Context context, int x, int y, int drawableNormal, int drawableSelected, String title, FragmentManager manager, String extra)
	{
		super(context, x, y, drawableNormal, drawableSelected);
		this.fManager = manager;
		this.extra = extra;
		setTitleAndOnClick(title);
	}
	
	public StateLocation (Context context, int x, int y, String drawableImageNormal, String drawableImageSelected, String title, FragmentManager manager, String extra)
	{
		super(context, x, y, drawableImageNormal, drawableImageSelected);	
		this.fManager = manager;
		this.extra = extra;
		setTitleAndOnClick(title);
	}
	

	@Override
	public String toString()
	{
		// Null when the location was built without a title or tag.
		return this.title;
	}
}
