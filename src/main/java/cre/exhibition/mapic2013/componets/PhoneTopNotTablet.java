/*
 * Counterpart of PhoneTop for non-tablet screens: inflates telephone_block_top into this
 * LinearLayout and styles its ten labels, tt1 to tt10, with typefaces read from
 * ItemDetailFragment.fontsPerson at construction, so indices 0 and 2 must already be filled.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.R;

public class PhoneTopNotTablet extends LinearLayout{
	public PhoneTopNotTablet(Context context) {
		super(context);
		initComponent();
		
	}
	private void initComponent(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.telephone_block_top, this);
		
		// tt1, tt4, tt5, tt7 and tt9 take index 2; tt2, tt3, tt6, tt8 and tt10 take index 0, a
		// different pattern from the tablet labels.
		TextView text = (TextView) findViewById(R.id.tt1);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.tt2);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.tt3);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.tt4);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.tt5);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.tt6);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.tt7);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.tt8);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		text = (TextView) findViewById(R.id.tt9);
		text.setTypeface(ItemDetailFragment.fontsPerson[2]);
		text = (TextView) findViewById(R.id.tt10);
		text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		
	}
}
