/*
 * Shows one person's details as a frame on top, then a 5 dp spacer, then that person's notes. All
 * of it is built from database queries each time the view is created. The three-argument
 * constructor stores the person id, auth flag and extra string in the arguments bundle, and
 * onCreate reads them back from there. onCreateView opens the DataBaseHelper, reads the person and
 * note cursors, adds the built views to the layout's container and closes the database before
 * returning. The back button pops the fragment manager's back stack.
 */
package cre.exhibition.mapic2013;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cre.exhibition.mapic2013.componets.NoteBlock;
import cre.exhibition.mapic2013.componets.PersonFrame;

public class PersonAndNoteFragment extends Fragment {
	
	private DataBaseHelper database;
	private Cursor cursor;
	private LinearLayout container;
	private Button back;
	/**
	 * These defaults are overwritten in onCreate from the arguments bundle.
	 */
	int person_id=0;
	boolean isAuth=false;
	String extra="";
	
	public PersonAndNoteFragment(){
	}
	
	/**
	 * Values go both into the fields and into the arguments bundle, so a fragment the system
	 * recreates through the empty constructor still gets them in onCreate.
	 */
	public PersonAndNoteFragment(int user, boolean auth, String str_extra){
		person_id=user;
		Log.v("USER", Integer.toString(person_id));
		isAuth=auth;
		extra=str_extra;
		Bundle args=new Bundle();
		args.putInt("person_id", user);
		args.putBoolean("isAuth", auth);
		args.putString("extra", str_extra);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The retained instance survives activity recreation, so the fields read below persist
	    // while the view is rebuilt.
	    setRetainInstance(true);
	    // Requires arguments set by the three-argument constructor; the fields are refreshed from
	    // the bundle.
	    person_id=getArguments().getInt("person_id");
	    isAuth=getArguments().getBoolean("isAuth");
	    extra=getArguments().getString("extra");
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	View rootView = inflater.inflate(R.layout.persons_and_notes, container, false);
    	container=(LinearLayout)rootView.findViewById(R.id.container);
    	back=(Button)rootView.findViewById(R.id.back);
    	back.setOnClickListener(backButtonListener);
		database=new DataBaseHelper(this.getActivity());
		database.open();
		// Each row of this cursor becomes one PersonFrame; the person and company columns fill it.
		cursor=database.getPersonById(person_id);
		while (cursor.moveToNext()){	   
			//заполняем указанные поля
    		   Log.v("USER", cursor.getString(cursor.getColumnIndex("_id")));
    		   // The company column is read as a string and parsed, so a non-numeric value throws
    		   // NumberFormatException here and again below.
    		   PersonFrame person= new PersonFrame(
    				   person_id, 
    				   Integer.parseInt(cursor.getString(cursor.getColumnIndex("company"))), 
    				   this.getActivity(), isAuth, this.getFragmentManager(), extra);
    		   person.setUserId(person_id);
		    // Single-pane sets plain Russian and English strings separately; two-pane only calls
		    // the Russian setter.
		    if(!ItemListActivity.mTwoPane){
    		   person.setPersonNameRu(cursor.getString(cursor.getColumnIndex("last_name_ru"))+" "+cursor.getString(cursor.getColumnIndex("first_name_ru")));
    		   person.setPersonNameEn(cursor.getString(cursor.getColumnIndex("last_name_en"))+" "+cursor.getString(cursor.getColumnIndex("first_name_en")));
		    }else{
		    	String lastNameRu=cursor.getString(cursor.getColumnIndex("last_name_ru"));
		    	String firstNameRu=cursor.getString(cursor.getColumnIndex("first_name_ru"));
		    	String lastNameEn=cursor.getString(cursor.getColumnIndex("last_name_en"));
		    	String firstNameEn=cursor.getString(cursor.getColumnIndex("first_name_en"));
		    	// The two-pane setter gets one styled span: the Russian name in bold red, then a
		    	// grey " | " and the English name.
		    	person.setPersonNameRu(Html.fromHtml(
		    			"<font color=\"#ea0606\"><b>"+lastNameRu+" "+firstNameRu+"</b></font>"
		    		    +"<font color=\"#424242\"> | "+lastNameEn+" "+firstNameEn+"</font>"));
		    }
		    if (!ItemListActivity.mTwoPane){
    		   person.setPersonCompanyRu(cursor.getString(cursor.getColumnIndex("name_ru")));
    		   person.setPersonCompanyEn(cursor.getString(cursor.getColumnIndex("name_en")));
		    }
		    else{
		    	String name=cursor.getString(cursor.getColumnIndex("name_ru"));
		    	String name_en=cursor.getString(cursor.getColumnIndex("name_en"));
		    	person.setPersonCompanyRu(Html.fromHtml(
		    			"<font color=\"#000000\">"+name+"</font>"
			    		+"<font color=\"#424242\"> | "+name_en+"</font>"));
		    	}
    		   if (!ItemListActivity.mTwoPane){
    			   // The " |" suffix makes the separately shown Russian and English positions read
    			   // as a pair, like the separator inside the two-pane span.
    			   person.setPersonPositionRu(cursor.getString(cursor.getColumnIndex("position_ru"))+" |");
    			   person.setPersonPositionEn(cursor.getString(cursor.getColumnIndex("position_en")));
    		   }
    		   else{
    			   String position_ru=cursor.getString(cursor.getColumnIndex("position_ru"));
    		    	String position_en=cursor.getString(cursor.getColumnIndex("position_en"));
    		    	person.setPersonPositionRu(Html.fromHtml(
    		    			"<font color=\"#000000\">"+position_ru+"</font>"
    			    		+"<font color=\"#424242\"> | "+position_en+"</font>"));
    		   }
    		   person.setPersonPhoto(cursor.getString(cursor.getColumnIndex("photo")));
    		   // The stand name is looked up by the same parsed company id used for the frame.
    		   person.setPersonStandNumber(database.getStandNameByCompanyId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("company")))));
    		   int n_count=0;
    		   // The loop keeps only the last row's notecount value; with no rows the count stays
    		   // 0.
    		   Cursor noteCountCursor=database.getUserNotesById(person_id);
    		   while(noteCountCursor.moveToNext())
    		   n_count=Integer.parseInt(noteCountCursor.getString(noteCountCursor.getColumnIndex("notecount")));
    		   noteCountCursor.close();
    		   person.setPersonNoteCount(n_count);
    		   person.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
    		   person.setEmail(cursor.getString(cursor.getColumnIndex("email")));
    		   person.setSite(cursor.getString(cursor.getColumnIndex("site")));
    		   //добавляем в лейаут
    		   container.addView(person, 0);
    		}
		// The spacer goes to index 1, directly under a frame inserted at index 0.
		LinearLayout padding=new LinearLayout(this.getActivity());
	    int i = ItemDetailFragment.dpToPx(5);
	    LinearLayout.LayoutParams pad_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i);
	    padding.setLayoutParams(pad_param);
	    container.addView(padding, 1);
    	cursor.close();
    	// The cursor field is reused for the notes query after the person cursor is closed.
    	cursor=database.getAllUserNotesWithUsername(person_id);
    	// Notes start at index 2, after the frame and spacer, and keep the cursor's row order.
    	int j=2;
      	while(cursor.moveToNext()){
      		   NoteBlock nb=new NoteBlock(this.getActivity(), this.getFragmentManager(), isAuth, extra, Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))), false);
      		   // This joins first name then last name, the reverse of the person frame's
      		   // last-then-first order.
      		   String name=cursor.getString(cursor.getColumnIndex("first_name_ru"))+" "+cursor.getString(cursor.getColumnIndex("last_name_ru"));
      		   nb.setNoteName(name);
      		   nb.setNoteDate(cursor.getString(cursor.getColumnIndex("date")));
      		   nb.setNoteNote(cursor.getString(cursor.getColumnIndex("content")));
      		   container.addView(nb, j);
      		   j++;
      		}
      	cursor.close();
        // The database is closed once every value has been copied into the views, so later clicks
        // inside them do not use these cursors.
        database.closeDB();  
    	return rootView;
    }
    private final View.OnClickListener backButtonListener=new View.OnClickListener() {
    	@Override
    	public void onClick(View v) 
    	{
    		// Leaves this screen by returning to the previous back-stack entry.
    		getFragmentManager().popBackStack();
    	}
	};
}
