/*
 * Asks whether to update the local data; Yes dismisses the dialog and starts DataFromServer with
 * the current context and activity, while No and the close button just dismiss. The instance is
 * retained across configuration changes, and fonts are loaded from assets each time the view is
 * built.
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
import android.widget.ImageButton;
import android.widget.TextView;

import cre.exhibition.mapic2013.DataBaseHelper;
import cre.exhibition.mapic2013.DataFromServer;
import cre.exhibition.mapic2013.R;

public class updateDialog extends DialogFragment{
	
	Context ctx;
	private DataBaseHelper databaseD;
	private Cursor cursor;
	
	/**
	 * Used when the framework recreates the dialog. onCreateView takes ctx from the current
	 * activity, as it needs it to load fonts.
	 */
	public updateDialog (){
				
	}
	
	/**
	 * The context given here is replaced by the current activity in onCreateView.
	 */
	public updateDialog (Context context){
		this.ctx=context;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		 super.onCreate(savedInstanceState);			
		 // Keeps the instance across activity recreation; onDestroyView clears the dismiss message
		 // to match.
		 setRetainInstance(true);					
	}
	
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		 ctx = getActivity();
		 getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		 getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog);		 
		 View rootView=inflater.inflate(R.layout.update_db_dialog, container);
		 
		 
		 ((TextView) rootView.findViewById(R.id.update_title)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
		 ((TextView) rootView.findViewById(R.id.update_text)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiLight.otf"));
		 ((Button) rootView.findViewById(R.id.update_no_button)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf"));
		 ((Button) rootView.findViewById(R.id.update_yes_button)).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/HelvetiRoman.otf"));
		 ((Button) rootView.findViewById(R.id.update_no_button)).setOnClickListener(closeDialogButtonListener);
		 ((Button) rootView.findViewById(R.id.update_yes_button)).setOnClickListener(yesButtonListener);
		 ((ImageButton) rootView.findViewById(R.id.update_close)).setOnClickListener(closeDialogButtonListener);
		 
		 return rootView;
	 }
	
	private final View.OnClickListener yesButtonListener = new View.OnClickListener() {
	public void onClick(View v) {			
			getDialog().dismiss();	
			// The arguments 10 and true and the string passed to execute are handed over as given.
			DataFromServer dft= new DataFromServer(ctx, 10, getActivity(), true);	
			dft.execute("wef");	
		}
	};
	
	private final View.OnClickListener closeDialogButtonListener = new View.OnClickListener() {
		public void onClick(View v) {			
			getDialog().dismiss();			
		}
	};	
	
	@Override
	public void onDestroyView() {
	    // Without clearing the dismiss message, the retained dialog would be dismissed when its
	    // view is destroyed on a configuration change.
	    if (getDialog() != null && getRetainInstance())
	        getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}

}
