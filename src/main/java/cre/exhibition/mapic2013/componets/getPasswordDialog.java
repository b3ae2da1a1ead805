/*
 * A titleless dialog that asks for an email and a company name. Once both are non-empty it
 * dismisses itself and starts a SendQueryForPasswordToServer with those values and the activity.
 * onCreateView loads the fonts from assets, wires the send and close buttons and keeps both input
 * fields so the send listener can read them at click time.
 */
package cre.exhibition.mapic2013.componets;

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

import cre.exhibition.mapic2013.DataBaseHelper;
import cre.exhibition.mapic2013.R;
import cre.exhibition.mapic2013.SendQueryForPasswordToServer;

public class getPasswordDialog extends DialogFragment {
    private TextView get_pass_email, get_pass_company;

    /**
     * Replaced by getActivity() in onCreateView, so a context given to the constructor only
     * matters until the view is built.
     */
    Context ctx;
    private DataBaseHelper databaseD;
    private Cursor cursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance across configuration changes; onCreateView takes the context from the
        // current activity.
        setRetainInstance(true);
    }

    /**
     * Used when the framework recreates the dialog.
     */
    public getPasswordDialog() {
        email = "";
        company = "";
    }

    /**
     * The two constructors differ only in the context, and onCreateView overwrites it anyway.
     */
    public getPasswordDialog(Context context) {
        this.ctx = context;
        email = "";
        company = "";
    }
    private String email, company;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the current activity each time the view is built, so the toasts and the
        // server task use the live activity.
        ctx = getActivity();
        // The no-title feature has to be requested before the layout is inflated into the dialog
        // window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        View v = inflater.inflate(R.layout.get_password_dialog, container);

        TextView bigText = (TextView) v.findViewById(R.id.get_pass_text);
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf");
        bigText.setTypeface(tf);

        bigText = (TextView) v.findViewById(R.id.get_pass_email_text);
        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf");
        bigText.setTypeface(tf);

        bigText = (TextView) v.findViewById(R.id.get_pass_company_text);
        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf");
        bigText.setTypeface(tf);

        Button button = (Button) v.findViewById(R.id.get_pass_send);
        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf");
        button.setTypeface(tf);
        button.setOnClickListener(sendQueryButtonListener);
        ImageButton image_button = (ImageButton) v.findViewById(R.id.get_pass_close);
        image_button.setOnClickListener(closeDialogButtonListener);

        get_pass_email = (TextView) v.findViewById(R.id.get_pass_email);
        // Cast to EditText but kept as a TextView, since the listener only needs getText.
        get_pass_company = (EditText) v.findViewById(R.id.get_pass_company);

        return v;
    }

    private final View.OnClickListener sendQueryButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Read on every click, so the values sent are the ones on screen at that moment.
            email = get_pass_email.getText().toString();
            company = get_pass_company.getText().toString();

            // Email is checked first, so with both fields empty only the empty-email message
            // appears. The text is not trimmed, so a field holding only spaces passes.
            if (email.equals("")) {
                Toast.makeText(ctx, getResources().getString(R.string.empty_email), Toast.LENGTH_SHORT).show();
            } else if (company.equals("")) {
                Toast.makeText(ctx, getResources().getString(R.string.empty_company), Toast.LENGTH_SHORT).show();
            } else {
                // The dialog closes before the task starts; the task receives ctx, which is the
                // activity and not the dialog.
                getDialog().dismiss();

                SendQueryForPasswordToServer sqfpts = new SendQueryForPasswordToServer(ctx, email, company);
                sqfpts.execute("wef");
            }
        }
    };

    private final View.OnClickListener closeDialogButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getDialog().dismiss();
        }
    };

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when its
        // view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
