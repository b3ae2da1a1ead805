/*
 * Inflates a note row showing an author name, a date and the note text, each set through its own
 * setter with a shared typeface. The name is underlined and acts as a link. Tapping it replaces
 * the detail container with a PersonAndNoteFragment built from the stored person id, auth flag and
 * extra string, and adds that change to the back stack.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailActivity;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.PersonAndNoteFragment;
import cre.exhibition.mapic2013.R;

public class NoteBlock extends LinearLayout {
	
	boolean isAuth; 
	String extra;
	
	private Context ctx;

	private TextView all_notes_name;
	private TextView all_notes_date;
	private TextView all_notes_note;
	
	private FragmentManager fManager;
	
	int person_id;

	/**
	 * When showName is false the name view is hidden, which also removes the only tap target that
	 * opens the person fragment.
	 */
	public NoteBlock(Context context, FragmentManager fManager, boolean isAuth, String extra, int user, boolean showName) {
	    super(context);
	    this.ctx = context;
	    this.isAuth = isAuth;
	    this.extra = extra;
	    this.fManager = fManager;
	    person_id = user;
	    Log.v("USER", Integer.toString(person_id));
	    initComponent();
	    if (!showName){
	    	all_notes_name.setVisibility(View.GONE);
	    }
	}
	
	private void initComponent(){
		LayoutInflater layoutInflater = (LayoutInflater)getContext()
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        layoutInflater.inflate(R.layout.note_block, this);
			        all_notes_name = (TextView)this.findViewById(R.id.all_notes_name);
			        all_notes_name.setOnClickListener(personAndNoteButtonListener);
			        all_notes_date = (TextView)this.findViewById(R.id.all_notes_date);
			        all_notes_note = (TextView)this.findViewById(R.id.all_notes_note);
	}
	
	public void setNoteName(String str){
		all_notes_name.setText(str);
		all_notes_name.setTypeface(ItemDetailFragment.fontsPerson[0]);
		// ORs in the underline flag, so existing paint flags are kept.
		all_notes_name.setPaintFlags(all_notes_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
	
	public void setNoteDate(String str){
		all_notes_date.setText(str);
		all_notes_date.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setNoteNote (String str){
		all_notes_note.setText(str);
		all_notes_note.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	private final OnClickListener personAndNoteButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   // The fragment receives the values captured at construction, not anything read from
	    	   // the views.
	    	   Fragment fragment = new PersonAndNoteFragment(person_id, isAuth, extra);
	           FragmentTransaction ft = fManager.beginTransaction();
	           ft.replace(R.id.item_detail_container, fragment);
	           ft.addToBackStack(null);
	           ft.commit();
	           // Both activities' static back_page fields are set to "7" after the commit call.
	           ItemDetailActivity.back_page = "7";
	           ItemListActivity.back_page = "7";
	     }
	   };
}
