/*
 * Lets the user page through one user's notes one at a time and delete the note on screen. On the
 * first onCreateView, init loads every note's content and id into two parallel lists, along with
 * the count and the user's name. Later view rebuilds of the retained instance reuse those lists.
 * The previous, next and delete listeners move or shrink the list around currentNote and call
 * showNote to refresh the text and the "position/count" label.
 */
package cre.exhibition.mapic2013;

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

import cre.exhibition.mapic2013.componets.ActionLine;

import java.util.ArrayList;

public class ReviewNoteFragment extends Fragment {
	
	private ImageButton review_preview_button;
	private ImageButton review_next_button;
	private ImageButton review_delete_button;
	private TextView note_name_number;
	private TextView review_note_text;
	private DataBaseHelper databaseD;
	private Cursor cursor;
	private Context ctx;
	private FragmentManager fManager;
	/**
	 * notes and notes_id are parallel: the same index in each refers to one note, and currentNote
	 * indexes both.
	 */
	private ArrayList<String> notes;
	private ArrayList<String> notes_id;
	/**
	 * Holds the number of notes loaded; delete lowers it, except when the last note is deleted.
	 */
	private int noteCount;
	private int currentNote=0;
	private int user_id=0;
	private String user_name="";
	/**
	 * Makes sure init loads the notes only once, even when the retained fragment's view is created
	 * again.
	 */
	boolean first=true;
	public ReviewNoteFragment(){
		notes=new ArrayList<String>();
		notes_id=new ArrayList<String>();
	}
	/**
	 * The context and manager set here are replaced in onCreateView; only user_id also goes into
	 * the arguments bundle.
	 */
	public ReviewNoteFragment(Context context, FragmentManager fragmentManager, int user){
		ctx=context;
		fManager=fragmentManager;
		user_id=user;
		notes=new ArrayList<String>();
		notes_id=new ArrayList<String>();
		Bundle args=new Bundle();
		args.putInt("user_id", user);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Retaining the instance keeps the loaded lists and currentNote across activity
	    // recreation.
	    setRetainInstance(true);
	    user_id=getArguments().getInt("user_id");
	}

	/**
	 * Must run after the buttons are found, because it sets their enabled state; onCreateView then
	 * sets them again from currentNote.
	 */
	private void init(){

		databaseD=new DataBaseHelper(getActivity());
	    databaseD.open();
	    
		cursor=databaseD.getAllUserNotes(user_id);
	      	while(cursor.moveToNext()){
	      		notes.add(cursor.getString(cursor.getColumnIndex("content")));
	      		notes_id.add(cursor.getString(cursor.getColumnIndex("_id")));
	      		noteCount++;
	      	}
	    cursor.close();
	    user_name = databaseD.getPersonNameById(user_id);
	    databaseD.closeDB();
	    review_preview_button.setEnabled(false);
	    // With fewer than two notes there is nothing to move forward to.
	    if (noteCount < 2)
	    	review_next_button.setEnabled(false);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // The view is rebuilt in each new activity, so the context and manager are taken from it.
        ctx=getActivity();
        fManager=getFragmentManager();
        View rootView = inflater.inflate(R.layout.review_notes, container, false);
        LinearLayout line=(LinearLayout)rootView.findViewById(R.id.actionLine_container);	        
        if(!ItemListActivity.mTwoPane){
        	String extra = getActivity().getIntent().getStringExtra("item_id");
        	// Only in single-pane mode does the screen get its own action line, built with the
        	// activity intent's "item_id" extra.
        	ActionLine al=new ActionLine(true, getActivity(), getActivity(), this.getFragmentManager(), false, extra, 0);
        	al.setLineText(ctx.getString(R.string.note));
        	line.addView(al);
        }
        note_name_number= (TextView) rootView.findViewById(R.id.note_name_number);
        note_name_number.setTypeface(ItemDetailFragment.fontsPerson[2]);
        review_note_text=(TextView)rootView.findViewById(R.id.review_note_text);
        review_note_text.setTypeface(ItemDetailFragment.fontsPerson[1]);
        review_preview_button=(ImageButton)rootView.findViewById(R.id.review_preview_button);
        review_preview_button.setOnClickListener(previousNoteButtonListener);
        review_delete_button=(ImageButton)rootView.findViewById(R.id.review_delete_button);
        review_delete_button.setOnClickListener(deleteNoteButtonListener);
        review_next_button=(ImageButton)rootView.findViewById(R.id.review_next_button);
        review_next_button.setOnClickListener(nextNoteButtonListener);
        if(first){
        	init();
        	first=false;
        }
        // A rebuilt view gets new buttons, so their state follows the note shown; with zero notes
        // there is nothing to show or delete.
        review_preview_button.setEnabled(currentNote > 0);
        review_next_button.setEnabled(currentNote < noteCount-1);
        review_delete_button.setEnabled(noteCount > 0);
        if(noteCount > 0)
        	showNote();
        return rootView;
    }
    /**
     * currentNote can only reach noteCount-1 because the button is disabled on the last note.
     */
    private final View.OnClickListener nextNoteButtonListener = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) 
    	{
    		review_preview_button.setEnabled(true);
    		currentNote++;
    		showNote();
    		if(currentNote == noteCount-1)
    			review_next_button.setEnabled(false);
    	}
    };
    /**
     * Mirrors the next listener; the disabled button at index 0 keeps currentNote from going
     * negative.
     */
    private final View.OnClickListener previousNoteButtonListener = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) 
    	{
    		review_next_button.setEnabled(true);
    		currentNote--;
    		showNote();
    		if(currentNote == 0)
    			review_preview_button.setEnabled(false);
    	}
    };
    /**
     * Example: with 3 notes and index 2 shown, the note is deleted, currentNote becomes 1 and
     * noteCount 2, showing "2/2" with next disabled. At index 0 the index stays 0 and the
     * following note moves into view.
     */
    private final View.OnClickListener deleteNoteButtonListener = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) 
    	{
    		databaseD=new DataBaseHelper(getActivity());
		    databaseD.open();
		    // The row is deleted from the database first, and then from both lists at the same
		    // index.
		    databaseD.deleteNoteById(Integer.parseInt(notes_id.get(currentNote)));
		    Log.v("LOG_TAG","1 deleteNoteById "+notes_id.get(currentNote));
    		notes_id.remove(currentNote);
    		notes.remove(currentNote);
    		// Deleting the only note leaves the screen; noteCount and currentNote are not updated
    		// on that path.
    		if(noteCount==1)
    			fManager.popBackStack();
    		else{
    			if (currentNote!=0)
					currentNote--;
    			noteCount--;
    			showNote();
    			if(currentNote == 0)
	    			review_preview_button.setEnabled(false);
    			if(currentNote == noteCount-1)
	    			review_next_button.setEnabled(false);
    		}
    	    databaseD.closeDB();
    	    
    	}
    };
    /**
     * For example, index 1 of 3 notes shows the label "name | 2/3".
     */
    private void showNote(){
    	review_note_text.setText(notes.get(currentNote));
    	note_name_number.setText(user_name+" | "+(currentNote+1)+"/"+noteCount);
		 	
    }
 
}
