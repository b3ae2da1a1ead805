/*
 * Builds a detail screen for one person from the local database: a PersonFrame for each row of the
 * person query, then a thin spacer, then a NoteBlock for each note about that person, all inserted
 * into one LinearLayout. The person id, auth flag and extra string travel in the arguments bundle,
 * so onCreate can restore them when the framework re-creates the fragment. The database is opened
 * at the start of onCreateView and closed at its end, after every cursor it opened is closed. The
 * back button pops the fragment manager's back stack.
 */
package com.example.creexhibition;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.creexhibition.componets.NoteBlock;
import com.example.creexhibition.componets.PersonFrame;

public class PersonAndNoteFragment extends Fragment {
	
	private LinearLayout container;
	private DataBaseHelper database;
	private Cursor cursor;
	private Button back;
	/**
	 * person_id, isAuth and extra are set by the three-argument constructor and read again from
	 * the arguments in onCreate, so both ways of creating the fragment end with the same values.
	 */
	int person_id;
	boolean isAuth;
	String extra;
	
	/**
	 * Popping the back stack returns to whatever fragment transaction showed this screen.
	 */
	private final View.OnClickListener backButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};
	
	/**
	 * The framework re-creates fragments through this constructor; the fields are then filled from
	 * the saved arguments in onCreate.
	 */
	public PersonAndNoteFragment() {}
	
	public PersonAndNoteFragment(int user, boolean isAuth, String extra) {
		this.person_id = user;
		Log.v("USER", Integer.toString(person_id));
		this.isAuth = isAuth;
		this.extra = extra;
		// The keys "user_id", "is_auth" and "extra" must match the ones read back in onCreate.
		Bundle args = new Bundle();
		args.putInt("user_id", user);
		args.putBoolean("is_auth", isAuth);
		args.putString("extra", extra);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to have been set, as the three-argument constructor does.
		person_id = getArguments().getInt("user_id");
		isAuth = getArguments().getBoolean("is_auth");
		extra = getArguments().getString("extra");
		// The fragment instance is kept across configuration changes.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.persons_and_notes, container, false);
		
		// Both ids stay 0 if the person query returns no rows.
		int c_id = 0;
		int n_id = 0;
		final LinearLayout container_persons = (LinearLayout)rootView.findViewById(R.id.container);
    	back = (Button)rootView.findViewById(R.id.back);
    	back.setOnClickListener(backButtonListener);
    	FragmentActivity ctx = getActivity();
    	database = new DataBaseHelper(ctx);
	    database.open();
	    cursor = database.getPersonById(person_id);
	    while(cursor.moveToNext()) {
			Log.v("USER", cursor.getString(cursor.getColumnIndex("_id")));
	    	
	    	// The company column is read as a string and parsed, so a non-numeric value throws
	    	// NumberFormatException.
	    	c_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("company")));
	    	n_id = person_id;
	    	
	    	PersonFrame person = new PersonFrame(n_id, c_id, getActivity(), isAuth, getFragmentManager(), extra);
	    	person.setUserId(n_id);
	    	// In single-pane mode the Russian and English texts go to separate setters; in
	    	// two-pane mode both are merged into one HTML-styled line, Russian first, then " | "
	    	// and the English text, passed through the Ru setter only.
	    	if(!(ItemListActivity.mTwoPane)){
		    	person.setPersonNameRu(cursor.getString(cursor.getColumnIndex("last_name_ru"))+ " " + cursor.getString(cursor.getColumnIndex("first_name_ru")));
		    	person.setPersonNameEn(cursor.getString(cursor.getColumnIndex("last_name_en"))+ " " + cursor.getString(cursor.getColumnIndex("first_name_en")));
	    	}else{
	    		person.setPersonNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>"+cursor.getString(cursor.getColumnIndex("last_name_ru"))+ " " + cursor.getString(cursor.getColumnIndex("first_name_ru"))+"</b></font>" +
	    				"<font color=\"#424242\"> | "+cursor.getString(cursor.getColumnIndex("last_name_en"))+ " " + cursor.getString(cursor.getColumnIndex("first_name_en"))+"</font>"));
	    	}
	    	if(!(ItemListActivity.mTwoPane)){
		    	person.setPersonCompanyRu(cursor.getString(cursor.getColumnIndex("name_ru")));
		    	person.setPersonCompanyEn(cursor.getString(cursor.getColumnIndex("name_en")));
	    	}else{
	    		person.setPersonCompanyRu(Html.fromHtml("<font color=\"#000000\">"+cursor.getString(cursor.getColumnIndex("name_ru"))+"</font>" +
	    				"<font color=\"#424242\"> | "+cursor.getString(cursor.getColumnIndex("name_en"))+"</font>"));
	    	}
	    	if(!(ItemListActivity.mTwoPane)){
	    		// The trailing " |" separates the Russian position from the English one shown
	    		// beside it.
	    		person.setPersonPositionRu(cursor.getString(cursor.getColumnIndex("position_ru"))+" |");
	    		person.setPersonPositionEn(cursor.getString(cursor.getColumnIndex("position_en")));
	    	}else{
	    		person.setPersonPositionRu(Html.fromHtml("<font color=\"#000000\">"+cursor.getString(cursor.getColumnIndex("position_ru"))+"</font>" +
	    				"<font color=\"#424242\"> | "+cursor.getString(cursor.getColumnIndex("position_en"))+"</font>"));
	    	}
	    	person.setPersonPhoto(cursor.getString(cursor.getColumnIndex("photo")));
	    	person.setPersonStandNumber(database.getStandNameByCompanyId(c_id));
	    	
	    	// The loop keeps the last row's "notecount"; with no rows the count stays 0.
	    	int note_count = 0;
	    	Cursor cursorNoteCount = database.getUserNotesById(n_id);
		    while(cursorNoteCount.moveToNext()) {
		    	note_count = Integer.parseInt(cursorNoteCount.getString(cursorNoteCount.getColumnIndex("notecount")));
		    }
		    cursorNoteCount.close();
	    	person.setPersonNoteCount(note_count);
	    	person.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
	    	person.setEmail(cursor.getString(cursor.getColumnIndex("email")));
	    	person.setSite(cursor.getString(cursor.getColumnIndex("site")));
	    	// Index 0 puts the frame at the top; if the query returned several rows, each later
	    	// one is inserted above the earlier ones.
	    	container_persons.addView(person, 0);
	    }
	    cursor.close();
	    
	    // spacer between the person frame and the notes
	    LinearLayout padding = new LinearLayout(getActivity());
    	int padding_pixel = ItemDetailFragment.dpToPx(5);
    	LinearLayout.LayoutParams pad_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding_pixel);
	    padding.setLayoutParams(pad_param);
	    // Index 1 places the spacer right after the person frame at index 0.
	    container_persons.addView(padding, 1);
	    
	    // Notes start at index 2, after the frame and the spacer, and keep the query's row order
	    // because the index grows by one for each.
	    int element_number = 2;
	    cursor = database.getAllUserNotesWithUsername(person_id);
	    while(cursor.moveToNext()) 	{
	    	NoteBlock nb = new NoteBlock(getActivity(), getFragmentManager(), isAuth, extra, Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))), false);
	    	// Notes show first name before last name, the reverse of the person frame.
	    	nb.setNoteName(cursor.getString(cursor.getColumnIndex("first_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("last_name_ru")));
	    	nb.setNoteDate(cursor.getString(cursor.getColumnIndex("date")));
	    	nb.setNoteNote(cursor.getString(cursor.getColumnIndex("content")));
	    	
	    	container_persons.addView(nb, element_number);
	    	element_number++;
	    }
	    cursor.close();
    	// Runs after both cursors are closed.
    	database.closeDB();
		return rootView;
	}
}
