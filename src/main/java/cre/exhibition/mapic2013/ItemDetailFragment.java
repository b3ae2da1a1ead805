/*
 * Builds one detail screen and picks its section from the resolved item id: "1" people, "2"
 * companies, "3" scheme, "4" activities, "5" phone directory, "6" news and "7" notes. onCreate
 * resolves the id and company filter from the arguments, the static override and saved state.
 * onCreateView then reads the auth flag, adds the action line on handsets, loads fonts and fills
 * the containers from DataBaseHelper cursors, one component view per row. Public static fields
 * carry the page, search and container state across instances. onPause and onResume keep the
 * scroll offset.
 */
package cre.exhibition.mapic2013;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cre.exhibition.mapic2013.componets.ActionLine;
import cre.exhibition.mapic2013.componets.DateBlock;
import cre.exhibition.mapic2013.componets.MeetingBlock;
import cre.exhibition.mapic2013.componets.NewBlock;
import cre.exhibition.mapic2013.componets.NoteBlock;
import cre.exhibition.mapic2013.componets.PagesLine;
import cre.exhibition.mapic2013.componets.PartnersBlock;
import cre.exhibition.mapic2013.componets.PersonFrame;
import cre.exhibition.mapic2013.componets.PhoneTop;
import cre.exhibition.mapic2013.componets.PhoneTopNotTablet;
import cre.exhibition.mapic2013.componets.Scheme;
import cre.exhibition.mapic2013.componets.TelephoneBlock;
import cre.exhibition.mapic2013.dummy.DummyContent;

/**
 * A fragment representing a single Item detail screen. This fragment is either
 * contained in a {@link ItemListActivity} in two-pane mode (on tablets) or a
 * {@link ItemDetailActivity} on handsets.
 */
public class ItemDetailFragment extends Fragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	/**
	 * Reassigned on every onCreateView; the notes section ("7") paints its background.
	 */
	public static LinearLayout general_cont; 
	/**
	 * Receives the ActionLine on handsets only; tablet mode leaves it empty.
	 */
	public static LinearLayout line; 
	/**
	 * The dummy content this fragment is presenting.
	 */
	private DummyContent.DummyItem mItem;

	/**
	 * Zero means no company filter. A nonzero value filters the people list, suppresses its pager
	 * and is passed to Scheme. It is kept in saved state.
	 */
	private int company_id = 0;
	/**
	 * Cursor and dbhelper entry
	 */
	private DataBaseHelper database;
	/**
	 * Reused by whichever section runs and closed at the end of that section, before the database
	 * is closed.
	 */
	private Cursor cursor;
	/**
	 * Reassigned in onCreateView. addBanner appends here, so it only works after that assignment.
	 */
	public static LinearLayout cont; // getting linearlayout for container
	/**
	 * Only the scheme section ("3") adds to this container.
	 */
	public static LinearLayout scheme_cont; // getting linearlayout for container
	/**
	 * "0" means no override. The three-argument constructor sets it, the no-argument constructor
	 * resets it, and being static it outlives the fragment that set it.
	 */
	public static String item_id = "0";
	/**
	 * The resolved section id. It is parsed with Integer.parseInt for ActionLine and PagesLine, so
	 * it must be numeric.
	 */
	public static String item_id_temp = "0";
	/**
	 * Page size for people, companies and news, and the divisor for every page total; a value of
	 * zero would throw ArithmeticException in the modulo.
	 */
	public static int personCountPage = 20;
	/**
	 * Read only while isSearch is true, in the people section.
	 */
	public static String searchQuery;
	public static boolean schemeFirst = false;
	/**
	 * Recomputed for each paged list except during a person search, whose page count the search
	 * itself sets.
	 */
	public static int personTotalPages = 0;
	/**
	 * When true, people come from getSearchResultsPersons and personTotalPages is left as it was,
	 * not recomputed from the full count.
	 */
	public static boolean isSearch = false;

	static int scroll = 0;
	
	/**
	 * Light, roman, bold and Poiret One faces at indices 0 to 3; reloaded from assets on every
	 * onCreateView.
	 */
	static public Typeface[] fontsPerson = new Typeface[4];

	/**
	 * Taken from the last row of getIsAuth. Passed to ActionLine, PersonFrame and NoteBlock so
	 * they can vary by login state.
	 */
	boolean isAuth = false;
	
	/**
	 * Only valid after onCreateView; onPause and onResume dereference it.
	 */
	private ScrollView sv;
	/**
	 * Instance field, so the offset survives pause and resume but not recreation of the fragment.
	 */
	private int scrollY = 0;

	/**
	 * Starts at 1. It is the page argument for the paged queries and is written as a side effect
	 * of the three-argument constructor.
	 */
	public static int currentPage = 1;

	/**
	 * Resets the shared item_id, so onCreate falls back to the item named in the arguments, or to
	 * the one saved with the fragment when the system recreates it.
	 */
	public ItemDetailFragment() {
		item_id = "0";
		company_id = 0;
	}

	/**
	 * Writes the static currentPage and item_id, so every later fragment sees them until the
	 * no-argument constructor resets item_id. The company filter stays on this instance only.
	 */
	public ItemDetailFragment(int page, String item_id, int company) {
		currentPage = page;
		ItemDetailFragment.item_id = item_id;
		this.company_id = company;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments bundle; the item is looked up in DummyContent.ITEM_MAP by its id
		// string.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			
			mItem = DummyContent.ITEM_MAP.get(getArguments().getString(
					ARG_ITEM_ID));

		}
		// Precedence, lowest to highest: argument item, non-"0" static override, saved state. For
		// example, argument "2" with item_id "1" resolves to "1", and a saved "6" would replace
		// both.
		item_id_temp = mItem.id;
		if (!item_id.equals("0")) {
			item_id_temp = item_id;
		}
		// Recreated through the no-argument constructor: the item and company filter shown before.
		if (savedInstanceState != null) {
			item_id_temp = savedInstanceState.getString("item_id");
			company_id = savedInstanceState.getInt("company_id");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match those read in onCreate.
		outState.putString("item_id", item_id_temp);
		outState.putInt("company_id", company_id);
	}

	/**
	 * Phone layout only: appends a full-width banner to cont at 2/11 of the screen height. Type
	 * picks the margins: 1 uses 10dp on the sides and top, 2 uses 30dp on the sides and 15dp on
	 * top, anything else uses none. count is the number of rows shown so far (5, 10, ...) and is
	 * handed to AdvBanner.addBannerPhone.
	 */
	public void addBanner(int type, int count) {
		if (!ItemListActivity.mTwoPane) {
			ImageView banner = new ImageView(getActivity());
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(displayMetrics);
		      int height = displayMetrics.heightPixels;
		      // Multiplying before dividing keeps integer precision: 1920 px gives 3840 / 11 = 349
		      // px.
		      int bannerHeight = 2 * height / 11;
			LinearLayout.LayoutParams banner_param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
			switch (type) {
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
			AdvBanner adv = new AdvBanner(getActivity(), banner);
			adv.addBannerPhone(count);

			cont.addView(banner);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here; the container attaches the returned view.
		View rootView = inflater.inflate(R.layout.fragment_item_detail,
				container, false);
		general_cont = (LinearLayout) rootView.findViewById(R.id.general_container);
		cont = (LinearLayout) rootView.findViewById(R.id.details_container); // getting
																				// linearlayout
																				// for
																				// container
		line = (LinearLayout) rootView.findViewById(R.id.actionLine_container); // getting
		                                                                             // linearlayout
		                                                                             // for
		                                                                             // container

		sv = (ScrollView) rootView.findViewById(R.id.scroll_details_container);
		Context context = getActivity();

		database = new DataBaseHelper(context);
		database.open();
		// If several rows exist, the last one decides. No rows leaves isAuth false. A non-numeric
		// is_auth throws NumberFormatException.
		Cursor cursorAuth = database.getIsAuth();
		while (cursorAuth.moveToNext()) {
			int result = Integer.parseInt(cursorAuth.getString(cursorAuth
					.getColumnIndex("is_auth")));
			if (result == 1) {
				isAuth = true;
			} else {
				isAuth = false;
			}
		}
		cursorAuth.close();
		// Closed before any section reopens its own helper, so each section works on a fresh open
		// connection.
		database.closeDB();

		if (!ItemListActivity.mTwoPane) {
			String extra = getActivity().getIntent()
					.getStringExtra("item_id");
			// Needs item_id_temp to be numeric at this point, before the section is chosen.
			ActionLine al = new ActionLine(true,
					getActivity(), getActivity(),
					getFragmentManager(), isAuth, extra,
					Integer.parseInt(ItemDetailFragment.item_id_temp));
			ItemDetailFragment.line.addView(al);
		}

		scheme_cont = (LinearLayout) rootView
				.findViewById(R.id.scheme_detail_container);
		fontsPerson[0] = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/HelvetiLight.otf");
		fontsPerson[1] = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/HelvetiRoman.otf");
		fontsPerson[2] = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/HelvetiBold.otf");
		fontsPerson[3] = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Poiret_One_Regular.ttf");

		// Intent extra handed to the components so they can navigate back with it; null when the
		// intent has no such extra.
		String extra = getActivity().getIntent().getStringExtra("item_id");

		// An id that matches no branch, or a null item, returns the inflated layout with nothing
		// added.
		if (mItem != null) {
			if (item_id_temp.equals("1")) {
				if (!ItemListActivity.mTwoPane)
					cont.setBackgroundColor(getResources().getColor(
							R.color.persons_back));

				// Total people, taken from the last row of the count cursor; 0 if the cursor is
				// empty.
				int person_count = 0;
				database = new DataBaseHelper(context);
				database.open();
				Cursor cursorPersonCount = database.getPersonsCountCursor();
				while (cursorPersonCount.moveToNext()) {
					
					person_count = Integer.parseInt(cursorPersonCount
							.getString(cursorPersonCount
									.getColumnIndex("personcount")));
				}
				cursorPersonCount.close();
				// Braceless nesting: the first else belongs to the company test and the second to
				// the search test. So outside a search it picks all people or people by company,
				// and during a search it runs the query.
				if(!isSearch)
				if(company_id == 0)
					cursor = database.getAllPersons(currentPage, personCountPage);
				else
					cursor = database.getAllPersonsByCompany(currentPage, personCountPage, company_id);
				else{
					cursor = database.getSearchResultsPersons(searchQuery, currentPage, personCountPage);
				}
				// The if-else below only runs outside a search. It is ceiling division: 45 people
				// at 20 per page gives 45 / 20 + 1 = 3 pages, while 40 gives exactly 2.
				if(!isSearch)
				if (person_count % personCountPage != 0) {
					personTotalPages = (person_count / personCountPage) + 1;
				} else {
					personTotalPages = (person_count / personCountPage);
				}

				// Handsets get plain Russian and English strings. Tablets get one HTML string with
				// the Russian part in bold red and the English part in grey after a bar.
				while (cursor.moveToNext()) {
					final PersonFrame person = new PersonFrame(Integer
							.parseInt(cursor.getString(cursor
									.getColumnIndex("_id"))),
							Integer.parseInt(cursor.getString(cursor
									.getColumnIndex("company"))),
							getActivity(), isAuth, getFragmentManager(), extra);
					person.setUserId(Integer
									.parseInt(cursor.getString(
											cursor.getColumnIndex("_id"))));
					if (!ItemListActivity.mTwoPane) {
						person.setPersonNameRu(cursor.getString(
								cursor.getColumnIndex("last_name_ru")) + " " +cursor.getString(
										cursor.getColumnIndex("first_name_ru")));
						person.setPersonNameEn(cursor.getString(
								cursor.getColumnIndex("last_name_en")) + " " +cursor.getString(
										cursor.getColumnIndex("first_name_en")));
					} else {
						person.setPersonNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>"
								+ cursor.getString(cursor
										.getColumnIndex("last_name_ru"))
								+ " "
								+ cursor.getString(cursor
										.getColumnIndex("first_name_ru"))+"</b></font><font color=\"#424242\"> | "+cursor.getString(cursor
												.getColumnIndex("last_name_en"))
								+ " "
								+ cursor.getString(cursor
										.getColumnIndex("first_name_en"))
								+"</font>"));
					}
					if (!ItemListActivity.mTwoPane) {
					person.setPersonCompanyRu(cursor
								.getString(cursor
										.getColumnIndex("name_ru")));
					person.setPersonCompanyEn(cursor
							.getString(cursor
									.getColumnIndex("name_en")));
					}
					else
					{
						person.setPersonCompanyRu(Html.fromHtml("<font color=\"#000000\">"
								+ cursor.getString(cursor
										.getColumnIndex("name_ru"))+"</font><font color=\"#424242\"> | "+cursor.getString(cursor
												.getColumnIndex("name_en"))
								+"</font>"));
					}
					if(!ItemListActivity.mTwoPane){
					// On handsets the bar separating the Russian and English positions is appended
					// to the Russian text.
					person.setPersonPositionRu(cursor.getString(cursor
							.getColumnIndex("position_ru"))+" |");
					person.setPersonPositionEn(cursor.getString(cursor
							.getColumnIndex("position_en")));
					}
					else{
						person.setPersonPositionRu(Html.fromHtml("<font color=\"#000000\">"
								+ cursor.getString(cursor
										.getColumnIndex("position_ru"))+"</font><font color=\"#424242\"> | "+cursor.getString(cursor
												.getColumnIndex("position_en"))
								+"</font>"));
					}
					person.setPersonPhoto(cursor.getString(cursor
							.getColumnIndex("photo")));
					// Runs extra queries per row while the main cursor is still open, so the
					// database must stay open until after the loop.
					person.setPersonStandNumber(database
							.getStandNameByCompanyId(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("company")))));

					int note_count = 0;
					Cursor cursorNoteCount = database
							.getUserNotesById(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("_id"))));
					while (cursorNoteCount.moveToNext()) {
						note_count = Integer.parseInt(cursorNoteCount
								.getString(cursorNoteCount
										.getColumnIndex("notecount")));
					}
					cursorNoteCount.close();

					person.setPersonNoteCount(note_count);
					person.setTelephone(cursor.getString(cursor
							.getColumnIndex("telephone")));
					person.setEmail(cursor.getString(cursor
							.getColumnIndex("email")));
					person.setSite(cursor.getString(cursor
							.getColumnIndex("site")));
					cont.addView(person);
					// getPosition is zero-based, so positions 4, 9, 14 put a banner after the 5th,
					// 10th and 15th rows.
					if ((cursor.getPosition() + 1) % 5 == 0) {
						addBanner(1, cursor.getPosition()+1);
					}
				}
				// The pager is shown only for the unfiltered list with more than one page; a
				// company-filtered list shows just the current page.
				if(personTotalPages > 1 && company_id == 0){
					PagesLine pl = new PagesLine(getActivity(), getFragmentManager(), extra, Integer.parseInt(ItemDetailFragment.item_id_temp));
				cont.addView(pl);
				}
				cursor.close();
				database.closeDB();
			} else if (item_id_temp.equals("3")) {

				// The scheme view does its own loading; it gets the company filter and adds to the
				// separate scheme container.
				Scheme scheme = new Scheme(getActivity(), getFragmentManager(),
						extra, company_id);
				scheme_cont.addView(scheme);
			}

			else if (item_id_temp.equals("4")) {
				database = new DataBaseHelper(context);
				database.open();
				// Not paged: every activity is shown, with a type 2 banner after each fifth block.
				cursor = database.getAllActivities();
				while (cursor.moveToNext()) {
					MeetingBlock mb = new MeetingBlock(getActivity());
					mb.setMeetingDate(cursor.getString(cursor
							.getColumnIndex("date")));
					mb.setMeetingName(cursor.getString(cursor
							.getColumnIndex("name")));
					mb.setMeetingDescription(cursor.getString(cursor
							.getColumnIndex("description")));
					mb.setMeetingTime(cursor.getString(cursor
							.getColumnIndex("time")));
					mb.setMeetingPlace(cursor.getString(cursor
							.getColumnIndex("place")));

					cont.addView(mb);
					if ((cursor.getPosition() + 1) % 5 == 0) {
						addBanner(2, cursor.getPosition()+1);
					}
				}
				cursor.close();
				database.closeDB();
			}

			else if (item_id_temp.equals("5")) {

				// Rows are treated as sorted by group_name: a header is added whenever the name
				// differs from the previous row, so an unsorted cursor would repeat headers.
				String group = "";
				database = new DataBaseHelper(context);
				database.open();
				cursor = database.getAllTelephones();
				String temp_group;
                
				boolean firstGroup = true;
				if(!ItemListActivity.mTwoPane)
				{
					PhoneTopNotTablet pt = new PhoneTopNotTablet(getActivity());
					cont.addView(pt);
					while (cursor.moveToNext()) {
						temp_group = cursor.getString(cursor
								.getColumnIndex("group_name"));
						if (!temp_group.equals(group)) {
							DateBlock db;
							if (firstGroup) {
								// Only the first header is built with false and later ones with
								// true.
								db = new DateBlock(getActivity(), false);
								firstGroup = false;
							} else {
								db = new DateBlock(getActivity(), true);
							}

							db.setDate(temp_group);

							cont.addView(db);
							group = temp_group;
						}

						TelephoneBlock tb = new TelephoneBlock(getActivity());
						tb.setTelephoneName(cursor.getString(cursor
								.getColumnIndex("name")));
						tb.setTelephoneAddress(cursor.getString(cursor
								.getColumnIndex("address")));
						tb.setTelephoneTelephone(cursor.getString(cursor
								.getColumnIndex("telephone")));

						cont.addView(tb);
					}
				}
				else
				{
					// Tablet: groups are laid out alternately in two columns
					int gr_count = 0;
					PhoneTop pt = new PhoneTop(getActivity());
					cont.addView(pt);
					// A 20dp spacer. Its params are reused for the matching spacer after the
					// columns.
					View padding = new LinearLayout(getActivity());
					int p = dpToPx(20);
					LinearLayout.LayoutParams pad_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, p);
					padding.setLayoutParams(pad_param);
					cont.addView(padding);
					LinearLayout twoTels = new LinearLayout(getActivity());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Weight sum 10 with weight 5 per column splits the width in half; the 1dp
					// separator between them has a fixed width.
					twoTels.setWeightSum(10);
					twoTels.setLayoutParams(lp);
					LinearLayout.LayoutParams fortb = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 5);
						
                    // Placeholder replaced at the first group. With an empty cursor it stays empty
                    // and is the view added to column2 after the loop.
                    LinearLayout group_linear= new LinearLayout(getActivity());

					
                    LinearLayout column1 = new LinearLayout(getActivity());
                    column1.setLayoutParams(fortb);
                    column1.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout column2 = new LinearLayout(getActivity());
                    column2.setLayoutParams(fortb);
                    column2.setOrientation(LinearLayout.VERTICAL);
					while (cursor.moveToNext()) {
						temp_group = cursor.getString(cursor
								.getColumnIndex("group_name"));
						if (!temp_group.equals(group)) {
							// A finished group is placed when the next one starts. With gr_count 1
							// it goes to column1; with 2 it goes to column2 and the counter
							// resets. Groups A, B, C end up in column1, column2, column1.
							if(gr_count == 1){
								column1.addView(group_linear);
							}
							if(gr_count == 2) {
								gr_count = 0;
								column2.addView(group_linear);
								
							}
							
							group_linear= new LinearLayout(getActivity());
							group_linear.setLayoutParams(fortb);
							group_linear.setOrientation(LinearLayout.VERTICAL);
								DateBlock db = new DateBlock(getActivity(), false);

								db.setDate(temp_group);

								group_linear.addView(db);
								group = temp_group;
								gr_count++;
						}

						TelephoneBlock tb = new TelephoneBlock(getActivity());
						tb.setTelephoneName(cursor.getString(cursor
								.getColumnIndex("name")));
						tb.setTelephoneAddress(cursor.getString(cursor
								.getColumnIndex("address")));
						tb.setTelephoneTelephone(cursor.getString(cursor
								.getColumnIndex("telephone")));

						group_linear.addView(tb);
					}
					// Places the last group, which is still pending. A counter of 1 sends it to
					// column1; otherwise it goes to column2.
					if(gr_count == 1){
						column1.addView(group_linear);
					}
					else {
						
						column2.addView(group_linear);
					}
					twoTels.addView(column1);
					View sep = new View(getActivity());
					int sp = dpToPx(1);
					LinearLayout.LayoutParams sep_param = new LinearLayout.LayoutParams(sp, LinearLayout.LayoutParams.MATCH_PARENT);
					sep.setLayoutParams(sep_param);
					sep.setBackgroundColor(getResources().getColor(R.color.separator));
					twoTels.addView(sep);
					twoTels.addView(column2);
						
						
					cont.addView(twoTels);
					padding = new LinearLayout(getActivity());
					padding.setLayoutParams(pad_param);
					cont.addView(padding);
				}

				cursor.close();
				database.closeDB();
			}

			else if (item_id_temp.equals("2")) {

				if (!ItemListActivity.mTwoPane)
					cont.setBackgroundColor(getResources().getColor(
							R.color.persons_back));
				database = new DataBaseHelper(context);
				database.open();
				// Same ceiling rule as people: 41 companies at 20 per page gives 3 pages.
				int companies_count = database.getCompaniesCount();
				cursor = database.getAllCompanies(currentPage, personCountPage);

				if (companies_count % personCountPage != 0) {
					personTotalPages = (companies_count / personCountPage) + 1;
				} else {
					personTotalPages = (companies_count / personCountPage);
				}
				
				while (cursor.moveToNext()) {
					PartnersBlock company = new PartnersBlock(getActivity(),
							Integer.parseInt(cursor.getString(cursor
									.getColumnIndex("_id"))), getFragmentManager(), extra);
					if (!ItemListActivity.mTwoPane) {
					company.setCompanyNameRu(cursor.getString(cursor
							.getColumnIndex("name_ru")));
					company.setCompanyNameEn(cursor.getString(cursor
							.getColumnIndex("name_en")));
					}
					else{
						company.setCompanyNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>"+cursor.getString(cursor
								.getColumnIndex("name_ru")) + "</b></font>" + "<font color=\"#424242\"> | "+cursor.getString(cursor
										.getColumnIndex("name_en"))));
					}
					company.setCompanyAddress(cursor.getString(cursor
							.getColumnIndex("address")));
					company.setCompanyPhone(cursor.getString(cursor
							.getColumnIndex("telephone")));
					company.setCompanyEmail(cursor.getString(cursor
							.getColumnIndex("email")));
					company.setCompanySite(cursor.getString(cursor
							.getColumnIndex("site")));
					// Member count and stand are per-row queries, so they run before the database
					// is closed below.
					company.setCompanyMembersCount(database
							.getPersonsCountByCompany(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("_id")))));
					company.setCompanyStandNumber(database
							.getStandNameByCompanyId(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("_id")))));
					company.setCompanyLogo(cursor.getString(cursor
							.getColumnIndex("logo")));
					cont.addView(company);
					if ((cursor.getPosition() + 1) % 5 == 0) {
						addBanner(1, cursor.getPosition()+1);
					}
				}
                
				cursor.close();
				database.closeDB();
                // PagesLine is built after the database is closed, so it must not rely on this
                // helper instance.
                if(personTotalPages > 1){
                	PagesLine pl = new PagesLine(getActivity(), getFragmentManager(), extra, Integer.parseInt(ItemDetailFragment.item_id_temp));
    				cont.addView(pl);
                }
			}

			else if (item_id_temp.equals("6")) {
				database = new DataBaseHelper(context);
				database.open();
				int news_count = database.getNewsCount();
				cursor = database.getAllNews(currentPage, personCountPage);

				if (news_count % personCountPage != 0) {
					personTotalPages = (news_count / personCountPage) + 1;
				} else {
					personTotalPages = (news_count / personCountPage);
				}

				// Handsets stack the news vertically with a margin-free type 3 banner after each
				// fifth item. Tablets put two per row and show no banners.
				if(!ItemListActivity.mTwoPane)
				{
				while (cursor.moveToNext()) {
					NewBlock nb = new NewBlock(getActivity(), getFragmentManager(), Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
					nb.setNewTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					nb.setNewDate(cursor.getString(cursor
							.getColumnIndex("date")));
					nb.setNewContent(cursor.getString(cursor
							.getColumnIndex("subject")));
					nb.setNewImage(cursor.getString(cursor
							.getColumnIndex("image")));
					cont.addView(nb);
					if ((cursor.getPosition() + 1) % 5 == 0) {
						addBanner(3, cursor.getPosition()+1);
					}
				}
				}
				else
				{
					// Tablet: two news per row
					while (cursor.moveToNext()) {
						LinearLayout twoNews = new LinearLayout(getActivity());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						twoNews.setWeightSum(10);
						twoNews.setLayoutParams(lp);
						LinearLayout.LayoutParams fornb = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT, 5);
						
						NewBlock nb = new NewBlock(getActivity(), getFragmentManager(), Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
						nb.setNewTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						nb.setNewDate(cursor.getString(cursor
								.getColumnIndex("date")));
						nb.setNewContent(cursor.getString(cursor
								.getColumnIndex("subject")));
						nb.setNewImage(cursor.getString(cursor
								.getColumnIndex("image")));
						nb.setLayoutParams(fornb);
						
						twoNews.addView(nb);
						
						// Each tablet iteration consumes up to two rows. An odd count leaves the
						// last row with one item taking half the width, for example 5 news giving
						// 3 rows.
						if(cursor.moveToNext())
						{
							nb = new NewBlock(getActivity(), getFragmentManager(), Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
							nb.setNewTitle(cursor.getString(cursor
									.getColumnIndex("title")));
							nb.setNewDate(cursor.getString(cursor
									.getColumnIndex("date")));
							nb.setNewContent(cursor.getString(cursor
									.getColumnIndex("subject")));
							nb.setNewImage(cursor.getString(cursor
									.getColumnIndex("image")));
							nb.setLayoutParams(fornb);
								
							twoNews.addView(nb);
						}
						cont.addView(twoNews);
					}
				}
				// Unlike the companies section, the pager is added here before the cursor and
				// database are closed.
				if(personTotalPages > 1){
					PagesLine pl = new PagesLine(getActivity(), getFragmentManager(), extra, Integer.parseInt(ItemDetailFragment.item_id_temp));
					cont.addView(pl);
				}
				cursor.close();
				database.closeDB();
			}

			else if (item_id_temp.equals("7")) {
				// Notes are neither paged nor mixed with banners. The names are built first name
				// first, the reverse of the people list.
				general_cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
				cont.setBackgroundColor(getResources().getColor(R.color.persons_back));
				database = new DataBaseHelper(context);
				database.open();
				cursor = database.getAllNotes();
				while (cursor.moveToNext()) {
					NoteBlock nb = new NoteBlock(getActivity(), getFragmentManager(), isAuth, extra, Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))), true);
					nb.setNoteName(cursor.getString(cursor
							.getColumnIndex("first_name_ru")) + " " +cursor.getString(cursor
									.getColumnIndex("last_name_ru")));
					nb.setNoteDate(cursor.getString(cursor
							.getColumnIndex("date")));
					nb.setNoteNote(cursor.getString(cursor
							.getColumnIndex("content")));

					cont.addView(nb);

				}
				cursor.close();
				database.closeDB();
			}
		}

		return rootView;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Depends on onCreateView having set sv.
		scrollY=sv.getScrollY();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// restore the scroll position once the layout is done
	    sv.post(new Runnable() 
	    {
	        @Override
	        public void run() 
	        {
	        	sv.scrollTo(0, scrollY);
	        }
	    });
	}
	
	/**
	 * Uses the system display density and truncates: at density 1.5, 10dp gives 15px, but 1dp
	 * gives 1px.
	 */
	public static int dpToPx(int dp)
	{
	    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
	
	/**
	 * The inverse of dpToPx, also truncating: at density 1.5, 16px gives 10dp.
	 */
	public static int pxToDp(int px)
	{
	   return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}
	
	
}
