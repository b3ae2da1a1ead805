/*
 * Lets the user pick which category a search query runs against (people, companies or stands),
 * with the dialog opening on the choice given by first_type, and then fills the detail screen with
 * the results. On OK the dialog dismisses itself, clears the static containers held by
 * ItemDetailFragment, rebuilds the action line when ItemListActivity.mTwoPane is false, and calls
 * the matching show method. Each show method opens a fresh DataBaseHelper and reads one search
 * cursor. It then adds a view per row to ItemDetailFragment.cont or marks stands on the Scheme
 * map, and closes cursor and database at the end. Layout choices throughout branch on mTwoPane.
 */
package cre.exhibition.mapic2013.componets;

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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cre.exhibition.mapic2013.DataBaseHelper;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.R;

public  class searchRadioDialog extends DialogFragment{
	/**
	 * Set by the constructor and replaced by the current activity in onCreateView; used for the
	 * database helper, the views built from results and the toasts.
	 */
	Context ctx;
	String search_query; //поисковый запрос
	int first_type; //какой вариант поиска выбран при открытии диалога
	RadioGroup radioGroup;
	RadioButton selectedRadio;
	/**
	 * Shared by the show methods: each assigns a new helper and cursor, uses them, then closes
	 * both, so they are only open while one of those methods runs.
	 */
	private DataBaseHelper database;
	private Cursor cursor;
	/**
	 * Passed through unchanged to ActionLine, PersonFrame and Scheme.
	 */
	boolean isAuth;
	String extra;
	View rootView;
	private FragmentManager fManager;
	
	public searchRadioDialog (){			
	}
	
	/**
	 * The no-argument constructor leaves every field null, so a dialog recreated by the framework
	 * that way has no query. Retaining the instance in onCreate keeps the fields set here across
	 * configuration changes; onCreateView takes the context and manager from the current activity.
	 */
	public searchRadioDialog (Context context, String query, FragmentManager manager, boolean isAuth, String extra, int ftype){
		this.ctx=context;
		this.search_query=query;
		this.fManager=manager;
		this.extra=extra;
		this.isAuth=isAuth;
		this.first_type=ftype;
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Keeps the query, type and flags from the constructor when the activity is recreated;
		// onDestroyView works together with this.
		setRetainInstance(true);
	}
	
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		 // Refreshed on every view creation so later calls use the live activity and its manager
		 // rather than those given to the constructor.
		 ctx = getActivity();
		 fManager = getFragmentManager();
		 // A window feature has to be requested before the content view exists, so this comes
		 // before the inflate.
		 getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		 getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog);		    
		 rootView=inflater.inflate(R.layout.search_radio_dialog, container);	    
		 radioGroup=(RadioGroup) rootView.findViewById(R.id.radioGroup1);
		 ((TextView) rootView.findViewById(R.id.radio_title)).setTypeface(ItemListActivity.fonts[0]);
		 ((TextView) rootView.findViewById(R.id.radio_text)).setTypeface(ItemListActivity.fonts[0]);
		 ((Button) rootView.findViewById(R.id.radio_ok)).setTypeface(ItemListActivity.fonts[1]);
		 ((Button) rootView.findViewById(R.id.radio_ok)).setOnClickListener(okButtonListener);
		 ((RadioButton) rootView.findViewById(R.id.radio_people)).setTypeface(ItemListActivity.fonts[1]);
		 ((RadioButton) rootView.findViewById(R.id.radio_company)).setTypeface(ItemListActivity.fonts[1]);
		 ((RadioButton) rootView.findViewById(R.id.radio_stand)).setTypeface(ItemListActivity.fonts[1]);		
		 ((ImageButton) rootView.findViewById(R.id.radio_close)).setOnClickListener(closeDialogButtonListener);
		 // Preselects a button so the group starts with a choice; 1, 2 and 3 map to people,
		 // company and stand, and any other value, such as 0, falls back to people.
		 switch (first_type){
			 case 1:
				 ((RadioButton) rootView.findViewById (R.id.radio_people)).setChecked(true);
				 break;
			 case 2:
				 ((RadioButton) rootView.findViewById (R.id.radio_company)).setChecked(true);
				 break;
			 case 3:
				 ((RadioButton) rootView.findViewById (R.id.radio_stand)).setChecked(true);
				 break;
			 default:
				 ((RadioButton) rootView.findViewById (R.id.radio_people)).setChecked(true);
				 break;
		 }
		 return rootView;
	 }
	
	private final View.OnClickListener okButtonListener = new View.OnClickListener() {
		public void onClick(View v) {	
		int selectedId=radioGroup.getCheckedRadioButtonId();
		// RadioGroup reports -1 when nothing is checked; only then is the toast shown and the
		// dialog left open.
		if (selectedId!=-1){		
			selectedRadio=(RadioButton) rootView.findViewById(selectedId);
			// The results go into the fragment's containers, not the dialog, so dismissing first
			// does not affect them.
			getDialog().dismiss();
			// All three cases clear the result and scheme containers, rebuild the ActionLine with
			// type 1, 2 or 3 in single-pane mode, and set white backgrounds before filling.
			switch (selectedRadio.getId()){
		    	case R.id.radio_people:
		    		int type=1;
		    		ItemDetailFragment.cont.removeAllViews();
					ItemDetailFragment.scheme_cont.removeAllViews();
					if (!ItemListActivity.mTwoPane){
						ItemDetailFragment.line.removeAllViews();
						ActionLine al=new ActionLine(true, getActivity(), getActivity(), fManager, isAuth, extra, type);
						ItemDetailFragment.line.addView(al);
					}
					ItemDetailFragment.general_cont.setBackgroundColor(getResources().getColor(R.color.White));
					ItemDetailFragment.cont.setBackgroundColor(getResources().getColor(R.color.White));
					// In single-pane mode the people results get persons_back, replacing the white
					// set just above; the other categories stay white.
					if (!ItemListActivity.mTwoPane){
						ItemDetailFragment.cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
					}
		    		showSearchPersonsResults();
		    		break;
		    	case R.id.radio_company:
		    		int type1=2;
		    		ItemDetailFragment.cont.removeAllViews();
					ItemDetailFragment.scheme_cont.removeAllViews();
					if (!ItemListActivity.mTwoPane){
						ItemDetailFragment.line.removeAllViews();
						ActionLine al1=new ActionLine(true, getActivity(), getActivity(), fManager, isAuth, extra, type1);
						ItemDetailFragment.line.addView(al1);
					}
					ItemDetailFragment.general_cont.setBackgroundColor(getResources().getColor(R.color.White));
					ItemDetailFragment.cont.setBackgroundColor(getResources().getColor(R.color.White));
					showSearchPartnersResults();
		    		break;
		    	case R.id.radio_stand:
		    		int type2=3;
		    		ItemDetailFragment.cont.removeAllViews();
					ItemDetailFragment.scheme_cont.removeAllViews();
					if (!ItemListActivity.mTwoPane){
						ItemDetailFragment.line.removeAllViews();
						ActionLine al2=new ActionLine(true, getActivity(), getActivity(), fManager, isAuth, extra, type2);
						ItemDetailFragment.line.addView(al2);
					}
					ItemDetailFragment.general_cont.setBackgroundColor(getResources().getColor(R.color.White));
					ItemDetailFragment.cont.setBackgroundColor(getResources().getColor(R.color.White));
					showSearchStandsResults();
		    		break;
		    	default:
		    		break;
		    }
		} else Toast.makeText(ctx, getResources().getString(R.string.make_choose), Toast.LENGTH_SHORT).show();
		}
	};	
	private final View.OnClickListener closeDialogButtonListener = new View.OnClickListener() {
		public void onClick(View v) {			
			getDialog().dismiss();			
		}
	};
	
	/**
	 * Builds one PersonFrame per row returned for search_query, with 1 and 20 passed to the query
	 * as given.
	 */
	private void showSearchPersonsResults(){
		database=new DataBaseHelper(ctx);
		database.open();
		cursor=database.getSearchResultsPersons(search_query, 1, 20);			
		if ((cursor!=null)&&(cursor.getCount()>0)){
			while (cursor.moveToNext()){
				// Ids arrive as strings and are parsed; a value that is not a whole number throws
				// NumberFormatException.
				int id=Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
				int c_id =Integer.parseInt(cursor.getString(cursor.getColumnIndex("company")));
				
				PersonFrame person=new PersonFrame(id, c_id, ctx, isAuth, fManager, extra);
				person.setUserId(id);
				
				
				// Single-pane sets Russian and English names separately; two-pane joins them into
				// one styled text, Russian in bold red, then " | " and English in grey.
				if (!ItemListActivity.mTwoPane){
					person.setPersonNameRu(cursor.getString(cursor.getColumnIndex("last_name_ru"))
							+" "+cursor.getString(cursor.getColumnIndex("first_name_ru")));
					person.setPersonNameEn(cursor.getString(cursor.getColumnIndex("last_name_en"))
							+" "+cursor.getString(cursor.getColumnIndex("first_name_en")));
				} else {				
					String lastNameRu=cursor.getString(cursor.getColumnIndex("last_name_ru"));
					String firstNameRu=cursor.getString(cursor.getColumnIndex("first_name_ru"));					
					String lastNameEn=cursor.getString(cursor.getColumnIndex("last_name_en"));
					String firstNameEn=cursor.getString(cursor.getColumnIndex("first_name_en"));					
													
					person.setPersonNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>"+lastNameRu+" "+firstNameRu+"</b></font>"+"<font color=\"#424242\"> | "+lastNameEn+" "+firstNameEn+"</font>"));				
				}
				
				
				if (!ItemListActivity.mTwoPane){
					person.setPersonCompanyRu(cursor.getString(cursor.getColumnIndex("name_ru")));
					person.setPersonCompanyEn(cursor.getString(cursor.getColumnIndex("name_en")));
				}else {				
					String companyRu=cursor.getString(cursor.getColumnIndex("name_ru"));				
					String companyEn=cursor.getString(cursor.getColumnIndex("name_en"));					
										
					person.setPersonCompanyRu(Html.fromHtml("<font color=\"#000000\">"+companyRu+"</font>"+"<font color=\"#424242\"> | "+companyEn+"</font>"));
				}
				
				
				if (!ItemListActivity.mTwoPane){
					// The trailing " |" sits between the Russian and English positions in
					// single-pane mode; two-pane puts the separator inside the styled text
					// instead.
					person.setPersonPositionRu(cursor.getString(cursor.getColumnIndex("position_ru"))+" |");
					person.setPersonPositionEn(cursor.getString(cursor.getColumnIndex("position_en")));
				}else {				
					String positionRu=cursor.getString(cursor.getColumnIndex("position_ru"));				
					String positionEn=cursor.getString(cursor.getColumnIndex("position_en"));					
										
					person.setPersonPositionRu(Html.fromHtml("<font color=\"#000000\">"+positionRu+"</font>"+"<font color=\"#424242\"> | "+positionEn+"</font>"));
				}
				
				person.setPersonPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				// Runs a further query on the same open database, which is why closeDB waits until
				// after the loop.
				person.setPersonStandNumber(database.getStandNameByCompanyId(c_id));
				int note_count=0;
				Cursor cursorNoteCount=database.getUserNotesById(id);
				// If several rows come back, the last one's notecount wins; with no rows the count
				// stays 0.
				while (cursorNoteCount.moveToNext()){
					note_count=Integer.parseInt(cursorNoteCount.getString(cursorNoteCount.getColumnIndex("notecount")));
				}
				cursorNoteCount.close();
				person.setPersonNoteCount(note_count);
				person.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				person.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				person.setSite(cursor.getString(cursor.getColumnIndex("site")));
				ItemDetailFragment.cont.addView(person);				
			}
		} else Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		cursor.close();	
		database.closeDB();
	}
	
	
	public static int dpToPx(int dp)
	 {
	     DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	     // Multiplies by screen density and truncates toward zero, e.g. 20 dp at density 1.5 gives
	     // 30 px and 1 dp at density 0.75 gives 0.
	     int px = (int) (dp * (displayMetrics.density));
	     return px;
	 }
	
		
	/**
	 * Lists telephone entries for search_query under group headers; a header is added whenever
	 * group_name differs from the previous row, so rows need to arrive sorted by group to get one
	 * header per group.
	 */
	public void showSearchTelephoneResults (){
		DateBlock db;
		String group="";
		database=new DataBaseHelper(ctx);
		database.open();
		boolean firstGroup=true;
		cursor=database.getSearchResultsTelephones(search_query);		
		if ((cursor!=null)&&(cursor.getCount()>0)){					
			if (!ItemListActivity.mTwoPane){
				while (cursor.moveToNext()){				
					String temp_group=cursor.getString(cursor.getColumnIndex("group_name"));
					if (!temp_group.equals(group)){
						// Only the first header is built with false, the rest with true.
						if(firstGroup){
							db=new DateBlock(ctx,false);
							firstGroup=false;
						}
						else db=new DateBlock(ctx, true);
						db.setDate(temp_group);
						ItemDetailFragment.cont.addView(db);
						group=temp_group;
					}	
					TelephoneBlock tb=new TelephoneBlock(ctx);
					tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
					tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
					tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
					ItemDetailFragment.cont.addView(tb);
				}
			} else {
				// Two-pane layout: a PhoneTop, 20 dp padding, then rows holding two groups side by
				// side, each weight 5 of a sum of 10 and split by a 1 dp separator, and 20 dp
				// padding at the end.
				PhoneTop pt=new PhoneTop(ctx);
				ItemDetailFragment.cont.addView(pt);
				int gr_count=0;
				LinearLayout topPadding=new LinearLayout(getActivity());
				LinearLayout.LayoutParams pad_param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(20));
				topPadding.setLayoutParams(pad_param);
				ItemDetailFragment.cont.addView(topPadding);
				LinearLayout twoTels=new LinearLayout(ctx);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				twoTels.setWeightSum(10f);
				twoTels.setLayoutParams(lp);
				LinearLayout.LayoutParams fortb=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
				LinearLayout group_linear=new LinearLayout(ctx);
				// группы выводятся по две в строку, между ними разделитель
				while (cursor.moveToNext()){				
					String temp_group=cursor.getString(cursor.getColumnIndex("group_name"));
					if (!temp_group.equals(group)){
						Log.v("TEl", Integer.toString(gr_count));
						// A group is only attached when the next one starts. Trace with groups A,
						// B, C: A sets gr_count to 1; B attaches A and the separator, count 2; C
						// attaches B, adds the full row, resets to 0, starts a new row and counts
						// 1.
						if (gr_count==1){
							twoTels.addView(group_linear);
							View sep=new View(getActivity());
							LinearLayout.LayoutParams sep_param=new LinearLayout.LayoutParams(dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT);
							sep.setLayoutParams(sep_param);
							sep.setBackgroundColor(getResources().getColor(R.color.separator));
							twoTels.addView(sep);
						}
						if (gr_count==2){
							twoTels.addView(group_linear);
							ItemDetailFragment.cont.addView(twoTels);
							gr_count=0;
							twoTels=new LinearLayout(ctx);
							twoTels.setWeightSum(10f);
							twoTels.setLayoutParams(lp);
						}
						// Each new column starts with its own DateBlock header, always built with
						// false, unlike the single-pane headers after the first.
						group_linear=new LinearLayout(ctx);
						group_linear.setLayoutParams(fortb);
						group_linear.setOrientation(LinearLayout.VERTICAL);
						db=new DateBlock(ctx,false);
						db.setDate(temp_group);
						group_linear.addView(db);
						group=temp_group;
						gr_count++;
					}	
					TelephoneBlock tb=new TelephoneBlock(ctx);
					tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
					tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
					tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
					group_linear.addView(tb);
				}
				// The last group is still pending after the loop, so it and its row are added
				// here; a lone group in a row keeps weight 5 and takes half the width.
				twoTels.addView(group_linear);
				ItemDetailFragment.cont.addView(twoTels);
				LinearLayout bottomPadding=new LinearLayout(getActivity());
				// The same 20 dp params serve both paddings.
				bottomPadding.setLayoutParams(pad_param);
				ItemDetailFragment.cont.addView(bottomPadding);
			}
		} else Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		cursor.close();	
		database.closeDB();
		
	}	
	
	public void showSearchPartnersResults (){
		
	}
	
	public void showSearchStandsResults (){								
		// Adds a new Scheme to scheme_cont, then marks on the shared Scheme.map the stands whose
		// ids match the search.
		Scheme scheme=new Scheme(getActivity(), getFragmentManager(), extra, 0);
		ItemDetailFragment.scheme_cont.addView(scheme);
		database=new DataBaseHelper(ctx);
		database.open();
		cursor=database.getSearchResultsStands(search_query);
		if (cursor.getCount()>0){					
			// Locations are cleared first and all of them added back after the marking, so the map
			// redraws with the new red states.
			Scheme.map.removeAllLocations();
			
			// найденные стенды отмечаются красным маркером
			while (cursor.moveToNext()){
				String standId=cursor.getString(cursor.getColumnIndex("_id"));
			
				// Match is by the location's toString against the row's _id string; the loop stops
				// at the first match, so each row marks at most one location.
				for (int i=0; i<Scheme.locations.length; i++){
					if (Scheme.locations[i].toString().equals(standId)){
						Scheme.locations[i].setState(R.drawable.marker_red, R.drawable.marker_red);
						break;
					}
				}			
			}
			// Every location is added, not only matches; unmatched ones keep whatever state they
			// already had.
			Scheme.map.addLocations(Scheme.locations);
		} else Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		cursor.close();
		database.closeDB();
		
	}
	
	@Override
	public void onDestroyView() {
	    // Clearing the dismiss message stops a retained dialog from being dismissed when its view
	    // is torn down on a configuration change.
	    if (getDialog() != null && getRetainInstance())
	        getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}
}
