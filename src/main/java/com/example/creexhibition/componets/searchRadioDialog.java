/*
 * Shows a dialog that asks whether a stored search query should be run against people, companies
 * or stands, then fills the containers shared through ItemDetailFragment with the results. The
 * constructor stores the query, fragment manager, auth flag, extra value and initial type.
 * onCreateView preselects the matching radio button. The OK listener clears cont and scheme_cont,
 * rebuilds the action line when mTwoPane is false, and calls one show method. Each filled show
 * method opens a new DataBaseHelper, walks a cursor into views and closes both at the end; layout
 * and text formatting branch on mTwoPane throughout.
 */
package com.example.creexhibition.componets;

import static com.example.creexhibition.ItemDetailFragment.cont;
import static com.example.creexhibition.ItemDetailFragment.general_cont;
import static com.example.creexhibition.ItemDetailFragment.line;
import static com.example.creexhibition.ItemDetailFragment.scheme_cont;
import static com.example.creexhibition.ItemListActivity.fonts;
import static com.example.creexhibition.ItemListActivity.mTwoPane;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.creexhibition.DataBaseHelper;
import com.example.creexhibition.R;

public class searchRadioDialog extends DialogFragment {
	RadioGroup radioGroup;
	View rootView;
	String search_query;
	String extra;
	/**
	 * Initial selection code: 1 people, 2 company, 3 stand; the same numbers are passed to
	 * ActionLine when the user confirms.
	 */
	int first_type;
	/**
	 * Shared by the show methods for their main query; each one closes it before returning.
	 */
	private Cursor cursor;
	private FragmentManager fManager;
	private DataBaseHelper database;
	boolean isAuth = false;
	Context ctx;
	/**
	 * No-argument constructor kept for framework re-creation; every field stays unset on that
	 * path, so search_query is null there, and ctx until onCreateView sets it.
	 */
	public searchRadioDialog(){
		
	}
	
	/**
	 * Stores the arguments in fields, since the fragment keeps them only as long as the instance
	 * is retained.
	 */
	public searchRadioDialog(Context context,String query,FragmentManager fManager,boolean isAuth,String extra,int ftype){
		ctx = context;
		search_query = query;
		this.fManager = fManager;
		this.extra = extra;
		this.isAuth = isAuth;
		first_type = ftype;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Retaining the instance keeps the fields passed through the constructor across
	    // configuration changes, since they are not saved in a Bundle; ctx and fManager are
	    // taken again from the current activity in onCreateView.
	    setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        fManager = getFragmentManager();
        // Has to run before the dialog gets its content view, which is set after onCreateView
        // returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        rootView=inflater.inflate(R.layout.search_radio_dialog, container);
        radioGroup = (RadioGroup)rootView.findViewById(R.id.radioGroup1);
        ((TextView)rootView.findViewById(R.id.radio_title)).setTypeface(fonts[0]);
        ((TextView)rootView.findViewById(R.id.radio_text)).setTypeface(fonts[0]);
        ((Button)rootView.findViewById(R.id.radio_ok)).setTypeface(fonts[1]);
        ((Button)rootView.findViewById(R.id.radio_ok)).setOnClickListener(this.okButtonListener);
        ((RadioButton)rootView.findViewById(R.id.radio_people)).setTypeface(fonts[1]);
        ((RadioButton)rootView.findViewById(R.id.radio_company)).setTypeface(fonts[1]);
        ((RadioButton)rootView.findViewById(R.id.radio_stand)).setTypeface(fonts[1]);
        ((ImageButton)rootView.findViewById(R.id.radio_close)).setOnClickListener(this.closeDialogButtonListener);
        // Any value other than 2 or 3, for example 0, falls to people, so the group always starts
        // with one button checked.
        switch(first_type){
        case(1):
        ((RadioButton)rootView.findViewById(R.id.radio_people)).setChecked(true);
        break;
        case(2):
        ((RadioButton)rootView.findViewById(R.id.radio_company)).setChecked(true);
        break;
        case(3):
        ((RadioButton)rootView.findViewById(R.id.radio_stand)).setChecked(true);
        break;
        default:
        ((RadioButton)rootView.findViewById(R.id.radio_people)).setChecked(true);
        break;
        }
        return rootView;
	}
	
	/**
	 * Set in the OK listener from the checked id; the switch below reads its id.
	 */
	RadioButton selectedRadio;
	
	private final View.OnClickListener okButtonListener = new View.OnClickListener() {
		public void onClick(View view) {
			// RadioGroup reports -1 when no button is checked, which leads to the toast branch.
			int selectedId = radioGroup.getCheckedRadioButtonId();
			if(selectedId != -1){
				selectedRadio = (RadioButton)rootView.findViewById(selectedId);
				// The dialog is dismissed before the shared containers are rebuilt, so the results
				// appear behind no dialog.
				getDialog().dismiss();
				switch (selectedRadio.getId()) {
				case R.id.radio_people:
					int type = 1;
					// Both containers are emptied so results from an earlier search or the stand
					// scheme do not stay on screen.
					cont.removeAllViews();
					scheme_cont.removeAllViews();
					// Only the single-pane layout has the action line; it is rebuilt with the
					// chosen type so its state matches the new result list.
					if(!mTwoPane){
						line.removeAllViews();
						ActionLine al = new ActionLine(true, getActivity(), getActivity(), fManager, isAuth, extra, type);
						line.addView(al);
					}
					// Every branch resets both backgrounds to white; for people in single-pane
					// mode cont is then overridden with persons_back.
					general_cont.setBackgroundColor(getResources().getColor(R.color.White));
					cont.setBackgroundColor(getResources().getColor(R.color.White));
					if(!mTwoPane){
						cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
					}
					showSearchPersonsResults();
					break;
					
				case R.id.radio_company:
					type = 2;
					cont.removeAllViews();
					scheme_cont.removeAllViews();
					if(!mTwoPane){
						line.removeAllViews();
						ActionLine al = new ActionLine(true, getActivity(), getActivity(), fManager, isAuth, extra, type);
						line.addView(al);
					}
					general_cont.setBackgroundColor(getResources().getColor(R.color.White));
					cont.setBackgroundColor(getResources().getColor(R.color.White));
					showSearchPartnersResults();
					break;
					
				case R.id.radio_stand:
					type = 3;
					cont.removeAllViews();
					scheme_cont.removeAllViews();
					if(!mTwoPane){
						line.removeAllViews();
						ActionLine al = new ActionLine(true, getActivity(), getActivity(), fManager, isAuth, extra, type);
						line.addView(al);
					}
					general_cont.setBackgroundColor(getResources().getColor(R.color.White));
					cont.setBackgroundColor(getResources().getColor(R.color.White));
					showSearchStandsResults();
					break;
				}
			}else{
				Toast.makeText(ctx, getResources().getString(R.string.make_choose), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private final View.OnClickListener closeDialogButtonListener
	    = new View.OnClickListener() {
	        public void onClick(View v) {
		        getDialog().dismiss();
	        }
	    };

	/**
	 * Builds one PersonFrame per matching row and appends it to cont. In two-pane mode the _ru and
	 * _en values are merged into one HTML line per field, and in single-pane mode they go to
	 * separate setters. A toast is shown when the query returns nothing.
	 */
	private void showSearchPersonsResults(){
		// HTML pieces: the grey part starts with " | " and separates the _ru text from the _en
		// text, and the red bold wrapper is used only for the _ru name.
		String add_header = "<font color=\"#424242\"> | ";
		String close_header = "</font>";
		String open_header = "<font color=\"#000000\">";
		String open_bold = "<b>";
		String close_bold = "</b>";
		String open_red = "<font color=\"#ea0606\">";
		String close_red = "</font>";
		database = new DataBaseHelper(ctx);
		database.open();
		cursor = database.getSearchResultsPersons(search_query,1,20);
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				// The ids come back as strings and are parsed; a non-numeric value would throw
				// NumberFormatException here.
				int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
				int c_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("company")));
				PersonFrame person = new PersonFrame(id,c_id,ctx,isAuth,fManager,extra);
				person.setUserId(id);
				if(!mTwoPane){
					person.setPersonNameRu(cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru")));
					person.setPersonNameEn(cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en")));
				}else{
					// For example "<font color=red><b>last first</b></font>" followed by the grey
					// " | last first" in _en, all passed through Html.fromHtml.
					String names = open_red+open_bold+cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru"))+close_bold+close_red;
					String en_names = cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en"));
					person.setPersonNameRu(Html.fromHtml(names+add_header 
							+ en_names + close_header));
				}
				if(!mTwoPane){
					person.setPersonCompanyRu(cursor.getString(cursor.getColumnIndex("name_ru")));
					person.setPersonCompanyEn(cursor.getString(cursor.getColumnIndex("name_en")));
				}else{
					person.setPersonCompanyRu(Html.fromHtml(open_header+cursor.getString(cursor.getColumnIndex("name_ru")) + close_header
							 + add_header
							 + cursor.getString(cursor.getColumnIndex("name_en")) 
							 + close_header));
				}
				if(!mTwoPane){
					// The trailing " |" separates the _ru position from the _en one shown next to
					// it.
					person.setPersonPositionRu(cursor.getString(cursor.getColumnIndex("position_ru"))+" |");
					person.setPersonPositionEn(cursor.getString(cursor.getColumnIndex("position_en")));
				}else{
					person.setPersonPositionRu(Html.fromHtml(open_header + cursor.getString(cursor.getColumnIndex("position_ru")) + close_header
							 + add_header
							 + cursor.getString(cursor.getColumnIndex("position_en")) 
							 + close_header));
				}
				person.setPersonPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				// The stand is looked up through the company id, with one extra query per person.
				person.setPersonStandNumber(database.getStandNameByCompanyId(c_id));
				// Stays 0 when the note query returns no rows; if it returns several, the last
				// row's notecount wins.
				int note_count = 0;
				Cursor cursorNoteCount = database.getUserNotesById(id);
				while(cursorNoteCount.moveToNext()){
					note_count = Integer.parseInt(cursorNoteCount.getString(cursorNoteCount.getColumnIndex("notecount")));
				}
				// The per-person cursor is closed inside the loop, so only the main cursor stays
				// open until the end.
				cursorNoteCount.close();
				person.setPersonNoteCount(note_count);
				person.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				person.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				person.setSite(cursor.getString(cursor.getColumnIndex("site")));
				cont.addView(person);
			}
		}else{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		database.closeDB();
	}
	
	/**
	 * Lists telephone search results under group headers. Rows of one group_name must be adjacent,
	 * because a header is added whenever the name changes from the previous row.
	 */
	public void showSearchTelephoneResults(){
		database = new DataBaseHelper(ctx);
		database.open();
		String group="";
		String temp_group = "";
		boolean firstGroup = true;
		cursor = database.getSearchResultsTelephones(search_query);
		if(cursor != null && cursor.getCount() > 0){
			if(!mTwoPane){
				while(cursor.moveToNext()){
					 temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
					 // Compares against the previous row's group, which starts as "", so the first
					 // row always opens a group.
					 if(!temp_group.equals(group)){
						 DateBlock db;
						 // The first header is built with false and every later header with true.
						 if(firstGroup){
						 	db = new DateBlock(ctx,false); 
							firstGroup=false;	
						 }
						 else 
							 db = new DateBlock(this.ctx,true);
						 db.setDate(temp_group);
						 cont.addView(db);
						 group = temp_group;
				    }
					TelephoneBlock tb = new TelephoneBlock(this.ctx);
					tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
					tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
					tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
					cont.addView(tb);
				}
			}else{
				// Two-pane mode puts a PhoneTop, 20dp of padding, then the groups two per row with
				// a 1dp separator between them, then 20dp of padding at the bottom.
				PhoneTop pt = new PhoneTop(ctx);
				cont.addView(pt);
				int gr_count = 0;
				LinearLayout topPadding = new LinearLayout(getActivity());
				LinearLayout.LayoutParams pad_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dpToPx(20));
				topPadding.setLayoutParams(pad_param);
				cont.addView(topPadding);
				// In two-pane mode groups are laid out two per row
				LinearLayout twoTels = new LinearLayout(this.ctx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				twoTels.setWeightSum(10.0f);
				twoTels.setLayoutParams(lp);
				// Weight 5 of a sum of 10 gives each group half the row width.
				LinearLayout.LayoutParams fortb = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,5.0f);
				LinearLayout group_linear = new LinearLayout(ctx);
				while(cursor.moveToNext()){
					temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
					// Trace: group A gives gr_count 1. Group B adds A and a separator to the row,
					// and gr_count becomes 2. Group C adds B, puts the full row into cont, resets
					// to 0, starts a new row, and gr_count becomes 1.
					if(!temp_group.equals(group)){
						Log.v("TEl", Integer.toString(gr_count));
						if(gr_count == 1){
							twoTels.addView(group_linear);
							View sep = new View(getActivity());
							LinearLayout.LayoutParams sep_param = new LinearLayout.LayoutParams(dpToPx(1),LayoutParams.MATCH_PARENT);
							sep.setLayoutParams(sep_param);
							sep.setBackgroundColor(getResources().getColor(R.color.separator));
							twoTels.addView(sep);
						}
						if(gr_count == 2){
							twoTels.addView(group_linear);
							cont.addView(twoTels);
							gr_count = 0;
							twoTels = new LinearLayout(this.ctx);
							twoTels.setWeightSum(10.0f);
							twoTels.setLayoutParams(lp);
						}
						// A new vertical column is started for each group; the previous column was
						// already added to the row above when gr_count was 1 or 2.
						group_linear = new LinearLayout(ctx);
						group_linear.setLayoutParams(fortb);
						group_linear.setOrientation(LinearLayout.VERTICAL);
						DateBlock db;
						db = new DateBlock(this.ctx,false); 
						db.setDate(temp_group);
						group_linear.addView(db);
						group = temp_group;
						gr_count++;
				    }
					TelephoneBlock tb = new TelephoneBlock(this.ctx);
					tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
					tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
					tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
					group_linear.addView(tb);
				}
				// Flushes the last column and its row, which the loop never adds, whether the row
				// holds one group or two.
				twoTels.addView(group_linear);
				cont.addView(twoTels);
				LinearLayout bottomPadding = new LinearLayout(getActivity());
				bottomPadding.setLayoutParams(pad_param);
				cont.addView(bottomPadding);
			}
		}else{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		database.closeDB();
	}
	
	
	public void showSearchPartnersResults(){
		
	}
	
	public void showSearchStandsResults(){
		// The Scheme view is built and added first; Scheme.map and Scheme.locations are static
		// members read after that.
		Scheme scheme = new Scheme(getActivity(),getFragmentManager(),extra,0);
		scheme_cont.addView(scheme);
		database = new DataBaseHelper(ctx);
		database.open();
		cursor = database.getSearchResultsStands(search_query);
		if(cursor.getCount() > 0){
			// All markers are removed and then every location is added back, with only the stands
			// found by the search switched to marker_red.
			Scheme.map.removeAllLocations();
			while(cursor.moveToNext()){
				String standId = cursor.getString(cursor.getColumnIndex("_id"));
				for(int i = 0; i < Scheme.locations.length;i++){
					// A location matches when its toString equals the row's _id string; break
					// stops at the first match.
					if(Scheme.locations[i].toString().equals(standId)){
						Scheme.locations[i].setState(R.drawable.marker_red,R.drawable.marker_red);
						break;
					}
				}
			}
			Scheme.map.addLocations(Scheme.locations);
		}else{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		database.closeDB();
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps the retained fragment's dialog from posting its
		// dismiss when the view is torn down, so it survives a configuration change.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	
	/**
	 * Uses the system display density and truncates: 20dp at density 2.0 gives 40px, and 1dp at
	 * density 1.5 gives 1px.
	 */
	public static int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	    int px = (int) (dp * displayMetrics.density);       
	    return px;
	}

}
