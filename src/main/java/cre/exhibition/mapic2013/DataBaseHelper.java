/*
 * Keeps a local SQLite store of companies, the people who work for them, stands with x and y
 * positions, events, a grouped telephone directory, partners, news, advertising, notes attached to
 * people, and a few bookkeeping tables. The helper creates every table on first use and, on a
 * version upgrade, drops and rebuilds them all, then seeds one last-update row for each content
 * table. Callers must run open() before any method that takes no SQLiteDatabase argument, because
 * those methods read the shared database field that open() fills; the add and update methods
 * instead write through whichever SQLiteDatabase the caller passes. Most tables follow one
 * pattern: a private builder turns parameters into ContentValues, and add and update methods
 * insert or rewrite a row by a caller-supplied id. Read methods return Cursors, counts, flags or
 * single strings, and several searches match against stored lowercase copies of text columns.
 */
package cre.exhibition.mapic2013;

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
	
    Context mContext;

    /**
     * Only records the file name and version for SQLiteOpenHelper. No file is opened or created
     * here; that happens lazily when open() calls getWritableDatabase, which is also when onCreate
     * or onUpgrade runs.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        Log.v("LOG_TAG", "Constructor");
    }

    /**
     * File name inside the app's database directory. Changing it makes the helper open a new,
     * empty file and leaves the old one untouched, rather than migrating it.
     */
    private static final String DATABASE_NAME = "cre_database.db";
    /**
     * SQLiteOpenHelper compares this with the version recorded in the file. Raising it makes the
     * next open call onUpgrade, which throws away every table and row and rebuilds them empty.
     * Lowering it reaches the default onDowngrade, which is not overridden here and fails with an
     * exception.
     */
    private static final int DATABASE_VERSION = 178;
    
    /**
     * Column names for people. The _lower columns are separate copies that the person search
     * matches against, so writers must supply lowercased text for them; nothing in this class
     * derives them from the other name columns.
     */
    public static final String TABLE_PERSONS = "persons";
    public static final String PERSON_ID = "_id";
    public static final String PERSON_FIRST_NAME_RU = "first_name_ru";
    public static final String PERSON_FIRST_NAME_RU_LOWER = "first_name_ru_lower";
    public static final String PERSON_FIRST_NAME_EN = "first_name_en";
    public static final String PERSON_LAST_NAME_RU = "last_name_ru";
    public static final String PERSON_LAST_NAME_RU_LOWER = "last_name_ru_lower";
    public static final String PERSON_LAST_NAME_EN = "last_name_en"; 
    public static final String PERSON_COMPANY = "company";
    public static final String PERSON_POSITION_RU = "position_ru";
    public static final String PERSON_POSITION_EN = "position_en";
    public static final String PERSON_TELEPHONE = "telephone";
    public static final String PERSON_EMAIL = "email";
    public static final String PERSON_PASSWORD = "password";
    public static final String PERSON_PHOTO = "photo";
    
    /**
     * The person id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the row id and
     * takes whatever value the caller supplies. company holds a companies._id, and the constraint
     * asks SQLite to delete a company's people along with the company. SQLite applies that cascade
     * only on connections where foreign-key enforcement is switched on.
     */
    private static final String SQL_CREATE_TABLE_PERSONS = "CREATE TABLE " 
    												   	+ TABLE_PERSONS 
    												   	+ " (" 
    												   	+ PERSON_ID + " INTEGER PRIMARY KEY,"
    												   	+ PERSON_FIRST_NAME_RU + " VARCHAR(255), "
    												   	+ PERSON_FIRST_NAME_RU_LOWER + " VARCHAR(255), "
    												   	+ PERSON_FIRST_NAME_EN + " VARCHAR(255), "
    												   	+ PERSON_LAST_NAME_RU + " VARCHAR(255), "
    												   	+ PERSON_LAST_NAME_RU_LOWER + " VARCHAR(255), "
    												   	+ PERSON_LAST_NAME_EN + " VARCHAR(255), "
    												   	+ PERSON_COMPANY + " INTEGER, "
    												   	+ PERSON_POSITION_RU + " VARCHAR(255), "
    												   	+ PERSON_POSITION_EN + " VARCHAR(255), "
    												   	+ PERSON_TELEPHONE + " VARCHAR(30), "
    												   	+ PERSON_EMAIL + " VARCHAR(100), "
    												   	+ PERSON_PASSWORD + " VARCHAR(50), "
    												   	+ PERSON_PHOTO + " TEXT, "
    												   	+ "CONSTRAINT " + PERSON_COMPANY + " FOREIGN KEY(" + PERSON_COMPANY + ") REFERENCES " + DataBaseHelper.TABLE_COMPANIES + "(" + DataBaseHelper.COMPANY_ID + ") ON DELETE CASCADE "
    												   	+ ");";
    
    /**
     * Company columns. name_ru_lower is the only lowercase copy; the English name and the activity
     * type are searched with the pattern exactly as typed.
     */
    public static final String TABLE_COMPANIES = "companies";
    public static final String COMPANY_ID = "_id";
    public static final String COMPANY_NAME_RU = "name_ru";
    public static final String COMPANY_NAME_RU_LOWER = "name_ru_lower";
    public static final String COMPANY_NAME_EN = "name_en";
    public static final String COMPANY_LOGO = "logo";
    public static final String COMPANY_ACTIVITY_TYPE = "activity_type";
    public static final String COMPANY_ADDRESS = "address";
    public static final String COMPANY_TELEPHONE = "telephone";
    public static final String COMPANY_EMAIL = "email";
    public static final String COMPANY_SITE = "site";
    
    /**
     * Companies are the parent of both persons and scheme rows. This table references nothing, and
     * onCreate creates it before any other table.
     */
    private static final String SQL_CREATE_TABLE_COMPANIES = "CREATE TABLE " 
    													   	+ TABLE_COMPANIES 
    													   	+ " (" 
    													   	+ COMPANY_ID + " INTEGER PRIMARY KEY, "
    													   	+ COMPANY_NAME_RU + " VARCHAR(255), "
    													   	+ COMPANY_NAME_RU_LOWER + " VARCHAR(255), "
    													   	+ COMPANY_NAME_EN + " VARCHAR(255), "
    													   	+ COMPANY_LOGO + " VARCHAR(255), "
    													   	+ COMPANY_ACTIVITY_TYPE + " VARCHAR(255), "
    													   	+ COMPANY_ADDRESS + " VARCHAR(255), "
    													   	+ COMPANY_TELEPHONE + " VARCHAR(50), "
    													   	+ COMPANY_EMAIL + " VARCHAR(100), "
    													   	+ COMPANY_SITE + " VARCHAR(50)"
    													   	+ ");";
    
    /**
     * Stand rows: a name, the owning company's id and integer x and y positions. No unit for the
     * positions is stated anywhere in this class.
     */
    public static final String TABLE_SCHEME = "scheme";
    public static final String STAND_ID = "_id";
    public static final String STAND_NAME = "name";
    public static final String STAND_COMPANY = "company_id";
    public static final String STAND_X_COORDINATE = "x_coordinate";
    public static final String STAND_Y_COORDINATE = "y_coordinate";
    
    /**
     * Each stand points at one company, but no unique constraint limits a company to one stand.
     * That is why the person search, which joins this table, needs DISTINCT.
     */
    private static final String SQL_CREATE_TABLE_SCHEME = "CREATE TABLE " 
    													+ TABLE_SCHEME
    													+ " ("
    													+ STAND_ID + " INTEGER PRIMARY KEY,"
    													+ STAND_NAME + " VARCHAR(255), "
    													+ STAND_COMPANY + " INTEGER, "
    													+ STAND_X_COORDINATE + " INTEGER, "
    													+ STAND_Y_COORDINATE + " INTEGER, "
    													+ "CONSTRAINT " + STAND_COMPANY + " FOREIGN KEY(" + STAND_COMPANY + ") REFERENCES "	+ TABLE_COMPANIES	+ "(" + COMPANY_ID + ") ON DELETE CASCADE "
    													+ ");";
    
    /**
     * Events store their date and their time as two separate text columns, so every ordering on
     * them is a text ordering.
     */
    public static final String TABLE_ACTIVITY = "activity";
    public static final String ACTIVITY_ID = "_id";
    public static final String ACTIVITY_NAME = "name";
    public static final String ACTIVITY_DESCRIPTION = "description";
    public static final String ACTIVITY_DATE = "date";
    public static final String ACTIVITY_TIME = "time"; 
    public static final String ACTIVITY_PLACE = "place";
    
    private static final String SQL_CREATE_TABLE_ACTIVITY = "CREATE TABLE " 
    												  	  + TABLE_ACTIVITY 
    												  	  + " (" 
    												  	  + ACTIVITY_ID + " INTEGER PRIMARY KEY,"
    												  	  + ACTIVITY_NAME + " VARCHAR(255), "
    												  	  + ACTIVITY_DESCRIPTION + " TEXT, "
    												  	  + ACTIVITY_DATE + " VARCHAR(100), "
    												  	  + ACTIVITY_TIME + " VARCHAR(100), "
    												  	  + ACTIVITY_PLACE + " VARCHAR(255)"
    												  	  + ");";
    
    /**
     * Telephone groups carry a display name plus a lowercase copy that getSearchResultsTelephones
     * matches against.
     */
    public static final String TABLE_TELEPHONES_GROUPS = "groups";
    public static final String TELEPHONES_GROUP_ID = "_id";
    public static final String TELEPHONES_GROUP_NAME = "group_name";
    public static final String TELEPHONES_GROUP_NAME_LOWER = "group_name_lower";
    
    private static final String SQL_CREATE_TABLE_TELEPHONES_GROUPS = "CREATE TABLE " 
    														   	   	 + TABLE_TELEPHONES_GROUPS 
    														   	   	 + " ("
    														   	   	 + TELEPHONES_GROUP_ID + " INTEGER PRIMARY KEY, "
    														   	   	 + TELEPHONES_GROUP_NAME + " VARCHAR(255), "
    														   	   	 + TELEPHONES_GROUP_NAME_LOWER + " VARCHAR(255)"
    														   	   	 + ");";
    
    /**
     * Directory entries. Each entry points at one groups row through group_id, with a cascade on
     * delete that applies under the same foreign-key condition as persons.
     */
    public static final String TABLE_TELEPHONES = "telephones";
    public static final String TELEPHONE_ID = "_id";
    public static final String TELEPHONE_GROUP_ID = "group_id";
    public static final String TELEPHONE_NAME = "name";
    public static final String TELEPHONE_NAME_LOWER = "name_lower";
    public static final String TELEPHONE_TELEPHONE = "telephone";
    public static final String TELEPHONE_ADDRESS = "address";
    
    private static final String SQL_CREATE_TABLE_TELEPHONES = "CREATE TABLE " 
    											   			+ TABLE_TELEPHONES 
    											   			+ " ("
    											   			+ TELEPHONE_ID + " INTEGER PRIMARY KEY, "
    											   			+ TELEPHONE_GROUP_ID + " INTEGER, "
    											   			+ TELEPHONE_NAME + " VARCHAR(255), "
    											   			+ TELEPHONE_NAME_LOWER + " VARCHAR(255), "
    											   			+ TELEPHONE_TELEPHONE + " VARCHAR(100), "
    											   			+ TELEPHONE_ADDRESS + " VARCHAR(255), "
    											   			+ "CONSTRAINT " + TELEPHONE_GROUP_ID + " FOREIGN KEY(" + TELEPHONE_GROUP_ID + ") REFERENCES " + TABLE_TELEPHONES_GROUPS + "(" + TELEPHONES_GROUP_ID + ") ON DELETE CASCADE "
    											   			+ ");";
    
    /**
     * Partners keep no lowercase copy. Their search therefore relies on SQLite LIKE's own case
     * folding, which covers ASCII letters only.
     */
    public static final String TABLE_PARTNERS = "partners";
    public static final String PARTNER_ID = "_id";
    public static final String PARTNER_NAME = "name";
    public static final String PARTNER_ACTIVITY = "activity";
    public static final String PARTNER_SITE = "site";
    
    private static final String SQL_CREATE_TABLE_PARTNERS = "CREATE TABLE " 
    													  + TABLE_PARTNERS
    													  + " ("
    													  + PARTNER_ID + " INTEGER PRIMARY KEY,"
    													  + PARTNER_NAME + " VARCHAR(255), "
    													  + PARTNER_ACTIVITY + " VARCHAR(255), "
    													  + PARTNER_SITE + " VARCHAR(100)"
    													  + ");";
    
    /**
     * Notes are the only table whose id SQLite generates. AUTOINCREMENT stops the ids of deleted
     * notes from being handed out again, and addNote never passes an id.
     */
    public static final String TABLE_NOTES = "notes";
    public static final String NOTE_ID = "_id";
    public static final String NOTE_PERSON = "person";
    public static final String NOTE_TEXT = "content";
    public static final String NOTE_DATE = "date";
    
    private static final String SQL_CREATE_TABLE_NOTES = "CREATE TABLE " 
    												   + TABLE_NOTES
    												   + " ("
    												   + NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    												   + NOTE_PERSON + " INTEGER, "
    												   + NOTE_TEXT + " TEXT, "
    												   + NOTE_DATE + " VARCHAR(50), "
    												   + "CONSTRAINT " + NOTE_PERSON + " FOREIGN KEY(" + NOTE_PERSON + ") REFERENCES " + TABLE_PERSONS + "(" + PERSON_ID + ") ON DELETE CASCADE "
    												   + ");";
    
    /**
     * The news date is plain text, so the newest-first order in getAllNews compares characters
     * rather than calendar values.
     */
    public static final String TABLE_NEWS = "news";
    public static final String NEW_ID = "_id";
    public static final String NEW_TITLE = "title";
    public static final String NEW_SUBJECT = "subject";
    public static final String NEW_CONTENT = "content";
    public static final String NEW_IMAGE = "image";
    public static final String NEW_DATE = "date";
    
    private static final String SQL_CREATE_TABLE_NEWS = "CREATE TABLE " 
    												  + TABLE_NEWS
    												  + " ("
    												  + NEW_ID + " INTEGER PRIMARY KEY,"
    												  + NEW_TITLE + " TEXT, "
    												  + NEW_SUBJECT + " TEXT, "
    												  + NEW_CONTENT + " TEXT, "
    												  + NEW_IMAGE + " VARCHAR(255), "
    												  + NEW_DATE + " VARCHAR(50)"
    												  + ");";
    
    /**
     * Flag table with one INTEGER column and no key. Each call to setIsAuth appends a row instead
     * of replacing the existing one.
     */
    public static final String TABLE_AUTH = "auth";
    public static final String IS_AUTH = "is_auth";
    
    private static final String SQL_CREATE_TABLE_AUTH = "CREATE TABLE "
    											 	  + TABLE_AUTH
    											 	  + " ("
    											 	  + IS_AUTH + " INTEGER"
    											 	  + ");";
    
    /**
     * Flag table with the same shape as auth. setFirstUpdate appends rows, and getFirstUpdate
     * reads them back.
     */
    public static final String TABLE_FIRST_UPDATE = "first_update";
    public static final String IS_FIRST_UPDATE = "is_first_update";
    
    private static final String SQL_CREATE_FIRST_UPDATE = "CREATE TABLE "
											 			+ TABLE_FIRST_UPDATE
											 			+ " ("
											 			+ IS_FIRST_UPDATE + " INTEGER"
											 			+ ");";
    
    /**
     * Pairs a table name with the text time of that table's last refresh. Because table_name has
     * no key, the reader and the updater act on every row that carries a given name.
     */
    public static final String TABLE_LAST_TABLE_UPDATE = "last_table_update";
    public static final String TABLE_NAME = "table_name";
    public static final String UPDATE_TIME = "update_time";
    
    private static final String SQL_CREATE_LAST_TABLE_UPDATE = "CREATE TABLE "
											 				 + TABLE_LAST_TABLE_UPDATE
											 				 + " ("
											 				 + TABLE_NAME + " VARCHAR(100), "
											 				 + UPDATE_TIME + " VARCHAR(50)"
											 				 + ");"; 
    
    /**
     * Advertising rows hold two image names, one plain and one for tablets, a url, and an integer
     * time value.
     */
    public static final String TABLE_ADVERTISING = "advertising";
    public static final String ADVERTISING_ID = "_id";
    public static final String ADVERTISING_IMG = "img";
    public static final String ADVERTISING_IMG_TABLET = "img_tablet";
    public static final String ADVERTISING_URL = "url";
    public static final String ADVERTISING_TIME = "time";
    
    private static final String SQL_CREATE_TABLE_ADVERTISING = "CREATE TABLE "
    														 + TABLE_ADVERTISING
    														 + " ("
    														 + ADVERTISING_ID + " INTEGER PRIMARY KEY, "
    														 + ADVERTISING_IMG + " VARCHAR(255), "
    														 + ADVERTISING_IMG_TABLET + " VARCHAR(255), "
    														 + ADVERTISING_URL + " VARCHAR(255), "
    														 + ADVERTISING_TIME + " INTEGER "
    														 + ");";
    
    /**
     * Set by open() and used by every read, count, search and delete method in this class. It is
     * null until open() runs, so calling any of those methods earlier throws a
     * NullPointerException.
     */
    public SQLiteDatabase database;
    
    /**
     * SQLiteOpenHelper runs this inside its own transaction when the file has no schema yet, and
     * onUpgrade runs it again. The last step seeds last_table_update, so getTableUpdate returns a
     * value for each content table from the start.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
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
        
        // Uses the db argument rather than the database field, because the field is not yet
        // assigned while SQLiteOpenHelper is still opening the file.
        setLastTableUpdateNull(db);
    }
    
    /**
     * Ignores both version numbers. Every upgrade drops all thirteen tables and calls onCreate, so
     * downloaded content, notes, the auth and first-update flags and the stored refresh times are
     * all lost, and the refresh times fall back to the seeded value.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the rebuild proceed even when the existing file lacks some of these
        // tables.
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
        
       	onCreate(db);
    }

    /**
     * Opens the file, or creates it, running onCreate or onUpgrade first when needed, stores the
     * handle in database and returns this so open() can be chained with a query. An open failure
     * surfaces as SQLiteException, a subclass of the declared SQLException.
     */
    public DataBaseHelper open() throws SQLException {
        database = this.getWritableDatabase();
        Log.v("LOG_TAG", "Open DBQ");
        return this;
    }

	/**
	 * Closes whatever database SQLiteOpenHelper holds, which also invalidates the handle in the
	 * database field. A later open() reopens the file and assigns the field again.
	 */
	public void closeDB() {
        close();
    }
    //====================== PERSONS TABLE ==============================
    private ContentValues createPersonValues(int id, 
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
    				    				 String photo) {
    	// Builds one person row keyed by the column constants. The id is included, so insert and
    	// update both store the caller's id. The lowercase name fields are stored exactly as
    	// passed and are not computed.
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
     * Inserts a person with an explicit id. SQLiteDatabase.insert returns the new row id, which
     * equals id here, or -1 when the insert fails, for example when that id is already taken,
     * because insert reports constraint conflicts through its return value rather than by
     * throwing.
     */
    public long addPerson(SQLiteDatabase db, int id, 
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
							    	  String photo) {
    	ContentValues initialValues = createPersonValues(id,
				    									 first_name_ru, first_name_ru_lower, first_name_en,
				    									 last_name_ru, last_name_ru_lower, last_name_en,
				    									 company,
				    									 position_ru, position_en,
				    									 telephone, email, password, photo);	
    	return db.insert(TABLE_PERSONS, null, initialValues);
    }
    
    /**
     * Rewrites every column of the row whose _id equals id, including the id itself, which stays
     * the same. The result is the number of rows changed: 1 when the person exists and 0 when it
     * does not.
     */
    public long updatePerson(SQLiteDatabase db, int id, 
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
					    	String photo) {
	
		   	ContentValues initialValues = createPersonValues(id,
					    									 first_name_ru, 
					    									 first_name_ru_lower, 
					    									 first_name_en,
					    									 last_name_ru, 
					    									 last_name_ru_lower, 
					    									 last_name_en,
					    									 company,
					    									 position_ru, 
					    									 position_en,
					    									 telephone, 
					    									 email, 
					    									 password, 
					    									 photo);
		   	
		   	String where = PERSON_ID + " = " + id;
		   	
	   		return db.update(TABLE_PERSONS, initialValues, where, null);
		}
    
    /**
     * Returns one page of people with their company's names and site, ordered by Russian last name
     * and then first name. page is 1-based: page 3 with p_count 20 gives LIMIT 40,20, which is
     * rows 41 to 60. Page 0 gives a negative offset, which SQLite treats as 0. The comma join
     * keeps only people whose company id matches a companies row.
     */
    public Cursor getAllPersons(int page, int p_count) {
    	// The person queries in this section select these same fifteen columns in this same order,
    	// so a cursor from any of them can be read with the same column positions.
    	String SELECT_QUERY = "SELECT " 
    				+ TABLE_PERSONS + "." + PERSON_ID + ", "
    				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", "
    				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", "
    				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", "
    				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", "
    				+ TABLE_PERSONS + "." + PERSON_POSITION_RU + ", "
    				+ TABLE_PERSONS + "." + PERSON_POSITION_EN + ", "
    				+ TABLE_PERSONS + "." + PERSON_TELEPHONE + ", "
    				+ TABLE_PERSONS + "." + PERSON_EMAIL + ", "
    				+ TABLE_PERSONS + "." + PERSON_PASSWORD + ", "
    				+ TABLE_PERSONS + "." + PERSON_PHOTO + ", "
    				+ TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", "
    				+ TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", "
    				+ TABLE_COMPANIES + "." + COMPANY_SITE + ", "
    				+ TABLE_PERSONS + "." + PERSON_COMPANY
    				+ " FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES
    				+ " WHERE (" + TABLE_PERSONS + "." + PERSON_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID + ")"
    				+ " ORDER BY " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU
    				+ " LIMIT " + (page-1)*p_count + "," + p_count;
    	
        return database.rawQuery(SELECT_QUERY, null);
    }
    
    /**
     * Yields at most one row, because _id is the primary key. The cursor is empty when the id is
     * unknown and also when the person's company row is missing, since the company join still
     * applies.
     */
    public Cursor getPersonById(int id) {
    	String SELECT_QUERY = "SELECT "
				+ TABLE_PERSONS	+ "." + PERSON_ID + ", "
				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", "
				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", "
				+ TABLE_PERSONS + "." + PERSON_POSITION_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_POSITION_EN + ", "
				+ TABLE_PERSONS + "." + PERSON_TELEPHONE + ", "
				+ TABLE_PERSONS + "." + PERSON_EMAIL + ", "
				+ TABLE_PERSONS + "." + PERSON_PASSWORD + ", "
				+ TABLE_PERSONS + "." + PERSON_PHOTO + ", "
				+ TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", "
				+ TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", "
				+ TABLE_COMPANIES + "." + COMPANY_SITE + ", "
				+ TABLE_PERSONS + "." + PERSON_COMPANY					
				+ " FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES
				+ " WHERE ("
				+ "(" + TABLE_PERSONS	+ "." + PERSON_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID
				+ ") AND ("
				+ TABLE_PERSONS	+ "." + PERSON_ID + " = " + id 
				+ ")) ";
        return database.rawQuery(SELECT_QUERY, null);
    }
    
    /**
     * Returns every person of one company with no LIMIT clause, ordered like getAllPersons. The
     * filter is on companies._id, so a company id with no companies row gives an empty cursor even
     * when persons rows reference it.
     */
    public Cursor getAllPersonsByCompany(int page, int p_count, int company) {
    	String SELECT_QUERY = "SELECT " 
			+ TABLE_PERSONS + "." + PERSON_ID + ", "
			+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", "
			+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", "
			+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", "
			+ TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", "
			+ TABLE_PERSONS + "." + PERSON_POSITION_RU + ", "
			+ TABLE_PERSONS + "." + PERSON_POSITION_EN + ", "
			+ TABLE_PERSONS + "." + PERSON_TELEPHONE + ", "
			+ TABLE_PERSONS + "." + PERSON_EMAIL + ", "
			+ TABLE_PERSONS + "." + PERSON_PASSWORD + ", "
			+ TABLE_PERSONS + "." + PERSON_PHOTO + ", "
			+ TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", "
			+ TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", "
			+ TABLE_COMPANIES + "." + COMPANY_SITE + ", "
			+ TABLE_PERSONS + "." + PERSON_COMPANY
			+ " FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES
			+ " WHERE ("
			+ "(" + TABLE_PERSONS + "." + PERSON_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID + ")"
			+ " AND (" + TABLE_COMPANIES + "." + COMPANY_ID + " = " + company + ")) "
			+ "ORDER BY " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU;
	
    	return database.rawQuery(SELECT_QUERY, null);
    }
    
    /**
     * Counts rather than lists notes. An aggregate without GROUP BY always yields exactly one row,
     * and its notecount column is 0 for a person with no notes.
     */
    public Cursor getUserNotesById(int user_id) {
    	String SELECT_QUERY = "SELECT COUNT(" + TABLE_NOTES + "." + NOTE_ID + ") AS notecount"
    			+ " FROM " + TABLE_NOTES
    			+ " WHERE " + TABLE_NOTES + "." + NOTE_PERSON + " = " + user_id;
    	
        return database.rawQuery(SELECT_QUERY, null);
    }
    
    /**
     * Same single-row aggregate as getPersonsCount, but the number stays in the cursor's
     * personcount column and the caller must close the cursor.
     */
    public Cursor getPersonsCountCursor() {
    	String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS personcount"
    			+ " FROM " + TABLE_PERSONS;
    	
        return database.rawQuery(SELECT_QUERY, null);
    }
    
    /**
     * COUNT always returns one row, so the loop body runs once. The value is read as text and
     * parsed, which works because SQLite renders the integer as a decimal string. The initial 0
     * would survive only if no row came back.
     */
    public int getPersonsCount() {
    	String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS count FROM " + TABLE_PERSONS;
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
    }
    
    /**
     * Counts over persons alone, without the companies join that the listing methods use. It
     * therefore also counts people whose company id has no companies row, and can exceed the
     * number of rows getAllPersonsByCompany returns.
     */
    public int getPersonsCountByCompany(int id) {
    	String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS count FROM " + TABLE_PERSONS
    	+ " WHERE " + TABLE_PERSONS + "." + PERSON_COMPANY + " = " + id;
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
    }
    
    /**
     * Returns true when at least one person's stored password equals the given text exactly. The
     * column uses SQLite's default binary comparison, so case matters, and the value is bound as a
     * parameter. String.valueOf turns a null argument into the four-letter text null, which is
     * then matched literally.
     */
    public boolean isSetInputPassword(String password) {
    	boolean result = false;
    	String SELECT_QUERY = "SELECT COUNT(" + TABLE_PERSONS + "." + PERSON_ID + ") AS passcount"
    			+ " FROM " + TABLE_PERSONS
    			+ " WHERE " + TABLE_PERSONS + "." + PERSON_PASSWORD + " = ?";
    	Cursor cursor = database.rawQuery(SELECT_QUERY, new String[] { String.valueOf(password) });
    	int count = 0;
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("passcount")));
    	}
    	if(count > 0) {
    		result = true;
    	}
    	cursor.close();
    	return result;
    }
    
    /**
     * Matches the term anywhere in a person's first or last name or in the company name. SQLite
     * LIKE ignores case only for ASCII letters, so the Russian text is compared through the stored
     * _lower columns with a lowercased pattern, while the English columns take the pattern as
     * typed. For the term Ab, lowerPattern is %ab% and pattern is %Ab%. A null term throws on
     * toLowerCase; an empty term gives %%, which matches any non-null value; % and _ typed in the
     * term act as wildcards.
     */
    public Cursor getSearchResultsPersons(String search_query, int page, int p_count) {
    	String lowerPattern = "%" + search_query.toLowerCase() + "%";
    	String pattern = "%" + search_query + "%";
    	// The LEFT JOIN on scheme adds no selected column, yet a company with two stands would
    	// return each of its people twice. DISTINCT collapses those duplicates before LIMIT
    	// applies, so each page holds distinct people.
    	String SELECT_QUERY = "SELECT DISTINCT " 
				+ TABLE_PERSONS + "." + PERSON_ID + ", "
				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + ", "
				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + ", "
				+ TABLE_PERSONS + "." + PERSON_POSITION_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_POSITION_EN + ", "
				+ TABLE_PERSONS + "." + PERSON_TELEPHONE + ", "
				+ TABLE_PERSONS + "." + PERSON_EMAIL + ", "
				+ TABLE_PERSONS + "." + PERSON_PASSWORD + ", "
				+ TABLE_PERSONS + "." + PERSON_PHOTO + ", "
				+ TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", "
				+ TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", "
				+ TABLE_COMPANIES + "." + COMPANY_SITE + ", "
				+ TABLE_PERSONS + "." + PERSON_COMPANY					
				+ " FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES + " LEFT JOIN " + TABLE_SCHEME
				+ " ON " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID
				+ " WHERE ( "
				+ "(" + TABLE_PERSONS + "." + PERSON_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID + ")"
				+ " AND ("
				+ "(" + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU_LOWER + " LIKE ?)"
				+ " OR ("+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + " LIKE ?)"
				+ " OR (" + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU_LOWER + " LIKE ?)"
				+ " OR (" + TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + " LIKE ?)"
				+ " OR (" + TABLE_COMPANIES + "." + COMPANY_NAME_RU_LOWER + " LIKE ?)"
				+ " OR (" + TABLE_COMPANIES + "." + COMPANY_NAME_EN + " LIKE ?)"					
				+ ")) ORDER BY " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU
				+ " LIMIT " + (page - 1)*p_count + "," + p_count;
				
    	// The six bound values must follow the order of the six placeholders: Russian lowercase
    	// first name, English first name, Russian lowercase last name, English last name, then the
    	// company's Russian lowercase and English names. The lowercase and as-typed patterns
    	// therefore alternate.
    	return database.rawQuery(SELECT_QUERY, new String[] { lowerPattern, pattern, lowerPattern, pattern, lowerPattern, pattern });
    }
    
    /**
     * Total for the same filter as getSearchResultsPersons, with no paging, returned as one row in
     * a column named count. COUNT(DISTINCT) matches the listing's DISTINCT. For example, 45
     * matches with p_count 20 means page 3 of the listing gives LIMIT 40,20 and holds the last 5
     * rows. Keep the WHERE clause identical to the listing's so the two stay in step.
     */
    public Cursor getSearchResultsPersonsCount(String search_query) {
    	String lowerPattern = "%" + search_query.toLowerCase() + "%";
    	String pattern = "%" + search_query + "%";
    	String SELECT_QUERY = "SELECT COUNT(DISTINCT " 
    			+ TABLE_PERSONS + "." + PERSON_ID + ") as count"
				+ " FROM " + TABLE_PERSONS + ", " + TABLE_COMPANIES + " LEFT JOIN " + TABLE_SCHEME
				+ " ON " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID
				+ " WHERE ( "
				+ "(" + TABLE_PERSONS + "." + PERSON_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID + ")"
				+ " AND ("
				+ "(" + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU_LOWER + " LIKE ?)"
				+ " OR ("+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + " LIKE ?)"
				+ " OR (" + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU_LOWER + " LIKE ?)"
				+ " OR (" + TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + " LIKE ?)"
				+ " OR (" + TABLE_COMPANIES + "." + COMPANY_NAME_RU_LOWER + " LIKE ?)"
				+ " OR (" + TABLE_COMPANIES + "." + COMPANY_NAME_EN + " LIKE ?)"	
				+ ")) ";
					
    	return database.rawQuery(SELECT_QUERY, new String[] { lowerPattern, pattern, lowerPattern, pattern, lowerPattern, pattern });
    }
    
    /**
     * Existence check on the primary key. getCount runs the query, and the result is true when a
     * row matches and false when none does. rawQuery returns an empty cursor rather than null when
     * nothing matches, so the count decides the result.
     */
    public boolean isSetPersonById(int person_id) {
    	String SELECT_QUERY = "SELECT " + TABLE_PERSONS + "." + PERSON_ID
    			+ " FROM " + TABLE_PERSONS
    			+ " WHERE " + TABLE_PERSONS + "." + PERSON_ID + " = " + person_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
    }
    
    /**
     * Builds the Russian last name, a space and then the first name; last name A and first name B
     * give A B. An unknown id yields the empty string. A null name column appears as the text
     * null, because getString returns null and string concatenation prints it.
     */
    public String getPersonNameById(int person_id) {
    	String SELECT_QUERY = "SELECT " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " 
    			+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU
    			+ " FROM " + TABLE_PERSONS
    			+ " WHERE " + TABLE_PERSONS + "." + PERSON_ID + " = " + person_id;
    	String result = "";
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	while(resultCursor.moveToNext()) {
    		result = resultCursor.getString(resultCursor.getColumnIndex(PERSON_LAST_NAME_RU));
    		result += " ";
    		result += resultCursor.getString(resultCursor.getColumnIndex(PERSON_FIRST_NAME_RU));
    	}
    	
    	resultCursor.close();
    	return result;
    }
    
    @SuppressWarnings("unused")
	private void setAllPersons(SQLiteDatabase db) {
    	for(int i = 0; i < 1; i++) {
    	}
	}
    
    //====================== COMPANIES TABLE ===========================
    private ContentValues createCompanyValues(int id, 
    										  String name_ru,
    										  String name_ru_lower,
    										  String name_en,
    										  String logo,
    										  String activity,
    										  String address,
    										  String telephone,
    										  String email,
    										  String site) {
    	// One companies row keyed by the column constants, with the id included so an update keeps
    	// it. activity fills the activity_type column, and name_ru_lower is stored exactly as
    	// passed.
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
     * Inserts a company with the caller's id. As with people, a clash on _id makes insert return
     * -1 instead of throwing. People and stands whose company id has no row here stay out of the
     * joined listings until this row exists.
     */
    public long addCompany(SQLiteDatabase db, int id, 
    										   String name_ru,
    										   String name_ru_lower,
    							    		   String name_en,
    							    		   String logo,
    							    		   String activity,
    							    		   String address,
    							    		   String telephone,
    							    		   String email,
    							    		   String site)
    {
    	ContentValues initialValues = createCompanyValues(id, name_ru, name_ru_lower, name_en, logo, activity, address, telephone, email, site);
        return db.insert(TABLE_COMPANIES, null, initialValues);
    }

    /**
     * Overwrites every column of the company with this id. Returns the number of rows changed,
     * which is 0 when the id is unknown.
     */
    public long updateCompany(SQLiteDatabase db, int id, 
			   String name_ru,
			   String name_ru_lower,
    		   String name_en,
    		   String logo,
    		   String activity,
    		   String address,
    		   String telephone,
    		   String email,
    		   String site)
	{
    	ContentValues initialValues = createCompanyValues(id, name_ru, name_ru_lower, name_en, logo, activity, address, telephone, email, site);
	   	
    	String where = COMPANY_ID + " = " + id;
	   	
    	return db.update(TABLE_COMPANIES, initialValues, where, null);
	}
    
	/**
	 * One page of companies ordered by Russian name, paged like getAllPersons: page 2 with p_count
	 * 15 gives LIMIT 15,15, which is rows 16 to 30.
	 */
	public Cursor getAllCompanies(int page, int p_count) {
		String SELECT_QUERY = "SELECT " 
								+ TABLE_COMPANIES + "." + COMPANY_ID + ", "
								+ TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", "
								+ TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", "
								+ TABLE_COMPANIES + "." + COMPANY_ADDRESS + ", "
								+ TABLE_COMPANIES + "." + COMPANY_TELEPHONE + ", "
								+ TABLE_COMPANIES + "." + COMPANY_EMAIL + ", "
								+ TABLE_COMPANIES + "." + COMPANY_SITE + ", "
								+ TABLE_COMPANIES + "." + COMPANY_LOGO
								+ " FROM " + TABLE_COMPANIES
								+ " ORDER BY " + TABLE_COMPANIES + "." + COMPANY_NAME_RU
								+ " LIMIT " + (page-1)*p_count + "," + p_count;
		
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Matches the Russian name through its lowercase copy, and the English name and the activity
	 * type with the term as typed. The three bound values follow the three placeholders in that
	 * order. The result is capped at the first 30 rows by Russian name, and there is no offset
	 * parameter.
	 */
	public Cursor getSearchResultsCompanies(String search_query) {
		String lowerPattern = "%" + search_query.toLowerCase() + "%";
		String pattern = "%" + search_query + "%";
		String SELECT_QUERY = "SELECT " 
				+ TABLE_COMPANIES + "." + COMPANY_ID + ", "
				+ TABLE_COMPANIES + "." + COMPANY_NAME_RU + ", "
				+ TABLE_COMPANIES + "." + COMPANY_NAME_EN + ", "
				+ TABLE_COMPANIES + "." + COMPANY_ADDRESS + ", "
				+ TABLE_COMPANIES + "." + COMPANY_TELEPHONE + ", "
				+ TABLE_COMPANIES + "." + COMPANY_EMAIL + ", "
				+ TABLE_COMPANIES + "." + COMPANY_SITE + ", "
				+ TABLE_COMPANIES + "." + COMPANY_LOGO
				+ " FROM " + TABLE_COMPANIES
				+ " WHERE ("
				+ "(" + TABLE_COMPANIES + "." + COMPANY_NAME_RU_LOWER + " LIKE ?)"
				+ " OR (" + TABLE_COMPANIES + "." + COMPANY_NAME_EN + " LIKE ?)"
				+ " OR (" + TABLE_COMPANIES + "." + COMPANY_ACTIVITY_TYPE + " LIKE ?)"
				
				+ ")"
				+ " ORDER BY " + TABLE_COMPANIES + "." + COMPANY_NAME_RU
				+ " LIMIT 30";
		
		return database.rawQuery(SELECT_QUERY, new String[] { lowerPattern, pattern, pattern });
	}
	
	@SuppressWarnings("unused")
	private void setAllCompanies(SQLiteDatabase db){
	   }

	/**
	 * Single-row COUNT over all companies, read as text and parsed, like getPersonsCount.
	 */
	public int getCompaniesCount() {
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_COMPANIES + "." + COMPANY_ID + ") AS count"
    			+ " FROM " + TABLE_COMPANIES;
    	
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
	}

	/**
	 * Same primary-key existence check as isSetPersonById, applied to companies.
	 */
	public boolean isSetCompanyById(int company_id) {
		String SELECT_QUERY = "SELECT " + TABLE_COMPANIES + "." + COMPANY_ID
    			+ " FROM " + TABLE_COMPANIES
    			+ " WHERE " + TABLE_COMPANIES + "." + COMPANY_ID + " = " + company_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
	}
	
	//====================== SCHEME TABLE ===========================
	private ContentValues createSchemeValues(int id, 
			  String name,
			  int company,
    		  int coordinate_x,
    		  int coordinate_y) {
		// Packs one stand. The name is text, while the company id and the x and y positions are
		// stored as integers.
		ContentValues values = new ContentValues();
		values.put(STAND_ID, id);
		values.put(STAND_NAME, name);
    	values.put(STAND_COMPANY, company);
    	values.put(STAND_X_COORDINATE, coordinate_x);
    	values.put(STAND_Y_COORDINATE, coordinate_y);
	   	return values;
	}
	
	/**
	 * Inserts a stand with the caller's id. Returns that row id, or -1 when the insert fails, for
	 * example on a duplicate id.
	 */
	public long addStand(SQLiteDatabase db, int id, 
			   String name,
			   int company,
    		   int coordinate_x,
    		   int coordinate_y) {
		ContentValues initialValues = createSchemeValues(id, name, company, coordinate_x, coordinate_y);
		return db.insert(TABLE_SCHEME, null, initialValues);
	}
	
	/**
	 * Overwrites the name, company and position of the stand with this id. Returns the number of
	 * rows changed, which is 0 when no stand has that id.
	 */
	public long updateStand(SQLiteDatabase db, int id, 
			   				String name,
			   				int company,
    						int coordinate_x,
    						int coordinate_y) {
		ContentValues initialValues = createSchemeValues(id, name, company, coordinate_x, coordinate_y);
		
		String where = STAND_ID + " = " + id;
			   	
		return db.update(TABLE_SCHEME, initialValues, where, null);

	}

	private void setAllStands(SQLiteDatabase db) {
		addStand(db, 1, "22.13", 1513, 100, 100);
		addStand(db, 2, "15.83", 1514, 411, 450);
	}
	
	/**
	 * Lists each stand's name and position together with the owning company's id; the stand's own
	 * id is not returned. The join drops stands whose company id has no companies row, and without
	 * ORDER BY the row order is whatever SQLite produces.
	 */
	public Cursor getAllStands() {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_SCHEME + "." + STAND_NAME + ", "
				+ TABLE_SCHEME + "." + STAND_X_COORDINATE + ", "
				+ TABLE_SCHEME + "." + STAND_Y_COORDINATE + ", "
				+ TABLE_COMPANIES + "." + COMPANY_ID
				+ " FROM " + TABLE_SCHEME + ", " + TABLE_COMPANIES
				+ " WHERE " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Keeps stands whose company's Russian name, through its lowercase copy, or English name
	 * contains the term. The two bound values are the lowercase pattern and the as-typed pattern,
	 * in that order. Stand names themselves are not searched.
	 */
	public Cursor getSearchResultsStands(String search_query) {
		String lowerPattern = "%" + search_query.toLowerCase() + "%";
		String pattern = "%" + search_query + "%";
		String SELECT_QUERY = "SELECT " 
				+ TABLE_SCHEME + "." + STAND_NAME + ", "
				+ TABLE_SCHEME + "." + STAND_X_COORDINATE + ", "
				+ TABLE_SCHEME + "." + STAND_Y_COORDINATE + ", "
				+ TABLE_COMPANIES + "." + COMPANY_ID
				+ " FROM " + TABLE_SCHEME + ", " + TABLE_COMPANIES
				+ " WHERE (" + TABLE_SCHEME + "." + STAND_COMPANY + " = " + TABLE_COMPANIES + "." + COMPANY_ID
				+ ")" 
				+ " AND ("
				+ "(" + TABLE_COMPANIES + "." + COMPANY_NAME_RU_LOWER + " LIKE ?)"
				+ " OR (" + TABLE_COMPANIES + "." + COMPANY_NAME_EN + " LIKE ?)"
				+ ")";
				
		return database.rawQuery(SELECT_QUERY, new String[] { lowerPattern, pattern });
	}
	
	/**
	 * Counts every stand row, including any whose company is missing and which therefore would not
	 * appear in getAllStands.
	 */
	public int getStandsCount() {
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_SCHEME + "." + STAND_ID + ") AS count"
    			+ " FROM " + TABLE_SCHEME;
    	
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
	}

	/**
	 * Same primary-key existence check as isSetPersonById, applied to stands.
	 */
	public boolean isSetStandById(int stand_id) {
		String SELECT_QUERY = "SELECT " + TABLE_SCHEME + "." + STAND_ID
    			+ " FROM " + TABLE_SCHEME
    			+ " WHERE " + TABLE_SCHEME + "." + STAND_ID + " = " + stand_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
	}

	/**
	 * Returns a stand name for the given company, or the empty string when the company has no
	 * stand. The loop overwrites result on each row, so with several stands the last row read
	 * wins, and without ORDER BY which row that is has no fixed answer.
	 */
	public String getStandNameByCompanyId(int company_id) {
		String result = "";
		String SELECT_QUERY = "SELECT " + TABLE_SCHEME + "." + STAND_NAME
    			+ " FROM " + TABLE_SCHEME
    			+ " WHERE " + TABLE_SCHEME + "." + STAND_COMPANY + " = " + company_id;
		Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	while(resultCursor.moveToNext()) {
    		result = resultCursor.getString(resultCursor.getColumnIndex(STAND_NAME));
    	}
    	resultCursor.close();
    	return result;
	}
	
	//====================== ACTIVITY TABLE ===========================
	private ContentValues createActivityValues(int id, 
			  String name,
			  String description,
			  String date,
    		  String time,
    		  String place) {
		// Stores the date and time strings as given; nothing here parses or normalises them.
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
	 * Inserts an event with the caller's id and returns the row id, or -1 when the insert fails.
	 */
	public long addActivity(SQLiteDatabase db, int id, 
			   String name,
			   String description,
			   String date,
    		   String time,
    		   String place) {
		ContentValues initialValues = createActivityValues(id, name, description, date, time, place);
		return db.insert(TABLE_ACTIVITY, null, initialValues);
	}
	
	/**
	 * Overwrites all columns of the event with this id. Returns the number of rows changed, which
	 * is 0 when the id is unknown.
	 */
	public long updateActivity(SQLiteDatabase db, int id, 
			   String name,
			   String description,
			   String date,
    		   String time,
    		   String place) {
		ContentValues initialValues = createActivityValues(id, name, description, date, time, place);
		
		String where = ACTIVITY_ID + " = " + id;
		
		return db.update(TABLE_ACTIVITY, initialValues, where, null);
	}
	
	@SuppressWarnings("unused")
	private void setAllActivities(SQLiteDatabase db) {
	}
	
	/**
	 * Lists every event, without its id, ordered by the date text and then the time text. Because
	 * both are compared character by character, the order follows time only when the stored format
	 * puts the largest unit first. A day-first string compares day digits first, so the 2nd of a
	 * later month sorts ahead of the 30th of an earlier month.
	 */
	public Cursor getAllActivities() {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_ACTIVITY + "." + ACTIVITY_NAME + ", "
				+ TABLE_ACTIVITY + "." + ACTIVITY_DATE + ", "
				+ TABLE_ACTIVITY + "." + ACTIVITY_TIME + ", "
				+ TABLE_ACTIVITY + "." + ACTIVITY_PLACE + ", "
				+ TABLE_ACTIVITY + "." + ACTIVITY_DESCRIPTION
				+ " FROM " + TABLE_ACTIVITY
				+ " ORDER BY " + TABLE_ACTIVITY + "." + ACTIVITY_DATE + ", " + TABLE_ACTIVITY + "." + ACTIVITY_TIME; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Single-row COUNT over all events, read as text and parsed.
	 */
	public int getActivitiesCount() {
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_ACTIVITY + "." + ACTIVITY_ID + ") AS count"
    			+ " FROM " + TABLE_ACTIVITY;
    	
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
	}

	/**
	 * Same primary-key existence check as isSetPersonById, applied to events.
	 */
	public boolean isSetActivityById(int activity_id) {
		String SELECT_QUERY = "SELECT " + TABLE_ACTIVITY + "." + ACTIVITY_ID
    			+ " FROM " + TABLE_ACTIVITY
    			+ " WHERE " + TABLE_ACTIVITY + "." + ACTIVITY_ID + " = " + activity_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
	}
	
	//====================== TELEPHONES GROUPS TABLE ==================
	private ContentValues createTelephoneGroupValues(int id, 
			  String name,
			  String name_lower) {
		// name_lower is stored exactly as passed. getSearchResultsTelephones matches against it,
		// so it must hold lowercase text for that search to find Cyrillic names.
		ContentValues values = new ContentValues();
		values.put(TELEPHONES_GROUP_ID, id);
		values.put(TELEPHONES_GROUP_NAME, name);
    	values.put(TELEPHONES_GROUP_NAME_LOWER, name_lower);
	   	return values;
	}
	
	/**
	 * Inserts a group with the caller's id and returns the row id, or -1 when the insert fails.
	 */
	public long addTelephoneGroup(SQLiteDatabase db, int id, 
			   String name,
			   String name_lower) {
		ContentValues initialValues = createTelephoneGroupValues(id, name, name_lower);
		return db.insert(TABLE_TELEPHONES_GROUPS, null, initialValues);
	}
	
	/**
	 * Overwrites the name and the lowercase name of the group with this id. Returns the number of
	 * rows changed.
	 */
	public long updateTelephoneGroup(SQLiteDatabase db, int id, 
			   String name,
			   String name_lower) {
		ContentValues initialValues = createTelephoneGroupValues(id, name, name_lower);
		
		String where = TELEPHONES_GROUP_ID + " = " + id;
			   	
		return db.update(TABLE_TELEPHONES_GROUPS, initialValues, where, null);
	}
	
	@SuppressWarnings("unused")
	private void setTelephoneGroups(SQLiteDatabase db) {
	}
	
	/**
	 * Returns the id and name of every group through query(), with no selection and no ordering,
	 * so the row order is not fixed. The cursor includes _id, the column name that Android's
	 * CursorAdapter requires.
	 */
	public Cursor getAllTelephoneGroups() {
		return database.query(TABLE_TELEPHONES_GROUPS, new String[] {
				TELEPHONES_GROUP_ID,
				TELEPHONES_GROUP_NAME
		}, null, null, null, null, null);
	}
	
	/**
	 * Single-row COUNT over all groups, read as text and parsed.
	 */
	public int getTelephoneGroupsCount() {
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + ") AS count"
    			+ " FROM " + TABLE_TELEPHONES_GROUPS;
    	
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
	}

	/**
	 * Same primary-key existence check as isSetPersonById, applied to telephone groups.
	 */
	public boolean isSetTelGroupById(int group_id) {
		String SELECT_QUERY = "SELECT " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID
    			+ " FROM " + TABLE_TELEPHONES_GROUPS
    			+ " WHERE " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + " = " + group_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
	}
	
	//====================== TELEPHONES TABLE ===========================
	private ContentValues createTelephoneValues(int id, 
			  int group,
			  String name,
    		  String telephone,
    		  String address,
    		  String name_lower) {
		// This builder takes name_lower as its last parameter, while addTelephone and
		// updateTelephone take it fourth. Both of those callers reorder their arguments to match,
		// so any new caller must follow this signature rather than theirs.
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
	 * Inserts one directory entry into the given group and returns the row id, or -1 when the
	 * insert fails. The entry appears in getAllTelephones and in the search only once a groups row
	 * with that id exists, because both of them join on it.
	 */
	public long addTelephone(SQLiteDatabase db, int id, 
			   int group,
			   String name,
			   String name_lower,
    		   String telephone,
    		   String address) {
		ContentValues initialValues = createTelephoneValues(id, group, name, telephone, address, name_lower);
		return db.insert(TABLE_TELEPHONES, null, initialValues);
	}
	
	/**
	 * Overwrites all columns of the entry with this id, reordering the arguments for the builder
	 * in the same way as addTelephone. Returns the number of rows changed.
	 */
	public long updateTelephone(SQLiteDatabase db, int id, 
			   int group,
			   String name,
    		   String name_lower,
    		   String telephone,
    		   String address) {
		ContentValues initialValues = createTelephoneValues(id, group, name, telephone, address, name_lower);
		
		String where = TELEPHONE_ID + " = " + id;
		
		return db.update(TABLE_TELEPHONES, initialValues, where, null);
	}
	
	@SuppressWarnings("unused")
	private void setAllTelephones(SQLiteDatabase db) {
	}
	
	/**
	 * Lists entries with their group name, ordered by group name, then entry name, then number, so
	 * the entries of one group come out together. name_lower is returned as well. Entries whose
	 * group id has no groups row are left out.
	 */
	public Cursor getAllTelephones() {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", "
				+ TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE + ", "
				+ TABLE_TELEPHONES + "." + TELEPHONE_ADDRESS + ", "
				+ TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME + ", "
				+ TABLE_TELEPHONES + "." + TELEPHONE_NAME_LOWER				
				+ " FROM " + TABLE_TELEPHONES + ", " + TABLE_TELEPHONES_GROUPS
				+ " WHERE " + TABLE_TELEPHONES + "." + TELEPHONE_GROUP_ID + " = " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID
				+ " ORDER BY " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME + ", " + TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", " + TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Both placeholders get the same lowercased pattern, because both searched columns are
	 * lowercase copies: the entry's name_lower and the group's group_name_lower. A term that
	 * matches a group name returns every entry in that group. Numbers and addresses are not
	 * searched.
	 */
	public Cursor getSearchResultsTelephones(String search_query) {
		String lowerPattern = "%" + search_query.toLowerCase() + "%";
		String SELECT_QUERY = "SELECT " 
				+ TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", "
				+ TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE + ", "
				+ TABLE_TELEPHONES + "." + TELEPHONE_ADDRESS + ", "
				+ TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME
				+ " FROM " + TABLE_TELEPHONES + ", " + TABLE_TELEPHONES_GROUPS
				+ " WHERE "
				+ "(" + TABLE_TELEPHONES + "." + TELEPHONE_GROUP_ID + " = " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_ID + ")"
				+ " AND ("
				+ "(" + TABLE_TELEPHONES + "." + TELEPHONE_NAME_LOWER + " LIKE ?)"
				+ " OR (" + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME_LOWER + " LIKE ?)"
				+ ") "
				+ "ORDER BY " + TABLE_TELEPHONES_GROUPS + "." + TELEPHONES_GROUP_NAME + ", " + TABLE_TELEPHONES + "." + TELEPHONE_NAME + ", " + TABLE_TELEPHONES + "." + TELEPHONE_TELEPHONE; 
				
		return database.rawQuery(SELECT_QUERY, new String[] { lowerPattern, lowerPattern });
	}
	
	/**
	 * Single-row COUNT over all directory entries, including entries whose group is missing.
	 */
	public int getTelephoneCount() {
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_TELEPHONES + "." + TELEPHONE_ID + ") AS count"
    			+ " FROM " + TABLE_TELEPHONES;
    	
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
	}
	
	/**
	 * Same primary-key existence check as isSetPersonById, applied to directory entries.
	 */
	public boolean isSetTelephoneById(int telephone_id) {
		String SELECT_QUERY = "SELECT " + TABLE_TELEPHONES + "." + TELEPHONE_ID
    			+ " FROM " + TABLE_TELEPHONES
    			+ " WHERE " + TABLE_TELEPHONES + "." + TELEPHONE_ID + " = " + telephone_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
	}
	
	//====================== PARTNERS ==================================
	private ContentValues createPartnersValues(int id, String name, String activity, String site) {
		// One partners row keyed by the column constants, with the id included so an update keeps
		// it.
		ContentValues values = new ContentValues();
		values.put(PARTNER_ID, id);
		values.put(PARTNER_NAME, name);
    	values.put(PARTNER_ACTIVITY, activity);
    	values.put(PARTNER_SITE, site);
	   	return values;
	}
	/**
	 * Inserts a partner with the caller's id and returns the row id, or -1 when the insert fails.
	 */
	public long addPartner(SQLiteDatabase db, int id, 
			  String name,
			  String activity,
    		  String site) {
		ContentValues initialValues = createPartnersValues(id, name, activity, site);
		return db.insert(TABLE_PARTNERS, null, initialValues);
	}
	
	/**
	 * Overwrites the name, activity and site of the partner with this id. Returns the number of
	 * rows changed.
	 */
	public long updatePartner(SQLiteDatabase db, int id, 
			  String name,
			  String activity,
    		  String site) {
		ContentValues initialValues = createPartnersValues(id, name, activity, site);
		
		String where = PARTNER_ID + " = " + id;
		
		return db.update(TABLE_PARTNERS, initialValues, where, null);
	}
	
	private void setAllPartners(SQLiteDatabase db) {
		for(int i = 0; i < 1; i++) {
		}
	}
	
	/**
	 * Lists every partner's name, activity and site, without the id, ordered by name and then
	 * activity.
	 */
	public Cursor getAllPartners() {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_PARTNERS + "." + PARTNER_NAME + ", "
				+ TABLE_PARTNERS + "." + PARTNER_ACTIVITY + ", "
				+ TABLE_PARTNERS + "." + PARTNER_SITE
				+ " FROM " + TABLE_PARTNERS
				+ " ORDER BY " + TABLE_PARTNERS + "." + PARTNER_NAME + ", " + TABLE_PARTNERS + "." + PARTNER_ACTIVITY; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Searches the name only, with the term as typed. SQLite LIKE folds case for ASCII letters
	 * alone, so a Latin term matches in any case, while non-ASCII letters must match case exactly.
	 */
	public Cursor getSearchResultsPartners(String search_query) {
		String pattern = "%" + search_query + "%";
		String SELECT_QUERY = "SELECT " 
				+ TABLE_PARTNERS + "." + PARTNER_NAME + ", "
				+ TABLE_PARTNERS + "." + PARTNER_ACTIVITY + ", "
				+ TABLE_PARTNERS + "." + PARTNER_SITE
				+ " FROM " + TABLE_PARTNERS
				+ " WHERE ("
				+ "(" + TABLE_PARTNERS + "." + PARTNER_NAME + " LIKE ?)"
				+ ") "
				+ "ORDER BY " + TABLE_PARTNERS + "." + PARTNER_NAME + ", " + TABLE_PARTNERS + "." + PARTNER_ACTIVITY; 
				
		return database.rawQuery(SELECT_QUERY, new String[] { pattern });
	}

	/**
	 * Single-row COUNT over all partners, read as text and parsed.
	 */
	public int getPartnersCount() {
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_PARTNERS + "." + PARTNER_ID + ") AS count"
    			+ " FROM " + TABLE_PARTNERS;
    	
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
	}

	/**
	 * Same primary-key existence check as isSetPersonById, applied to partners.
	 */
	public boolean isSetPartnerById(int partners_id) {
		String SELECT_QUERY = "SELECT " + TABLE_PARTNERS + "." + PARTNER_ID
    			+ " FROM " + TABLE_PARTNERS
    			+ " WHERE " + TABLE_PARTNERS + "." + PARTNER_ID + " = " + partners_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
	}
	
	//====================== NEWS TABLE ====================================
	private ContentValues createNewsValues(int id, String title, String subject, String content, String date, String image) {
		// The builder takes date before image, which matches the parameter order of addNew.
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
	 * Inserts a news item with the caller's id and returns the row id, or -1 when the insert
	 * fails, for example on a duplicate id.
	 */
	public long addNew(SQLiteDatabase db, int id, String title, String subject, String content, String date, String image) {
        ContentValues initialValues = createNewsValues(id, title, subject, content, date, image);
        return db.insert(TABLE_NEWS, null, initialValues);
    }
	
	/**
	 * Sorts newest first by comparing the date text in descending order, then takes one page.
	 * query() passes the limit string through as a LIMIT clause, so page 2 with p_count 10 builds
	 * 10,10, which is rows 11 to 20.
	 */
	public Cursor getAllNews(int page, int p_count) {
		return database.query(TABLE_NEWS, new String[] {
        		NEW_ID,
        		NEW_TITLE,
        		NEW_SUBJECT,
        		NEW_CONTENT,
        		NEW_DATE,
        		NEW_IMAGE
        }, null, null, null, null, NEW_DATE + " DESC", (page - 1)*p_count + "," + p_count);
	}
	
	/**
	 * Returns zero or one row for the id, holding the title, date, subject, image and content; the
	 * id itself is not selected.
	 */
	public Cursor getNewById(int new_id) {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_NEWS + "." + NEW_TITLE + ", "
				+ TABLE_NEWS + "." + NEW_DATE + ", "
				+ TABLE_NEWS + "." + NEW_SUBJECT + ", "
				+ TABLE_NEWS + "." + NEW_IMAGE + ", "
				+ TABLE_NEWS + "." + NEW_CONTENT
				+ " FROM " + TABLE_NEWS
				+ " WHERE " + TABLE_NEWS + "." + NEW_ID + " = " + new_id; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Single-row COUNT over all news items, read as text and parsed.
	 */
	public int getNewsCount() {
		String SELECT_QUERY = "SELECT COUNT(" + TABLE_NEWS + "." + NEW_ID + ") AS count"
    			+ " FROM " + TABLE_NEWS;
    	
    	int count = 0;
    	Cursor cursor = database.rawQuery(SELECT_QUERY, null);
    	while(cursor.moveToNext()) {
    		count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
    	}
    	cursor.close();
    	return count;
	}
	
	private void setAllNews(SQLiteDatabase db) {
		addNew(db, 1, "New #1", "Subject 1", "Content 1 Content 1 Content 1 Content 1 Content 1 Content 1 Content 1 ", "20/12/13", "1378976912_06090061.jpg");
    	addNew(db, 2, "New #2", "Subject 2", "Content 2 Content 2 Content 2 Content 2 Content 2 Content 2 Content 2 ", "10/12/12", "");
    	addNew(db, 3, "New #3", "Subject 3", "Content 3 Content 3 Content 3 Content 3 Content 3 Content 3 Content 3 ", "12/10/12", "rb17.gif");
    	addNew(db, 4, "New #4", "Subject 4", "Content 4 Content 4 Content 4 Content 4 Content 4 Content 4 Content 4 ", "12/09/12", "null");
	}
	
	//====================== NOTES TABLE ====================================
	private ContentValues createNotesValues(int person, String content, String date) {
		// No id is put, so SQLite assigns one from the AUTOINCREMENT key. person is the
		// persons._id the note belongs to.
		ContentValues values = new ContentValues();
        values.put(NOTE_PERSON, person);
        values.put(NOTE_TEXT, content);
        values.put(NOTE_DATE, date);
        return values;
	}
	
	/**
	 * Inserts a note and returns the id SQLite generated for it, or -1 when the insert fails.
	 */
	public long addNote(SQLiteDatabase db, int person, String content, String date) {
        ContentValues initialValues = createNotesValues(person, content, date);
        return db.insert(TABLE_NOTES, null, initialValues);
    }

	/**
	 * Returns every note with its person's Russian names and id, ordered by first name and then
	 * last name, the reverse of the order the person lists use. Notes whose person row is absent
	 * are dropped by the join. Several notes of one person have no set order among themselves.
	 */
	public Cursor getAllNotes() {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_NOTES + "." + NOTE_ID + ", "
				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", "
				+ TABLE_NOTES + "." + NOTE_DATE + ", "
				+ TABLE_NOTES + "." + NOTE_TEXT + ", "
				+ TABLE_PERSONS + "." + PERSON_ID				
				+ " FROM " + TABLE_NOTES + ", " + TABLE_PERSONS
				+ " WHERE " + TABLE_NOTES + "." + NOTE_PERSON + " = " + TABLE_PERSONS + "." + PERSON_ID
				+ " ORDER BY " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Searches the note owner's names, not the note text. Unlike the person search, it matches the
	 * original-case Russian columns with the pattern as typed, so Russian matches depend on case
	 * while LIKE folds Latin letters. All four placeholders take the same pattern.
	 */
	public Cursor getSearchResultsNotes(String search_query) {
		String pattern = "%" + search_query + "%";
		String SELECT_QUERY = "SELECT " 
				+ TABLE_NOTES + "." + NOTE_ID + ", "
				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", "
				+ TABLE_NOTES + "." + NOTE_DATE + ", "
				+ TABLE_NOTES + "." + NOTE_TEXT + ", "
				+ TABLE_PERSONS + "." + PERSON_ID				
				+ " FROM " + TABLE_NOTES + ", " + TABLE_PERSONS
				+ " WHERE ("
				+ TABLE_NOTES + "." + NOTE_PERSON + " = " + TABLE_PERSONS + "." + PERSON_ID
				+ ")" 
				+ " AND ("
				+ "(" + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + " LIKE ?)"
				+ " OR (" + TABLE_PERSONS + "." + PERSON_FIRST_NAME_EN + " LIKE ?)"
				+ " OR (" + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + " LIKE ?)"
				+ " OR (" + TABLE_PERSONS + "." + PERSON_LAST_NAME_EN + " LIKE ?)"
				+ ")" 
				+ " ORDER BY " + TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", " + TABLE_PERSONS + "." + PERSON_LAST_NAME_RU; 
				
		return database.rawQuery(SELECT_QUERY, new String[] { pattern, pattern, pattern, pattern });
	}
	
	/**
	 * Reads one person's notes straight from the notes table, with no join and no ordering, so it
	 * also returns notes whose person row is missing.
	 */
	public Cursor getAllUserNotes(int user) {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_NOTES + "." + NOTE_ID + ", "
				+ TABLE_NOTES + "." + NOTE_DATE + ", "
				+ TABLE_NOTES + "." + NOTE_TEXT
				+ " FROM " + TABLE_NOTES
				+ " WHERE " + TABLE_NOTES + "." + NOTE_PERSON + " = " + user; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Returns the same notes as getAllUserNotes plus the owner's names and id. Because of the
	 * join, the cursor is empty when the person row is absent, even if notes exist.
	 */
	public Cursor getAllUserNotesWithUsername(int user) {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_NOTES + "." + NOTE_ID + ", "
				+ TABLE_PERSONS + "." + PERSON_FIRST_NAME_RU + ", "
				+ TABLE_PERSONS + "." + PERSON_LAST_NAME_RU + ", "
				+ TABLE_NOTES + "." + NOTE_DATE + ", "
				+ TABLE_NOTES + "." + NOTE_TEXT + ", "
				+ TABLE_PERSONS + "." + PERSON_ID				
				+ " FROM " + TABLE_NOTES + ", " + TABLE_PERSONS
				+ " WHERE ("
				+ TABLE_NOTES + "." + NOTE_PERSON + " = " + TABLE_PERSONS + "." + PERSON_ID
				+ ") AND ("
				+ TABLE_NOTES + "." + NOTE_PERSON + " = " + user 
				+ ")"; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Deletes through the database field, so open() must have run first. An unknown id deletes
	 * nothing, and the count returned by delete is discarded, so the caller cannot tell whether
	 * anything was removed.
	 */
	public void deleteNoteById(int note_id) {
		database.delete(TABLE_NOTES, NOTE_ID + " = " + note_id, null);
	}
	
	private void setAllNotes(SQLiteDatabase db) {
		addNote(db, 1, "Note 1", "20/10/13");
		addNote(db, 2, "Note 2", "21/10/13");
		addNote(db, 2, "Note 3", "22/10/13");
		addNote(db, 2, "Note 4", "23/10/13");
		addNote(db, 1, "Note 5", "24/10/13");
	}
	
	//====================== ADVERTISING TABLE ==========================
	private ContentValues createAdvertisingValues(int id, String img, String img_tablet, String url, int time) {
		// One advertising row. time is stored as an integer, and the two image names are stored as
		// given.
		ContentValues values = new ContentValues();
        values.put(ADVERTISING_ID, id);
        values.put(ADVERTISING_IMG, img);
        values.put(ADVERTISING_IMG_TABLET, img_tablet);
        values.put(ADVERTISING_URL, url);
        values.put(ADVERTISING_TIME, time);
        return values;
	}
	
	/**
	 * Inserts an advertising row with the caller's id and returns the row id, or -1 when the
	 * insert fails.
	 */
	public long addAdvertising(SQLiteDatabase db, int id, String img, String img_tablet, String url, int time) {
		ContentValues initialValues = createAdvertisingValues(id, img, img_tablet, url, time);
		return db.insert(TABLE_ADVERTISING, null, initialValues);
	}
	
	/**
	 * Overwrites the images, url and time of the row with this id. Returns the number of rows
	 * changed.
	 */
	public long updateAdvertising (SQLiteDatabase db, int id, String img, String img_tablet, String url, int time) {
		ContentValues initialValues = createAdvertisingValues(id, img, img_tablet, url, time);
		
		String where = ADVERTISING_ID + " = " + id;
		
		return db.update(TABLE_ADVERTISING, initialValues, where, null);
	}
	
	/**
	 * Lists the images, url and time of every advertising row, in ascending id order; the id
	 * itself is not returned.
	 */
	public Cursor getAllAdvertising() {
		String SELECT_QUERY = "SELECT " 
				+ TABLE_ADVERTISING + "." + ADVERTISING_IMG + ", "
				+ TABLE_ADVERTISING + "." + ADVERTISING_IMG_TABLET + ", "
				+ TABLE_ADVERTISING + "." + ADVERTISING_URL + ", "
				+ TABLE_ADVERTISING + "." + ADVERTISING_TIME 
				+ " FROM " + TABLE_ADVERTISING
				+ " ORDER BY " + TABLE_ADVERTISING + "." + ADVERTISING_ID; 
				
		return database.rawQuery(SELECT_QUERY, null);
	}
	
	/**
	 * Same primary-key existence check as isSetPersonById, applied to advertising.
	 */
	public boolean isSetAdvertisingById(int advertising_id) {
		String SELECT_QUERY = "SELECT " + TABLE_ADVERTISING+ "." + ADVERTISING_ID
    			+ " FROM " + TABLE_ADVERTISING
    			+ " WHERE " + TABLE_ADVERTISING + "." + ADVERTISING_ID + " = " + advertising_id;
    	boolean result = false;
    	Cursor resultCursor = database.rawQuery(SELECT_QUERY, null);
    	if( ( resultCursor != null ) && ( resultCursor.getCount() > 0 ) ) {
    		result = true;
    	}
    	resultCursor.close();
    	return result;
	}

	//====================== AUTH TABLE =================================
	private ContentValues createAuthValues(int is_auth) {
		// Wraps the flag value in ContentValues for the single is_auth column.
		ContentValues values = new ContentValues();
        values.put(IS_AUTH, is_auth);
        return values;
	}
	
	private long addIsAuth(SQLiteDatabase db, int is_auth) {
		ContentValues initialValues = createAuthValues(is_auth);
		return db.insert(TABLE_AUTH, null, initialValues);
	}

	/**
	 * Returns every is_auth row. The table starts empty after onCreate, so an empty cursor means
	 * setIsAuth has never run on this database. Nothing in this class removes rows except the full
	 * rebuild in onUpgrade.
	 */
	public Cursor getIsAuth() {
		return database.query(TABLE_AUTH, new String[] {
        		IS_AUTH
        }, null, null, null, null, null);
	}

	/**
	 * Appends another row holding 1 on every call. Nothing deduplicates these rows, so a cursor
	 * from getIsAuth may hold several of them.
	 */
	public void setIsAuth(SQLiteDatabase db) {
		addIsAuth(db, 1);
	}
	
	//====================== FIRST UPDATE TABLE =========================
	private ContentValues createFirstUpdateValues(int firstUpdate) {
		ContentValues values = new ContentValues();
		values.put(IS_FIRST_UPDATE, firstUpdate);
		return values;
	}
	
	private long addFirstUpdate(SQLiteDatabase db, int firstUpdate) {
		ContentValues initialValues = createFirstUpdateValues(firstUpdate);
		return db.insert(TABLE_FIRST_UPDATE, null, initialValues);
	}

	/**
	 * Reads every flag row and keeps the value of the last row returned: true only when that value
	 * is 1, false for any other value and for an empty table. setFirstUpdate is the only writer
	 * and always writes 1, so this is false before the first setFirstUpdate call and true
	 * afterwards.
	 */
	public boolean getFirstUpdate() {
		boolean res_bool = false;
		Cursor cursorFirstUpdate = database.query(TABLE_FIRST_UPDATE, new String[] {
        		IS_FIRST_UPDATE
        }, null, null, null, null, null);
		
		while(cursorFirstUpdate.moveToNext()) {
			// The integer is fetched as text and parsed. Values written through addFirstUpdate
			// come from an int and are never null, so parseInt always has a number to read.
			int update = Integer.parseInt(cursorFirstUpdate.getString(cursorFirstUpdate.getColumnIndex(IS_FIRST_UPDATE)));
			if(update == 1) {
				res_bool = true;
			} else {
				res_bool = false;
			}
		}
		cursorFirstUpdate.close();
		return res_bool;
	}

	/**
	 * Appends a row holding 1 through the db passed in; repeated calls add more rows.
	 */
	public void setFirstUpdate(SQLiteDatabase db) {
		addFirstUpdate(db, 1);
	}
	
	//===================== LAST TABLE UPDATE TABLE =====================
	private ContentValues createLastTableUpdateValues(String table_name, String update_time) {
		// Pairs a table name with a time string for one last_table_update row.
		ContentValues values = new ContentValues();
		values.put(TABLE_NAME, table_name);
		values.put(UPDATE_TIME, update_time);
		return values;
	}
	
	/**
	 * Appends a row without checking for an existing one with that table name. Calling it for an
	 * already seeded name creates a second row; getTableUpdate then returns whichever of the two
	 * is read last, and updateTimeForTable rewrites both.
	 */
	public long addTableUpdate(SQLiteDatabase db, String table_name, String update_time) {
		ContentValues initialValues = createLastTableUpdateValues(table_name, update_time);
		return db.insert(TABLE_LAST_TABLE_UPDATE, null, initialValues);
	}

	/**
	 * Returns the stored time text for an exact table name, or the empty string when the name has
	 * no row. When several rows share the name, the loop keeps the last one read.
	 */
	public String getTableUpdate(String table_name) {
		String SELECT_QUERY = "SELECT " + TABLE_LAST_TABLE_UPDATE + "." + UPDATE_TIME
		+ " FROM " + TABLE_LAST_TABLE_UPDATE
		+ " WHERE " + TABLE_LAST_TABLE_UPDATE + "." + TABLE_NAME + " = '" + table_name + "'";
		String updateTime = "";
		Cursor updateTimeCursor = database.rawQuery(SELECT_QUERY, null);
		while(updateTimeCursor.moveToNext()) {
			updateTime = updateTimeCursor.getString(updateTimeCursor.getColumnIndex(UPDATE_TIME));
		}
		updateTimeCursor.close();
		return updateTime;
	}

	/**
	 * Seeds one row for each of the nine content tables, all with the same fixed early time
	 * string, using literal names that match the values of the TABLE_ constants. Notes, auth,
	 * first_update and last_table_update itself get no row, so getTableUpdate returns the empty
	 * string for them.
	 */
	private void setLastTableUpdateNull(SQLiteDatabase db) {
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
	 * Stamps the named table's rows with the current time in the device's default time zone, in
	 * the same yyyy-MM-dd HH:mm:ss shape as the seeded value, so the stored strings compare in
	 * time order as text. It only updates existing rows: a name with no row, such as notes, gets
	 * nothing stored, and the changed-row count is not returned.
	 */
	public void updateTimeForTable(SQLiteDatabase db, String table) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		String where = TABLE_NAME + " = '" + table + "'";
		ContentValues values = new ContentValues();
		values.put(UPDATE_TIME, dateFormat.format(date));
		db.update(TABLE_LAST_TABLE_UPDATE, values, where, null);
	}
}
