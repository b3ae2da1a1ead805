/*
 * Inflates telephone_block_top into this layout and applies fonts from
 * ItemDetailFragment.fontsPerson to its ten text views, tt1 to tt10. It mirrors PhoneTop but uses
 * a different layout, different ids and a different font order, with no setters or listeners.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.R;

public class PhoneTopNotTablet extends LinearLayout {

	/**
	 * ItemDetailFragment.fontsPerson must hold fonts at indices 0 and 2 before this is
	 * constructed.
	 */
	public PhoneTopNotTablet(Context context) {
		super(context);

		initComponent();
	}

	private void initComponent() {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(inflater);
		// With attachToRoot true the layout sits inside this view, which findViewById then
		// searches; each tt id below must exist in it and be a TextView, or the lookup or cast
		// fails.
		li.inflate(R.layout.telephone_block_top, this, true);


		((TextView)findViewById(R.id.tt1)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.tt2)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.tt3)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.tt4)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.tt5)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.tt6)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.tt7)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.tt8)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.tt9)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.tt10)).setTypeface(ItemDetailFragment.fontsPerson[0]);

	}
}
