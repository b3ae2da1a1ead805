/*
 * Inflates a layout holding a date text and a separator, and lets callers set the date text in a
 * shared typeface. The constructor flag decides whether the separator shows, but only in
 * single-pane mode.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.R;

public class DateBlock extends LinearLayout {
	
	private boolean isSep = true; 
	private TextView date;
	private View separator;

	private Context ctx;

	public DateBlock(Context context, boolean isSep) {
		super(context);
		this.ctx = context;
		this.isSep = isSep;
		initComponent();
	}
	
	private void initComponent(){
		LayoutInflater layoutInflater = (LayoutInflater)getContext()
	    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        layoutInflater.inflate(R.layout.date_block, this);

		date = (TextView)this.findViewById(R.id.date_text);
		// In two-pane mode the separator view is never looked up, so it keeps whatever visibility
		// the layout gives it and isSep has no effect.
		if (!ItemListActivity.mTwoPane){
		separator = (View)this.findViewById(R.id.separator);
		if (!isSep){
			separator.setVisibility(View.GONE);
		}
		else
		{
			separator.setVisibility(View.VISIBLE);
		}
		}
	}
	
	public void setDate(String str){
		date.setText(str);
		date.setTypeface(ItemDetailFragment.fontsPerson[2]);
	}
}
