/*
 * Inflates telephone_block_top_tablet into this layout and applies fonts from
 * ItemDetailFragment.fontsPerson to its ten text views, t1 to t10. It has no setters or listeners,
 * so all text comes from the layout.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.R;

public class PhoneTop extends LinearLayout {

	/**
	 * ItemDetailFragment.fontsPerson must hold fonts at indices 0 and 2 before this is
	 * constructed.
	 */
	public PhoneTop(Context context) {
		super(context);

		initComponent();
	}

	private void initComponent() {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(inflater);
		// With attachToRoot true the layout sits inside this view, which findViewById then
		// searches; each id below must exist in it and be a TextView, or the lookup or cast fails.
		li.inflate(R.layout.telephone_block_top_tablet, this, true);


		((TextView)findViewById(R.id.t1)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.t2)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.t3)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.t4)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.t5)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.t6)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.t7)).setTypeface(ItemDetailFragment.fontsPerson[2]);
		((TextView)findViewById(R.id.t8)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.t9)).setTypeface(ItemDetailFragment.fontsPerson[0]);
		((TextView)findViewById(R.id.t10)).setTypeface(ItemDetailFragment.fontsPerson[0]);

	}
}
