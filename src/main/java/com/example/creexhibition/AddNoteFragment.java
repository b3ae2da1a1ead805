/*
 * Lets a user type a note and save it to the local database under their user id, stamped with the
 * current day and month, then leaves the screen. The user id travels in the argument bundle, and
 * onCreate reads it back from there. onCreateView rebuilds the views and takes the context and
 * fragment manager from the current activity. The save listener then uses these to show toasts,
 * pop the back stack and hide the keyboard.
 */
package com.example.creexhibition;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.creexhibition.componets.ActionLine;
import cre.exhibition.mapic2013.ItemDetailActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddNoteFragment extends Fragment{
	/**
	 * Stays 0 until onCreate reads the id from the arguments.
	 */
	private int user_id = 0;
	private Context ctx;
	private TextView add_note_line_text;
	private EditText add_note_text;
	private Button add_note_save_button;
	private String note;
	
	private DataBaseHelper databaseD;
	private Cursor cursor;
	private FragmentManager fManager;

	/**
	 * With this constructor no arguments are set, so ctx and fManager are filled in only by
	 * onCreateView.
	 */
	public AddNoteFragment() {}

	/**
	 * The user id is also put in the arguments, because onCreate overwrites user_id from there.
	 */
	public AddNoteFragment(Context cont, FragmentManager fmanager, int user){
		ctx = cont;
		fManager = fmanager;
		note="";
		user_id = user;
		Bundle args = new Bundle();
		args.putInt("user_id", user);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding "user_id", as the three-argument constructor sets them.
		user_id = getArguments().getInt("user_id");
		// Retained across configuration changes; the context and fragment manager are taken again
		// from the current activity each time the view is created.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
            Bundle savedInstanceState) {
		ctx = getActivity();
		fManager = getFragmentManager();
		// Both activities' shared back_page is set to "1" each time this view is created.
		ItemDetailActivity.back_page = "1";
		ItemListActivity.back_page = "1";
		
		View rootView = inflater.inflate(R.layout.add_note, container, false);
		LinearLayout l = (LinearLayout)rootView.findViewById(R.id.actionLine_container);

		// Only in single-pane mode is an action line added, built from the item_id extra of the
		// activity's intent.
		if(!ItemListActivity.mTwoPane){
			String id = getActivity().getIntent().getStringExtra("item_id");
			
			ActionLine al = new ActionLine(false, getActivity(), getActivity(), getFragmentManager(), false, id, 0);
			
			l.addView(al);
		} 
		
		add_note_text = (EditText) rootView.findViewById(R.id.add_note_text);
		// Font 0 of the shared array is used for the text field and font 1 for the button.
		add_note_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
    	
		add_note_save_button = (Button)rootView.findViewById(R.id.add_note_save_button);
		add_note_save_button.setTypeface(ItemDetailFragment.fontsPerson[1]);
		add_note_save_button.setOnClickListener(saveNoteButtonListener);
		
		return rootView;
	}
	
	private final View.OnClickListener saveNoteButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			note = add_note_text.getText().toString();
			
			// matches("") is true only for an empty string, so a note of only spaces is still
			// saved.
			if(note.matches("")){
				Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.note_empty), 
						   Toast.LENGTH_SHORT);
						toast.show();
			} else {
				databaseD = new DataBaseHelper(getActivity());
        		databaseD.open();

        		// Only day and month are stored, for example "07/03" for 7 March, with no year.
        		DateFormat dateFormat = new SimpleDateFormat("dd/MM");
        		Date date = new Date();
        		// The database is opened for this single insert and closed right after it.
        		databaseD.addNote(databaseD.database, user_id, note, dateFormat.format(date));
				databaseD.closeDB();
				
				Toast toast = Toast.makeText(ctx, ctx.getString(R.string.note_access), 
						   Toast.LENGTH_SHORT);
				toast.show();
				// Pops this fragment off the back stack, then hides the keyboard using the text
				// field's window token.
				fManager.popBackStack();
				InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(add_note_text.getWindowToken(), 0);
			}
			
			
		}
	};
	
	
}
