/*
 * Builds a pager bar around the shared static counter ItemDetailFragment.currentPage. It shows up
 * to two pages on each side of the current one, plus previous, next and last-page buttons.
 * initComponent reads currentPage and personTotalPages once to label and hide buttons. Each click
 * listener then changes currentPage and replaces the detail container with a new
 * ItemDetailFragment for that page, with no back-stack entry. Both static fields must be set
 * before this view is built.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.R;

public class PagesLine extends LinearLayout {
	
	private Context ctx;
	
	private Button preview_page;
	private Button next_page;
	private Button page_1;
	private Button page_2;
	private Button current_page;
	private Button page_3;
	private Button page_4;
	private Button page_last;
	private TextView dot3;
	
	private FragmentManager fManager;
	
	/**
	 * extra supplies the item_id argument in single-pane mode, and type, as text, supplies it in
	 * two-pane mode.
	 */
	String extra;
	int type;

	public PagesLine(Context context, FragmentManager fManager, String extra, int type) {
	    super(context);
	    this.ctx = context;
	    this.fManager = fManager;
	    this.extra = extra;
	    this.type = type;
	    initComponent();
	}
	
	private void initComponent(){
		LayoutInflater layoutInflater = (LayoutInflater)getContext()
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        layoutInflater.inflate(R.layout.pages_block, this);
			        preview_page = (Button)this.findViewById(R.id.preview_page);
			        preview_page.setOnClickListener(previousPageButtonListener);
			        page_1 = (Button)this.findViewById(R.id.page_1);
			        page_1.setTypeface(ItemDetailFragment.fontsPerson[0]);
			        page_1.setOnClickListener(page1ButtonListener);
			        // Labels are relative to the current page. Example: page 5 of 10 shows 3, 4,
			        // 5, 6, 7, then the dots and 10.
			        if(ItemDetailFragment.currentPage > 2)
					{
			        	page_1.setText(Integer.toString(ItemDetailFragment.currentPage - 2));
					}
					else
					{
			        	// On page 1 or 2 there is no page two steps back, so this button is
			        	// hidden.
			        	page_1.setVisibility(View.GONE);
					}
			        page_2 = (Button)this.findViewById(R.id.page_2);
			        page_2.setTypeface(ItemDetailFragment.fontsPerson[0]);
			        page_2.setOnClickListener(page2ButtonListener);
			        if(ItemDetailFragment.currentPage > 1)
					{
			        	page_2.setText(Integer.toString(ItemDetailFragment.currentPage - 1));
					}
					else
					{
			        	page_2.setVisibility(View.GONE);
					}
			        current_page = (Button)this.findViewById(R.id.current_page);
			        current_page.setTypeface(ItemDetailFragment.fontsPerson[0]);
			        current_page.setText(Integer.toString(ItemDetailFragment.currentPage));
			        page_3 = (Button)this.findViewById(R.id.page_3);
			        page_3.setTypeface(ItemDetailFragment.fontsPerson[0]);
			        page_3.setOnClickListener(page3ButtonListener);
			        // page_3 and page_4 hide when they would go past personTotalPages; for
			        // example, page 9 of 10 hides page_4.
			        if((ItemDetailFragment.currentPage + 1) <= ItemDetailFragment.personTotalPages)
					{
			        	page_3.setText(Integer.toString(ItemDetailFragment.currentPage + 1));
					}
					else
					{
			        	page_3.setVisibility(View.GONE);
					}
			        page_4 = (Button)this.findViewById(R.id.page_4);
			        page_4.setTypeface(ItemDetailFragment.fontsPerson[0]);
			        page_4.setOnClickListener(page4ButtonListener);
			        if((ItemDetailFragment.currentPage + 2) <= ItemDetailFragment.personTotalPages)
					{
			        	page_4.setText(Integer.toString(ItemDetailFragment.currentPage + 2));
					}
					else
					{
			        	page_4.setVisibility(View.GONE);
					}
			        next_page = (Button)this.findViewById(R.id.next_page);
			        next_page.setOnClickListener(nextPageButtonListener);
			        dot3 = (TextView)this.findViewById(R.id.dot3);
			        dot3.setTypeface(ItemDetailFragment.fontsPerson[0]);
			        page_last = (Button)this.findViewById(R.id.page_last);
			        page_last.setTypeface(ItemDetailFragment.fontsPerson[0]);
			        page_last.setText(Integer.toString(ItemDetailFragment.personTotalPages));
			        page_last.setOnClickListener(pageLastButtonListener);
			        // The last-page button and the dots show only when the last page is at least
			        // three past the current one, so they never repeat the number page_4 shows.
			        // Page 8 of 10 labels page_4 as 10 and hides them; page 7 of 10 shows 9 on
			        // page_4 and 10 on the last button.
			        if((ItemDetailFragment.currentPage + 3) > ItemDetailFragment.personTotalPages)
					{
			        	page_last.setVisibility(View.GONE);
			        	dot3.setVisibility(View.GONE);
					}
			        // Previous is disabled on the first page and next is disabled on the last, so
			        // a single-page list disables both.
			        if(ItemDetailFragment.currentPage == 1)
					{
			        	preview_page.setEnabled(false);
					}
			        if(ItemDetailFragment.currentPage == ItemDetailFragment.personTotalPages)
					{
			        	next_page.setEnabled(false);
					}
	}
	
	
	private final OnClickListener previousPageButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   // Going back from any page leaves a later page, so next is re-enabled before the
	    	   // view is replaced.
	    	   next_page.setEnabled(true);
	    	   Bundle arguments = new Bundle();
	    	     if (!ItemListActivity.mTwoPane){
	    	     arguments.putString("item_id", extra);
	    	     }
	    	     else
	    	     {
		    	     arguments.putString("item_id", Integer.toString(type));
	    	     }
	    	     // The static counter changes before the fragment is built, so the new fragment is
	    	     // constructed with the new page number.
	    	     ItemDetailFragment.currentPage--;
	    	     // Every listener here passes "0" and 0 as the two trailing arguments.
	    	     ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
	    	     fragment.setArguments(arguments);
	    	     // Committed without addToBackStack, so back does not step through the visited
	    	     // pages.
	    	     fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	     }
	   };
	   
	   private final OnClickListener page1ButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   next_page.setEnabled(true);
	    	   Bundle arguments = new Bundle();
	    	     if (!ItemListActivity.mTwoPane){
	    	     arguments.putString("item_id", extra);
	    	     }
	    	     else
	    	     {
		    	     arguments.putString("item_id", Integer.toString(type));
	    	     }
	    	     // Subtracts 2 to match this button's label, currentPage - 2; for example, page 5
	    	     // goes to 3.
	    	     ItemDetailFragment.currentPage-=2;
	    	     ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
	    	     fragment.setArguments(arguments);
	    	     fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	     }
	   };
	   
	   private final OnClickListener page2ButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   next_page.setEnabled(true);
	    	   Bundle arguments = new Bundle();
	    	     if (!ItemListActivity.mTwoPane){
	    	     arguments.putString("item_id", extra);
	    	     }
	    	     else
	    	     {
		    	     arguments.putString("item_id", Integer.toString(type));
	    	     }
	    	     // page_2 is labelled currentPage - 1, so it steps back one page, the same as
	    	     // previous.
	    	     ItemDetailFragment.currentPage--;
	    	     ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
	    	     fragment.setArguments(arguments);
	    	     fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	     }
	   };
	   
	   
	   private final OnClickListener page3ButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   preview_page.setEnabled(true);
	    	   Bundle arguments = new Bundle();
	    	     if (!ItemListActivity.mTwoPane){
	    	     arguments.putString("item_id", extra);
	    	     }
	    	     else
	    	     {
		    	     arguments.putString("item_id", Integer.toString(type));
	    	     }
	    	     // page_3 is labelled currentPage + 1, so it steps forward one page, the same as
	    	     // next.
	    	     ItemDetailFragment.currentPage++;
	    	     ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
	    	     fragment.setArguments(arguments);
	    	     fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	     }
	   };
	   
	   
	   private final OnClickListener page4ButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   preview_page.setEnabled(true);
	    	   Bundle arguments = new Bundle();
	    	     if (!ItemListActivity.mTwoPane){
	    	     arguments.putString("item_id", extra);
	    	     }
	    	     else
	    	     {
		    	     arguments.putString("item_id", Integer.toString(type));
	    	     }
	    	     // Adds 2 to match this button's label; for example, page 5 goes to 7.
	    	     ItemDetailFragment.currentPage+=2;
	    	     ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
	    	     fragment.setArguments(arguments);
	    	     fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	     }
	   };
	
	   private final OnClickListener nextPageButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   // Moving forward leaves a page behind, so previous is re-enabled.
	    	   preview_page.setEnabled(true);
	    	   Bundle arguments = new Bundle();
	    	     if (!ItemListActivity.mTwoPane){
	    	     arguments.putString("item_id", extra);
	    	     }
	    	     else
	    	     {
		    	     arguments.putString("item_id", Integer.toString(type));
	    	     }
	    	     // Next has no bound check of its own; it depends on being disabled on the last
	    	     // page.
	    	     ItemDetailFragment.currentPage++;
	    	     ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
	    	     fragment.setArguments(arguments);
	    	     fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	     }
	   };
	   
	   private final OnClickListener pageLastButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   preview_page.setEnabled(true);
	    	   Bundle arguments = new Bundle();
	    	     if (!ItemListActivity.mTwoPane){
	    	     arguments.putString("item_id", extra);
	    	     }
	    	     else
	    	     {
		    	     arguments.putString("item_id", Integer.toString(type));
	    	     }
	    	     // Jumps straight to personTotalPages, the number shown on this button.
	    	     ItemDetailFragment.currentPage = ItemDetailFragment.personTotalPages;
	    	     ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
	    	     fragment.setArguments(arguments);
	    	     fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	     }
	   };
}
