/*
 * Builds a fixed header for the tablet phone block: the constructor inflates
 * telephone_block_top_tablet into this LinearLayout and sets a typeface on each of its ten labels,
 * t1 to t10, from ItemDetailFragment.fontsPerson, which must already hold entries at indices 0 and
 * 2.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.R;

public class PhoneTop extends LinearLayout
{
	public PhoneTop(Context context) {
		super(context);
		initComponent();
		
	}
	private void initComponent(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.telephone_block_top_tablet, this);
		
		// t1, t2, t5, t6 and t7 take index 2; t3, t4 and t8 to t10 take index 0. One TextView
		// variable is reused for each lookup.
		TextView text = (TextView) findViewById(R.id.t1);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.t2);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.t3);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.t4);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.t5);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.t6);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.t7);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.t8);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.t9);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.t10);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		
	}
}
