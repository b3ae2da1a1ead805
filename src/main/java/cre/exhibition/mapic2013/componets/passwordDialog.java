/*
 * Asks for a password in a titleless dialog and checks it against the database. On a match it
 * marks the user as authorised, shows a success toast, puts a new ItemDetailFragment into the
 * detail container and closes. On a mismatch it shows a failure toast and stays open for another
 * try. A text link closes this dialog and opens getPasswordDialog, where a password can be
 * requested by email and company. Like that dialog, it is retained and clears its dismiss message
 * in onDestroyView.
 */
package cre.exhibition.mapic2013.componets;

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

import cre.exhibition.mapic2013.DataBaseHelper;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.R;

public class passwordDialog extends DialogFragment {
    private TextView dialog_text_password;
    private TextView dialog_input_password;
    private TextView update_get_pass;

    /**
     * Set to the current activity in onCreateView and used for every toast and for the follow-up
     * dialog.
     */
    Context ctx;
    private DataBaseHelper databaseD;
    private Cursor cursor;

    public passwordDialog() {
        password = "";
    }

    public passwordDialog(Context context) {
        this.ctx = context;
        password = "";
    }
    /**
     * Holds the last text the confirm listener read; it starts empty.
     */
    private String password;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment across configuration changes; onDestroyView pairs with this.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        View v = inflater.inflate(R.layout.password_dialog, container);

        TextView bigText = (TextView) v.findViewById(R.id.dialog_text_password);
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf");
        bigText.setTypeface(tf);


        Button button = (Button) v.findViewById(R.id.dialog_button);
        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf");
        button.setTypeface(tf);
        button.setOnClickListener(inputPasswordButtonListener);
        ImageButton image_button = (ImageButton) v.findViewById(R.id.dialog_close_password);
        image_button.setOnClickListener(closeDialogButtonListener);

        // The same view the first typeface was applied to, now kept in a field.
        dialog_text_password = (TextView) v.findViewById(R.id.dialog_text_password);
        // Cast to EditText but stored as a TextView; only getText is needed.
        dialog_input_password = (EditText) v.findViewById(R.id.dialog_input_password);
        update_get_pass = (TextView) v.findViewById(R.id.update_get_pass);
        Typeface tfp = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf");
        update_get_pass.setTypeface(tfp);
        // The link is drawn in the light font and gets its underline only when it is clicked.
        update_get_pass.setOnClickListener(getPasswordButtonListener);

        return v;
    }

    private final View.OnClickListener inputPasswordButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            password = dialog_input_password.getText().toString();
            // matches("") is a regular-expression match against the empty pattern, so it is true
            // only for empty input; a password of spaces goes on to the database check.
            if (password.matches("")) {
                Toast.makeText(ctx, ctx.getResources().getString(R.string.pass_empty), Toast.LENGTH_SHORT).show();


            } else {
                // A new helper is opened on each confirm click and closed after either outcome.
                databaseD = new DataBaseHelper(getActivity());
                databaseD.open();

                // The database decides the match; setIsAuth is given the helper's own database
                // field.
                boolean passwordMatches = databaseD.isSetInputPassword(password);
                if (passwordMatches) {
                    databaseD.setIsAuth(databaseD.database);
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.reg_success), Toast.LENGTH_SHORT).show();

                    Bundle arguments = new Bundle();

                    // In single-pane mode the item id comes from the intent that launched the
                    // activity; in two-pane mode the detail is rebuilt for item "1".
                    if (!ItemListActivity.mTwoPane) {
                        arguments.putString("item_id", getActivity().getIntent().getStringExtra("item_id"));
                    }else {
                        arguments.putString("item_id", "1");
                    }

                    ItemDetailFragment fragment = new ItemDetailFragment();
                    fragment.setArguments(arguments);
                    // Replaces whatever sits in item_detail_container, so the detail view is
                    // rebuilt once authorisation is recorded.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.item_detail_container, fragment)
                            .commit();

                    // Closes only after the transaction is committed; on a wrong password the
                    // dialog stays open.
                    getDialog().dismiss();
                } else {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.pass_fail), Toast.LENGTH_SHORT).show();
                }
                databaseD.closeDB();
            }
        }
    };


    private final View.OnClickListener getPasswordButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // setPaintFlags replaces every paint flag with the underline flag alone, and this
            // happens just before the dialog closes.
            update_get_pass.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            getDialog().dismiss();
            // The new dialog receives ctx, but it swaps that for its own activity when its view is
            // built.
            getPasswordDialog gpd = new getPasswordDialog(ctx);
            gpd.show(getFragmentManager(), "get_password_dialog");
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
        // Same as in getPasswordDialog: stops a configuration change from dismissing the retained
        // dialog.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
