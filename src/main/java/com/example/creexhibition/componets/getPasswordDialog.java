/*
 * Asks for an email and a company name, checks that neither is empty, and then starts a server
 * request for a password. The dialog draws itself untitled on a custom background with asset
 * fonts. The send button validates the fields, dismisses the dialog and executes
 * SendQueryForPasswordToServer. The instance is retained across configuration changes.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.database.Cursor;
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
import com.example.creexhibition.R;
import com.example.creexhibition.SendQueryForPasswordToServer;

public class getPasswordDialog extends DialogFragment {

	private TextView get_pass_email, get_pass_company;
	private DataBaseHelper databaseD;
	private Cursor cursor;
	private String email, company;
	Context ctx;

	/**
	 * The no-argument constructor lets the framework re-create the fragment; ctx is then filled in
	 * by onCreateView.
	 */
	public getPasswordDialog() {}

	public getPasswordDialog(Context context) {
		this.ctx = context;
		this.email = "";
		this.company = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps email, company and ctx across configuration changes instead of
		// rebuilding the fragment.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Overwrites the constructor's context with the host activity, so toasts and asset fonts
		// work after re-creation.
		ctx = getActivity();
		// The title feature must be requested before the content view exists, so this runs before
		// inflation.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.dialog);
		View v = inflater.inflate(R.layout.get_password_dialog, container);

		((TextView) v.findViewById(R.id.get_pass_text)).setTypeface(Typeface
				.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
		((TextView) v.findViewById(R.id.get_pass_email_text)).setTypeface(Typeface
				.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
		((TextView) v.findViewById(R.id.get_pass_company_text)).setTypeface(Typeface
				.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
		((Button) v.findViewById(R.id.get_pass_send)).setTypeface(Typeface
				.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf"));
		((Button) v.findViewById(R.id.get_pass_send)).setOnClickListener(sendQueryButtonListener);
		((ImageButton) v.findViewById(R.id.get_pass_close)).setOnClickListener(closeDialogButtonListener);
		
		get_pass_email = (TextView) v.findViewById(R.id.get_pass_email);
		// The view is cast to EditText but stored in a TextView field; only getText is used on it.
		get_pass_company = (EditText) v.findViewById(R.id.get_pass_company);

		return v;
	}

	private final View.OnClickListener sendQueryButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Email is checked before company, so when both are empty only the empty-email toast
			// shows.
			email = get_pass_email.getText().toString();
			company = get_pass_company.getText().toString();
			if (email.equals("")) {
				Toast.makeText(ctx, getResources().getString(R.string.empty_email),
						Toast.LENGTH_SHORT).show();
			} else if (company.equals("")) {
				Toast.makeText(ctx, getResources().getString(R.string.empty_company), Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is dismissed before the task starts, and the task gets the activity
				// context, not the fragment.
				getDialog().dismiss();
				SendQueryForPasswordToServer sqfpts = new SendQueryForPasswordToServer(ctx, email, company);
				sqfpts.execute("wef");
			}
		}

	};

	private final View.OnClickListener closeDialogButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			getDialog().dismiss();
		}
	};


	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops a retained dialog from being dismissed when its view
		// is torn down on a configuration change.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

}
