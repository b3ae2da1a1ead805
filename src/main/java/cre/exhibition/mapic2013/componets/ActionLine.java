/*
 * Builds the action line shown above a section's content: a title, a search form and buttons whose
 * presence depends on the section type passed to the constructor. When a non-empty query is
 * submitted by the Enter key or the search button, the type picks a search routine. Most routines
 * open a DataBaseHelper, read a cursor and fill the shared ItemDetailFragment.cont container with
 * result blocks for people, partners, phones or notes; the stand search instead recolours markers
 * on the Scheme map. Layout follows the static ItemListActivity.mTwoPane flag: single-pane shows
 * plain fields, a title, and banners every fifth row in the person and partner lists, while
 * two-pane merges Russian and English text with Html and puts phone groups in two columns. Closing
 * the search after results were shown swaps in a fresh ItemDetailFragment to restore the section,
 * and the refresh button hands the section to DataFromServer.
 */
package cre.exhibition.mapic2013.componets;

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
import android.view.KeyEvent;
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

import cre.exhibition.mapic2013.AdvBanner;
import cre.exhibition.mapic2013.DataBaseHelper;
import cre.exhibition.mapic2013.DataFromServer;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.R;

//<editor-fold defaultstate="collapsed" desc="Класс действия ActionLine.">
public class ActionLine extends LinearLayout 
{
	// Объекты интерфейса.
    private TextView line_text;
    /**
     * Query field; each search routine reads its text again, so results match what is currently
     * typed.
     */
    private EditText search_query;
    /**
     * The open and refresh buttons are hidden by the constructor when the section type disables
     * them.
     */
    private ImageButton search_enter_button, search_close_button, search_open_button, refresh_button;
    /**
     * Container of the query field; the open and close listeners toggle its visibility and change
     * its layout weight.
     */
    private LinearLayout search_form;
    /**
     * Hidden while the search form is open and shown again when it closes.
     */
    private ImageView action_bar_logo;
    private ImageView action_bar_home_button;
    private ProgressBar loading;
    
    // Тип раздела, определяет заголовок, кнопки и вид результатов поиска.
    int type = 0;
    
    // Авторизирован ли пользователь.
    boolean isAuth = false;
    
    // Дополнительный параметр раздела.
    String extra;
    
    // Объекты работы с базой данных.
    private DataBaseHelper database;
    /**
     * Cursor of the latest search; each search routine reassigns it and closes it before
     * returning.
     */
    private Cursor cursor;
    
    // Переменные для результатов поиска.
    private boolean searchButtonClick = false;
    /**
     * When false in single-pane mode, the constructor hides the whole line_container view.
     */
    private boolean isLineCont = true;
    
    // Показывать ли кнопки поиска и обновления.
    boolean search = false, refresh = false;
			
	// Система постраничной навигации.
    private int p_count_pages = ItemDetailFragment.personCountPage;
    /**
     * Page count of the latest person search, computed by rounding search_count / p_count_pages
     * up.
     */
    private int p_total_pages;
    
	// Активность, фрагмент менеджер и контекст приложения.
	private Activity act;
	/**
	 * Used for system services, string resources and as the context of every child view built
	 * here.
	 */
	private Context ctx;
	/**
	 * Handed to result blocks and used to replace the detail fragment when the search closes.
	 */
	private FragmentManager fManager;
		
	/**
	 * Конструктор строки действий.
	 * @param context контекст приложения.
	 */
	public ActionLine(boolean isLine, Context context, Activity act, FragmentManager manager, boolean isAuth, String extra, int type) 
	{		
		super(context);
		
		this.act = act;
		this.ctx = context;
		this.fManager = manager;
		this.type = type;
		this.extra = extra;
		this.isAuth = isAuth;
		
		this.isLineCont = isLine;
		
		// Инициализируем компоненты.
		initComponent();
		
		// Types 1, 2, 3, 5 and 7 enable search and refresh, while 4 and 6 enable refresh only.
		// Type 0 and any other value keep both false and set no title. This switch runs after
		// initComponent because it needs the inflated buttons and text view.
		switch (this.type) 
		{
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
	    }
		
		// GONE removes the button from layout so the others take its space; for example, type 4
		// shows refresh without the search opener.
		if(!search) search_open_button.setVisibility(View.GONE);
		if(!refresh) refresh_button.setVisibility(View.GONE);
		
		// Only in single-pane mode can the caller drop the whole line container by passing isLine
		// false; in two-pane mode it stays visible.
		if(!ItemListActivity.mTwoPane && !isLineCont) ((LinearLayout)findViewById(R.id.line_container)).setVisibility(View.GONE);
	}
	
	/**
	 * Функция добавления компонентов окна.
	 */
	private void initComponent()
	{
		// Инициализация вида строки действий.
		LayoutInflater linflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflating with this as root attaches the layout's views to this LinearLayout, so the
	    // findViewById calls below search its children.
	    linflater.inflate(R.layout.action_line, this);
	    
	    //-------------------------------------
	    // Получаем ссылки на компоеннты окна.
	    //-------------------------------------
	    
	    // Текст в строке.
	    line_text = (TextView)findViewById(R.id.line_text);
    
	    // Форма поиска. 
	    search_form = (LinearLayout)findViewById(R.id.search_form);
	    
	    // Кнока поиска в строке действий.
	    search_enter_button = (ImageButton)findViewById(R.id.search_enter_button);
	    // The button and the key listener below run the same search dispatch.
	    search_enter_button.setOnClickListener(searchEnterButtonListener);

	    // Поле ввода запроса для поиска.
	    search_query = (EditText)findViewById(R.id.search_query);
	    // Uses the first font of ItemDetailFragment.fontsPerson, so that static array must be
	    // filled before an ActionLine is built.
	    search_query.setTypeface(ItemDetailFragment.fontsPerson[0]);
	    search_query.addTextChangedListener(searchQueryListener);
	    // Only the key-down event of Enter or D-pad centre triggers a search. The key-up
	    // counterpart and all other keys fall through to return false, so the EditText still
	    // handles normal typing.
	    search_query.setOnKeyListener(new OnKeyListener() {
			   public boolean onKey(View v, int keyCode, KeyEvent event) {
			     if (event.getAction()==KeyEvent.ACTION_DOWN) {
			       switch (keyCode) {
			         case KeyEvent.KEYCODE_DPAD_CENTER:
			         case KeyEvent.KEYCODE_ENTER:
			        	 // An empty query runs no search, but the keyboard is still hidden and the
			        	 // key is still consumed.
			        	 if(!search_query.getText().toString().equals(""))
			     		 {
			     			// Old content is cleared first, because the search adds its blocks to
			     			// the same shared container.
			     			ItemDetailFragment.cont.removeAllViews();
			     			
			     			// Records that results replaced the section's content, so the close
			     			// listener knows to rebuild the section.
			     			searchButtonClick = true;
			     		
			     			// Вызывает функцию перехода на результаты поиска.		
			     			switch(type)
			     			{
			     				case 1: showSearchPersonsResults(); break;
			     				case 2: showSearchPartnersResults(); break;
			     				case 3: showSearchStandsResults(); break;
			     				case 5: showSearchTelephoneResults(); break;
			     				case 7: showSearchNotesResults(); break;
			     				// Types without their own search, such as 0, fall back to the
			     				// person search.
			     				default: showSearchPersonsResults(); break;
			     			}
			     			
			     			
			     		 }
			     				
			     				     		
			     		// Скрываем виртуальную клавиатуру.
			            InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(search_query.getWindowToken(), 0);
			           // Returning true stops the EditText from also processing the Enter key.
			           return true;
			         default:
			           break;
			       }
			     }
			     return false;
			   }
			});
	   
	    // Кнка закрытия формы поиска.
	    search_close_button = (ImageButton)findViewById(R.id.search_close_button);
	    search_close_button.setOnClickListener(searchCloseButtonListener);
	    
	    // Кнка открытия формы поиска.
	    search_open_button = (ImageButton)findViewById(R.id.search_open_button);
	    search_open_button.setOnClickListener(searchOpenButtonListener);
	    
       	// Кнопка обновления - загрузка данных с сервера.
	    refresh_button = (ImageButton)findViewById(R.id.refresh_button);
	    refresh_button.setOnClickListener(refreshButtonListener);
	    
	    loading = (ProgressBar)findViewById(R.id.loading);
	    
	    // Логотип в ActionBar.
	    action_bar_logo = (ImageView)findViewById(R.id.action_bar_logo);
		
	    // The home button is only looked up in single-pane mode; in two-pane mode the reference
	    // stays null and gets no listener.
	    if(!ItemListActivity.mTwoPane)
	    {
	    	action_bar_home_button = (ImageView)findViewById(R.id.action_bar_home_button);
	    	action_bar_home_button.setOnClickListener(homeButtonListener);
	    }
	    
	    
	}
	
	//-------------------------------------------------------------------
	
	//<editor-fold defaultstate="collapsed" desc="Функции банере рекламы.">
	public void addBanner(int type, int count)
	{
		// In two-pane mode the call adds nothing.
		if(!ItemListActivity.mTwoPane)
		{
		    ImageView banner = new ImageView(ctx); 
		
		    DisplayMetrics metrics = new DisplayMetrics( ); 
		    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE); 
		    windowManager.getDefaultDisplay( ).getMetrics(metrics);
		    int heightPx = metrics.heightPixels;
		    
		    // The banner height is 2/11 of the screen height, multiplied before dividing so the
		    // integer result stays close: 1100 px gives 2200 / 11 = 200 px.
		    int bannerHeight = heightPx * 2/11;
			    
		    LinearLayout.LayoutParams banner_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerHeight);
		    
		    	// Type 1 gives 10dp margins on the sides and top, and type 2 gives 30dp on the
		    	// sides and 15dp on top. Type 3 and any other value give no margins, and the
		    	// bottom margin is always 0.
		    	switch(type)
			    {
			    	case 1: banner_param.setMargins(dpToPx(10),dpToPx(10), dpToPx(10), 0); break;
			    	case 2: banner_param.setMargins(dpToPx(30),dpToPx(15), dpToPx(30), 0); break;
			    	case 3: banner_param.setMargins(0,0,0,0); break;
			    	default: banner_param.setMargins(0,0,0,0); break;
			    } 
		    
		    banner.setLayoutParams(banner_param); 
		    banner.setClickable(true);
		    // FIT_XY stretches the image to exactly the full width and the computed height.
		    banner.setScaleType(ImageView.ScaleType.FIT_XY);
		    
		    // AdvBanner receives the empty ImageView and the count, which the search lists pass as
		    // the number of rows already shown, e.g. 5 or 10.
		    AdvBanner adv = new AdvBanner(ctx, banner);
		    adv.addBannerPhone(count);
		    
		    // The banner goes into the same container as the result blocks, so it lands directly
		    // after the row that triggered it.
		    ItemDetailFragment.cont.addView(banner);
		}
	}
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Результаты поиска.">
	private void showSearchPersonsResults()
	{
		// A new helper is opened for each search and closed at the end of the method, so no
		// connection outlives the call.
		database = new DataBaseHelper(ctx);		
		database.open(); 
		
		// Получаем резульаты поиска.
		cursor = database.getSearchResultsPersons(search_query.getText().toString(), 1, p_count_pages);
		
		// The cursor above holds only page 1, at most p_count_pages rows; the separate count query
		// gives the total used for paging.
		int search_count = 0;
		
		Cursor cursorPersonCount = database.getSearchResultsPersonsCount(search_query.getText().toString());
	    
    	while(cursorPersonCount.moveToNext())
    	{
    		// If the count cursor has several rows, the last one wins; with no rows, search_count
    		// stays 0.
    		search_count = Integer.parseInt(cursorPersonCount.getString(cursorPersonCount.getColumnIndex("count")));
    	}
    	
    	// After this close the total is turned into pages, rounding up: 23 matches at 10 per page
    	// give 23 / 10 + 1 = 3, while 20 give exactly 2. p_count_pages must not be 0 for these
    	// divisions.
    	cursorPersonCount.close();
		
		// Расчитываем количество страниц.
		if(search_count % p_count_pages != 0)
			p_total_pages = search_count / p_count_pages + 1;
		else 
			p_total_pages = search_count / p_count_pages;
		
		// A null or empty cursor shows the search_empty toast instead of any blocks.
		if(cursor != null && cursor.getCount() > 0)
		{
   			//<editor-fold defaultstate="collapsed" desc="Заполняем блоки участников.">
			
			   	while(cursor.moveToNext())
			   	{    	
			   		// _id and company are read as strings and parsed, so a non-numeric value
			   		// throws NumberFormatException.
			   		int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
			   		int c_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("company")));
			   		
			   		// Создаем блок пользователя. 
			   		PersonFrame person = new PersonFrame(id, c_id, ctx, isAuth, fManager, extra);
			   		person.setUserId(id);
			   		
			   		// Single-pane mode splits the Russian and English names over two setters.
			   		// Two-pane mode builds one Html string, with the Russian name in bold red and
			   		// the English one grey after a bar, and never calls setPersonNameEn.
			   		if(!ItemListActivity.mTwoPane)
			   		{
			   			// Информация о персоне.
			   			person.setPersonNameRu(cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru")));
				   		person.setPersonNameEn(cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en")));
			   		}
			   		else
			   		{
			   			person.setPersonNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>" + cursor.getString(cursor.getColumnIndex("last_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("first_name_ru")) + "</b></font><font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("last_name_en")) + " " + cursor.getString(cursor.getColumnIndex("first_name_en")) + "</font>"));
			   		}
			   		
			   		// Company and position follow the same split. In single-pane mode a bar is
			   		// appended to the Russian position, matching the bar the two-pane Html puts
			   		// between both languages.
			   		if(!ItemListActivity.mTwoPane)
			   		{
			   			// Информация о компании.
					   	person.setPersonCompanyRu(cursor.getString(cursor.getColumnIndex("name_ru")));
					   	person.setPersonCompanyEn(cursor.getString(cursor.getColumnIndex("name_en")));
			   		}
			   		else
			   		{
			   			person.setPersonCompanyRu(Html.fromHtml("<font color=\"#000000\">" + cursor.getString(cursor.getColumnIndex("name_ru")) +  "</font><font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("name_en")) + "</font>"));
			   		}
			   		
			   		if(!ItemListActivity.mTwoPane)
			   		{
			   			// Информация о должности.
					    person.setPersonPositionRu(cursor.getString(cursor.getColumnIndex("position_ru")) + " |");
					    person.setPersonPositionEn(cursor.getString(cursor.getColumnIndex("position_en")));
			   		}
			   		else
			   		{
			   			person.setPersonPositionRu(Html.fromHtml("<font color=\"#000000\">" + cursor.getString(cursor.getColumnIndex("position_ru")) +  "</font><font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("position_en")) + "</font>"));
			   		}
			   		// Устанавливаем фото.
			   		person.setPersonPhoto(cursor.getString(cursor.getColumnIndex("photo")));

			   		// Устанавливаем номер стенда.
			   		person.setPersonStandNumber(database.getStandNameByCompanyId(c_id));
			   		
			   		// Количество заметок о персоне.
			   		int note_count = 0;
			   		
			    	// The notecount column gives the person's note count; as with the total, the
			    	// last row wins and no rows means 0.
			    	Cursor cursorNoteCount = database.getUserNotesById(id);
			    	
			    	while(cursorNoteCount.moveToNext())
			    	{
			    		note_count = Integer.parseInt(cursorNoteCount.getString(cursorNoteCount.getColumnIndex("notecount")));
			    	}
			    	
			    	cursorNoteCount.close();
			    	person.setPersonNoteCount(note_count);
			    	
			    	person.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			    	person.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			    	person.setSite(cursor.getString(cursor.getColumnIndex("site")));
			    	
			    	// Добавляем полученный блок на вью.
			   		ItemDetailFragment.cont.addView(person);
			   		
			   		// A banner follows every fifth person: position 4 is the fifth row, so (4 + 1)
			   		// % 5 == 0 adds a banner with count 5.
			   		if((cursor.getPosition() + 1) % 5 == 0) addBanner(1, cursor.getPosition() + 1);
			   	}
		
			//</editor-fold>
		}
		else
		{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		
		// The pager appears only when the results span more than one page. The total, search flag
		// and query go into ItemDetailFragment's static fields, and PagesLine gets 1 to match the
		// page just shown.
		if(p_total_pages > 1)
		{
			ItemDetailFragment.personTotalPages = p_total_pages;
			// The results shown are page 1 of the search, whatever page of the list was open.
			ItemDetailFragment.currentPage = 1;
			
			PagesLine pl = new PagesLine(ctx, fManager, extra, 1);
			ItemDetailFragment.cont.addView(pl); 
			
			ItemDetailFragment.isSearch = true;
			ItemDetailFragment.searchQuery = search_query.getText().toString();
		}
		
		cursor.close();	
		
		database.closeDB();
	}
	
	public void showSearchTelephoneResults()
	{
		// group holds the name of the group whose header was added last. A header is added
		// whenever a row's group_name differs, so rows of one group must come back consecutively
		// or their header repeats.
		String group = "";
		
		database = new DataBaseHelper(ctx);		
		database.open(); 
		
		// In single-pane mode only the first header is built with DateBlock's second argument
		// false; later headers get true.
		boolean firstGroup = true;
		
		// Получаем резульаты поиска.
		cursor = database.getSearchResultsTelephones(search_query.getText().toString());
		
		if(cursor != null)
		{
			if(cursor.getCount() > 0)
			{
   			//<editor-fold defaultstate="collapsed" desc="Заполняем блоки телефонов.">
			
				if(!ItemListActivity.mTwoPane)
				{
				   	while(cursor.moveToNext())
				   	{    	
				   		String temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
				   		
				   		if(!temp_group.equals(group))
				   		{
				   			// Создаем заголовок группы. 
					   		DateBlock db;
					   		
					   		if(firstGroup)
					   		{
					   			db = new DateBlock(ctx, false);
					   			firstGroup = false;
					   		}
					   		else db = new DateBlock(ctx, true);				   		
						    
					   		db.setDate(temp_group);
					   		
					   		ItemDetailFragment.cont.addView(db);
					   		
					   		group = temp_group;
				   		}
				   		
				   		// Создаем блок телефонов. 
				   		TelephoneBlock tb = new TelephoneBlock(ctx);			   		
				   		tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
				   		tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
				   		tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				   			   		
				    	// Добавляем полученный блок на вью.
				   		ItemDetailFragment.cont.addView(tb);
				   	}
				}
				else
				{
					// Two-pane mode adds a PhoneTop header and 20dp spacers above and below.
					// Between them is a row split into two equal columns (weight 5 each of a
					// weight sum of 10) with a 1dp separator.
					PhoneTop pt = new PhoneTop(ctx);
					ItemDetailFragment.cont.addView(pt);
					
					// gr_count decides where a finished group goes: into column1 when it is 1 and
					// into column2 when it is 2, after which it resets, so groups alternate left
					// and right.
					int gr_count = 0;
					
					LinearLayout padding = new LinearLayout(ctx);
					LinearLayout.LayoutParams pad_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(20));
					padding.setLayoutParams(pad_param);
					
					ItemDetailFragment.cont.addView(padding);
					
					LinearLayout twoTels = new LinearLayout(ctx);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					twoTels.setWeightSum(10);
					twoTels.setLayoutParams(lp);
					
					LinearLayout.LayoutParams fortb = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,5);
					
					// Placeholder only; at the first header gr_count is still 0, so it is replaced
					// without being added anywhere.
					LinearLayout group_linear = new LinearLayout(ctx);
					
					
					LinearLayout column1 = new LinearLayout(ctx);
					column1.setLayoutParams(fortb);
					column1.setOrientation(LinearLayout.VERTICAL);
					
					LinearLayout column2 = new LinearLayout(ctx);
					column2.setLayoutParams(fortb);
					column2.setOrientation(LinearLayout.VERTICAL);
					
					while(cursor.moveToNext())
				   	{    	
				   		String temp_group = cursor.getString(cursor.getColumnIndex("group_name"));
				   		
				   		if(!temp_group.equals(group))
				   		{
				   			// Trace for groups A, B, C: at B, A goes to column1. At C, gr_count is
				   			// 2, so it resets and B goes to column2, while C stays open for the
				   			// code after the loop.
				   			if(gr_count == 1) column1.addView(group_linear);
				   			if (gr_count == 2)
							{
				   				gr_count = 0;
				   				column2.addView(group_linear);
							}
				   			
				   			group_linear = new LinearLayout(ctx);
				   			group_linear.setLayoutParams(fortb);
				   			group_linear.setOrientation(LinearLayout.VERTICAL);
				   			
				   			// Создаем заголовок группы. 
					   		DateBlock db = new DateBlock(ctx, false);			   		
						    
					   		db.setDate(temp_group);
					   		group_linear.addView(db);
					   		
					   		group = temp_group;
					   		
					   		gr_count ++;
						   }
				   		
				   		// Создаем блок телефонов. 
				   		TelephoneBlock tb = new TelephoneBlock(ctx);			   		
				   		tb.setTelephoneName(cursor.getString(cursor.getColumnIndex("name")));
				   		tb.setTelephoneAddress(cursor.getString(cursor.getColumnIndex("address")));
				   		tb.setTelephoneTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				   			   		
					   	group_linear.addView(tb);
					   	
				   	}
					
					// The last group is still open after the loop: with gr_count 1 it goes left,
					// otherwise right; in the A, B, C trace, C goes to column1.
					if(gr_count == 1) column1.addView(group_linear);
					else column2.addView(group_linear);
					
					twoTels.addView(column1);
					
					View sep = new View(ctx);
					LinearLayout.LayoutParams sep_param = new LinearLayout.LayoutParams(dpToPx(1),LayoutParams.MATCH_PARENT);
					sep.setLayoutParams(sep_param);
					// The separator takes its colour from R.color.separator and spans the full
					// height of the two-column row.
					sep.setBackgroundColor(getResources().getColor(R.color.separator));
					
					twoTels.addView(sep);
					twoTels.addView(column2);
					
					ItemDetailFragment.cont.addView(twoTels);
					
					LinearLayout padding1 = new LinearLayout(ctx);
					// Reuses pad_param, so the bottom spacer matches the top one at 20dp.
					padding1.setLayoutParams(pad_param);
					
					ItemDetailFragment.cont.addView(padding1);
				}
			
			//</editor-fold>
			}
			else
			{
				Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
			}
			
		}
		else
		{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		
		cursor.close();	
		
		database.closeDB();
	}
	
	public void showSearchPartnersResults()
	{
		database = new DataBaseHelper(ctx);		
		database.open(); 
		
		// Получаем резульаты поиска.
		cursor = database.getSearchResultsCompanies(search_query.getText().toString());
		
		// Same flow as the person search but without paging: all matches load at once.
		if(cursor != null)
		{
  			//<editor-fold defaultstate="collapsed" desc="Заполняем блоки участников.">
					   	
				if(cursor.getCount() > 0)
				{
				   	while(cursor.moveToNext())
				   	{    	
				   		// Создаем блок компании. 
				   		PartnersBlock company = new PartnersBlock(ctx, Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))), fManager, extra);
				   		
				   		if(!ItemListActivity.mTwoPane)
				   		{
				   			// Название компании.
				   			company.setCompanyNameRu(cursor.getString(cursor.getColumnIndex("name_ru")));
				   			company.setCompanyNameEn(cursor.getString(cursor.getColumnIndex("name_en")));
				   		}
				   		else
				   		{
				   			// Two-pane mode puts both names in one Html string with the Russian
				   			// one in bold red, and setCompanyNameEn is not called.
				   			company.setCompanyNameRu(Html.fromHtml("<font color=\"#ea0606\"><b>" + cursor.getString(cursor.getColumnIndex("name_ru")) + "</b></font><font color=\"#424242\"> | " + cursor.getString(cursor.getColumnIndex("name_en")) ));
				   		}
				   		
				   		company.setCompanyAddress(cursor.getString(cursor.getColumnIndex("address")));
				   		company.setCompanyPhone(cursor.getString(cursor.getColumnIndex("telephone")));
				   		company.setCompanyEmail(cursor.getString(cursor.getColumnIndex("email")));
				   		company.setCompanySite(cursor.getString(cursor.getColumnIndex("site")));
				   		
				   		// Количество сотрудников и номер стенда компании.
				   		company.setCompanyMembersCount(database.getPersonsCountByCompany(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")))));
				   		company.setCompanyStandNumber(database.getStandNameByCompanyId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")))));
				   		
				   		company.setCompanyLogo(cursor.getString(cursor.getColumnIndex("logo")));
				   		
				    	
				    	// Добавляем полученный блок на вью.
				   		ItemDetailFragment.cont.addView(company);
				   		
				   		// As in the person list, a banner follows every fifth company, with the
				   		// row count as its argument.
				   		if((cursor.getPosition() + 1) % 5 == 0) addBanner(1, cursor.getPosition() + 1);
				   	}
				}
				else
				{
					Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
				}
		
			//</editor-fold>
		
		    
		}
		else
		{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		
		cursor.close();	
		
		database.closeDB();
	}
	
	public void showSearchNotesResults()
	{
		database = new DataBaseHelper(ctx);		
		database.open(); 
		
		// Получаем резульаты поиска.
		cursor = database.getSearchResultsNotes(search_query.getText().toString());
		
		if(cursor != null)
		{
  			//<editor-fold defaultstate="collapsed" desc="Заполняем блоки заметок.">
					   	
				if(cursor.getCount() > 0)
				{
				   	while(cursor.moveToNext())
				   	{    	
				   		// Создаем блок заметки. 
				   		NoteBlock nb = new NoteBlock(ctx, fManager, isAuth, extra, Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))),true);
				   		
				   		nb.setNoteName(cursor.getString(cursor.getColumnIndex("first_name_ru")) + " " + cursor.getString(cursor.getColumnIndex("last_name_ru")));
				   		nb.setNoteDate(cursor.getString(cursor.getColumnIndex("date")));
				   		nb.setNoteNote(cursor.getString(cursor.getColumnIndex("content")));
				   			
				    	// Добавляем полученный блок на вью.
				   		ItemDetailFragment.cont.addView(nb);
				   	}
				}
				else
				{
					Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
				}
		
			//</editor-fold>
		
		    
		}
		else
		{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		
		cursor.close();	
		
		database.closeDB();
	}
	
	public void showSearchStandsResults()
	{
		// Получение списка стендов и вывод их на карту.
		database = new DataBaseHelper(ctx);		
		database.open(); 
		
		cursor = database.getSearchResultsStands(search_query.getText().toString());
		// Every stand first gets the normal marker back, so marks from an earlier query go.
		for(int i = 0; i < Scheme.locations.length; i++)
			Scheme.locations[i].setState(R.drawable.marker, R.drawable.marker);
		
		// Only when there are matches is the map cleared and refilled. The loop below turns a
		// stand red when its toString equals the row's _id.
		if(cursor.getCount() > 0)
		{
			Scheme.map.removeAllLocations();
			
			while(cursor.moveToNext())
			{
				String title = cursor.getString(cursor.getColumnIndex("_id"));
				
				// Подсвечиваем первый стенд с таким названием.
				for(int i = 0; i < Scheme.locations.length; i++)
		     	{
				   if(Scheme.locations[i].toString().equals(title))
				   {
					   Scheme.locations[i].setState(R.drawable.marker_red, R.drawable.marker_red);
					   break;
				   }
		     	} 
			}
			
			// All locations are added back, not only the matches, so stands that did not match
			// stay on the map with the normal marker.
			Scheme.map.addLocations(Scheme.locations);
		}
		else
		{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		}
		
		cursor.close();	
		
		database.closeDB();
	}
	//</editor-fold>
	
	
	
	//<editor-fold defaultstate="collapsed" desc="Слушатель кнопки возврата на главный экран.">
	private final OnClickListener homeButtonListener = new OnClickListener()
	{
	 @Override
	 public void onClick(View v) 
	 {
    	 // NavUtils navigates up from act to ItemListActivity.
    	 NavUtils.navigateUpTo(act, new Intent(act, ItemListActivity.class));
     }
	};
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Слушатель кнопки открытия поиска.">
	private final OnClickListener searchOpenButtonListener = new OnClickListener()
	{
	 @Override
	 public void onClick(View v) 
	 {
		 ((LinearLayout)findViewById(R.id.buttons_container)).setVisibility(View.GONE);
		 action_bar_logo.setVisibility(View.GONE);
		 
		 LayoutParams lp; 
		 
		 // While open, the form takes weight 7.6 in single-pane mode and 10 in two-pane mode; the
		 // close listener sets it back to 5.4 or 7.
		 if(!ItemListActivity.mTwoPane) 
			 		   lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 7.6f);
		 else 
			 		   lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 10f);
		     
		 search_form.setLayoutParams(lp);
		 search_form.setVisibility(View.VISIBLE);
     	
         search_query.requestFocus(); 
         
         InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE); 
         // SHOW_FORCED opens the soft keyboard at once for the focused field; the search and close
         // paths hide it again.
         imm.toggleSoftInputFromWindow(search_query.getWindowToken(), InputMethodManager.SHOW_FORCED, 0); 
         
     }
	};
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Слушатель кнопки закрытия поиска.">
	private final OnClickListener searchCloseButtonListener = new OnClickListener()
	{
	 @Override
	 public void onClick(View v) 
	 {
		 // Clears the shared search flag set by a multi-page person search.
		 ItemDetailFragment.isSearch = false;
		 
		 LayoutParams lp; 
		 
		 if(!ItemListActivity.mTwoPane) 
		   				lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 5.4f);
		 else 
			 			lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 7f);
		 
		 search_form.setLayoutParams(lp);
		 search_form.setVisibility(View.GONE);

    	((LinearLayout)findViewById(R.id.buttons_container)).setVisibility(View.VISIBLE);
    	action_bar_logo.setVisibility(View.VISIBLE);
    	
        // Удаляем текст запроса.
        search_query.setText("");
	
        // The section is rebuilt only after a search replaced the content. The new
        // ItemDetailFragment uses the current page, with item_id set to extra in single-pane mode
        // or to the type number in two-pane mode.
        if(searchButtonClick)
        {
        	Bundle arguments = new Bundle();
        	if(!ItemListActivity.mTwoPane)
        				 arguments.putString("item_id", extra);
        	else
        				 arguments.putString("item_id", Integer.toString(type));
         
        	ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
        	fragment.setArguments(arguments);

        	fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
        	// Reset so that closing again without a new search does not rebuild the fragment.
        	searchButtonClick = false;
        }
        
        // Скрываем виртуальную клавиатуру.
        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_query.getWindowToken(), 0);
     }
	};
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Слушатель кнопки поиска.">
	private final OnClickListener searchEnterButtonListener = new OnClickListener()
	{
	 @Override
	 public void onClick(View v) 
	 {
		 // Same dispatch as the Enter key handler in initComponent, so both must be kept in step
		 // when a type gets its own search.
		 if(!search_query.getText().toString().equals(""))
 		{
 			ItemDetailFragment.cont.removeAllViews();
 			
 			searchButtonClick = true;
 		
 			// Вызывает функцию перехода на результаты поиска.		
 			switch(type)
 			{
 				case 1: showSearchPersonsResults(); break;
 				case 2: showSearchPartnersResults(); break;
 				case 3: showSearchStandsResults(); break;
 				case 5: showSearchTelephoneResults(); break;
 				case 7: showSearchNotesResults(); break;
 				default: showSearchPersonsResults(); break;
 			}
 			
 			
 		 }
 				
 				     		
 		// Скрываем виртуальную клавиатуру.
        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_query.getWindowToken(), 0);
	 }
	};
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Слушатель кнопки обновления страницы.">
	private final OnClickListener refreshButtonListener = new OnClickListener()
	{
	 @Override
	 public void onClick(View v) 
	 {
	  // Each click builds a new DataFromServer for this section's type and extra and starts it
	  // with execute.
	  DataFromServer dft = new DataFromServer(ctx, type, act, fManager, extra, false);
      dft.execute("wef");
	 }
	};
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Слушатель текстового поля поиска.">
	private final TextWatcher searchQueryListener = new TextWatcher() 
	{
	   public void beforeTextChanged(CharSequence text, int start, int count, int after) 
	   {}
	   
	   public void onTextChanged(CharSequence text, int start, int before, int count) 
	   {}

	   // All three callbacks are empty, so typing alone never runs a search; search happens only
	   // on Enter or the search button.
	   public void afterTextChanged(Editable s) 
	   {}
	};
	//</editor-fold>	
	
	//-------------------------------------------------------------------
	
	//<editor-fold defaultstate="collapsed" desc="Функции установки данных.">
	/**
	 * Функция установки текста в строке действий.
	 * @param text текст строки.
	 */
	public void setLineText(String text) 
	{
		
		// In two-pane mode the text is ignored, so no title is shown there. In single-pane mode
		// ItemListActivity.fonts must already be filled.
		if(!ItemListActivity.mTwoPane)
		{
			this.line_text.setText(text);
	    
			line_text.setTypeface(ItemListActivity.fonts[0]);
		}
	}
	
	//</editor-fold>
	

	//-------------------------------------------------------------------
	
	//<editor-fold defaultstate="collapsed" desc="Функции конвертирования единиц измерения.">
	/**
	 * Функция преобразования DP в пиксели.
	 * @param dp единицы DP.
	 * @return пиксели.
	 */
	public static int dpToPx(int dp)
	{
	    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	    // Uses the system display density and truncates: 10dp at density 1.5 gives 15 px, and 3dp
	    // gives 4.5, so 4.
	    int px = (int) (dp * displayMetrics.density);
	    return px;
	}
	
	/**
	 * Функция преобразования пикселей в DP.
	 * @param px пиксели.
	 * @return единицы DP.
	 */
	public static int pxToDp(int px)
	{
	    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	    // Inverse of dpToPx, also truncating: 15 px at density 1.5 gives 10, and 16 px gives
	    // 10.66, so 10.
	    int dp = (int) (px / displayMetrics.density);
	    return dp;
	}
	//</editor-fold>
	
}
//</editor-fold>
