/*
 * Refreshes the app's local database from the exhibition server in the background while a blocking
 * progress dialog is shown. doInBackground walks a fixed list of table codes. For each code,
 * getDataFromTable reads that table's stored update marker from DataBaseHelper, posts it with the
 * code to the server, reads the reply as text and hands it to the matching parseJSON method, which
 * inserts or updates each record and stamps the table's update time. The shared is_error and
 * toast_string fields keep the first failure's message, and onPostExecute shows it, dismisses the
 * dialog, releases the orientation lock and reloads the UI.
 */
package cre.exhibition.mapic2013;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doInBackground ignores its String parameters and always returns null. Integer progress values
 * carry either a phase code (-1 or -2) or a 1-based record index.
 */
public class DataFromServer extends AsyncTask<String, Integer, String> {
	/**
	 * Response stream of the latest request; set in the request step of getDataFromTable and
	 * closed once its text has been read.
	 */
	InputStream is;
	/**
	 * Reassigned to a fresh helper for each open/close cycle; the parsers close it both after
	 * success and in their JSON/number catch.
	 */
	private DataBaseHelper databaseD;
	private Cursor cursor;
	/**
	 * Only the value 10 is ever tested, in onPostExecute, where it skips reloading the detail
	 * fragment.
	 */
	private int type = 0; //по умолчанию
	private Context ctx;
	private Activity act;
	private FragmentManager fManager;
	/**
	 * extra becomes the reloaded fragment's item_id argument; toast_string is the message shown
	 * when the task ends.
	 */
	String extra, toast_string;
	/**
	 * is_error latches on the first failure, so later failures never overwrite the message already
	 * in toast_string.
	 */
	boolean is_error, isAllTables = false;
	ProgressDialog progress;
	/**
	 * Label of the table group being refreshed, prefixed to every progress message.
	 */
	String currentTable = "";
	
	/**
	 * Record count of the table currently being parsed, used as the denominator in progress text;
	 * 0 for an empty reply array.
	 */
	int update_records_count;
	
	/**
	 * Starts in the no-error state with the success message preloaded, so a run without failures
	 * needs no further message change.
	 */
	public DataFromServer(Context ctx, int type, Activity act, FragmentManager manager, String extra, boolean isall){
		this.type=type;
		this.ctx=ctx;
		this.act=act;
		this.fManager=manager;
		this.extra=extra;
		toast_string = ctx.getResources().getString(R.string.refresh_success);
		is_error = false;
		isAllTables = isall;
	}

	/**
	 * Same as the fuller constructor but leaves fManager and extra null.
	 */
	public DataFromServer(Context ctx, int type, Activity act, boolean isall){
		this.type=type;
		this.ctx=ctx;
		this.act=act;
		toast_string = ctx.getResources().getString(R.string.refresh_success);
		is_error = false;
		isAllTables = isall;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Locked before the dialog appears so a rotation cannot recreate the activity while the
		// refresh holds references to it.
		lockScreenOrientation();
    	// Created on the UI thread before doInBackground starts; with both cancel paths disabled
    	// it stays up until onPostExecute dismisses it.
    	progress = new ProgressDialog(ctx);
    	// Set progress dialog preferences
		progress.setCancelable(false);
	    progress.setCanceledOnTouchOutside(false);
    	progress.setMessage(ctx.getResources().getString(R.string.refresh_processing));
    	progress.show();
	}

	/**
	 * Expects a JSON array of company objects whose ids are numeric strings. Each record is
	 * updated if its member_company_id already exists and inserted otherwise, with a lower-cased
	 * copy of the name passed alongside it. For a 3-element array, progress reports 1, 2, 3
	 * against update_records_count 3.
	 */
	private void parseJSONCompanies(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetCompanyById(Integer.parseInt(json_data.getString("member_company_id"))))
				{
					databaseD.updateCompany(databaseD.database, Integer.parseInt(json_data.getString("member_company_id")), json_data.getString("company_name"), json_data.getString("company_name").toLowerCase(), 
							json_data.getString("company_name_alt"), json_data.getString("logo"), "", json_data.getString("company_address"), json_data.getString("company_phone"), json_data.getString("company_email"), json_data.getString("company_www"));
				}
				else
				{
					databaseD.addCompany(databaseD.database, Integer.parseInt(json_data.getString("member_company_id")), json_data.getString("company_name"), json_data.getString("company_name").toLowerCase(), 
							json_data.getString("company_name_alt"), json_data.getString("logo"), "", json_data.getString("company_address"), json_data.getString("company_phone"), json_data.getString("company_email"), json_data.getString("company_www"));
				}
				publishProgress(i+1);
			}
			// Stamped only after every record succeeded; a failure mid-array leaves earlier rows
			// written but keeps the old stamp, so the next refresh sends the previous update_param
			// for this table.
			databaseD.updateTimeForTable(databaseD.database, "companies");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			// A malformed reply, a missing key or a non-numeric id ends this table; the database
			// is closed and the empty-data message is kept only if no earlier error was recorded.
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		} 
	}
	
	/**
	 * Same insert-or-update flow as companies, keyed by member_id; member_company_id must also
	 * parse as an integer, so a non-numeric value there aborts the rest of the array.
	 */
	private void parseJSONPersons(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetPersonById(Integer.parseInt(json_data.getString("member_id"))))
				{
					databaseD.updatePerson(databaseD.database, Integer.parseInt(json_data.getString("member_id")), json_data.getString("first_name"), 
							json_data.getString("first_name").toLowerCase(), json_data.getString("first_name_alt"), json_data.getString("last_name"), 
							json_data.getString("last_name").toLowerCase(), json_data.getString("last_name_alt"), Integer.parseInt(json_data.getString("member_company_id")), 
							json_data.getString("post"), json_data.getString("post_alt"), json_data.getString("phone"), json_data.getString("email"), 
							json_data.getString("android_pass"), json_data.getString("photo"));
				}
				else
				{
					databaseD.addPerson(databaseD.database, Integer.parseInt(json_data.getString("member_id")), json_data.getString("first_name"), 
							json_data.getString("first_name").toLowerCase(), json_data.getString("first_name_alt"), json_data.getString("last_name"), 
							json_data.getString("last_name").toLowerCase(), json_data.getString("last_name_alt"), Integer.parseInt(json_data.getString("member_company_id")), 
							json_data.getString("post"), json_data.getString("post_alt"), json_data.getString("phone"), json_data.getString("email"), 
							json_data.getString("android_pass"), json_data.getString("photo"));
				}
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "persons");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		} 
	}
	
	/**
	 * Keyed by stand_id. company_id and both image coordinates are parsed as integers, so a
	 * coordinate of "12.5" throws NumberFormatException and stops the table. The stamp is stored
	 * under "scheme", the name getDataFromTable reads for code 3.
	 */
	private void parseJSONStands(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetStandById(Integer.parseInt(json_data.getString("stand_id"))))
				{
					databaseD.updateStand(databaseD.database, Integer.parseInt(json_data.getString("stand_id")), json_data.getString("name"), 
							Integer.parseInt(json_data.getString("company_id")), Integer.parseInt(json_data.getString("image_x_coordinate")), 
							Integer.parseInt(json_data.getString("image_y_coordinate")));
				}
				else
				{
					databaseD.addStand(databaseD.database, Integer.parseInt(json_data.getString("stand_id")), json_data.getString("name"), 
							Integer.parseInt(json_data.getString("company_id")), Integer.parseInt(json_data.getString("image_x_coordinate")), 
							Integer.parseInt(json_data.getString("image_y_coordinate")));
				}
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "scheme");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		} 
	}
	
	/**
	 * Keyed by id; date and time_period are stored as the server's strings without any parsing.
	 */
	private void parseJSONActivities(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetActivityById(Integer.parseInt(json_data.getString("id"))))
				{
					databaseD.updateActivity(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("name"), 
							json_data.getString("description"), json_data.getString("date"), json_data.getString("time_period"), json_data.getString("place"));
				}
				else
				{
					databaseD.addActivity(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("name"),
							json_data.getString("description"), json_data.getString("date"), json_data.getString("time_period"), json_data.getString("place"));
				}
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "activity");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		} 
	}
	
	/**
	 * Keyed by id, storing the name and its lower-cased form; stamped under "groups", matching
	 * code 5.
	 */
	private void parseJSONTelGroups(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetTelGroupById(Integer.parseInt(json_data.getString("id"))))
				{
					databaseD.updateTelephoneGroup(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("name"),
							json_data.getString("name").toLowerCase());
				}
				else
				{
					databaseD.addTelephoneGroup(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("name"),
							json_data.getString("name").toLowerCase());
				}
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "groups");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		} 
	}
	
	/**
	 * Keyed by id; group_id is parsed as an integer and stored as given, with no lookup of the
	 * group itself.
	 */
	private void parseJSONTelephone(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetTelephoneById(Integer.parseInt(json_data.getString("id"))))
				{
					databaseD.updateTelephone(databaseD.database, Integer.parseInt(json_data.getString("id")), Integer.parseInt(json_data.getString("group_id")), 
							json_data.getString("name"), json_data.getString("name").toLowerCase(), json_data.getString("phone"),
							json_data.getString("address"));
				}
				else
				{
					databaseD.addTelephone(databaseD.database, Integer.parseInt(json_data.getString("id")), Integer.parseInt(json_data.getString("group_id")),
							json_data.getString("name"), json_data.getString("name").toLowerCase(), json_data.getString("phone"),
							json_data.getString("address"));
				}
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "telephones");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		} 
	}
	
	/**
	 * Keyed by id; stamped under "partners", which getDataFromTable maps to code 7.
	 */
	private void parseJSONPartners(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetPartnerById(Integer.parseInt(json_data.getString("id"))))
				{
					databaseD.updatePartner(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("name"), 
							json_data.getString("activity"), json_data.getString("www"));
				}
				else
				{
					databaseD.addPartner(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("name"), 
							json_data.getString("activity"), json_data.getString("www"));
				}
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "partners");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		}  
	}
	
	/**
	 * The time field must be an integer string or the whole table stops; stamped under
	 * "advertising", matching code 9.
	 */
	private void parseJSONAdvertising(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(databaseD.isSetAdvertisingById(Integer.parseInt(json_data.getString("id"))))
				{
					databaseD.updateAdvertising(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("img"), 
							json_data.getString("img_tablet_android"), json_data.getString("url"), Integer.parseInt(json_data.getString("time")));
				}
				else
				{
					databaseD.addAdvertising(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("img"), 
							json_data.getString("img_tablet_android"), json_data.getString("url"), Integer.parseInt(json_data.getString("time")));
				}
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "advertising");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		}    
	}
	
	/**
	 * Unlike the other parsers there is no existence check: each record goes straight to addNew,
	 * so the result for an id already present depends on addNew.
	 */
	private void parseJSONNews(String json_string){
		try {
		    JSONArray jArray = new JSONArray(json_string);
		    databaseD = new DataBaseHelper(ctx);
		    databaseD.open();
		    update_records_count = jArray.length();
			for(int i=0; i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				databaseD.addNew(databaseD.database, Integer.parseInt(json_data.getString("id")), json_data.getString("title"), json_data.getString("subject"), 
						json_data.getString("text"), json_data.getString("data"), json_data.getString("img"));
				publishProgress(i+1);
			}
			databaseD.updateTimeForTable(databaseD.database, "news");
			databaseD.closeDB();
		} 
		catch (JSONException | NumberFormatException e) {
			databaseD.closeDB();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_empty_data);
				is_error=true;
			}
		}  
	}
	
	/**
	 * Refreshes one table by code 1 to 9; any other code sends an empty update_param and skips
	 * parsing. Errors never propagate out of here: each phase records the first failure and the
	 * method moves on, so a failed request still leads to a parse attempt on an empty string.
	 */
	private void getDataFromTable(int table){
		
		String update_param = "";
		
		String jsonStrFromServer = "";
		
		//Получим значение update_param из БД
		databaseD = new DataBaseHelper(ctx);
		databaseD.open();
		switch (table) {
		case 1:
			// This code-to-name mapping must match the names each parser passes to
			// updateTimeForTable, or the stored marker and the stamp would refer to different
			// rows.
			update_param = databaseD.getTableUpdate("companies");
			break;
		case 2:
			update_param = databaseD.getTableUpdate("persons");
			break;
		case 3:
			update_param = databaseD.getTableUpdate("scheme");
			break;
		case 4:
			update_param = databaseD.getTableUpdate("activity");
			break;
		case 5:
			update_param = databaseD.getTableUpdate("groups");
			break;
		case 6:
			update_param = databaseD.getTableUpdate("telephones");
			break;
		case 7:
			update_param = databaseD.getTableUpdate("partners");
			break;
		case 8:
			update_param = databaseD.getTableUpdate("news");
			break;
		case 9:
			update_param = databaseD.getTableUpdate("advertising");
			break;

		default:
			break;
		}
		// Closed before the network call, so no database handle stays open during the request.
		databaseD.closeDB();
		
		//Теперь пошлем запрос на сервер
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("table",Integer.toString(table)));
        // Sent as a URL-encoded form body holding the table code and the stored marker.
        nameValuePairs.add(new BasicNameValuePair("update_param", update_param));
        try
        {
        	// -1 tells onProgressUpdate to show the contacting-server message.
        	publishProgress(-1);
        	HttpClient httpclient = new DefaultHttpClient();
            // The base address comes from the exhibition.server system property, with a built-in
            // default when it is unset.
            HttpPost httppost = new HttpPost(System.getProperty("exhibition.server", "https://exhibition-data.example") + "/android/mapic_2013_json.php");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
        }
        catch(ClientProtocolException e)
        {
        	// All three handlers behave the same: they set the connect-failed message only if no
        	// error is recorded yet.
        	if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_connect_failed);
				is_error=true;
			}
        }
        catch(IOException e)
        {
        	if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_connect_failed);
				is_error=true;
			}
        }
        catch(Exception e){
        	if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_connect_failed);
				is_error=true;
			}
        }
        


        try{
        	// -2 switches the dialog to the converting message.
        	publishProgress(-2);
            // Reads the body as UTF-8 text line by line, re-terminating each line with a newline,
            // which JSON treats as whitespace. If reading throws, jsonStrFromServer stays empty.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            is.close();
            jsonStrFromServer = sb.toString();
        }
        catch(Exception e){
        	if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_processing_failed);
				is_error=true;
			}
        }
        //теперь парсим json
        switch (table) {
		// An empty string makes new JSONArray throw, so the parser only closes the database and
		// records the empty-data message when no earlier error exists.
		case 1:
			parseJSONCompanies(jsonStrFromServer);
			break;
		case 2:
			parseJSONPersons(jsonStrFromServer);
			break;
		case 3:
			parseJSONStands(jsonStrFromServer);
			break;
		case 4:
			parseJSONActivities(jsonStrFromServer);
			break;
		case 5:
			parseJSONTelGroups(jsonStrFromServer);
			break;
		case 6:
			parseJSONTelephone(jsonStrFromServer);
			break;
		case 7:
			parseJSONPartners(jsonStrFromServer);
			break;
		case 8:
			parseJSONNews(jsonStrFromServer);
			break;
		case 9:
			parseJSONAdvertising(jsonStrFromServer);
			break;

		default:
			break;
		}
	}	
	
	
	/**
	 * Refreshes tables in the fixed order 9, 1, 2, 3, 4, 5, 6, 8, setting currentTable before each
	 * group so progress text names it; 9 and 1 share the company label, and 5 and 6 share the
	 * telephone label. Because getDataFromTable catches its own errors, a failure in one table
	 * does not stop the later ones.
	 */
	@Override
	protected String doInBackground(String... arg) {
		try{
			
			// Актуальные данные: реклама, компании, персоны, стенды, мероприятия, телефонный справочник (группы и сами телефоны)
			//дополнительные данные: новости
			
			currentTable = ctx.getString(R.string.search_new_company);
			
			getDataFromTable(9);
			getDataFromTable(1);
			currentTable = ctx.getString(R.string.search_new_people);
			getDataFromTable(2);
			currentTable = ctx.getString(R.string.search_new_stand);
			getDataFromTable(3);
			currentTable = ctx.getString(R.string.search_new_event);
			getDataFromTable(4);
			
			currentTable = ctx.getString(R.string.search_new_tel);
			getDataFromTable(5);
			getDataFromTable(6);
			
			currentTable = ctx.getString(R.string.search_new_news);
			getDataFromTable(8);
			
			//Установить, что первое обновление (при первом запуске) было сделано
			databaseD = new DataBaseHelper(ctx);
			databaseD.open();
			databaseD.setFirstUpdate(databaseD.database);
			databaseD.closeDB();
        }
		catch(Exception e){
			e.printStackTrace();
			
			// Anything escaping the table refreshes lands here and records the connect-failed
			// message if no error is set yet.
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_connect_failed);
				is_error=true;
			}
		}
		
		// The result is unused; onPostExecute works only from is_error and toast_string.
		return null;
	}

	/**
	 * Runs on the UI thread for each publishProgress call. Example: while persons are parsed with
	 * update_records_count 40, value 7 shows the persons label, the progress text and "7/40"; -1
	 * and -2 only swap the message.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(values[0] == -1) {
			progress.setMessage(currentTable + " " + ctx.getResources().getString(R.string.refresh_update_server));
		}
		else if (values[0] == -2) {
			progress.setMessage(currentTable + " " + ctx.getResources().getString(R.string.refresh_update_convert));
		}
		else
		{
			progress.setProgress(values[0]);
			progress.incrementProgressBy(values[0]);

			progress.setMessage(currentTable + " " + ctx.getResources().getString(R.string.refresh_update_progress) + " " + values[0] + "/" + Integer.toString(update_records_count));
		}
	}
	
	/**
	 * Shows the outcome toast, then dismisses the dialog and releases the orientation lock before
	 * touching the UI. In two-pane mode a successful refresh restarts the activity with its
	 * original intent and a failed one leaves it alone; in single-pane mode the detail container
	 * gets a new ItemDetailFragment with extra as its item_id, unless type is 10.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);	
		if(!is_error){
			// Re-asserted for the no-error case; a recorded error keeps its first message.
			toast_string=ctx.getResources().getString(R.string.refresh_success);
		}
		Toast.makeText(ctx, toast_string, Toast.LENGTH_LONG).show();
		
		if(progress!=null)
			progress.dismiss();
		
		unlockScreenOrientation();
		
		if (ItemListActivity.mTwoPane) {
			if(!is_error){
				//после успешного обновления перезапускаем активность
				act.finish();
				ctx.startActivity(act.getIntent());
			}
			
		}
		else{
			//при type 10 фрагмент не перезагружается
			if(type!=10){
				Bundle arguments = new Bundle();
				arguments.putString("item_id", extra);
				ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage,"0", 0);
				fragment.setArguments(arguments);
				fManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
			}
		}
	}
	
	/**
	 * Any orientation other than portrait, including an undefined one, is locked as landscape.
	 */
	private void lockScreenOrientation() {
		//получим текущую ориентацию и зафиксируем ее
		int currentOrientation = ctx.getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
		    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
		    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
    }
    
    /**
     * Hands orientation back to the sensor rather than restoring whatever orientation the activity
     * requested before the lock.
     */
    private void unlockScreenOrientation() {
       act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
