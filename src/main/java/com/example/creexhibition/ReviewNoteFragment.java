/*
 * Shows the notes of one user one at a time with previous, next and delete buttons. On the first
 * view creation, init loads each note's content and id into two parallel lists and reads the
 * user's name; currentNote indexes both lists and noteCount tracks their length. The button
 * listeners move currentNote and call showNote, enabling or disabling buttons so the index stays
 * inside the lists. Deleting removes the row from the database and from both lists, and leaves the
 * screen when the last note is gone.
 */
package com.example.creexhibition;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.componets.ActionLine;

import java.util.ArrayList;

public class ReviewNoteFragment extends Fragment {
	
	private DataBaseHelper databaseD;
	private Cursor cursor;
	private TextView review_note_text;
	private TextView note_name_number;
	private ImageButton review_preview_button;
	private ImageButton review_next_button;
	private ImageButton review_delete_button;
	/**
	 * notes and notes_id are parallel: entry i of one belongs to entry i of the other, so both are
	 * always removed at the same index.
	 */
	private ArrayList<String> notes;
	private ArrayList<String> notes_id;
	/**
	 * Zero-based index of the note on screen.
	 */
	private int currentNote = 0;
	/**
	 * Counted up in init and down on delete; kept equal to the size of the lists.
	 */
	private int noteCount;
	private FragmentManager fManager;
	private Context ctx;
	private int user_id = 0;
	private String user_name = "";
	/**
	 * user_id is filled in onCreate from the arguments.
	 */
	public ReviewNoteFragment() {
		notes = new ArrayList<String>();
		notes_id = new ArrayList<String>();
	}
	
	/**
	 * ctx and fManager set here are replaced in onCreateView with the hosting activity and its
	 * fragment manager.
	 */
	public ReviewNoteFragment(Context c, FragmentManager fragmentManager, int user){
		ctx = c;
		fManager = fragmentManager;
		user_id = user;
		notes = new ArrayList<String>();
		notes_id = new ArrayList<String>();
		Bundle args = new Bundle();
		args.putInt("user_id", user);
		setArguments(args);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = getArguments().getInt("user_id");
        setRetainInstance(true);
    }
    
    /**
     * Must run after the buttons are looked up, because it sets their enabled state; those states
     * are then recomputed by the checks after it in onCreateView.
     */
    private void init() {
    	databaseD = new DataBaseHelper(getActivity());
    	databaseD.open();
    	cursor =  databaseD.getAllUserNotes(user_id);
    	while (cursor.moveToNext()) {
    		notes.add(cursor.getString(cursor.getColumnIndex("content")));
    		notes_id.add(cursor.getString(cursor.getColumnIndex("_id")));
    		noteCount++;
    	}
    	cursor.close();
    	// The name appears in the header built by showNote.
    	user_name = databaseD.getPersonNameById(user_id);
    	databaseD.closeDB();
    	review_preview_button.setEnabled(false);
        if (noteCount < 2) {
        	review_next_button.setEnabled(false);
        }
    }
    
    /**
     * Guards init so the retained instance does not append the same notes to the lists a second
     * time when its view is rebuilt.
     */
    boolean first = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ctx = getActivity();
		fManager = getFragmentManager();
		View rootView = inflater.inflate(R.layout.review_notes, container, false);
    	LinearLayout line = (LinearLayout) rootView.findViewById(R.id.actionLine_container);
    	// The action line is added only in single-pane mode, with the item id taken from the
    	// activity's intent.
    	if(!ItemListActivity.mTwoPane){
    		String item_id = getActivity().getIntent().getStringExtra("item_id");
			ActionLine al = new ActionLine(true,getActivity(),getActivity(),getFragmentManager(),false,item_id,0);
	    	al.setLineText(ctx.getString(R.string.note));
	    	line.addView(al);
    	}
		note_name_number = (TextView) rootView.findViewById(R.id.note_name_number);
		note_name_number.setTypeface(ItemDetailFragment.fontsPerson[2]);
		
		review_note_text = (TextView) rootView.findViewById(R.id.review_note_text);
		review_note_text.setTypeface(ItemDetailFragment.fontsPerson[1]);
		
		review_preview_button = (ImageButton) rootView.findViewById(R.id.review_preview_button);
		review_preview_button.setOnClickListener(previousNoteButtonListener);
		
		review_delete_button = (ImageButton) rootView.findViewById(R.id.review_delete_button);
		review_delete_button.setOnClickListener(deleteNoteButtonListener);

		review_next_button = (ImageButton) rootView.findViewById(R.id.review_next_button);
		review_next_button.setOnClickListener(nextNoteButtonListener);
		
		// notes are loaded only once, the fragment instance is retained; the buttons of each new
		// view follow the note shown, and with no notes none is shown
		if(first) {
			init();
			first = false;
		}
		// Example: with 3 notes and currentNote 0, previous is disabled, next is enabled since 0 <
		// 2, and delete is enabled.
		review_preview_button.setEnabled(currentNote > 0);
		review_next_button.setEnabled(currentNote < noteCount - 1);
		review_delete_button.setEnabled(noteCount > 0);
		if (noteCount > 0) {
			showNote();
		}
		return rootView;
	}
	
	/**
	 * Stays in range because the next button is disabled once currentNote reaches noteCount - 1.
	 */
	private final View.OnClickListener nextNoteButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			review_preview_button.setEnabled(true);
			currentNote += 1;
			showNote();
			if (currentNote == noteCount - 1) {
				review_next_button.setEnabled(false);
			}
		}
	};
	
	/**
	 * Stays in range because the previous button is disabled once currentNote reaches 0.
	 */
	private final View.OnClickListener previousNoteButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			review_next_button.setEnabled(true);
			currentNote -= 1;
			showNote();
			if (currentNote == 0) {
				review_preview_button.setEnabled(false);
			}
		}
	};
	
	private final View.OnClickListener deleteNoteButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			databaseD = new DataBaseHelper(getActivity());
			databaseD.open();
			// The stored id string is parsed to find the database row of the note on screen.
			databaseD.deleteNoteById(Integer.parseInt(notes_id.get(currentNote)));
			Log.v("LOG_TAG", "1 deleteNoteById " + notes_id.get(currentNote));
			notes_id.remove(currentNote);
			notes.remove(currentNote);
			// Checked before any decrement: deleting the only note leaves the screen, and
			// noteCount is not changed on that path.
			if (noteCount == 1) {
				fManager.popBackStack();
			} else {
				// Example: with 3 notes at index 2, deleting moves to index 1 of 2 and disables
				// next; at index 0 the index stays 0 and now shows the note that followed.
				if (currentNote != 0) {
					currentNote -= 1;
				}
				noteCount--;
				showNote();
				if (currentNote == 0) {
					review_preview_button.setEnabled(false);
				}
				if (currentNote == noteCount - 1) {
					review_next_button.setEnabled(false);
				}
			}
			// Closed on both branches, after the delete.
			databaseD.closeDB();
		}
	};
	
	/**
	 * Header reads as the user name, " | ", then position/total, e.g. index 1 of 3 gives "2/3".
	 */
	private void showNote() {
		review_note_text.setText(notes.get(currentNote));		
		note_name_number.setText(user_name + " | " + (currentNote + 1) + "/" + noteCount);
	}
}
