/*
 * Builds the detail screen by reading the local database through DataBaseHelper and filling a
 * scrolling container with custom views, picking the content by a section id: persons "1",
 * companies "2", the scheme "3", activities "4", telephones "5", news "6" and notes "7". onCreate
 * settles that id in item_id_temp, taking it from the list item named in the arguments unless
 * item_id holds another one. onCreateView then reads the auth flag, adds the action line on phones
 * and builds the chosen section. Paging, search and the containers are held in static fields
 * shared with other classes. ItemListActivity.mTwoPane switches between the phone layout and the
 * tablet layout.
 */
package com.example.creexhibition;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.creexhibition.componets.ActionLine;
import com.example.creexhibition.componets.DateBlock;
import com.example.creexhibition.componets.MeetingBlock;
import com.example.creexhibition.componets.NewBlock;
import com.example.creexhibition.componets.NoteBlock;
import com.example.creexhibition.componets.PagesLine;
import com.example.creexhibition.componets.PartnersBlock;
import com.example.creexhibition.componets.PersonFrame;
import com.example.creexhibition.componets.PhoneTop;
import com.example.creexhibition.componets.PhoneTopNotTablet;
import com.example.creexhibition.componets.Scheme;
import com.example.creexhibition.componets.TelephoneBlock;
import cre.exhibition.mapic2013.dummy.DummyContent;

/**
 * A fragment representing a single Item detail screen, used in both
 * the two-pane (tablet) and the single-pane layout.
 */
public class ItemDetailFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
	
    /**
     * Page size for the persons, companies and news queries: each query asks for this many rows
     * and the page count divides by it.
     */
    public static int personCountPage = 20;
    /**
     * One-based page number passed to the paged queries; the three-argument constructor sets it
     * before the view is built.
     */
    public static int currentPage = 1;
    /**
     * Set here for persons (only outside a search), companies and news; a PagesLine is added only
     * when it is above 1.
     */
    public static int personTotalPages;
    /**
     * Section id handed in by the constructor or restored from saved state; "0" means none, so
     * onCreate falls back to the list item's id.
     */
    public static String item_id = "0";
    /**
     * Section id that onCreateView actually uses; the branches match it with == against literals,
     * so it must be the same interned instance as the literal.
     */
    public static String item_id_temp = "0";
    public static String searchQuery;
    
    public static boolean schemeFirst = false;
    
    static int scroll = 0;
    
    /**
     * When true, the persons section lists searchQuery results and keeps the page count it already
     * has.
     */
    public static boolean isSearch = false;
    
    /**
     * Reused by every section branch, which reassigns it and closes it before leaving.
     */
    private Cursor cursor;
    
    /**
     * Four typefaces loaded from assets in onCreateView each time the view is created, in the
     * order light, roman, bold, display.
     */
    public static Typeface[] fontsPerson = new Typeface[4];

    /**
     * A new helper is made and opened for each read and closed when that read ends.
     */
    private DataBaseHelper database;
    /**
     * 0 means no company filter; any other value limits the persons list to that company,
     * suppresses its PagesLine and is passed on to Scheme.
     */
    private int company_id = 0;
    
    /**
     * These containers come from fragment_item_detail and are reassigned on every onCreateView, so
     * the static references always point at the most recently built view; cont takes the section
     * rows, line the action line, general_cont only a background colour for notes.
     */
    public static LinearLayout general_cont;
    public static LinearLayout cont;
    public static LinearLayout line;
    /**
     * Taken from the last is_auth row read in onCreateView and passed to ActionLine, PersonFrame
     * and NoteBlock; it stays false if that query returns no rows.
     */
    boolean isAuth = false;
    
    /**
     * The scheme section puts its Scheme view here instead of in cont.
     */
    public static LinearLayout scheme_cont;

    private ScrollView sv;
    
    /**
     * Scroll offset saved in onPause and put back in onResume.
     */
    private int scrollY = 0;
    

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemDetailFragment() {
    	// This constructor resets the shared item_id to "0", so onCreate takes the id from the
    	// fragment arguments instead of from a previous instance, unless it restores a saved one.
    	item_id = "0";
    	this.company_id = 0;
    }
    
    /**
     * Sets the static currentPage and item_id, so they apply to whichever instance runs onCreate
     * next; for example, (2, "1", 0) shows page 2 of all persons.
     */
    public ItemDetailFragment(int page, String requestItem_id, int company) {
    	currentPage = page;
    	item_id = requestItem_id;
    	this.company_id = company;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets back the item id and company filter it was built with; the id
        // is interned, as the ids are compared with == below.
        if (savedInstanceState != null) {
        	item_id = savedInstanceState.getString("item_id").intern();
        	company_id = savedInstanceState.getInt("company_id");
        }

        // Looks up the list item by the id argument; without that key mItem stays null and
        // onCreateView adds no section content.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            mItem = DummyContent.ITEM_MAP.get(getArguments().getString(
                    ARG_ITEM_ID));
        }
        
        // The list item's id is the default section, and any item_id other than "0" overrides it;
        // list item "1" with item_id "2" shows companies.
        item_id_temp = mItem.id;
        if (!item_id.equals("0"))
        	item_id_temp=item_id;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two keys are what onCreate reads back when the fragment is recreated.
        outState.putString("item_id", item_id);
        outState.putInt("company_id", company_id);
    }
    
    /**
     * Scales by the system display density and truncates; 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(int dp){
    	return (int) (dp*Resources.getSystem().getDisplayMetrics().density);
            }
    /**
     * Inverse of dpToPx with the same truncation: 16 px at density 1.5 gives 10 dp.
     */
    public static int pxToDp(int px){
    	return (int) (px/Resources.getSystem().getDisplayMetrics().density);
            }
    
    /**
     * The dummy content this fragment is presenting.
     */
    private DummyContent.DummyItem mItem;
    
    
    /**
     * Adds an advertising ImageView to cont, on the phone layout only; on tablets the call does
     * nothing. The type chooses the margins.
     */
    public void addBanner(int type){
    		if (!ItemListActivity.mTwoPane)
    		{	ImageView banner = new ImageView(getActivity());
    		
    			DisplayMetrics metrics = new DisplayMetrics();
    			WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
    			wm.getDefaultDisplay().getMetrics(metrics);
    			// Banner height is two elevenths of the screen height in integer pixels: 1280 px
    			// gives 232 px.
    			int bannerHeight = metrics.heightPixels*2/11;
    			LinearLayout.LayoutParams banner_param = new LinearLayout.LayoutParams(
    					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
    					bannerHeight
    					);
    			// Type 1 gives 10 dp on the sides and top, type 2 gives 30 dp on the sides and 15
    			// dp on top, and any other value gives no margins.
    			switch (type){
    			case 1: 
    				banner_param.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
    				break;
    			case 2:
    				banner_param.setMargins(dpToPx(30), dpToPx(15), dpToPx(30), 0);
    				break;
    			case 3: 
    				banner_param.setMargins(0, 0, 0, 0);
    				break;
    			default:
    				banner_param.setMargins(0, 0, 0, 0);
    				break;  				
    			}
    			
    			banner.setLayoutParams(banner_param);
    			banner.setClickable(true);
    			banner.setScaleType(ImageView.ScaleType.FIT_XY);
    			// AdvBanner receives the view before it is added to cont and fills it with its
    			// content.
    			AdvBanner adv = new AdvBanner(getActivity(), banner);
    			adv.addBanner();
    			cont.addView(banner);
    		}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager attaches the
        // returned root itself.
        View rootView = inflater.inflate(R.layout.fragment_item_detail,
                container, false);
        
        general_cont = (LinearLayout) rootView.findViewById(R.id.general_container);
        cont = (LinearLayout) rootView.findViewById(R.id.details_container);
        line = (LinearLayout) rootView.findViewById(R.id.actionLine_container);
        sv = (ScrollView) rootView.findViewById(R.id.scroll_details_container);
        

        Context ctx = getActivity();
        database = new DataBaseHelper(ctx);
		database.open();
		// The auth cursor is read to the end, so if it has several rows the last is_auth value
		// decides; a value that is not a number makes parseInt throw.
		Cursor cur = database.getIsAuth();

		
		while(cur.moveToNext()){
			int result = Integer.parseInt(cur.getString(cur.getColumnIndex("is_auth")));
			if(result == 1)
				isAuth = true;
			else
				isAuth = false;
		}
		cur.close();
		database.closeDB();
		
		// On phones an ActionLine is added with the intent's item_id extra and the numeric section
		// id, so item_id_temp must parse as an int here.
		if (!ItemListActivity.mTwoPane){
			String extra = getActivity().getIntent().getStringExtra("item_id");

			ActionLine al = new ActionLine(true, getActivity(), getActivity(), getFragmentManager(), isAuth, extra, Integer.parseInt(item_id_temp));
			line.addView(al);
		}
		
		
				
		scheme_cont = (LinearLayout) rootView.findViewById(R.id.scheme_detail_container);
		
		fontsPerson[0] = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HelvetiLight.otf");
		fontsPerson[1] = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HelvetiRoman.otf");
		fontsPerson[2] = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HelvetiBold.otf");
		fontsPerson[3] = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Poiret_One_Regular.ttf");
        
		// The calling intent's item_id extra is handed to each component built below.
		String extra = getActivity().getIntent().getStringExtra("item_id");
        if (mItem != null) {
        	// Persons section: it counts the persons, runs one paged query and adds a PersonFrame
        	// per row.
        	if (item_id_temp == "1") {
        		
        		if (!ItemListActivity.mTwoPane)
        			cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
     		
        		database = new DataBaseHelper(getActivity());
        		database.open();
        		
        		int personCount = 0;
        		
        		// personCount keeps the value of the last row and stays 0 if the count cursor is
        		// empty.
        		cursor = database.getPersonsCountCursor();
        		while(cursor.moveToNext())
        		{
        			personCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("personcount")));
           		}
        		cursor.close();
        		
        		// Precedence is search first, then company filter, then all persons, each limited
        		// to currentPage and personCountPage.
        		if (!isSearch)
        			if (company_id == 0)
        				cursor = database.getAllPersons(currentPage, personCountPage);
        			else
        				cursor = database.getAllPersonsByCompany(currentPage, personCountPage, company_id);
        		else
        			cursor = database.getSearchResultsPersons(searchQuery, currentPage, personCountPage);
        		
        		// This is ceiling division. 45 persons at 20 per page gives 3 pages, 40 gives 2,
        		// and 0 gives 0. During a search the page count is not recomputed, so it keeps the
        		// value the search in ActionLine set from its result count.
        		if (!isSearch)
        			if (personCount % personCountPage != 0)
        				personTotalPages = (personCount / personCountPage) + 1;
        			else
        				personTotalPages = personCount / personCountPage;
        			
        		while(cursor.moveToNext())
        		{
        			// This local company_id shadows the field; the field is still the one tested
        			// after the loop.
        			int user_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
        			int company_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("company")));
        			
        			PersonFrame person = new PersonFrame(user_id, company_id, getActivity(), isAuth, getFragmentManager(), extra);
        			
        			// Pass the user id
        			person.setUserId(user_id);
        			
        			// The phone layout fills separate Ru and En fields, while the tablet layout
        			// builds one HTML string, "Ru | En", with the first part in red bold and the
        			// second part in grey.
        			if (!ItemListActivity.mTwoPane){
        				person.setPersonNameRu(cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru")));
        				person.setPersonNameEn(cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en")));
        			} else	
        				person.setPersonNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>" + cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru")) + "</b></font>" 
							+"<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en")) + "</font>"));
        			if (!ItemListActivity.mTwoPane){
        				person.setPersonCompanyRu(cursor.getString(cursor.getColumnIndex("name_ru")));
        				person.setPersonCompanyEn(cursor.getString(cursor.getColumnIndex("name_en")));
        			} else	
        			person.setPersonCompanyRu(Html.fromHtml("<font color=\"#000000\">" + cursor.getString(cursor.getColumnIndex("name_ru")) + "</font>" 
        					+"<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("name_en")) + "</font>"));
        			if (!ItemListActivity.mTwoPane){
        				// " |" is appended to the Russian position so that, on phones, it
        				// separates it from the English one.
        				person.setPersonPositionRu(cursor.getString(cursor.getColumnIndex("position_ru")) + " |");
        				person.setPersonPositionEn(cursor.getString(cursor.getColumnIndex("position_en")));
        			} else	
        			person.setPersonPositionRu(Html.fromHtml("<font color=\"#000000\">" + cursor.getString(cursor.getColumnIndex("position_ru")) + "</font>" 
					+"<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("position_en")) + "</font>"));
        			person.setPersonPhoto(cursor.getString(cursor.getColumnIndex("photo")));
        			// The stand name and the note count are queried once per person row.
        			person.setPersonStandNumber(database.getStandNameByCompanyId(company_id));
        			int notecount = 0;
            		Cursor cursorNoteCount = database.getUserNotesById(user_id);
            		while(cursorNoteCount.moveToNext())
            		{
            			// As with the person count, the last row wins and 0 stays if there are
            			// none.
            			notecount = Integer.parseInt(cursorNoteCount.getString(cursorNoteCount.getColumnIndex("notecount")));  
               		}
            		cursorNoteCount.close();
        			person.setPersonNoteCount(notecount);
        			
        			person.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
        			person.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        			person.setSite(cursor.getString(cursor.getColumnIndex("site")));
        			cont.addView(person);
        			
        			// Position 1 is the second row, so the banner follows the second entry; a page
        			// with fewer than two rows gets no banner.
        			if (cursor.getPosition() == 1)
        				addBanner(1);
        		}
        		// Paging is offered only for the unfiltered list; a company-filtered list shows
        		// just its first page.
        		if (personTotalPages > 1 && this.company_id == 0){
        			PagesLine pl = new PagesLine(getActivity(), getFragmentManager(), extra, Integer.parseInt(item_id_temp));
        			cont.addView(pl);
        		}
        		cursor.close();
        		database.closeDB();
        	}
        	else if (item_id_temp == "3") {
        		// The scheme is built entirely by Scheme, which gets the company filter.
        		Scheme scheme = new Scheme(getActivity(), getFragmentManager(), extra, company_id);
        		scheme_cont.addView(scheme);
        	}
        	else if (item_id_temp == "4") {
        		database = new DataBaseHelper(getActivity());
        		database.open();
        		// Activities are not paged; each row becomes a MeetingBlock, with a type 2 banner
        		// after the second.
        		cursor = database.getAllActivities();
        		while(cursor.moveToNext())
        		{
        			MeetingBlock mb = new MeetingBlock(getActivity());
        			
        			mb.setMeetingDate(cursor.getString(cursor.getColumnIndex("date")));
        			mb.setMeetingName(cursor.getString(cursor.getColumnIndex("name")));
        			mb.setMeetingDescription(cursor.getString(cursor.getColumnIndex("description")));
        			mb.setMeetingTime(cursor.getString(cursor.getColumnIndex("time")));
        			mb.setMeetingPlace(cursor.getString(cursor.getColumnIndex("place")));
        			cont.addView(mb);
        			
        			if (cursor.getPosition() == 1)
        				addBanner(2);
        		}
        		cursor.close();
        		database.closeDB();
        	}
        	else if (item_id_temp == "5"){
        		String group = "";
        		
        		database = new DataBaseHelper(getActivity());
        		database.open();
        		
        		boolean first = true;
        		
        		cursor = database.getAllTelephones();
        		
        		if (!ItemListActivity.mTwoPane)
            	{
            		PhoneTopNotTablet pt = new PhoneTopNotTablet(getActivity());
            		cont.addView(pt);
            		
            		while(cursor.moveToNext())
            		{
            			String temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
            			if (!temp_group.equals(group)) {
            				DateBlock db;
            				// Only the first header gets false as its second argument; every later
            				// header gets true.
            				if (first){
            					db = new DateBlock(getActivity(), false);
            					first = false;
            				}
            				else
            					db = new DateBlock(getActivity(), true);
            				db.setDate(temp_group);
            				cont.addView(db);
            				group = temp_group;
            			}
            			TelephoneBlock tb = new TelephoneBlock(getActivity());
            			tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
            			tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
            			tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
            			cont.addView(tb);		
            		}
            	}	
            	else {
            		// Tablet layout: groups are placed two per row, with a separator between them,
            		// between 20 dp spacers.
            		PhoneTop pt = new PhoneTop(getActivity());
            		cont.addView(pt);
            		
                	// Counts the groups in the current row. With groups A, B, C: A starts (count
                	// 1); at B, A goes into the row with a separator (count 2); at C, B goes in,
                	// the row is added to cont, count resets to 0, and C starts a new row (count
                	// 1).
                	int gr_count = 0;
                	
                	LinearLayout padding = new LinearLayout(getActivity());					
					LinearLayout.LayoutParams pad_param = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							dpToPx(20)
							);		
					padding.setLayoutParams(pad_param);					
					cont.addView(padding);
                	
            		LinearLayout twoTels = new LinearLayout(getActivity());
            		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        					android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        					);	
            		// A weight sum of 10 with a weight of 5 per group gives each of the two groups
            		// half the width.
            		twoTels.setWeightSum(10);
            		twoTels.setLayoutParams(lp);
            		
            		LinearLayout.LayoutParams fortb = new LinearLayout.LayoutParams(
                    		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    		android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
    						5f
    						);
            		
            		// This placeholder is the column added after the loop when the cursor is
            		// empty, so an empty row is still placed between the spacers.
            		LinearLayout group_linear = new LinearLayout(getActivity());
            		while(cursor.moveToNext())
            		{
            			String temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
            			if (!temp_group.equals(group)) {
            				Log.v("TEl", Integer.toString(gr_count));
            				if (gr_count == 1)
            				{	
            					twoTels.addView(group_linear);
            					
            					View sep = new View(getActivity());
            					LinearLayout.LayoutParams sep_param = new LinearLayout.LayoutParams(
                                		dpToPx(1),
                                		android.view.ViewGroup.LayoutParams.MATCH_PARENT
                						);
            					sep.setLayoutParams(sep_param);
            					sep.setBackgroundColor(getResources().getColor(R.color.separator));
            					twoTels.addView(sep);
            				}
            				if (gr_count == 2)
            				{
            					twoTels.addView(group_linear);
            					
            					cont.addView(twoTels);
            					
            					gr_count = 0;
            					
                        		twoTels = new LinearLayout(getActivity());
                        		twoTels.setWeightSum(10);
                        		twoTels.setLayoutParams(lp);
            				}
            				
            				group_linear = new LinearLayout(getActivity());
            				group_linear.setLayoutParams(fortb);
            				group_linear.setOrientation(LinearLayout.VERTICAL);
            				
            				DateBlock db = new DateBlock(getActivity(), false);
            				db.setDate(temp_group);
            				group_linear.addView(db);
            				
            				group = temp_group;
            				gr_count++;
            			}
            			TelephoneBlock tb = new TelephoneBlock(getActivity());
            			tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
            			tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
            			tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
            			group_linear.addView(tb);	
            		}
            		
            		// The last group is still open when the loop ends, so it and its row are added
            		// here, alone in the row if the group count is odd.
            		twoTels.addView(group_linear);
					
					cont.addView(twoTels);
					
					LinearLayout padding1 = new LinearLayout(getActivity());
					padding1.setLayoutParams(pad_param);					
					cont.addView(padding1);     		
            	}	
        		cursor.close();
        		database.closeDB();
        	}
        	else if (item_id_temp == "2") {
        		
        		if (!ItemListActivity.mTwoPane)
        			cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
        		
        		database = new DataBaseHelper(getActivity());
        		database.open();
        		int companies_count = database.getCompaniesCount();
        		// Companies are paged with the same currentPage and personCountPage as persons.
        		cursor = database.getAllCompanies(currentPage, personCountPage);
        		if (companies_count % personCountPage != 0)
    				personTotalPages = (companies_count / personCountPage) + 1;
    			else
    				personTotalPages = companies_count / personCountPage;
        		while(cursor.moveToNext())
        		{
        			PartnersBlock company = new PartnersBlock(getActivity(), Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))), getFragmentManager(), extra);
        			if (!ItemListActivity.mTwoPane){
        				company.setCompanyNameRu(cursor.getString(cursor.getColumnIndex("name_ru")));
            			company.setCompanyNameEn(cursor.getString(cursor.getColumnIndex("name_en")));
        			} else	
        			company.setCompanyNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>" + cursor.getString(cursor.getColumnIndex("name_ru")) + "</b></font>" 
        					+"<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("name_en"))));
        			company.setCompanyAddress(cursor.getString(cursor.getColumnIndex("address")));
        			company.setCompanyPhone(cursor.getString(cursor.getColumnIndex("telephone")));
        			company.setCompanyEmail(cursor.getString(cursor.getColumnIndex("email")));
        			company.setCompanySite(cursor.getString(cursor.getColumnIndex("site")));
        			// The members count and the stand name are extra queries per company, keyed by
        			// the row's _id.
        			company.setCompanyMembersCount(database.getPersonsCountByCompany(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")))));
        			company.setCompanyStandNumber(database.getStandNameByCompanyId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")))));
        			company.setCompanyLogo(cursor.getString(cursor.getColumnIndex("logo")));
        			cont.addView(company);
        			
        			// As with persons, a type 1 banner follows the second company on the page.
        			if (cursor.getPosition() == 1)
        				addBanner(1);
        		}
        		cursor.close();
        		database.closeDB();
        		
        		if (personTotalPages > 1){
        			PagesLine pl = new PagesLine(getActivity(), getFragmentManager(), extra, Integer.parseInt(item_id_temp));
        			cont.addView(pl);
        		}
        	}
        	else if (item_id_temp == "6") {
        		database = new DataBaseHelper(getActivity());
        		database.open();
        		
        		int news_count = database.getNewsCount();
        		cursor = database.getAllNews(currentPage, personCountPage);
        		if (news_count % personCountPage != 0)
    				personTotalPages = (news_count / personCountPage) + 1;
    			else
    				personTotalPages = news_count / personCountPage;
        		
        		// Phone layout: one NewBlock per row, with a type 3 banner (no margins) after the
        		// second entry.
        		if (!ItemListActivity.mTwoPane)
            	{
	        		while(cursor.moveToNext())
	        		{
	        			NewBlock nb = new NewBlock(getActivity(), getFragmentManager(), Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
	        			nb.setNewTitle(cursor.getString(cursor.getColumnIndex("title")));
	        			nb.setNewDate(cursor.getString(cursor.getColumnIndex("date")));
	        			nb.setNewContent(cursor.getString(cursor.getColumnIndex("subject")));
	        			nb.setNewImage(cursor.getString(cursor.getColumnIndex("image")));
	        			cont.addView(nb);		
	        			
	        			if (cursor.getPosition() == 1)
	        				addBanner(3);
	        		}
            	}
            	else 
            	{
            		// Tablet layout: each pass uses one row and, if there is one, the next row
            		// too, so 5 news items give rows of 2, 2 and 1; a lone block keeps its half
            		// width.
            		while(cursor.moveToNext())
            		{
            			LinearLayout twoNews = new LinearLayout(getActivity());
            			
            			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            					android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            					);	
            			twoNews.setWeightSum(10);
            			twoNews.setLayoutParams(lp);
            			
            			LinearLayout.LayoutParams fornb = new LinearLayout.LayoutParams(
                        		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        						5f
        						);
            			
            			NewBlock nb = new NewBlock(getActivity(), getFragmentManager(), Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
	        			nb.setNewTitle(cursor.getString(cursor.getColumnIndex("title")));
	        			nb.setNewDate(cursor.getString(cursor.getColumnIndex("date")));
	        			nb.setNewContent(cursor.getString(cursor.getColumnIndex("subject")));
	        			nb.setNewImage(cursor.getString(cursor.getColumnIndex("image")));
	        			nb.setLayoutParams(fornb);
	        			twoNews.addView(nb);
            			
            			// second news item of the row, if there is one
            			if(cursor.moveToNext()){
            				NewBlock nb2 = new NewBlock(getActivity(), getFragmentManager(), Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                			nb2.setNewTitle(cursor.getString(cursor.getColumnIndex("title")));
                			nb2.setNewDate(cursor.getString(cursor.getColumnIndex("date")));
                			nb2.setNewContent(cursor.getString(cursor.getColumnIndex("subject")));
                			nb2.setNewImage(cursor.getString(cursor.getColumnIndex("image")));
                			nb2.setLayoutParams(fornb);
                			twoNews.addView(nb2);
            			}
            			cont.addView(twoNews);
            		}
            	}
        		
        		if (personTotalPages > 1){
        			PagesLine pl = new PagesLine(getActivity(), getFragmentManager(), extra, Integer.parseInt(item_id_temp));
        			cont.addView(pl);
        		}
        		
        		cursor.close();
        		database.closeDB();
        	}
        	else if (item_id_temp == "7") {
        		// Notes section: both containers get the persons background, and every stored note
        		// is listed without paging.
        		general_cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
        		cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
        		
        		database = new DataBaseHelper(getActivity());
        		database.open();
        		cursor = database.getAllNotes();
        		while(cursor.moveToNext())
        		{
        			NoteBlock nb = new NoteBlock(getActivity(), getFragmentManager(), isAuth, extra, Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))), true);
        			// The note author is shown with the first name before the last name, the
        			// reverse of the persons list.
        			nb.setNoteName(cursor.getString(cursor.getColumnIndex("first_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("last_name_ru")));
        			nb.setNoteDate(cursor.getString(cursor.getColumnIndex("date")));
        			nb.setNoteNote(cursor.getString(cursor.getColumnIndex("content")));
        			cont.addView(nb);
        		}
        		cursor.close();
        		database.closeDB();
        	}
        }
        return rootView;
    }
    
    @Override
	public void onPause() {
		super.onPause();
		// The offset is saved here because the view is rebuilt, and reset to the top, when the
		// fragment returns.
		scrollY = sv.getScrollY();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The scroll is posted so that it runs after onResume returns and the content has been
		// laid out, instead of on a view that may not yet be tall enough.
		sv.post(new Runnable() {             
             @Override
             public void run() {
            	 sv.scrollTo(0, scrollY);
             }
		}); 
	}
}
