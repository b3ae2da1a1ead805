/*
 * Lets the user type a note and save it to the local database under a user id, then go back to the
 * previous screen. The id is copied into the fragment arguments, which onCreate reads back, so a
 * fragment rebuilt by the system through the empty constructor keeps it. onCreateView builds the
 * form and wires the save button. The click listener checks the text, writes it with a day/month
 * stamp through a DataBaseHelper it opens and closes, pops the back stack and hides the keyboard.
 */
package cre.exhibition.mapic2013;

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

import cre.exhibition.mapic2013.componets.ActionLine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddNoteFragment extends Fragment {
	private FragmentManager fManager;
	private Context ctx;
	private TextView add_note_line_text;
	private EditText add_note_text;
	private Button add_note_save_button;
	private DataBaseHelper databaseD;
	private Cursor cursor;
	private String note;
	private int user_id = 0;

	public AddNoteFragment() {
	}

	public AddNoteFragment(Context context, FragmentManager fManager, int id) {
		this.ctx = context;
		this.fManager = fManager;
		this.note = "";
		this.user_id = id;
		Bundle args = new Bundle();
		args.putInt("user_id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes; the user id also comes back from the
		// arguments when the system recreates the fragment.
		setRetainInstance(true);
		user_id = getArguments().getInt("user_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is rebuilt in each new activity, so the context and manager are taken from it.
		ctx = getActivity();
		fManager = getFragmentManager();
		// Both the list and detail activities read these static fields, so both are set to "1"
		// whenever this form is built.
		ItemDetailActivity.back_page = "1";
		ItemListActivity.back_page = "1";
		View rootView = inflater
				.inflate(R.layout.add_note, container, false);
		
		LinearLayout line = (LinearLayout) rootView
				.findViewById(R.id.actionLine_container);
		// Two-pane layouts get no action line; in single-pane layouts it is built for the item id
		// from the launching intent.
		if (!ItemListActivity.mTwoPane) {
			String item_id = getActivity().getIntent().getStringExtra(
					"item_id");
			ActionLine al = new ActionLine(false, getActivity(),
					getActivity(), getFragmentManager(), false, item_id, 0);
			line.addView(al);
		}

		add_note_text = (EditText) rootView
				.findViewById(R.id.add_note_text);
		add_note_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		add_note_save_button = (Button) rootView
				.findViewById(R.id.add_note_save_button);
		add_note_save_button.setTypeface(ItemDetailFragment.fontsPerson[1]);
		add_note_save_button.setOnClickListener(saveNoteButtonListener);

		return rootView;
	}

	private final View.OnClickListener saveNoteButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			note = add_note_text.getText().toString();

			// Only a zero-length string matches, so text made only of spaces is still saved.
			if (note.matches("")) {
				Toast.makeText(ctx,
						ctx.getResources().getString(R.string.note_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				databaseD = new DataBaseHelper(getActivity());
				databaseD.open();
				// Stores day and month only, for example 5 March gives "05/03".
				DateFormat dateFormat = new SimpleDateFormat("dd/MM");
				Date date = new Date();
				databaseD.addNote(databaseD.database, user_id, note, dateFormat.format(date));
				databaseD.closeDB();
				
				Toast.makeText(ctx, ctx.getString(R.string.note_access),
						Toast.LENGTH_SHORT).show();
				// Removes the top back-stack entry, which returns to the screen shown before this
				// form.
				fManager.popBackStack();

				InputMethodManager imm = (InputMethodManager) ctx
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the edit field's window token to close the keyboard that was open for it.
				imm.hideSoftInputFromWindow(add_note_text.getWindowToken(), 0);
			}
		}
	};

}
