/*
 * Asks the user whether to update the local database. "Yes" dismisses the dialog and starts a
 * DataFromServer task; "no" and the close button only dismiss. The fonts are loaded from assets
 * each time the view is created.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.creexhibition.DataBaseHelper;
import com.example.creexhibition.DataFromServer;
import com.example.creexhibition.R;

public class updateDialog extends DialogFragment {


	private DataBaseHelper databaseD;
	private Cursor cursor;
	Context ctx;
	public updateDialog(){
		
	}
	
	/**
	 * Keeps the context for loading assets and starting DataFromServer; onCreateView takes it
	 * again from the current activity, which also covers the no-argument path.
	 */
	public updateDialog(Context context){
		ctx = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Keeps the instance across configuration changes; onDestroyView clears the dismiss
	    // message so the dialog is not closed by that.
	    setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        View v=inflater.inflate(R.layout.update_db_dialog, container);
        ((TextView)v.findViewById(R.id.update_title)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
        ((TextView)v.findViewById(R.id.update_text)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
        ((Button)v.findViewById(R.id.update_no_button)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf"));
        ((Button)v.findViewById(R.id.update_yes_button)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf"));
        ((Button)v.findViewById(R.id.update_no_button)).setOnClickListener(this.closeDialogButtonListener);
        ((Button)v.findViewById(R.id.update_yes_button)).setOnClickListener(this.yesButtonListener);
        ((ImageButton)v.findViewById(R.id.update_close)).setOnClickListener(this.closeDialogButtonListener);
        return v;
	}
	
	private final View.OnClickListener yesButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Dismisses first, then starts the task with the activity's context; the string given
			// to execute is passed through unchanged.
			getDialog().dismiss();
			DataFromServer dft = new DataFromServer(ctx, 10, getActivity(), true);
				dft.execute("wef");
		}
	};
	
	private final View.OnClickListener closeDialogButtonListener
    = new View.OnClickListener() {
        public void onClick(View v) {
	        getDialog().dismiss();
        }
    };
    
    @Override
    public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
