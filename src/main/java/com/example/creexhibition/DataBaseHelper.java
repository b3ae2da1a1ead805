/*
 * Keeps the exhibition app's local SQLite store. It defines the schema for thirteen tables as
 * string constants, builds them in onCreate and rebuilds them from scratch in onUpgrade. For each
 * table it offers a mix of add, update, existence, count, list and search methods. The insert and
 * update methods take the SQLiteDatabase as an argument. Every read method, and deleteNoteById,
 * goes through the public database field that open() fills, so open() must run before any query
 * and again after closeDB(). Cursors returned by list and search methods are left open for the
 * caller to close, while the count, existence, name and flag helpers close their own cursor and
 * return plain values.
 */
package com.example.creexhibition;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataBaseHelper extends SQLiteOpenHelper {

	// Database and table info
	private static final String DATABASE_NAME = "cre_database.db";
	/**
	 * Any change to this value makes SQLiteOpenHelper call onUpgrade on the next open. onUpgrade
	 * drops every table and recreates it, so all local rows are lost on each version change,
	 * including notes and the auth and first-update flags.
	 */
	private static final int DATABASE_VERSION = 171;
	
	/**
	 * Handle shared by every query method and by deleteNoteById. It stays null until open() runs,
	 * so calling a read method first throws a NullPointerException.
	 */
	public SQLiteDatabase database;
	Context mContext;
	
	public static final String TABLE_COMPANIES = "companies";
	public static final String TABLE_PERSONS = "persons";
	public static final String TABLE_SCHEME = "scheme";
	public static final String TABLE_ACTIVITY = "activity";
	/**
	 * The telephone groups table is named groups in SQL. That value, not the constant's name, is
	 * the key that setLastTableUpdateNull seeds for it in last_table_update.
	 */
	public static final String TABLE_TELEPHONES_GROUPS = "groups";
	public static final String TABLE_TELEPHONES = "telephones";
	public static final String TABLE_PARTNERS = "partners";
	public static final String TABLE_NOTES = "notes";
	public static final String TABLE_NEWS = "news";
	public static final String TABLE_AUTH = "auth";
	public static final String TABLE_FIRST_UPDATE = "first_update";
	public static final String TABLE_LAST_TABLE_UPDATE = "last_table_update";
	public static final String TABLE_ADVERTISING = "advertising";
	
	// Fields for companies table
	public static final String COMPANY_ID = "_id";
	public static final String COMPANY_NAME_RU = "name_ru";
	public static final String COMPANY_NAME_EN = "name_en";
	public static final String COMPANY_ACTIVITY_TYPE = "activity_type";
	public static final String COMPANY_ADDRESS = "address";
	public static final String COMPANY_TELEPHONE = "telephone";
	public static final String COMPANY_EMAIL = "email";
	public static final String COMPANY_SITE = "site";
	public static final String COMPANY_LOGO = "logo";
	/**
	 * Lowercased copy of the Russian name, supplied by the caller on insert and update. The search
	 * methods match a lowercased pattern against it because SQLite LIKE folds case only for ASCII
	 * letters. Cyrillic matching therefore depends on both the stored copy and the pattern already
	 * being lowercase.
	 */
	public static final String COMPANY_NAME_RU_LOWER = "name_ru_lower";
	
	// Fields for persons table
	public static final String PERSON_ID = "_id";
	public static final String PERSON_FIRST_NAME_RU = "first_name_ru";
	public static final String PERSON_PHOTO = "photo";
	public static final String PERSON_LAST_NAME_RU = "last_name_ru";
	public static final String PERSON_COMPANY = "company";
	public static final String PERSON_FIRST_NAME_EN = "first_name_en";
	public static final String PERSON_LAST_NAME_EN = "last_name_en";
	public static final String PERSON_POSITION_RU = "position_ru";
	public static final String PERSON_POSITION_EN = "position_en";
	public static final String PERSON_TELEPHONE = "telephone";
	public static final String PERSON_EMAIL = "email";
	public static final String PERSON_PASSWORD = "password";
	/**
	 * Lowercased copies of the Russian first and last names, searched the same way as the company
	 * name_ru_lower column.
	 */
	public static final String PERSON_FIRST_NAME_RU_LOWER = "first_name_ru_lower";
	public static final String PERSON_LAST_NAME_RU_LOWER = "last_name_ru_lower";
	
	// Fields for scheme table
	public static final String STAND_ID = "_id";
	public static final String STAND_NAME = "name";
	public static final String STAND_COMPANY = "company_id";
	public static final String STAND_X_COORDINATE = "x_coordinate";
	public static final String STAND_Y_COORDINATE = "y_coordinate";
	
	// Fields for activity table
	public static final String ACTIVITY_ID = "_id";
	public static final String ACTIVITY_NAME = "name";
	public static final String ACTIVITY_DESCRIPTION = "description";
	public static final String ACTIVITY_DATE = "date";
	public static final String ACTIVITY_TIME = "time";
	public static final String ACTIVITY_PLACE = "place";
	
	// Fields for telephones groups table
	public static final String TELEPHONES_GROUP_ID = "_id";
	public static final String TELEPHONES_GROUP_NAME = "group_name";
	/**
	 * Lowercased group name that getSearchResultsTelephones matches against. It must be stored
	 * already lowercased for the search to ignore case.
	 */
	public static final String TELEPHONES_GROUP_NAME_LOWER = "group_name_lower";
	
	// Fields for telephones table
	public static final String TELEPHONE_ID = "_id";
	public static final String TELEPHONE_GROUP_ID = "group_id";
	public static final String TELEPHONE_NAME = "name";
	/**
	 * Lowercased entry name, searched together with the group's lowercased name.
	 */
	public static final String TELEPHONE_NAME_LOWER = "name_lower";
	public static final String TELEPHONE_TELEPHONE = "telephone";
	public static final String TELEPHONE_ADDRESS = "address";
	
	// Fields for partners table
	public static final String PARTNER_ID = "_id";
	public static final String PARTNER_NAME = "name";
	public static final String PARTNER_ACTIVITY = "activity";
	public static final String PARTNER_SITE = "site";
	
	// Fields for notes table
	public static final String NOTE_ID = "_id";
	public static final String NOTE_PERSON = "person";
	/**
	 * The note text column is called content, the same column name the news table uses for its
	 * body.
	 */
	public static final String NOTE_TEXT = "content";
	public static final String NOTE_DATE = "date";
	
	// Fields for news table
	public static final String NEW_ID = "_id";
	public static final String NEW_TITLE = "title";
	public static final String NEW_SUBJECT = "subject";
	public static final String NEW_CONTENT = "content";
	public static final String NEW_IMAGE = "image";
	public static final String NEW_DATE = "date";
	
	// Fields for auth table
	public static final String IS_AUTH = "is_auth";
	
	// Fields for first_update table
	public static final String IS_FIRST_UPDATE = "is_first_update";
	
	// Fields for LAST UPDATE tables
	public static final String TABLE_NAME = "table_name";
	/**
	 * Each last_table_update row pairs a table's SQL name, held in the table_name column, with its
	 * last update time. The table_name column comes from TABLE_NAME, which is a column name
	 * despite its prefix. The time is stored as text in the yyyy-MM-dd HH:mm:ss layout that
	 * updateTimeForTable writes.
	 */
	public static final String UPDATE_TIME = "update_time";
	
	// Fields for ADVERTISING table
	public static final String ADVERTISING_ID = "_id";
	public static final String ADVERTISING_IMG = "img";
	public static final String ADVERTISING_IMG_TABLET = "img_tablet";
	public static final String ADVERTISING_URL = "url";
	public static final String ADVERTISING_TIME = "time";

	// Create tables constants
	private static final String SQL_CREATE_TABLE_COMPANIES = "CREATE TABLE " +
			TABLE_COMPANIES + " (" +
			COMPANY_ID + " INTEGER PRIMARY KEY, " +
			COMPANY_NAME_RU + " VARCHAR(255), " +
			COMPANY_NAME_RU_LOWER + " VARCHAR(255), " +
			COMPANY_NAME_EN + " VARCHAR(255), " +
			COMPANY_LOGO + " VARCHAR(255), " +
			COMPANY_ACTIVITY_TYPE + " VARCHAR(255), " +
			COMPANY_ADDRESS + " VARCHAR(255), "+
			COMPANY_TELEPHONE + " VARCHAR(50), " +
			COMPANY_EMAIL + " VARCHAR(100), " +
			COMPANY_SITE + " VARCHAR(50)" +
			");";
	
	/**
	 * Each person points at a company through an INTEGER column. The constraint is named after
	 * that column and declares a cascading delete from companies.
	 */
	private static final String SQL_CREATE_TABLE_PERSONS = "CREATE TABLE " +
			TABLE_PERSONS + " (" +
			PERSON_ID + " INTEGER PRIMARY KEY," +
			PERSON_FIRST_NAME_RU + " VARCHAR(255), " +
			PERSON_FIRST_NAME_RU_LOWER + " VARCHAR(255), " +
			PERSON_FIRST_NAME_EN + " VARCHAR(255), " +
			PERSON_LAST_NAME_RU + " VARCHAR(255), " +
			PERSON_LAST_NAME_RU_LOWER + " VARCHAR(255), " +
			PERSON_LAST_NAME_EN + " VARCHAR(255), " +
			PERSON_COMPANY + " INTEGER, " +
			PERSON_POSITION_RU + " VARCHAR(255), "+
			PERSON_POSITION_EN + " VARCHAR(255), " +
			PERSON_TELEPHONE + " VARCHAR(30), " +
			PERSON_EMAIL + " VARCHAR(100), " +
			PERSON_PASSWORD + " VARCHAR(50), " +
			PERSON_PHOTO + " TEXT, " +
			"CONSTRAINT " + PERSON_COMPANY + " FOREIGN KEY(" + PERSON_COMPANY + ") " +
			"REFERENCES " + TABLE_COMPANIES + "(" + COMPANY_ID + ") ON DELETE CASCADE " +
			");";
	
	/**
	 * Stands link to companies through company_id and carry integer x and y coordinates. A company
	 * can own several stand rows, which is why the person search below needs DISTINCT.
	 */
	private static final String SQL_CREATE_TABLE_SCHEME = "CREATE TABLE " +
			TABLE_SCHEME + " (" +
			STAND_ID + " INTEGER PRIMARY KEY," +
			STAND_NAME + " VARCHAR(255), " +
			STAND_COMPANY + " INTEGER, " +
			STAND_X_COORDINATE + " INTEGER, "+
			STAND_Y_COORDINATE + " INTEGER, " +
			"CONSTRAINT " + STAND_COMPANY + " FOREIGN KEY(" + STAND_COMPANY + ") " +
			"REFERENCES " + TABLE_COMPANIES + "(" + COMPANY_ID + ") ON DELETE CASCADE " +
			");";
	
	/**
	 * Activity date and time are free text columns, so any ordering on them is by string
	 * comparison rather than by calendar value.
	 */
	private static final String SQL_CREATE_TABLE_ACTIVITY = "CREATE TABLE " +
			TABLE_ACTIVITY + " (" +
			ACTIVITY_ID + " INTEGER PRIMARY KEY," +
			ACTIVITY_NAME + " VARCHAR(255), " +
			ACTIVITY_DESCRIPTION + " TEXT, " +
			ACTIVITY_DATE + " VARCHAR(100), "+
			ACTIVITY_TIME + " VARCHAR(100), " +
			ACTIVITY_PLACE + " VARCHAR(255)" +
			");";
	
	/**
	 * Groups table with an id, a display name and the lowercased name used for search.
	 */
	private static final String SQL_CREATE_TABLE_TELEPHONES_GROUPS = "CREATE TABLE " +
			TABLE_TELEPHONES_GROUPS + " (" + 
			TELEPHONES_GROUP_ID + " INTEGER PRIMARY KEY, " +
			TELEPHONES_GROUP_NAME + " VARCHAR(255), " +
			TELEPHONES_GROUP_NAME_LOWER + " VARCHAR(255)" +
			");";
	
	/**
	 * Each telephone entry belongs to a group through group_id, with a cascading delete declared
	 * from groups.
	 */
	private static final String SQL_CREATE_TABLE_TELEPHONES = "CREATE TABLE " +
			TABLE_TELEPHONES + " (" + 
			TELEPHONE_ID + " INTEGER PRIMARY KEY, " +
			TELEPHONE_GROUP_ID + " INTEGER, " +
			TELEPHONE_NAME + " VARCHAR(255), " +
			TELEPHONE_NAME_LOWER + " VARCHAR(255), " +
			TELEPHONE_TELEPHONE + " VARCHAR(100), " +
			TELEPHONE_ADDRESS + " VARCHAR(255), " +
			"CONSTRAINT " + TELEPHONE_GROUP_ID + " FOREIGN KEY(" + TELEPHONE_GROUP_ID + ") " +
			"REFERENCES " + TABLE_TELEPHONES_GROUPS + "(" + TELEPHONES_GROUP_ID + ") ON DELETE CASCADE " +
			");";
	
	private static final String SQL_CREATE_TABLE_PARTNERS = "CREATE TABLE " +
			TABLE_PARTNERS + " (" +
			PARTNER_ID + " INTEGER PRIMARY KEY," +
			PARTNER_NAME + " VARCHAR(255), " +
			PARTNER_ACTIVITY + " VARCHAR(255), " +
			PARTNER_SITE + " VARCHAR(100)" +
			");";
	
	/**
	 * Notes are the only table whose id uses AUTOINCREMENT. createNotesValues never sets _id, so
	 * SQLite assigns a new one on each insert. The other tables keyed by _id take their ids from
	 * the caller.
	 */
	private static final String SQL_CREATE_TABLE_NOTES = "CREATE TABLE " +
			TABLE_NOTES + " (" +
			NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			NOTE_PERSON + " INTEGER, " +
			NOTE_TEXT + " TEXT, " +
			NOTE_DATE + " VARCHAR(50), " +
			"CONSTRAINT " + NOTE_PERSON + " FOREIGN KEY(" + NOTE_PERSON + ") " +
			"REFERENCES " + TABLE_PERSONS + "(" + PERSON_ID + ") ON DELETE CASCADE " +
			");";
	
	/**
	 * News dates are kept as VARCHAR, so getAllNews sorts them as text.
	 */
	private static final String SQL_CREATE_TABLE_NEWS = "CREATE TABLE " +
			TABLE_NEWS + " (" +
			NEW_ID + " INTEGER PRIMARY KEY," +
			NEW_TITLE + " TEXT, " +
			NEW_SUBJECT + " TEXT, " +
			NEW_CONTENT + " TEXT, " +
			NEW_IMAGE + " VARCHAR(255), " +
			NEW_DATE + " VARCHAR(50)" +
			");";
	
	/**
	 * Single-column flag tables with no key. Nothing enforces a single row, so each set call adds
	 * another row, and readers see every row the cursor returns.
	 */
	private static final String SQL_CREATE_TABLE_AUTH = "CREATE TABLE " +
			TABLE_AUTH + " (" +
			IS_AUTH + " INTEGER" +
			");";
	
	private static final String SQL_CREATE_FIRST_UPDATE = "CREATE TABLE " +
			TABLE_FIRST_UPDATE + " (" +
			IS_FIRST_UPDATE + " INTEGER" +
			");";
	
	/**
	 * table_name has no key or uniqueness constraint. Calling addTableUpdate for a name that
	 * already has a row creates a duplicate.
	 */
	private static final String SQL_CREATE_LAST_TABLE_UPDATE = "CREATE TABLE " +
			TABLE_LAST_TABLE_UPDATE + " (" + 
			TABLE_NAME + " VARCHAR(100), " +
			UPDATE_TIME + " VARCHAR(50)" +
			");";
	
	/**
	 * Advertising rows carry two image names, a URL and an integer time. The time is stored and
	 * returned unchanged.
	 */
	private static final String SQL_CREATE_TABLE_ADVERTISING = "CREATE TABLE " +
			TABLE_ADVERTISING + " (" + 
			ADVERTISING_ID + " INTEGER PRIMARY KEY, " +
			ADVERTISING_IMG + " VARCHAR(255), " +
			ADVERTISING_IMG_TABLET + " VARCHAR(255), " +
			ADVERTISING_URL + " VARCHAR(255), " +
			ADVERTISING_TIME + " INTEGER " +
			");";
	
	/**
	 * Opening is lazy. The constructor only records the file name and version, and the file is
	 * created or upgraded when open() first asks for a writable database. The null factory selects
	 * the default cursor type.
	 */
	public DataBaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		Log.v("LOG_TAG", "Constructor");
	}
	
	/**
	 * Runs when the database file has no schema yet, and again after onUpgrade has dropped
	 * everything. Parent tables are created before the tables that reference them. Once all tables
	 * exist, the update-time rows are seeded.
	 */
	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL(SQL_CREATE_TABLE_COMPANIES);
		
		db.execSQL(SQL_CREATE_TABLE_PERSONS);
		
		db.execSQL(SQL_CREATE_TABLE_SCHEME);
		
		db.execSQL(SQL_CREATE_TABLE_ACTIVITY);
		
		db.execSQL(SQL_CREATE_TABLE_TELEPHONES_GROUPS);
		
		db.execSQL(SQL_CREATE_TABLE_TELEPHONES);
		
		db.execSQL(SQL_CREATE_TABLE_PARTNERS);
		
		db.execSQL(SQL_CREATE_TABLE_NOTES);
		
		db.execSQL(SQL_CREATE_TABLE_NEWS);
		
		db.execSQL(SQL_CREATE_TABLE_AUTH);
		
		db.execSQL(SQL_CREATE_FIRST_UPDATE);
		
		db.execSQL(SQL_CREATE_LAST_TABLE_UPDATE);
		
		db.execSQL(SQL_CREATE_TABLE_ADVERTISING);
		
		// Seeds a baseline update time for each synced table, so getTableUpdate returns a real
		// value instead of an empty string on a fresh install.
		setLastTableUpdateNull(db);
	}
	
	/**
	 * Ignores oldVersion and newVersion. Any version change wipes all thirteen tables and rebuilds
	 * the schema through onCreate, which also reseeds the update times, so an upgrade is a full
	 * reset rather than a migration.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// DROP TABLE IF EXISTS keeps this step from failing when a table was absent in the older
		// schema. Each table is dropped before onCreate recreates it with the current definitions.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERSONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPANIES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TELEPHONES_GROUPS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TELEPHONES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTNERS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTH);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FIRST_UPDATE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAST_TABLE_UPDATE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERTISING);
		// Rebuilds every table and reseeds last_table_update inside the same upgrade call.
		onCreate(db);
	}
	
	/**
	 * Stores the writable handle in database and returns this so calls can be chained, for example
	 * new DataBaseHelper(context).open(). The first call here triggers onCreate or onUpgrade when
	 * needed. getWritableDatabase throws if the file cannot be opened.
	 */
	public DataBaseHelper open() throws SQLException{
		database = this.getWritableDatabase();
		Log.v("LOG_TAG", "Open DBQ");
		return this;
	}
	
	/**
	 * close() shuts the helper's open database. The database field still refers to that closed
	 * object afterwards, so open() has to be called again before any further query.
	 */
	public void closeDB(){
		this.close();
	}
	
	// Работа с таблицей persons
	private ContentValues createPersonValues(
			int id,
			String first_name_ru,
			String first_name_ru_lower,
			String first_name_en,
			String last_name_ru,
			String last_name_ru_lower,
			String last_name_en,
			int company,
			String position_ru,
			String position_en,
			String telephone,
			String email,
			String password,
			String photo
	){
		// Maps each argument to its persons column, including _id, so the same values serve both
		// insert and update. In updatePerson the _id written equals the _id matched, so the key
		// stays unchanged.
		ContentValues values = new ContentValues();
		values.put(PERSON_ID, id);
		values.put(PERSON_FIRST_NAME_RU, first_name_ru);
		values.put(PERSON_FIRST_NAME_RU_LOWER, first_name_ru_lower);
		values.put(PERSON_FIRST_NAME_EN, first_name_en);
		values.put(PERSON_LAST_NAME_RU, last_name_ru);
		values.put(PERSON_LAST_NAME_RU_LOWER, last_name_ru_lower);
		values.put(PERSON_LAST_NAME_EN, last_name_en);
		values.put(PERSON_COMPANY, company);
		values.put(PERSON_POSITION_RU, position_ru);
		values.put(PERSON_POSITION_EN, position_en);
		values.put(PERSON_TELEPHONE, telephone);
		values.put(PERSON_EMAIL, email);
		values.put(PERSON_PASSWORD, password);
		values.put(PERSON_PHOTO, photo);
		return values;
	}
	
	/**
	 * Inserts with the caller's id. SQLiteDatabase.insert returns the new row id, or -1 if the
	 * insert fails, for example when a row with this _id already exists.
	 */
	public long addPerson(
			SQLiteDatabase db,
			int id,
			String first_name_ru,
			String first_name_ru_lower,
			String first_name_en,
			String last_name_ru,
			String last_name_ru_lower,
			String last_name_en,
			int company,
			String position_ru,
			String position_en,
			String telephone,
			String email,
			String password,
			String photo
	){
		ContentValues initialValues = createPersonValues(id, first_name_ru, first_name_ru_lower, first_name_en, last_name_ru, last_name_ru_lower, last_name_en, company, position_ru, position_en, telephone, email, password, photo);
		// insert returns the new row id, or -1 on failure.
		return db.insert(TABLE_PERSONS, null, initialValues);
	}
	
	/**
	 * Overwrites every column of the row whose _id equals id. It returns the number of rows
	 * changed, which is 0 when no such person exists; isSetPersonById tells in advance which case
	 * applies.
	 */
	public long updatePerson(
			SQLiteDatabase db,
			int id,
			String first_name_ru,
			String first_name_ru_lower,
			String first_name_en,
			String last_name_ru,
			String last_name_ru_lower,
			String last_name_en,
			int company,
			String position_ru,
			String position_en,
			String telephone,
			String email,
			String password,
			String photo
	){
		ContentValues initialValues = createPersonValues(id, first_name_ru, first_name_ru_lower, first_name_en, last_name_ru, last_name_ru_lower, last_name_en, company, position_ru, position_en, telephone, email, password, photo);
		// id is an int, so the concatenated condition is always a plain number comparison on the
		// primary key.
		String where = PERSON_ID + " = " + id;
		return db.update(TABLE_PERSONS, initialValues, where, null);
	}
	
	/**
	 * Returns one page of persons joined to their companies, sorted by Russian last name then
	 * first name. page is 1-based: page 3 with p_count 20 gives LIMIT 40,20, which is rows 41 to
	 * 60. The join is an inner one, so a person whose company id has no companies row is left out.
	 */
	public Cursor getAllPersons(int page, int p_count){
		String SELECT_QUERY = "SELECT " +
				TABLE_PERSONS + "." + PERSON_ID + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", " +
				TABLE_PERSONS + "." + PERSON_POSITION_RU + ", " +
				TABLE_PERSONS + "." + PERSON_POSITION_EN + ", " +
				TABLE_PERSONS + "." + PERSON_TELEPHONE + ", " + 
				TABLE_PERSONS + "." + PERSON_EMAIL + ", " +
				TABLE_PERSONS + "." + PERSON_PASSWORD + ", " +
				TABLE_PERSONS + "." + PERSON_PHOTO + ", " +
				TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", " +
				TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", " +
				TABLE_COMPANIES + "." + COMPANY_SITE + ", " +
				TABLE_PERSONS + "." + PERSON_COMPANY + " " +
				"FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES + " " +
				"WHERE (" + TABLE_PERSONS + "." + PERSON_COMPANY + " = " +
				TABLE_COMPANIES + "." + COMPANY_ID + ") " +
				"ORDER BY " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU +
				" LIMIT " + (page - 1) * p_count + "," + p_count;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Same columns as getAllPersons, filtered to one _id. Because _id is the primary key, the
	 * cursor holds zero or one row. It is also empty when the person's company row is missing.
	 */
	public Cursor getPersonById(int id){
		String SELECT_QUERY = "SELECT " +
				TABLE_PERSONS + "." + PERSON_ID + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", " +
				TABLE_PERSONS + "." + PERSON_POSITION_RU + ", " +
				TABLE_PERSONS + "." + PERSON_POSITION_EN + ", " +
				TABLE_PERSONS + "." + PERSON_TELEPHONE + ", " + 
				TABLE_PERSONS + "." + PERSON_EMAIL + ", " +
				TABLE_PERSONS + "." + PERSON_PASSWORD + ", " +
				TABLE_PERSONS + "." + PERSON_PHOTO + ", " +
				TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", " +
				TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", " +
				TABLE_COMPANIES + "." + COMPANY_SITE + ", " +
				TABLE_PERSONS + "." + PERSON_COMPANY + " " +
				"FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES + " " +
				"WHERE ((" + TABLE_PERSONS + "." + PERSON_COMPANY + " = " +
				TABLE_COMPANIES + "." + COMPANY_ID + ") AND (" +
				TABLE_PERSONS + "." + PERSON_ID + " = " + id + ")) ";
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Lists all persons of one company, joined for the company name and site columns, in the same
	 * name order as getAllPersons.
	 */
	public Cursor getAllPersonsByCompany(int page, int p_count, int company){
		String SELECT_QUERY = "SELECT " +
				TABLE_PERSONS + "." + PERSON_ID + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", " +
				TABLE_PERSONS + "." + PERSON_POSITION_RU + ", " +
				TABLE_PERSONS + "." + PERSON_POSITION_EN + ", " +
				TABLE_PERSONS + "." + PERSON_TELEPHONE + ", " + 
				TABLE_PERSONS + "." + PERSON_EMAIL + ", " +
				TABLE_PERSONS + "." + PERSON_PASSWORD + ", " +
				TABLE_PERSONS + "." + PERSON_PHOTO + ", " +
				TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", " +
				TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", " +
				TABLE_COMPANIES + "." + COMPANY_SITE + ", " +
				TABLE_PERSONS + "." + PERSON_COMPANY + " " +
				"FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES + " " +
				"WHERE ((" + TABLE_PERSONS + "." + PERSON_COMPANY + " = " +
				TABLE_COMPANIES + "." + COMPANY_ID + ") AND (" +
				TABLE_COMPANIES + "." + COMPANY_ID + " = " + company + ")) " +
				"ORDER BY " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Despite the name, this returns a single row with one column, notecount: the number of notes
	 * whose person equals user_id. The caller reads and closes the cursor.
	 */
	public Cursor getUserNotesById(int user_id){
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_NOTES + "." + NOTE_ID + ") AS " + "notecount" + " " +
				"FROM " + TABLE_NOTES + " " + 
				"WHERE " + TABLE_NOTES + "." + NOTE_PERSON + " = " + user_id;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Single-row cursor holding the total person count under the alias personcount.
	 */
	public Cursor getPersonsCountCursor(){
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS " + "personcount" + " " +
				"FROM " + TABLE_PERSONS;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * COUNT produces exactly one row, so the loop runs once. The value is read as a string under
	 * the alias count and parsed, and the cursor is closed here. Every get...Count method below
	 * follows this shape.
	 */
	public int getPersonsCount(){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_PERSONS;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Counts persons by their company column alone, without the join. Persons pointing at a
	 * missing company are counted here even though the joined lists omit them.
	 */
	public int getPersonsCountByCompany(int id){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_PERSONS + " " +
				"WHERE " + TABLE_PERSONS + "." + PERSON_COMPANY + " = " + id;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Reports whether at least one person has exactly this password. The value is bound as a
	 * parameter. String.valueOf turns a null argument into the text null rather than an SQL NULL.
	 */
	public boolean isSetInputPassword(String password){
		boolean result = false;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS " + "passcount" + " " +
				 "FROM " + TABLE_PERSONS + " " +
				 "WHERE " + TABLE_PERSONS + "." + PERSON_PASSWORD + " = ?";
		
		// Binding through the selection argument means the password text is never spliced into the
		// SQL string.
		Cursor cursor = database.rawQuery(SELECT_QUERY, new String[]{String.valueOf(password)});
		
		int count = 0;
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("passcount")));
		}
		
		if(count > 0){
			result = true;
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * Searches person names and company names, paged like getAllPersons. Columns holding lowercase
	 * copies are matched with the lowercased pattern; the English columns are matched with the
	 * pattern as typed. For example, a query Ива becomes %ива% for the _lower columns and %Ива%
	 * for the English ones. toLowerCase uses the default locale.
	 */
	public Cursor getSearchResultsPersons(String search_query, int page, int p_count){
		String lowerPattern = "%" + search_query.toLowerCase() + "%";
		String pattern = "%" + search_query + "%";
		// The LEFT JOIN with scheme repeats a person once per stand of their company, so a company
		// with two stands yields each of its people twice. The scheme columns are not selected, so
		// DISTINCT folds those copies back to one row. Companies with no stand still match because
		// the join is LEFT.
		String SELECT_QUERY = "SELECT DISTINCT " + 
			TABLE_PERSONS + "." + PERSON_ID + ", " +
			TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
			TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
			TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", " +
			TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", " +
			TABLE_PERSONS + "." + PERSON_POSITION_RU + ", " +
			TABLE_PERSONS + "." + PERSON_POSITION_EN + ", " +
			TABLE_PERSONS + "." + PERSON_TELEPHONE + ", " + 
			TABLE_PERSONS + "." + PERSON_EMAIL + ", " +
			TABLE_PERSONS + "." + PERSON_PASSWORD + ", " +
			TABLE_PERSONS + "." + PERSON_PHOTO + ", " +
			TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", " +
			TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", " +
			TABLE_COMPANIES + "." + COMPANY_SITE + ", " +
			TABLE_PERSONS + "." + PERSON_COMPANY + " " +
			"FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES + " LEFT JOIN " + TABLE_SCHEME + " ON " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID + " " + 
			"WHERE (" +
			TABLE_PERSONS + "." + PERSON_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID +
			") AND ((" +
			TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU_LOWER + " LIKE ?) OR (" +
			TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + " LIKE ?) OR (" +
			TABLE_PERSONS + "." + PERSON_LAST_NAME_RU_LOWER + " LIKE ?) OR (" +
			TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + " LIKE ?) OR (" +
			TABLE_COMPANIES + "." + COMPANY_NAME_RU_LOWER + " LIKE ?) OR (" +
			TABLE_COMPANIES + "." + COMPANY_NAME_EN + " LIKE ?)" +
			") " + "ORDER BY " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU +
			" LIMIT " + (page - 1) * p_count + "," + p_count;
		
		// The six arguments must follow the order of the six LIKE placeholders: lowercase, as
		// typed, lowercase, as typed, lowercase, as typed.
		return database.rawQuery(SELECT_QUERY, new String[]{lowerPattern, pattern, lowerPattern, pattern, lowerPattern, pattern});
	}
	
	/**
	 * Counts the same matches as getSearchResultsPersons without paging, for working out how many
	 * pages exist. COUNT(DISTINCT _id) keeps the stand join from inflating the total. The result
	 * is one row under the alias count, left open for the caller.
	 */
	public Cursor getSearchResultsPersonsCount(String search_query){
		String lowerPattern = "%" + search_query.toLowerCase() + "%";
		String pattern = "%" + search_query + "%";
		String SELECT_QUERY = "SELECT COUNT(DISTINCT " + 
				TABLE_PERSONS + "." + PERSON_ID + ") as " + "count" + " " +
				"FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES + " LEFT JOIN " + TABLE_SCHEME + " ON " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID + " " + 
				"WHERE (" +
				TABLE_PERSONS + "." + PERSON_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID +
				") AND ((" +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU_LOWER + " LIKE ?) OR (" +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + " LIKE ?) OR (" +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU_LOWER + " LIKE ?) OR (" +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + " LIKE ?) OR (" +
				TABLE_COMPANIES + "." + COMPANY_NAME_RU_LOWER + " LIKE ?) OR (" +
				TABLE_COMPANIES + "." + COMPANY_NAME_EN + " LIKE ?)" +
				") ";
		
		return database.rawQuery(SELECT_QUERY, new String[]{lowerPattern, pattern, lowerPattern, pattern, lowerPattern, pattern});
	}
	
	/**
	 * Existence check by primary key. getCount reports the rows matched, which is 0 or 1, and the
	 * cursor is closed before returning. The other isSet...ById methods follow this same pattern
	 * for their tables.
	 */
	public boolean isSetPersonById(int person_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_PERSONS + "." + PERSON_ID + " " +
				"FROM " + TABLE_PERSONS + " " +
				"WHERE " + TABLE_PERSONS + "." + PERSON_ID + " = " + person_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	/**
	 * Builds the display name as last name, a space, then first name; last A and first B give A B.
	 * It returns an empty string when no row matches. _id is the primary key, so the loop runs at
	 * most once.
	 */
	public String getPersonNameById(int person_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + " " +
				"FROM " + TABLE_PERSONS + " " +
				"WHERE " + TABLE_PERSONS + "." + PERSON_ID + " = " + person_id;
		
		String result = "";
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		while(resultCursor.moveToNext()){
			result = resultCursor.getString(resultCursor.getColumnIndex(PERSON_LAST_NAME_RU));
			result += " ";
			result += resultCursor.getString(resultCursor.getColumnIndex(PERSON_FIRST_NAME_RU));
		}
		resultCursor.close();
		
		return result;
	}
	
	private void setAllPersons(SQLiteDatabase db){
		for(int i = 0; i < 1; i++){
		}
	}
	
	// Работа с таблицей companies
	private ContentValues createCompanyValues(
			int id,
			String name_ru,
			String name_ru_lower,
			String name_en,
			String logo,
			String activity,
			String address,
			String telephone,
			String email,
			String site
	){
		ContentValues values = new ContentValues();
		values.put(COMPANY_ID, id);
		values.put(COMPANY_NAME_RU, name_ru);
		values.put(COMPANY_NAME_RU_LOWER, name_ru_lower);
		values.put(COMPANY_NAME_EN, name_en);
		values.put(COMPANY_LOGO, logo);
		values.put(COMPANY_ACTIVITY_TYPE, activity);
		values.put(COMPANY_ADDRESS, address);
		values.put(COMPANY_TELEPHONE, telephone);
		values.put(COMPANY_EMAIL, email);
		values.put(COMPANY_SITE, site);
		return values;
	}
	
	/**
	 * Inserts a company with the caller's id. It returns -1 if that id already exists.
	 */
	public long addCompany(
			SQLiteDatabase db,
			int id,
			String name_ru,
			String name_ru_lower,
			String name_en,
			String logo,
			String activity,
			String address,
			String telephone,
			String email,
			String site
	){
		ContentValues initialValues = createCompanyValues(id, name_ru, name_ru_lower, name_en, logo, activity, address, telephone, email, site);
		return db.insert(TABLE_COMPANIES, null, initialValues);
	}
	
	/**
	 * Rewrites every column of the company with this _id and returns the count of rows changed, 0
	 * when the id is unknown.
	 */
	public long updateCompany(
			SQLiteDatabase db,
			int id,
			String name_ru,
			String name_ru_lower,
			String name_en,
			String logo,
			String activity,
			String address,
			String telephone,
			String email,
			String site
	){
		ContentValues initialValues = createCompanyValues(id, name_ru, name_ru_lower, name_en, logo, activity, address, telephone, email, site);
		String where = COMPANY_ID + " = " + id;
		return db.update(TABLE_COMPANIES, initialValues, where, null);
	}
	
	/**
	 * Pages companies by Russian name with the same 1-based offset rule as getAllPersons. The
	 * table and column names are written out literally here and must stay in step with the
	 * COMPANY_ constants.
	 */
	public Cursor getAllCompanies(int page, int p_count){
		String SELECT_QUERY = "SELECT " +
				"companies._id, " +
				"companies.name_ru, " +
				"companies.name_en, " +
				"companies.address, " +
				"companies.telephone, " +
				"companies.email, " +
				"companies.site, " +
				"companies.logo " +
				"FROM " +
				"companies " +
				"ORDER BY companies.name_ru LIMIT " + (page - 1) * p_count + "," + p_count;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Matches the lowercased pattern against name_ru_lower and the as-typed pattern against
	 * name_en and activity_type. It returns at most 30 companies, ordered by Russian name. The
	 * three arguments follow the placeholder order.
	 */
	public Cursor getSearchResultsCompanies(String search_query){
		// SQL запрос
				String lowerPattern = "%" + search_query.toLowerCase() + "%";
				String pattern = "%" + search_query + "%";
				String SELECT_QUERY = "SELECT " +
						"companies._id, " +
						"companies.name_ru, " +
						"companies.name_en, " +
						"companies.address, " +
						"companies.telephone, " +
						"companies.email, " +
						"companies.site, " +
						"companies.logo " + 
						"FROM " +
						"companies " +
						"WHERE ((companies.name_ru_lower LIKE ?) OR (companies.name_en LIKE ?) OR (companies.activity_type LIKE ?)) " +
						"ORDER BY companies.name_ru LIMIT 30";
		// Работаем с бд
		return database.rawQuery(SELECT_QUERY, new String[]{lowerPattern, pattern, pattern});
	}
	
	private void setAllCompanies(SQLiteDatabase db){
	}
	
	/**
	 * Counts all company rows through the single-row COUNT pattern.
	 */
	public int getCompaniesCount(){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_COMPANIES + "." + COMPANY_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_COMPANIES;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Same primary-key existence check as isSetPersonById, for companies.
	 */
	public boolean isSetCompanyById(int company_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_COMPANIES + "." + COMPANY_ID + " " +
				"FROM " + TABLE_COMPANIES + " " +
				"WHERE " + TABLE_COMPANIES + "." + COMPANY_ID + " = " + company_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	// Работа с таблицей scheme
	private ContentValues createSchemeValues(
			int id,
			String name,
			int company,
			int coordinate_x,
			int coordinate_y
	){
		// Builds the column values shared by addStand and updateStand, including _id and the
		// owning company.
		ContentValues values = new ContentValues();
		values.put(STAND_ID, id);
		values.put(STAND_NAME, name);
		values.put(STAND_COMPANY, company);
		values.put(STAND_X_COORDINATE, coordinate_x);
		values.put(STAND_Y_COORDINATE, coordinate_y);
		return values;
	}
	
	/**
	 * company should be an existing companies _id. getAllStands and the stand search join on it,
	 * so a stand pointing nowhere is not listed.
	 */
	public long addStand(
			SQLiteDatabase db,
			int id,
			String name,
			int company,
			int coordinate_x,
			int coordinate_y
	){
		ContentValues initialValues = createSchemeValues(id, name, company, coordinate_x, coordinate_y);
		return db.insert(TABLE_SCHEME, null, initialValues);
	}
	
	/**
	 * Replaces all columns of the stand with this _id and returns the number of rows changed.
	 */
	public long updateStand(
			SQLiteDatabase db,
			int id,
			String name,
			int company,
			int coordinate_x,
			int coordinate_y
	){
		ContentValues initialValues = createSchemeValues(id, name, company, coordinate_x, coordinate_y);
		String where = STAND_ID + " = " + id;
		return db.update(TABLE_SCHEME, initialValues, where, null);
	}
	
	/**
	 * Lists every stand with its name, coordinates and company id, in no specified order. Stands
	 * whose company_id has no companies row are dropped by the join.
	 */
	public Cursor getAllStands(){
		String SELECT_QUERY = "SELECT " + 
				TABLE_SCHEME + "." + STAND_NAME + ", " +
				TABLE_SCHEME + "." + STAND_X_COORDINATE + ", " +
				TABLE_SCHEME + "." + STAND_Y_COORDINATE + ", " +
				TABLE_COMPANIES + "." + COMPANY_ID + " " +
				"FROM " + TABLE_SCHEME + ", " + TABLE_COMPANIES + " " +
				"WHERE " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Finds stands by their company's name, using the lowercased pattern for name_ru_lower and the
	 * as-typed pattern for name_en. It returns the same columns as getAllStands.
	 */
	public Cursor getSearchResultsStands(String search_query){
		// SQL запрос
				String lowerPattern = "%" + search_query.toLowerCase() + "%";
				String pattern = "%" + search_query + "%";
				String SELECT_QUERY = "SELECT " +
						TABLE_SCHEME + "." + STAND_NAME + ", " +
						TABLE_SCHEME + "." + STAND_X_COORDINATE + ", " +
						TABLE_SCHEME + "." + STAND_Y_COORDINATE + ", " +
						TABLE_COMPANIES + "." + COMPANY_ID + " " +
						"FROM " + TABLE_SCHEME + ", " + TABLE_COMPANIES + " " +
						"WHERE (" + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID + ") AND ((" +
						TABLE_COMPANIES + "." + COMPANY_NAME_RU_LOWER + " LIKE ?) OR (" +
						TABLE_COMPANIES + "." + COMPANY_NAME_EN + " LIKE ?))";
		// Работаем с бд
		return database.rawQuery(SELECT_QUERY, new String[]{lowerPattern, pattern});
	}
	
	/**
	 * Counts stand rows directly, without the company join.
	 */
	public int getStandsCount(){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_SCHEME + "." + STAND_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_SCHEME;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Primary-key existence check on scheme, as in isSetPersonById.
	 */
	public boolean isSetStandById(int stand_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_SCHEME + "." + STAND_ID + " " +
				"FROM " + TABLE_SCHEME + " " +
				"WHERE " + TABLE_SCHEME + "." + STAND_ID + " = " + stand_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	/**
	 * If a company has several stands, the loop keeps the name from the last row the cursor
	 * yields. With no stand it returns an empty string.
	 */
	public String getStandNameByCompanyId(int company_id){
		String result = "";
		String SELECT_QUERY = "SELECT " + 
				TABLE_SCHEME + "." + STAND_NAME + " " +
				"FROM " + TABLE_SCHEME + " " +
				"WHERE " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + company_id;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		while(resultCursor.moveToNext()){
			result = resultCursor.getString(resultCursor.getColumnIndex(STAND_NAME));
		}
		resultCursor.close();
		
		return result;
	}
	
	private void setAllStands(SQLiteDatabase db){
		addStand(db, 1, "22.13", 1513, 100, 100);
		addStand(db, 2, "15.83", 1514, 411, 450);
	}
	
	// Работа с таблицей activity
	private ContentValues createActivityValues(
			int id,
			String name,
			String description,
			String date,
			String time,
			String place
	){
		ContentValues values = new ContentValues();
		values.put(ACTIVITY_ID, id);
		values.put(ACTIVITY_NAME, name);
		values.put(ACTIVITY_DESCRIPTION, description);
		values.put(ACTIVITY_DATE, date);
		values.put(ACTIVITY_TIME, time);
		values.put(ACTIVITY_PLACE, place);
		return values;
	}
	
	/**
	 * Inserts an activity with the caller's id. It returns -1 if that id exists already.
	 */
	public long addActivity(
			SQLiteDatabase db,
			int id,
			String name,
			String description,
			String date,
			String time,
			String place
	){
		ContentValues initialValues = createActivityValues(id, name, description, date, time, place);
		return db.insert(TABLE_ACTIVITY, null, initialValues);
	}
	
	/**
	 * Rewrites the activity with this _id and returns the count of rows changed.
	 */
	public long updateActivity(
			SQLiteDatabase db,
			int id,
			String name,
			String description,
			String date,
			String time,
			String place
	){
		ContentValues initialValues = createActivityValues(id, name, description, date, time, place);
		String where = ACTIVITY_ID + " = " + id;
		return db.update(TABLE_ACTIVITY, initialValues, where, null);
	}
	
	/**
	 * Returns all activities sorted by the date text, then by the time text. _id is not among the
	 * selected columns.
	 */
	public Cursor getAllActivities(){
		String SELECT_QUERY = "SELECT " +
				TABLE_ACTIVITY + "." + ACTIVITY_NAME + ", " +
				TABLE_ACTIVITY + "." + ACTIVITY_DATE + ", " +
				TABLE_ACTIVITY + "." + ACTIVITY_TIME + ", " +
				TABLE_ACTIVITY + "." + ACTIVITY_PLACE + ", " +
				TABLE_ACTIVITY + "." + ACTIVITY_DESCRIPTION + " " +
				"FROM " + TABLE_ACTIVITY + " " +
				"ORDER BY " + TABLE_ACTIVITY + "." + ACTIVITY_DATE + ", " + 
				TABLE_ACTIVITY + "." + ACTIVITY_TIME;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Counts activity rows through the single-row COUNT pattern.
	 */
	public int getActivitiesCount(){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_ACTIVITY + "." + ACTIVITY_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_ACTIVITY;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Primary-key existence check on activity.
	 */
	public boolean isSetActivityById(int activity_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_ACTIVITY + "." + ACTIVITY_ID + " " +
				"FROM " + TABLE_ACTIVITY + " " +
				"WHERE " + TABLE_ACTIVITY + "." + ACTIVITY_ID + " = " + activity_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	private void setAllActivities(SQLiteDatabase db){
	}
	
	// Работа с таблицей telephones_groups
	private ContentValues createTelephoneGroupValues(
			int id,
			String name,
			String name_lower
	){
		ContentValues values = new ContentValues();
		values.put(TELEPHONES_GROUP_ID, id);
		values.put(TELEPHONES_GROUP_NAME, name);
		values.put(TELEPHONES_GROUP_NAME_LOWER, name_lower);
		return values;
	}
	
	/**
	 * Inserts a group. name_lower should already be lowercased for the telephone search to match
	 * it.
	 */
	public long addTelephoneGroup(
			SQLiteDatabase db,
			int id,
			String name,
			String name_lower
	){
		ContentValues initialValues = createTelephoneGroupValues(id, name, name_lower);
		return db.insert(TABLE_TELEPHONES_GROUPS, null, initialValues);
	}
	
	/**
	 * Rewrites the group with this _id, including its lowercased name, and returns the count of
	 * rows changed.
	 */
	public long updateTelephoneGroup(
			SQLiteDatabase db,
			int id,
			String name,
			String name_lower
	){
		ContentValues initialValues = createTelephoneGroupValues(id, name, name_lower);
		String where = TELEPHONES_GROUP_ID + " = " + id;
		return db.update(TABLE_TELEPHONES_GROUPS, initialValues, where, null);
	}
	
	/**
	 * Uses query() instead of raw SQL and returns _id and group_name for all groups. No ORDER BY
	 * is given, so the row order is whatever SQLite produces.
	 */
	public Cursor getAllTelephoneGroups(){
		return database.query(TABLE_TELEPHONES_GROUPS,
				new String[]{TELEPHONES_GROUP_ID,
				TELEPHONES_GROUP_NAME}, null, null, null, null, null);
	}
	
	/**
	 * Counts group rows through the single-row COUNT pattern.
	 */
	public int getTelephoneGroupsCount(){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_TELEPHONES_GROUPS;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Primary-key existence check on groups.
	 */
	public boolean isSetTelGroupById(int group_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + " " + 
				"FROM " + TABLE_TELEPHONES_GROUPS + " " +
				"WHERE " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + " = " + group_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	private void setTelephoneGroups(SQLiteDatabase db){
	}
	
	// Работа с таблицей Telephones
	private ContentValues createTelephoneValues(
			int id,
			int group,
			String name,
			String telephone,
			String address,
			String name_lower
	){
		// group goes into group_id, which the telephone list and search join against groups._id.
		ContentValues values = new ContentValues();
		values.put(TELEPHONE_ID, id);
		values.put(TELEPHONE_GROUP_ID, group);
		values.put(TELEPHONE_NAME, name);
		values.put(TELEPHONE_NAME_LOWER, name_lower);
		values.put(TELEPHONE_TELEPHONE, telephone);
		values.put(TELEPHONE_ADDRESS, address);
		return values;
	}
	
	/**
	 * The argument order differs from createTelephoneValues: name_lower comes fourth here but last
	 * there, and the call reorders them. Keep both in step when adding columns.
	 */
	public long addTelephone(
			SQLiteDatabase db,
			int id,
			int group,
			String name,
			String name_lower,
			String telephone,
			String address
	){
		ContentValues initialValues = createTelephoneValues(id, group, name, telephone, address, name_lower);
		return db.insert(TABLE_TELEPHONES, null, initialValues);
	}
	
	/**
	 * Same reordering of arguments as addTelephone. It returns the number of rows updated for this
	 * _id.
	 */
	public long updateTelephone(
			SQLiteDatabase db,
			int id,
			int group,
			String name,
			String name_lower,
			String telephone,
			String address
	){
		ContentValues initialValues = createTelephoneValues(id, group, name, telephone, address, name_lower);
		String where = TELEPHONE_ID + " = " + id;
		return db.update(TABLE_TELEPHONES, initialValues, where, null);
	}
	
	/**
	 * Joins each entry to its group and sorts by group name, entry name, then number, so entries
	 * of one group are adjacent. An entry whose group_id has no groups row is dropped.
	 */
	public Cursor getAllTelephones(){
		String SELECT_QUERY = "SELECT " +
				TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", " +
				TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE + ", " +
				TABLE_TELEPHONES + "." + TELEPHONE_ADDRESS + ", " +
				TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME + ", " + 
				TABLE_TELEPHONES + "." + TELEPHONE_NAME_LOWER + " " +
				"FROM " + TABLE_TELEPHONES + ", " + TABLE_TELEPHONES_GROUPS + " " +
				"WHERE " + TABLE_TELEPHONES + "." + TELEPHONE_GROUP_ID + " = " +
				TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + " " +
				"ORDER BY " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME + ", " + 
				TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", " +
				TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Only the lowercased pattern is used, for both the entry's name_lower and the group's
	 * group_name_lower. An entry matches if either its own name or its group's name contains the
	 * query.
	 */
	public Cursor getSearchResultsTelephones(String search_query){
		String lowerPattern = "%" + search_query.toLowerCase() + "%";
		String SELECT_QUERY = "SELECT " +
				TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", " +
				TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE + ", " +
				TABLE_TELEPHONES + "." + TELEPHONE_ADDRESS + ", " +
				TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME + " " +
				"FROM " + TABLE_TELEPHONES + ", " + TABLE_TELEPHONES_GROUPS + " " +
				"WHERE (" + TABLE_TELEPHONES + "." + TELEPHONE_GROUP_ID + " = " +
				TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + ") AND ((" +
				TABLE_TELEPHONES + "." + TELEPHONE_NAME_LOWER + " LIKE ?) OR (" +
				TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME_LOWER + " LIKE ?)) " +
				"ORDER BY " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME + ", " + 
				TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", " +
				TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE;
		
		return database.rawQuery(SELECT_QUERY, new String[]{lowerPattern, lowerPattern});
	}
	
	/**
	 * Counts telephone rows through the single-row COUNT pattern.
	 */
	public int getTelephoneCount(){
		int count = 0;
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_TELEPHONES + "." + TELEPHONE_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_TELEPHONES;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Primary-key existence check on telephones.
	 */
	public boolean isSetTelephoneById(int telephone_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_TELEPHONES + "." + TELEPHONE_ID + " " +
				"FROM " + TABLE_TELEPHONES + " " +
				"WHERE " + TABLE_TELEPHONES + "." + TELEPHONE_ID + " = " + telephone_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	private void setAllTelephones(SQLiteDatabase db){
	}
	
	// Работа с таблицей partners
	private ContentValues createPartnersValues(
			int id,
			String name,
			String activity,
			String site
	){
		ContentValues values = new ContentValues();
		values.put(PARTNER_ID, id);
		values.put(PARTNER_NAME, name);
		values.put(PARTNER_ACTIVITY, activity);
		values.put(PARTNER_SITE, site);
		return values;
	}
	
	/**
	 * Inserts a partner with the caller's id. It returns -1 if that id already exists.
	 */
	public long addPartner(
			SQLiteDatabase db,
			int id,
			String name,
			String activity,
			String site
	){
		ContentValues initialValues = createPartnersValues(id, name, activity, site);
		return db.insert(TABLE_PARTNERS, null, initialValues);
	}
	
	/**
	 * Rewrites the partner with this _id and returns the count of rows changed.
	 */
	public long updatePartner(
			SQLiteDatabase db,
			int id,
			String name,
			String activity,
			String site
	){
		ContentValues initialValues = createPartnersValues(id, name, activity, site);
		String where = PARTNER_ID + " = " + id;
		return db.update(TABLE_PARTNERS, initialValues, where, null);
	}
	
	/**
	 * Lists all partners ordered by name, then by activity for equal names.
	 */
	public Cursor getAllPartners(){
		String SELECT_QUERY = "SELECT " +
				TABLE_PARTNERS + "." + PARTNER_NAME + ", " +
				TABLE_PARTNERS + "." + PARTNER_ACTIVITY + ", " +
				TABLE_PARTNERS + "." + PARTNER_SITE + " " +
				"FROM " + TABLE_PARTNERS + " " +
				"ORDER BY " + TABLE_PARTNERS + "." + PARTNER_NAME + ", " + 
				TABLE_PARTNERS + "." + PARTNER_ACTIVITY;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Partners are searched on name only, with the query as typed. There is no lowercase column
	 * for partners, so case folding rests on SQLite LIKE, which folds ASCII letters only.
	 */
	public Cursor getSearchResultsPartners(String search_query){
		String SELECT_QUERY = "SELECT " +
				TABLE_PARTNERS + "." + PARTNER_NAME + ", " +
				TABLE_PARTNERS + "." + PARTNER_ACTIVITY + ", " +
				TABLE_PARTNERS + "." + PARTNER_SITE + " " +
				"FROM " + TABLE_PARTNERS + " " +
				"WHERE " + TABLE_PARTNERS + "." + PARTNER_NAME + " LIKE ? " +
				"ORDER BY " + TABLE_PARTNERS + "." + PARTNER_NAME + ", " + 
				TABLE_PARTNERS + "." + PARTNER_ACTIVITY;
		
		return database.rawQuery(SELECT_QUERY, new String[]{"%" + search_query + "%"});
	}
	
	/**
	 * Counts partner rows through the single-row COUNT pattern.
	 */
	public int getPartnersCount(){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_PARTNERS + "." + PARTNER_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_PARTNERS;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * Primary-key existence check on partners.
	 */
	public boolean isSetPartnerById(int partners_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_PARTNERS + "." + PARTNER_ID + " " +
				"FROM " + TABLE_PARTNERS + " " +
				"WHERE " + TABLE_PARTNERS + "." + PARTNER_ID + " = " + partners_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	private void setAllPartners(SQLiteDatabase db){
		for(int i = 0; i < 1; i++){
		}
	}
	
	// Работа с таблицей News
	private ContentValues createNewsValues(
			int id,
			String title,
			String subject,
			String content,
			String date,
			String image
	){
		ContentValues values = new ContentValues();
		values.put(NEW_ID, id);
		values.put(NEW_TITLE, title);
		values.put(NEW_SUBJECT, subject);
		values.put(NEW_CONTENT, content);
		values.put(NEW_DATE, date);
		values.put(NEW_IMAGE, image);
		return values;
	}
	
	/**
	 * Inserts a news item with the caller's id. It returns -1 if the id already exists.
	 */
	public long addNew(
			SQLiteDatabase db,
			int id,
			String title,
			String subject,
			String content,
			String date,
			String image
	){
		ContentValues initialValues = createNewsValues(id, title, subject, content, date, image);
		return db.insert(TABLE_NEWS, null, initialValues);
	}
	
	/**
	 * Pages news newest first by the date column, with the same offset,count limit as the other
	 * paged lists; page 2 with 10 per page gives 10,10. Because date is text, DESC orders by
	 * string comparison of the stored value.
	 */
	public Cursor getAllNews(int page, int p_count){
		return database.query(TABLE_NEWS,
				new String[]{NEW_ID,
				NEW_TITLE,
				NEW_SUBJECT,
				NEW_CONTENT,
				NEW_DATE,
				NEW_IMAGE}, null, null, null, null, NEW_DATE + " DESC", (page - 1) * p_count + "," + p_count);
	}
	
	/**
	 * Returns zero or one row for the given id, with title, date, subject, image and content but
	 * not _id.
	 */
	public Cursor getNewById(int new_id){
		String SELECT_QUERY = "SELECT " + TABLE_NEWS + "." + NEW_TITLE + ", " +
				TABLE_NEWS + "." + NEW_DATE + ", " + TABLE_NEWS + "." + NEW_SUBJECT + ", " +
				TABLE_NEWS + "." + NEW_IMAGE + ", " + TABLE_NEWS + "." + NEW_CONTENT + " " + 
				"FROM " + TABLE_NEWS + " " +
				"WHERE " + TABLE_NEWS + "." + NEW_ID + " = " + new_id;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Counts news rows through the single-row COUNT pattern.
	 */
	public int getNewsCount(){
		int count = 0;
		
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_NEWS + "." + NEW_ID + ") AS " + "count" + " " +
				"FROM " + TABLE_NEWS;
		
		Cursor cursor = database.rawQuery(SELECT_QUERY, null);
		
		while(cursor.moveToNext()){
			count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
		}
		
		cursor.close();
		
		return count;
	}
	
	private void setAllNews(SQLiteDatabase db){
		addNew(db, 1, "New #1", "Subject 1", "Content 1 Content 1 Content 1 Content 1 Content 1 Content 1 Content 1 ", "20/12/13", "1378976912_06090061.jpg");
		addNew(db, 2, "New #2", "Subject 2", "Content 2 Content 2 Content 2 Content 2 Content 2 Content 2 Content 2 ", "10/12/12", "");
		addNew(db, 3, "New #3", "Subject 3", "Content 3 Content 3 Content 3 Content 3 Content 3 Content 3 Content 3 ", "12/10/12", "rb17.gif");
		addNew(db, 4, "New #4", "Subject 4", "Content 4 Content 4 Content 4 Content 4 Content 4 Content 4 Content 4 ", "12/09/12", "null");
	}
	
	// Работа с таблицей Notes
	private ContentValues createNotesValues(
			int person,
			String content,
			String date
	){
		// No _id is put here, so the AUTOINCREMENT key is always generated by SQLite.
		ContentValues values = new ContentValues();
		values.put(NOTE_PERSON, person);
		values.put(NOTE_TEXT, content);
		values.put(NOTE_DATE, date);
		return values;
	}
	
	/**
	 * Returns the id SQLite assigned through AUTOINCREMENT, or -1 on failure.
	 */
	public long addNote(
			SQLiteDatabase db,
			int person,
			String content,
			String date
	){
		ContentValues initialValues = createNotesValues(person, content, date);
		return db.insert(TABLE_NOTES, null, initialValues);		
	}
	
	/**
	 * Lists every note with its author's Russian names, ordered by first name then last name.
	 * Notes whose person has no persons row are omitted by the join.
	 */
	public Cursor getAllNotes(){
		String SELECT_QUERY = "SELECT " +
				TABLE_NOTES + "." + NOTE_ID + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_NOTES + "." + NOTE_DATE + ", " +
				TABLE_NOTES + "." + NOTE_TEXT + ", " +
				TABLE_PERSONS + "." + PERSON_ID + " " + 
				"FROM " + TABLE_NOTES + ", " + TABLE_PERSONS + " " +
				"WHERE " + TABLE_NOTES + "." + NOTE_PERSON + " = " +
				TABLE_PERSONS + "." + PERSON_ID + " " +
				"ORDER BY " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU;
		
		return database.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Searches notes by author name, using the query as typed against the Russian and English
	 * first and last names. The four arguments match the four placeholders.
	 */
	public Cursor getSearchResultsNotes(String search_query){
		String pattern = "%" + search_query + "%";
		String SELECT_QUERY = "SELECT " +
				TABLE_NOTES + "." + NOTE_ID + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_NOTES + "." + NOTE_DATE + ", " +
				TABLE_NOTES + "." + NOTE_TEXT + ", " +
				TABLE_PERSONS + "." + PERSON_ID + " " +
				"FROM " + TABLE_NOTES + ", " + TABLE_PERSONS + " " +
				"WHERE (" + TABLE_NOTES + "." + NOTE_PERSON + " = " +
				TABLE_PERSONS + "." + PERSON_ID + ") AND ((" +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + " LIKE ?) OR (" +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + " LIKE ?) OR (" +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + " LIKE ?) OR (" +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + " LIKE ?)" +
				") " +
				"ORDER BY " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " + 
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU;
		
		return database.rawQuery(SELECT_QUERY, new String[]{pattern, pattern, pattern, pattern});
	}
	
	/**
	 * Returns the notes of one person without the join, in no specified order, with only _id, date
	 * and content.
	 */
	public Cursor getAllUserNotes(int user){
		String SELECT_QUERY = "SELECT " +
				TABLE_NOTES + "." + NOTE_ID + ", " +
				TABLE_NOTES + "." + NOTE_DATE + ", " +
				TABLE_NOTES + "." + NOTE_TEXT + " " +
				"FROM " + TABLE_NOTES + " " +
				"WHERE " + TABLE_NOTES + "." + NOTE_PERSON + " = " + user;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Same notes as getAllUserNotes plus the author's names and id, taken through the join. A
	 * person id with no persons row yields an empty cursor here even if notes exist.
	 */
	public Cursor getAllUserNotesWithUsername(int user){
		String SELECT_QUERY = "SELECT " +
				TABLE_NOTES + "." + NOTE_ID + ", " +
				TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " +
				TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " +
				TABLE_NOTES + "." + NOTE_DATE + ", " +
				TABLE_NOTES + "." + NOTE_TEXT + ", " +
				TABLE_PERSONS + "." + PERSON_ID + " " +
				"FROM " + TABLE_NOTES + ", " + TABLE_PERSONS + " " +
				"WHERE (" + TABLE_NOTES + "." + NOTE_PERSON + " = " +
				TABLE_PERSONS + "." + PERSON_ID + ") AND (" +
				TABLE_NOTES + "." + NOTE_PERSON + " = " + user + ")";
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Uses the database field rather than a passed-in handle, so it also needs open() first.
	 * Deleting an id that does not exist changes nothing.
	 */
	public void deleteNoteById(int note_id){
		database.delete(TABLE_NOTES, NOTE_ID + " = " + note_id, null);
	}
	
	private void setAllNotes(SQLiteDatabase db){
		addNote(db, 1, "Note 1", "20/10/13");
		addNote(db, 2, "Note 2", "21/10/13");
		addNote(db, 2, "Note 3", "22/10/13");
		addNote(db, 2, "Note 4", "23/10/13");
		addNote(db, 1, "Note 5", "24/10/13");
	}
	
	// Работа с таблицей Advertising
	private ContentValues createAdvertisingValues(
			int id,
			String img,
			String img_tablet,
			String url,
			int time
	){
		ContentValues values = new ContentValues();
		values.put(ADVERTISING_ID, id);
		values.put(ADVERTISING_IMG, img);
		values.put(ADVERTISING_IMG_TABLET, img_tablet);
		values.put(ADVERTISING_URL, url);
		values.put(ADVERTISING_TIME, time);
		return values;
	}
	
	/**
	 * Inserts an advertising row with the caller's id. It returns -1 if that id already exists.
	 */
	public long addAdvertising(
			SQLiteDatabase db,
			int id,
			String img,
			String img_tablet,
			String url,
			int time
	){
		ContentValues initialValues = createAdvertisingValues(id, img, img_tablet, url, time);
		return db.insert(TABLE_ADVERTISING, null, initialValues);
	}
	
	/**
	 * Rewrites the advertising row with this _id and returns the count of rows changed.
	 */
	public long updateAdvertising(
			SQLiteDatabase db,
			int id,
			String img,
			String img_tablet,
			String url,
			int time
	){
		ContentValues initialValues = createAdvertisingValues(id, img, img_tablet, url, time);
		String where = ADVERTISING_ID + " = " + id;
		return db.update(TABLE_ADVERTISING, initialValues, where, null);
	}
	
	/**
	 * Returns every advertising row in ascending id order, without the id itself.
	 */
	public Cursor getAllAdvertising(){
		String SELECT_QUERY = "SELECT " +
				TABLE_ADVERTISING + "." + ADVERTISING_IMG + ", " +
				TABLE_ADVERTISING + "." + ADVERTISING_IMG_TABLET + ", " +
				TABLE_ADVERTISING + "." + ADVERTISING_URL + ", " +
				TABLE_ADVERTISING + "." + ADVERTISING_TIME + " " +
				"FROM " + TABLE_ADVERTISING + " " +
				"ORDER BY " + TABLE_ADVERTISING + "." + ADVERTISING_ID;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Primary-key existence check on advertising.
	 */
	public boolean isSetAdvertisingById(int advertising_id){
		String SELECT_QUERY = "SELECT " +
				TABLE_ADVERTISING + "." + ADVERTISING_ID + " " +
				"FROM " + TABLE_ADVERTISING + " " +
				"WHERE " + TABLE_ADVERTISING + "." + ADVERTISING_ID + " = " + advertising_id;
		
		boolean result = false;
		
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
		
		if(resultCursor != null){
			if(resultCursor.getCount() > 0){
				result = true;
			}
			resultCursor.close();
		}
		
		return result;
	}
	
	// Работа с таблицей Auth
	private ContentValues createAuthValues(
			int is_auth
	){
		ContentValues values = new ContentValues();
		values.put(IS_AUTH, is_auth);
		return values;
	}
	
	/**
	 * Appends one row to auth. No existing row is replaced.
	 */
	private long addIsAuth(
			SQLiteDatabase db,
			int is_auth
	){
		ContentValues initialValues = createAuthValues(is_auth);
		return db.insert(TABLE_AUTH, null, initialValues);	
	}
	
	/**
	 * Returns a cursor over all is_auth values. setIsAuth only inserts, so the table holds one row
	 * per call, and the caller decides how to read them.
	 */
	public Cursor getIsAuth(){
		return database.query(TABLE_AUTH,
				new String[]{IS_AUTH}, null, null, null, null, null);
	}
	
	/**
	 * Marks authentication by appending a row with value 1. Nothing in this class removes it
	 * except the table rebuild in onUpgrade.
	 */
	public void setIsAuth(SQLiteDatabase db){
		addIsAuth(db, 1);
	}
	
	// работа с таблицей first_update
	private ContentValues createFirstUpdateValues(
			int firstUpdate
	){
		ContentValues values = new ContentValues();
		values.put(IS_FIRST_UPDATE, firstUpdate);
		return values;
	}
	
	private long addFirstUpdate(
			SQLiteDatabase db,
			int firstUpdate
	){
		ContentValues initialValues = createFirstUpdateValues(firstUpdate);
		return db.insert(TABLE_FIRST_UPDATE, null, initialValues);	
	}
	
	/**
	 * Each row overwrites res_bool, so the result reflects only the last row read. It is true when
	 * that row holds 1, false for any other number, and false for an empty table, as on a fresh
	 * install.
	 */
	public boolean getFirstUpdate(){
		boolean res_bool = false;
		Cursor cursorFirstUpdate = database.query(TABLE_FIRST_UPDATE, new String []{IS_FIRST_UPDATE}, null, null, null, null, null);
		while(cursorFirstUpdate.moveToNext()){
			if(Integer.parseInt(cursorFirstUpdate.getString(cursorFirstUpdate.getColumnIndex(IS_FIRST_UPDATE))) == 1){
				res_bool = true;
			}
			else{
				res_bool = false;
			}
		}
		cursorFirstUpdate.close();
		return res_bool;
	}
	
	/**
	 * Appends a row with value 1. getFirstUpdate then returns true for as long as that remains the
	 * last row the cursor yields.
	 */
	public void setFirstUpdate(SQLiteDatabase db){
		addFirstUpdate(db, 1);
	}
	
	// работа с таблицей last_table_update
	private ContentValues createLastTableUpdateValues(
			String table_name,
			String update_time
	){
		ContentValues values = new ContentValues();
		values.put(TABLE_NAME, table_name);
		values.put(UPDATE_TIME, update_time);
		return values;
	}
	
	/**
	 * Plain insert with no check for an existing row of the same table_name.
	 */
	public long addTableUpdate(
			SQLiteDatabase db,
			String table_name,
			String update_time
	){
		ContentValues initialValues = createLastTableUpdateValues(table_name, update_time);
		return db.insert(TABLE_LAST_TABLE_UPDATE, null, initialValues);
	}
	
	/**
	 * Looks up a table's stored time by its SQL name, bound as a parameter. It returns an empty
	 * string when no row exists, for example for notes, which is not seeded. If duplicates exist,
	 * it returns the last row's value.
	 */
	public String getTableUpdate(String table_name){
		String SELECT_QUERY = "SELECT " + 
				TABLE_LAST_TABLE_UPDATE + "." + UPDATE_TIME + " " +
				"FROM " + TABLE_LAST_TABLE_UPDATE + " " +
				"WHERE " + TABLE_LAST_TABLE_UPDATE + "." + TABLE_NAME + " = ?";
		
		String updateTime = "";
		
		Cursor updateTimeCursor = database.rawQuery(SELECT_QUERY, new String[]{String.valueOf(table_name)});
		
		while(updateTimeCursor.moveToNext()){
			updateTime = updateTimeCursor.getString(updateTimeCursor.getColumnIndex(UPDATE_TIME));
		}
		updateTimeCursor.close();
		
		return updateTime;
	}
	
	/**
	 * Seeds one row for each of nine tables: companies, persons, scheme, activity, groups,
	 * telephones, partners, news and advertising. All get the same fixed baseline time in the
	 * yyyy-MM-dd HH:mm:ss layout. Notes, auth, first_update and last_table_update get no row.
	 */
	private void setLastTableUpdateNull(SQLiteDatabase db){
		addTableUpdate(db, "companies", "1976-01-01 00:00:00");
		addTableUpdate(db, "persons", "1976-01-01 00:00:00");
		addTableUpdate(db, "scheme", "1976-01-01 00:00:00");
		addTableUpdate(db, "activity", "1976-01-01 00:00:00");
		addTableUpdate(db, "groups", "1976-01-01 00:00:00");
		addTableUpdate(db, "telephones", "1976-01-01 00:00:00");
		addTableUpdate(db, "partners", "1976-01-01 00:00:00");
		addTableUpdate(db, "news", "1976-01-01 00:00:00");
		addTableUpdate(db, "advertising", "1976-01-01 00:00:00");
	}
	
	/**
	 * Stamps the named table's row with the current device time, formatted as yyyy-MM-dd HH:mm:ss
	 * in the default time zone. This matches the seeded layout, and its fixed-width, zero-padded
	 * fields compare correctly as text. It only updates: a table name without a seeded row, such
	 * as notes, changes nothing and gets no row inserted.
	 */
	public void updateTimeForTable(SQLiteDatabase db, String table){
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		String where = TABLE_NAME + " = ?";
		
		ContentValues values = new ContentValues();
		values.put(UPDATE_TIME, dateFormat.format(date));
		
		// The table name is bound as a parameter. The count of rows changed that update returns is
		// discarded.
		db.update(TABLE_LAST_TABLE_UPDATE, values, where, new String[]{String.valueOf(table)});
	}
}
