/*
 * Prompts for a password and checks it against the database through DataBaseHelper. On a match it
 * marks the user authenticated and shows a success toast. It then replaces the detail container
 * with a fresh ItemDetailFragment and dismisses itself. A wrong password shows a failure toast and
 * leaves the dialog open. A link text closes this dialog and opens getPasswordDialog instead; the
 * instance is retained across configuration changes.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.creexhibition.DataBaseHelper;
import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.R;

public class passwordDialog extends DialogFragment {

	private TextView dialog_text_password, dialog_input_password, update_get_pass;
	private DataBaseHelper databaseD;
	private Cursor cursor;
	private String password;
	Context ctx;

	/**
	 * Needed so the framework can re-create the fragment; ctx is set later in onCreateView.
	 */
	public passwordDialog() {}

	public passwordDialog(Context context) {
		this.ctx = context;
		this.password = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Replaces any constructor context with the host activity, which every listener below uses
		// for toasts and resources.
		ctx = getActivity();
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.dialog);
		View v = inflater.inflate(R.layout.password_dialog, container);

		((TextView) v.findViewById(R.id.dialog_text_password)).setTypeface(Typeface
				.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
		((Button) v.findViewById(R.id.dialog_button)).setTypeface(Typeface
				.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf"));
		((Button) v.findViewById(R.id.dialog_button)).setOnClickListener(inputPasswordButtonListener);
		((ImageButton) v.findViewById(R.id.dialog_close_password)).setOnClickListener(closeDialogButtonListener);
		
		dialog_text_password = (TextView) v.findViewById(R.id.dialog_text_password);
		dialog_input_password = (EditText) v.findViewById(R.id.dialog_input_password);
		update_get_pass = (TextView) v.findViewById(R.id.update_get_pass); 
		update_get_pass.setTypeface(Typeface
				.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
		// The link reuses the asset font from the heading and gets its own click listener.
		update_get_pass.setOnClickListener(getPasswordButtonListener);

		return v;
	}

	private final View.OnClickListener inputPasswordButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			password = dialog_input_password.getText().toString();
			// matches("") is a whole-string regex match, so only an empty field is rejected; a
			// field of spaces still goes to the database check.
			if (password.matches("")) {
				Toast.makeText(ctx, ctx.getResources().getString(R.string.pass_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				// A new helper is opened on each submit and closed at the end of the same branch,
				// whether or not the password matched.
				databaseD = new DataBaseHelper(getActivity());
				databaseD.open();
				boolean passwordMatches = databaseD.isSetInputPassword(password);
				if (passwordMatches) {
					// Receives the helper's own database field, so it must run while the helper is
					// open.
					databaseD.setIsAuth(databaseD.database);
					Toast.makeText(ctx, ctx.getResources().getString(R.string.reg_success),
							Toast.LENGTH_SHORT).show();
					Bundle arguments = new Bundle();
					// In single-pane mode the item id comes from the activity's launching intent;
					// in two-pane mode it is always "1". A missing extra yields null.
					if (!ItemListActivity.mTwoPane) {
						String personID = getActivity().getIntent()
								.getStringExtra("item_id");
						arguments.putString("item_id",
								personID);
					} else {
						arguments.putString("item_id", "1");
					}
					ItemDetailFragment fragment = new ItemDetailFragment();
					fragment.setArguments(arguments);
					// The detail pane is rebuilt with a new fragment rather than updated in place.
					getFragmentManager().beginTransaction()
							.replace(R.id.item_detail_container, fragment)
							.commit();
					getDialog().dismiss();
				} else {
					Toast.makeText(ctx, ctx.getResources().getString(R.string.pass_fail),
							Toast.LENGTH_SHORT).show();
				}
				databaseD.closeDB();
			}
		}

	};

	private final View.OnClickListener closeDialogButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			getDialog().dismiss();
		}
	};

	private final View.OnClickListener getPasswordButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The link is underlined just before this dialog is dismissed.
			update_get_pass.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			getDialog().dismiss();
			// The new dialog is shown through the same fragment manager under the tag
			// get_password_dialog.
			getPasswordDialog gpd = new getPasswordDialog(ctx);
			gpd.show(getFragmentManager(), "get_password_dialog");
		}

	};

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops a retained dialog from being dismissed when its view
		// is destroyed on a configuration change.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

}
