/*
 * Builds the header bar that sits above the detail pages: it inflates the action_line layout into
 * itself and uses the page type to pick a title and to show or hide the search and refresh
 * buttons. Typing in the search field clears the shared ItemDetailFragment.cont container and
 * refills it from a DataBaseHelper query chosen by type. For the scheme type, it recolours the
 * Scheme markers instead. Closing the search after a search has run replaces the detail fragment
 * to bring back the normal list, and refresh hands off to DataFromServer. Much of the behaviour
 * depends on static state held elsewhere: ItemListActivity.mTwoPane, the ItemDetailFragment paging
 * and search fields, and Scheme.locations and Scheme.map.
 */
package com.example.creexhibition.componets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.creexhibition.AdvBanner;
import com.example.creexhibition.DataBaseHelper;
import com.example.creexhibition.DataFromServer;
import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.R;

/**
 * Строка с кнопками 
 */

public class ActionLine extends LinearLayout {
	/**
	 * Page kind from 0 to 7. It chooses the title and visible buttons in the constructor, and
	 * which search method the text watcher calls.
	 */
	int type = 0;
	/**
	 * Passed through unchanged to every PersonFrame and NoteBlock that search results create.
	 */
	boolean isAuth = false;
	private TextView line_text;
	private Activity act;
	private Context ctx;
	private FragmentManager fManager;
	
	private LinearLayout search_form;
	private ImageButton search_enter_button;
	private EditText search_query;
	private ImageButton search_close_button;
	private ImageButton search_open_button;
	private DataBaseHelper database;
	private Cursor cursor;
	private ImageButton refresh_button;
	/**
	 * Set when a text change has run a search. The close listener then rebuilds the detail
	 * fragment so the unfiltered content comes back, and clears the flag.
	 */
	private boolean searchButtonClick = false;
	
	/**
	 * Строка с лого (если актуально)
	 */
	private ImageView action_bar_logo;
	/**
	 * Кнопка домой (если актуально)
	 */
	private ImageView action_bar_home_button;
	
	/**
	 * Счетчики для получения результатов поиска
	 */
	private int p_total_pages;
	/**
	 * Rows per result page, read once at construction. It is used as a divisor in
	 * showSearchPersonsResults, so it must not be zero there.
	 */
	private int p_count_pages = ItemDetailFragment.personCountPage;
	
	/**
	 * When false in single-pane mode, the constructor hides line_container. Two-pane mode ignores
	 * it.
	 */
	private boolean isLineCont = true;
	
	/**
	 * Whether the search and refresh buttons stay visible. Only the constructor sets them, from
	 * type.
	 */
	boolean search = false;
	boolean refresh = false;
	
	private ProgressBar loading;
	/**
	 * Конструктор
	 * @param isLine
	 * @param context
	 * @param activity
	 * @param manager
	 * @param isAuth
	 * @param extra
	 * @param type
	 */
	public ActionLine(boolean isLine, Context context, Activity activity, FragmentManager manager, boolean isAuth, String extra, int type) {
		// The view must exist before initComponent inflates the layout into it.
		super(context);
		act = activity;
		ctx = context;
		fManager = manager;
		this.type = type;
		// extra holds the section id (the intent's item_id extra). It is used as the item id for
		// single-pane page rebuilds and is passed to result views and DataFromServer.
		this.extra = extra;
		this.isAuth = isAuth;
		isLineCont = isLine;
		// This must run before the switch, because setLineText and the visibility calls below use
		// the views it looks up.
		initComponent();
		// For example, type 4 keeps only refresh and shows the activity title. Type 0 and any
		// unlisted type leave both flags false, which hides both buttons, and leave the title
		// untouched.
		switch (type) {
		case 0: 
			search = false;
			refresh = false;
			break;
		case 1:
			search = true;
			refresh = true;
			setLineText(ctx.getString(R.string.people));
			break;
		case 2:
			search = true;
			refresh = true;
			setLineText(ctx.getString(R.string.partners));
			break;
		case 3:
			search = true;
			refresh = true;
			setLineText(ctx.getString(R.string.scheme));
			break;
		case 4:
			search = false;
			refresh = true;
			setLineText(ctx.getString(R.string.activity));
			break;
		case 5:
			search = true;
			refresh = true;
			setLineText(ctx.getString(R.string.telephone));
			break;
		case 6:
			search = false;
			refresh = true;
			setLineText(ctx.getString(R.string.news));
			break;
		case 7:
			search = true;
			refresh = true;
			setLineText(ctx.getString(R.string.notes));
			break;
		default:

			break;
		}
		if (!search) {
			search_open_button.setVisibility(View.GONE);
		}
		if (!refresh) {
			refresh_button.setVisibility(View.GONE);
		}
		// line_container is hidden only in single-pane mode and only when the caller passed isLine
		// as false.
		if (!ItemListActivity.mTwoPane)
			if (!isLineCont) {
				LinearLayout lcont = (LinearLayout) findViewById(R.id.line_container);
				lcont.setVisibility(View.GONE);
			}
	}
	
	/**
	 * Просто создаем разметку action_line.xml
	 * Получаем нужные компоненты
	 * Назначаем обработчики событий
	 */
	private void initComponent() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this LinearLayout, so
		// the findViewById calls below search it.
		inflater.inflate(R.layout.action_line, this);
			line_text = (TextView) findViewById(R.id.line_text);
			search_form = (LinearLayout) findViewById(R.id.search_form);
			
			search_enter_button = (ImageButton) findViewById(R.id.search_enter_button);
			search_enter_button.setOnClickListener(searchEnterButtonListener);
			
			search_query = (EditText) findViewById(R.id.search_query);
			// The person fonts must already be loaded in ItemDetailFragment before this view is
			// built.
			search_query.setTypeface(ItemDetailFragment.fontsPerson[0]);
			search_query.addTextChangedListener(searchQueryListener);
			
			search_close_button = (ImageButton) findViewById(R.id.search_close_button);
			search_close_button.setOnClickListener(searchCloseButtonListener);
			
			search_open_button = (ImageButton) findViewById(R.id.search_open_button);
			search_open_button.setOnClickListener(searchOpenButtonListener);
			
			refresh_button = (ImageButton) findViewById(R.id.refresh_button);
			refresh_button.setOnClickListener(refreshButtonListener);
			
			loading = (ProgressBar) findViewById(R.id.loading);
			
			action_bar_logo = (ImageView) findViewById(R.id.action_bar_logo);
			
			// The home button is looked up and wired only in single-pane mode. In two-pane mode
			// the field stays null.
			if (!ItemListActivity.mTwoPane) {
				action_bar_home_button = (ImageView) findViewById(R.id.action_bar_home_button);
				action_bar_home_button.setOnClickListener(homeButtonListener);
			}
	}
	private final View.OnClickListener homeButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Navigates up to the list activity, so single-pane detail screens return to the
			// section list.
			NavUtils.navigateUpTo(act,
            		new Intent(act, ItemListActivity.class));
		}	
	};
	/**
	 * Открытие формы поиска
	 */
	private final View.OnClickListener searchOpenButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opening search hides the button group and the logo and widens the form to take their
			// space. Its weight is 7.6 in single-pane mode and 10 in two-pane mode.
			LinearLayout cont = (LinearLayout) findViewById(R.id.buttons_container);
			cont.setVisibility(View.GONE);
			action_bar_logo.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp;
			if (!ItemListActivity.mTwoPane)
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.6f);
			else 
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10f);
			search_form.setLayoutParams(lp);
			search_form.setVisibility(View.VISIBLE);
			// The field gets focus first so that the forced soft keyboard types into it.
			search_query.requestFocus();
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInputFromWindow(search_query.getWindowToken(),InputMethodManager.SHOW_FORCED, 0);
		}	
	};
	/**
	 * Закрытие формы поиска
	 */
	private final View.OnClickListener searchCloseButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cleared so that later paging no longer treats the list as search results.
			ItemDetailFragment.isSearch = false;
			LinearLayout.LayoutParams lp;
			// The form's weight goes back to its closed value (5.4 or 7.0) before it is hidden,
			// undoing the widening done on open.
			if (!ItemListActivity.mTwoPane) {
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5.4f);
			}else {
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0f);
			}
			search_form.setLayoutParams(lp);
			
			search_form.setVisibility(View.GONE);
			LinearLayout cont = (LinearLayout) findViewById(R.id.buttons_container);
			cont.setVisibility(View.VISIBLE);
			action_bar_logo.setVisibility(View.VISIBLE);
			// Clearing the text fires onTextChanged, but the empty-text check there stops any
			// search from running.
			search_query.setText("");
			if (searchButtonClick) {
				Bundle arguments = new Bundle();
				// Single-pane mode passes the section id extra as the item id, while two-pane mode
				// passes the page type as a string.
				if (!ItemListActivity.mTwoPane) {
					arguments.putString("item_id", extra);
				} else {
					arguments.putString("item_id", Integer.toString(type));
				}
				// The rebuilt fragment uses ItemDetailFragment.currentPage, which a person search
				// with more than one page has set to 1.
				ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
				fragment.setArguments(arguments);
				fManager.beginTransaction()
						.replace(R.id.item_detail_container, fragment)
						.commit();
				searchButtonClick = false;
			}
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard that the open listener forced up.
			imm.hideSoftInputFromWindow(search_query.getWindowToken(), 0);
		}	
	};
	
	/**
	 * Слушатель формы поиска
	 * При каждом нажатии в форме поиска вызываем соответствующие методы для поиска в базе, в зависимости от текущей страницы
	 */
	private final TextWatcher searchQueryListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each non-empty change reruns the whole query and replaces the container
				// contents. Clearing the field to empty leaves the last results in place. The
				// default branch runs the person search for any type without its own case.
				if (!search_query.getText().toString().equals("")) {
					ItemDetailFragment.cont.removeAllViews();
					searchButtonClick = true;
					switch (type) {
					case 1:
						showSearchPersonsResults();
						break;
					case 2:
						showSearchPartnersResults();
						break;
					case 3:
						showSearchStandsResults();
						break;
					case 5:
						showSearchTelephoneResults();
						break;
					case 7:
						showSearchNotesResults();
						break;
					default:
						showSearchPersonsResults();
						break;
					}
				}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private final View.OnClickListener searchEnterButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			
		}	
	};
	
	String extra;
	
	/**
	 * Общий обработчик кнопки обновить. Обновляет для любой страницы.
	 */
	private final View.OnClickListener refreshButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The refresh reloads data for the current type using the stored section id extra. The
			// execute argument is a placeholder value.
			DataFromServer dft = new DataFromServer(ctx, type, act, fManager, extra, false);
			dft.execute("wef");
		}	
	};
	/**
	 * Показываем результаты поиска по персоне
	 */
	private void showSearchPersonsResults() {
		database = new DataBaseHelper(ctx);
		database.open();
		// Loads only the first page: page 1 with p_count_pages rows. The total count comes from
		// the separate count query below.
		cursor = database.getSearchResultsPersons(search_query.getText().toString(), 1, p_count_pages);
		int search_count = 0;
		Cursor cursorPersonCount = database.getSearchResultsPersonsCount(search_query.getText().toString());
		// If the count query returns several rows, the last row's value wins. If it returns none,
		// the count stays 0.
		while (cursorPersonCount.moveToNext()) {
			search_count = Integer.parseInt(cursorPersonCount.getString(cursorPersonCount.getColumnIndex("count")));
		}
		cursorPersonCount.close();
		Log.v("Count: ", Integer.toString(search_count));
		// Ceiling division. With 25 matches and 10 per page, 25 % 10 = 5, so 25 / 10 + 1 = 3
		// pages. With exactly 20 matches it gives 2.
		if (search_count % p_count_pages != 0)
			p_total_pages =  search_count / p_count_pages + 1;
		else 
			p_total_pages =  search_count / p_count_pages;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
				int c_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("company")));
				PersonFrame person = new PersonFrame(id, c_id, ctx, isAuth, fManager, extra);
					person.setUserId(id);
					// Single-pane mode fills separate Russian and English fields. Two-pane mode
					// puts both names into one coloured HTML span passed to the Russian setter.
					if (!ItemListActivity.mTwoPane) {
						person.setPersonNameRu(cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru")));
						person.setPersonNameEn(cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en")));
					} else {
						person.setPersonNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>" + cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru")) + "</b></font>"
		        		+ "<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en")) + "</font>"));
	        		}					
					if (!ItemListActivity.mTwoPane) {
						person.setPersonCompanyRu(cursor.getString(cursor.getColumnIndex("name_ru")));
						person.setPersonCompanyEn(cursor.getString(cursor.getColumnIndex("name_en")));
					} else {
						person.setPersonCompanyRu(Html.fromHtml("<font color=\"#000000\">" + cursor.getString(cursor.getColumnIndex("name_ru")) + "</font>"
		        		+ "<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("name_en")) + "</font>"));
				}
				if (!ItemListActivity.mTwoPane) {
					// In single-pane mode the Russian position gets a trailing " |" to separate it
					// from the English one shown next to it.
					person.setPersonPositionRu(cursor.getString(cursor.getColumnIndex("position_ru")) + " |");
					person.setPersonPositionEn(cursor.getString(cursor.getColumnIndex("position_en")));
				} else {
					person.setPersonPositionRu(Html.fromHtml("<font color=\"#000000\">" + cursor.getString(cursor.getColumnIndex("position_ru")) + "</font>"
		        		+ "<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("position_en")) + "</font>"));
				}
				person.setPersonPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				// The stand label is looked up by the person's company id, not the person id.
				person.setPersonStandNumber(database.getStandNameByCompanyId(c_id));
				int note_count = 0;
				Cursor cursorNoteCount = database.getUserNotesById(id);
				// Takes the notecount value from the last row returned, or 0 when there are no
				// rows.
				while (cursorNoteCount.moveToNext()) {
					note_count = Integer.parseInt(cursorNoteCount.getString(cursorNoteCount.getColumnIndex("notecount")));
				}
				cursorNoteCount.close();
				person.setPersonNoteCount(note_count);
				person.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				person.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				person.setSite(cursor.getString(cursor.getColumnIndex("site")));
				ItemDetailFragment.cont.addView(person);
				// Cursor positions start at 0, so one banner goes in after the second person.
				// addBanner does nothing in two-pane mode.
				if (cursor.getPosition() == 1)
				{
					addBanner(1);
				}
			}
		} else {
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		// Pagination appears only when there is more than one page. The total pages, a reset
		// current page and the query are stored in the static fields so that PagesLine can fetch
		// further search pages. Its bar is added below the results.
		if (p_total_pages > 1) {
			ItemDetailFragment.personTotalPages = p_total_pages;
			ItemDetailFragment.currentPage = 1;
			PagesLine pl = new PagesLine(ctx, fManager, extra, 1);
			ItemDetailFragment.cont.addView(pl);
			ItemDetailFragment.isSearch = true;
			ItemDetailFragment.searchQuery = search_query.getText().toString();
		}
		cursor.close();
		database.closeDB();
	}
	/**
	 * Показ результатов поиска по контактам
	 */
	public void showSearchTelephoneResults() {
		// Holds the previous row's group name. A group header is added whenever group_name
		// changes, so each group gets one header only if its rows come next to each other.
		String group = "";
		database = new DataBaseHelper(ctx);
		database.open();
		cursor = database.getSearchResultsTelephones(search_query.getText().toString());
		boolean firstGroup = true;
		if (cursor != null && cursor.getCount() > 0) {
			if (!ItemListActivity.mTwoPane) {
				while (cursor.moveToNext()) {
					String temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
					if (!temp_group.equals(group)) {
						DateBlock db;
						if (firstGroup) {
							// Only the first header is built with false. Every later header is
							// built with true.
							db = new DateBlock(ctx, false);
							firstGroup = false;
						} else {
							db = new DateBlock(ctx, true);
						}
						db.setDate(temp_group);
						ItemDetailFragment.cont.addView(db);
						group = temp_group;
					}
					TelephoneBlock tb = new TelephoneBlock(ctx);
					tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
					tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
					tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
					ItemDetailFragment.cont.addView(tb);
				}
			} else {
				// Two-pane mode lays groups out two to a row. Each group becomes a vertical column
				// with weight 5 inside a row with a weight sum of 10.
				PhoneTop pt = new PhoneTop(ctx);
				ItemDetailFragment.cont.addView(pt);
				int gr_count = 0;
				LinearLayout twoTels = new LinearLayout(ctx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				twoTels.setWeightSum(10f);
				twoTels.setLayoutParams(lp);
				LinearLayout.LayoutParams fortb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
				LinearLayout group_linear = new LinearLayout(ctx);
				while (cursor.moveToNext()) {
					String temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
					if (!temp_group.equals(group)) {
						String gr = Integer.toString(gr_count);
						Log.v("TEl", gr);
						// gr_count counts the columns started in the current row. With groups A, B
						// and C: at B it is 1, so A goes into the row. At C it is 2, so B goes in,
						// the row (A, B) is flushed and a new row starts. C is flushed after the
						// loop.
						if (gr_count == 1) {
							twoTels.addView(group_linear);
						}
						if (gr_count == 2) {
							twoTels.addView(group_linear);
							ItemDetailFragment.cont.addView(twoTels);
							gr_count = 0;
							twoTels = new LinearLayout(ctx);
							twoTels.setWeightSum(10f);
							twoTels.setLayoutParams(lp);
						}
						group_linear = new LinearLayout(ctx);
						group_linear.setLayoutParams(fortb);
						group_linear.setOrientation(LinearLayout.VERTICAL);
						DateBlock db = new DateBlock(ctx, false);
						db.setDate(temp_group);
						group_linear.addView(db);							
						group = temp_group;
						gr_count++;
					}
					
					TelephoneBlock tb = new TelephoneBlock(ctx);
					tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
					tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
					tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
					group_linear.addView(tb);
				}
				// The last group's column is never closed inside the loop, so it and its row are
				// added here.
				twoTels.addView(group_linear);
				ItemDetailFragment.cont.addView(twoTels);
			}
		} else {
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		database.closeDB();
	}
	/**
	 * Показ результатов поиска по партнёрам
	 */
	public void showSearchPartnersResults() {
		database = new DataBaseHelper(ctx);
		database.open();
		cursor = database.getSearchResultsCompanies(search_query.getText().toString());
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
				PartnersBlock company = new PartnersBlock(ctx, id, fManager, extra);
				if (!ItemListActivity.mTwoPane) {
					company.setCompanyNameRu(cursor.getString(cursor.getColumnIndex("name_ru")));
					company.setCompanyNameEn(cursor.getString(cursor.getColumnIndex("name_en")));
				} else {
					// Two-pane mode merges both names into one HTML span on the Russian setter.
					// Single-pane mode sets each name separately.
					company.setCompanyNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>" + cursor.getString(cursor.getColumnIndex("name_ru")) + "</b></font>"
			        		+ "<font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("name_en"))));
				}
				company.setCompanyAddress(cursor.getString(cursor.getColumnIndex("address")));
				company.setCompanyPhone(cursor.getString(cursor.getColumnIndex("telephone")));
				company.setCompanyEmail(cursor.getString(cursor.getColumnIndex("email")));
				company.setCompanySite(cursor.getString(cursor.getColumnIndex("site")));
				// The member count and stand label are both looked up by the company id in the
				// current row.
				company.setCompanyMembersCount(database.getPersonsCountByCompany(
						Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")))));
				company.setCompanyStandNumber(database.getStandNameByCompanyId(
						Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")))));
				company.setCompanyLogo(cursor.getString(cursor.getColumnIndex("logo")));
				ItemDetailFragment.cont.addView(company);
				// As with persons, the banner follows the second result because positions start at
				// 0.
				if (cursor.getPosition() == 1)
				{
					addBanner(1);
				}
			}
		} else {
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		database.closeDB();
	}
	/**
	 * Показ результатов по заметкам
	 */
	public void showSearchNotesResults() {
		database = new DataBaseHelper(ctx);
		database.open();
		cursor = database.getSearchResultsNotes(search_query.getText().toString());
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				NoteBlock nb = new NoteBlock(ctx, fManager, isAuth, extra, Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))), true);
				// The note title puts the first name before the last name, which is the reverse of
				// the person list.
				nb.setNoteName(cursor.getString(cursor.getColumnIndex("first_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("last_name_ru")));
				nb.setNoteDate(cursor.getString(cursor.getColumnIndex("date")));
				nb.setNoteNote(cursor.getString(cursor.getColumnIndex("content")));
				ItemDetailFragment.cont.addView(nb);
			}
		} else {
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		database.closeDB();
	}
	/**
	 * Показ результатов поиска по схеме
	 */
	public void showSearchStandsResults() {
		database = new DataBaseHelper(ctx);
		database.open();
		cursor = database.getSearchResultsStands(search_query.getText().toString());
		// Every stand first gets the normal marker back, so marks from an earlier query go.
		for (int i = 0; i < Scheme.locations.length; i++) {
			Scheme.locations[i].setState(R.drawable.marker, R.drawable.marker);
		}
		if (cursor.getCount() > 0) {
			// All markers are removed and the whole location array is re-added. Matching stands
			// get the red marker, and the others keep the normal one.
			Scheme.map.removeAllLocations();
			while (cursor.moveToNext()) {
				// A stand matches when a location's toString equals the row's _id. Only the first
				// matching location is marked.
				String title = cursor.getString(cursor.getColumnIndex("_id"));
				for (int i = 0; i < Scheme.locations.length; i++) {
					if (Scheme.locations[i].toString().equals(title)) {
						Scheme.locations[i].setState(R.drawable.marker_red, R.drawable.marker_red);
						break;
					}
				}
			}
			Scheme.map.addLocations(Scheme.locations);
		} else {
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		
		cursor.close();
		database.closeDB();
	}
	/**
	 * Вставка баннера
	 * @param page
	 */
	public void addBanner(int page) {
		// Banners are only inserted in single-pane mode. page selects the margins.
		if (!ItemListActivity.mTwoPane) {
			ImageView banner = new ImageView(ctx);
			DisplayMetrics metrics = new DisplayMetrics();
	        WindowManager windowManager = (WindowManager) ctx.getSystemService(
	                Context.WINDOW_SERVICE);
	        windowManager.getDefaultDisplay().getMetrics(metrics);
	        int heightPx = metrics.heightPixels;
			// Two elevenths of the screen height, truncated. For example, 1920 px gives 3840 / 11,
			// which is 349 px.
			int banner_height = heightPx * 2 / 11;
			LayoutParams banner_param = new LayoutParams(LayoutParams.MATCH_PARENT, banner_height);
			switch (page) {
			case 1:
				// Page 1 has 10dp margins on the sides and top. Page 2 has 30dp on the sides and
				// 15dp on top. Every other value has no margins.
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
			// The ImageView is handed to AdvBanner, which is responsible for filling it. The view
			// is then appended to the shared container.
			AdvBanner adv = new AdvBanner(ctx, banner);
			adv.addBanner();
			ItemDetailFragment.cont.addView(banner);
		}
	}
	/**
	 * Установка заголовка для текущего фрейма
	 * @param text
	 */
	public void setLineText(String text) {
		// In two-pane mode the title text and font are left as the layout set them.
		if (!ItemListActivity.mTwoPane) {
			line_text.setText(text);
			line_text.setTypeface(ItemListActivity.fonts[0]);
		}
	}
	
	/**
	 * Uses the system display density and truncates. For example, 10dp at density 1.5 is 15 px,
	 * and at density 2.625 it is 26 px.
	 */
	public static int dpToPx(int dp) {
	    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
	
	/**
	 * The inverse of dpToPx, also truncated. For example, 25 px at density 2.0 gives 12dp.
	 */
	public static int pxToDp(int px) {
	    return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}
}
