/*
 * Builds a row from the date_block layout that shows one date label. The separator is shown or
 * hidden by the isSep flag, but only in single-pane mode, because ItemListActivity.mTwoPane is
 * read once when the view is built.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.R;

public class DateBlock extends LinearLayout {
    private Context ctx = null;
    private TextView date = null;
    private View separator = null;
    private boolean isSep = true;

    public DateBlock(Context context, boolean isSep) {
        super(context);
        ctx = context;
        this.isSep = isSep;
        initComponent();
    }

    private void initComponent(){
        LayoutInflater lInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lInflater.inflate(R.layout.date_block, this);
        date = (TextView) findViewById(R.id.date_text);
        // In two-pane mode the separator is never looked up, so separator stays null and isSep has
        // no effect.
        if(!ItemListActivity.mTwoPane){
            separator = (View) findViewById(R.id.separator);
            if(!isSep)
                separator.setVisibility(View.GONE);
            else separator.setVisibility(View.VISIBLE);
        }
    }

    public void setDate(String text){
        date.setText(text);
        date.setTypeface(ItemDetailFragment.fontsPerson[2]);
    }
}
