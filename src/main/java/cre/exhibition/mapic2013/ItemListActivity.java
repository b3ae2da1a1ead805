package cre.exhibition.mapic2013;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cre.exhibition.mapic2013.componets.ActionLine;
import cre.exhibition.mapic2013.componets.updateDialog;

/**
 * Hosts the news list. On wide screens the detail pane sits beside it, otherwise each selection
 * opens ItemDetailActivity.
 */
public class ItemListActivity extends FragmentActivity implements ItemListFragment.Callbacks{

	/**
	 * Static, so fragments and other activities can read the layout mode. It stays true once set,
	 * even if a later instance inflates the narrow layout.
	 */
	public static boolean mTwoPane = false;
	/**
	 * Filled in onCreate. Index 0 is light, 1 roman, 2 bold, 3 Poiret One. Reading it before
	 * onCreate gives null entries.
	 */
	public static Typeface[] fonts = new Typeface[4];
	
	/*
	 * Sel_item заполняется только планшете.
	 * После выбора какого-либо пункта в меню слева,
	 * изменяется значение sel_item.
	 * 
	 * Это нужно для того, чтобы после закрытия какого-нибудь фрагмента,
	 * возвращаться обратно к приместу откуда был произведен переход
	 */
	static String sel_item = "0";
	/**
	 * Copied into ItemDetailFragment.item_id_temp on back press in two-pane mode, so the detail
	 * pane knows which page to return to.
	 */
	public static String back_page = "1";
	
	ImageView banner;
	private DataBaseHelper dbHelper;
	LinearLayout line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * Устанавливаем шрифты
		 */
		fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/HelvetiLight.otf");
		fonts[1] = Typeface.createFromAsset(getAssets(), "fonts/HelvetiRoman.otf");
		fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/HelvetiBold.otf");
		fonts[3] = Typeface.createFromAsset(getAssets(), "fonts/Poiret_One_Regular.ttf");
		
		//Убираем ActionBar
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();

		/*
		 * Задаем Лэйаут основной страницы
		 */
		setContentView(R.layout.activity_item_list);
		
		//Если контейнер ItemsDetail найден - экран широкий, два окна. Если нет, то узкий, список.
		if (findViewById(R.id.item_detail_container) != null) {
			// The layout variant decides the mode. Only the wide layout contains
			// item_detail_container.
			mTwoPane = true;
			
			((ItemListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.item_list)).setActivateOnItemClick(true);
			Bundle arguments = new Bundle();
			
			arguments.putString("item_id", "1");
			// Opens the detail pane on item "1" at startup, so the right side is never empty.
			ItemDetailFragment fragment = new ItemDetailFragment(1,"0",0);
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.item_detail_container, fragment).commit();
		}
		//Создаем ВервнейЛайн
		line = (LinearLayout) findViewById(R.id.actionBar_container);
		//Добавляем вернейЛайн
		ActionLine al = null;
		// This may be null when the activity is started without the extra, and ActionLine receives
		// it as is.
		String extra = getIntent().getStringExtra("item_id");
		/*
		 * В линии задаем какая это линия - телефонная или планшетная
		 */
		if (!ItemListActivity.mTwoPane)
			al = new ActionLine(false,this,this,getSupportFragmentManager(),false,extra,0);
		else
			al = new ActionLine(false,this,this,getSupportFragmentManager(),false,extra,1);
		// The line type follows mTwoPane, so the mode must be set before this point. The last
		// argument is 1 on tablets and 0 on phones.
		line.addView(al);
		//В зависимости от размера устройства задаем ориентацию.
		//Также в зависимости от размера устройства загружаем банеры
		if (!ItemListActivity.mTwoPane)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//Создаем переменную обращения к базе данных и открываем базу для последующего изменения
		dbHelper = new DataBaseHelper(this);
		// The database is opened here and closed in each branch below.
		dbHelper.open();
		//Узнаем, пришел ди диалог после уведомления - если да, то сразу обновляем
		String message = getIntent().getStringExtra("message");
		// A "message" extra means the activity was started from a notification, so data is
		// refreshed straight away and the first-update check is skipped.
		if (message != null) {
			getIntent().removeExtra("message");
			dbHelper.closeDB();
			DataFromServer dft = new DataFromServer(this,10,this,true);
			dft.execute("wef");
		}
		//В противном случае - смотрим, обновлялось ли приложение
		else {
			// Closed before the dialog is shown, so the dialog does not work against an open
			// helper.
			if (!dbHelper.getFirstUpdate()) {

				dbHelper.closeDB();
				updateDialog ud = new updateDialog(this);
				ud.show(getSupportFragmentManager(), "update_dialog");
			}
			else
				dbHelper.closeDB();
		}
		//Если планшет - загружаем банер
		if (ItemListActivity.mTwoPane) {
			// The banner view exists only in the tablet layout. On phones findViewById would
			// return null.
			banner = (ImageView)findViewById(R.id.banner);
			AdvBanner adv = new AdvBanner(this,banner);
			adv.addBanner();
		}
	}

	
	//Callback method from {@link ItemListFragment.Callbacks} indicating that
	// the item with the given ID was selected.
	@Override
	public void onItemSelected(String id) {
		//Делаем поиск в приложении тупо пустым
		ItemDetailFragment.isSearch = false;
		//В зависимости от размера устройства вызываем нужный фрагмент.
		if (ItemListActivity.mTwoPane) {
			
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			sel_item = id;
			line.removeAllViews();
			// Integer.parseInt throws on a non-numeric id, so list ids must be numeric strings.
			ActionLine al = new ActionLine(false,this,this,getSupportFragmentManager(),false,null,Integer.parseInt(id));
			line.addView(al);
			
			Bundle arguments = new Bundle();
			arguments.putString("item_id", id);
			ItemDetailFragment fragment = new ItemDetailFragment(1,"0",0);
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.item_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, ItemDetailActivity.class);
			detailIntent.putExtra("item_id", id);
			startActivity(detailIntent);
		}
	}
	/*
	 * В этом методе происходит создание меню.
	 * Так как меню нет, то и ничего написано не будет.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items inflated leaves the menu empty.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		//Переключатель страниц - в зависимости БекПейдж сейчас список, новости и пр... отправляемся назад
		if (ItemListActivity.mTwoPane) {
			ItemDetailFragment.item_id_temp = ItemListActivity.back_page;
		}
		// item_id_temp is set before the default back handling, so the fragment that resumes sees
		// the return page.
		super.onBackPressed();
	}
	
}
