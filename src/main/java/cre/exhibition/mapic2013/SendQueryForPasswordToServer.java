/*
 * Posts an email and company pair to the exhibition server's password-request script as an
 * AsyncTask and reports the outcome in a toast. onPreExecute shows a progress dialog the user
 * cannot dismiss. doInBackground sends the request, reads the reply and records the first failure
 * in is_error and toast_string. onProgressUpdate changes the dialog text for codes -1 and -2.
 * onPostExecute shows the toast and dismisses the dialog.
 */
package cre.exhibition.mapic2013;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

/**
 * Both doInBackground paths return null, so the String result passed to onPostExecute carries
 * nothing.
 */
public class SendQueryForPasswordToServer extends AsyncTask<String, Integer, String> {

	private Context ctx;
	InputStream is;
	ProgressDialog progress;
	String toast_string;
	private String email,company;
	/**
	 * The first failure sets this flag; each later failure checks it first, so its message does
	 * not replace the earlier one.
	 */
	boolean is_error;
	
	public SendQueryForPasswordToServer(Context context, String mail, String comp){
		ctx=context;
		toast_string = ctx.getResources().getString(R.string.query_success);
		email = mail;
		company=comp;
		is_error = false;
	}
	
	/**
	 * Runs on the UI thread before doInBackground, so the dialog exists when progress updates
	 * arrive.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progress = new ProgressDialog(ctx);
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.setMessage(ctx.getResources().getString(R.string.query_process));
		progress.show();
	}
	
	@Override
	protected String doInBackground(String... params) {
		StringBuilder sb;
		String url;
		try {
			//Creating post request with email and company. Sending request. Receiving response.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    	nameValuePairs.add(new BasicNameValuePair("email",email));
	    	nameValuePairs.add(new BasicNameValuePair("company",company));
			try {			
				// Code -1 switches the dialog to the "contacting server" message; -2 below
				// switches it to the "processing" message.
				publishProgress(-1);
				HttpClient httpclient = new DefaultHttpClient();
			    // The base address comes from the "exhibition.server" system property, with a
			    // built-in default when it is unset.
			    url = System.getProperty("exhibition.server", "https://exhibition.example") + "/android/password_request.php";
		    	HttpPost httppost = new HttpPost(url);
		    	// The fields are sent form-encoded as UTF-8, keyed "email" and "company".
		    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		    	HttpResponse response = httpclient.execute(httppost);
		    	HttpEntity entity = response.getEntity();
		        is = entity.getContent();		
			} catch (ClientProtocolException e) {
				if(!is_error){
					toast_string = ctx.getResources().getString(R.string.refresh_connect_failed);
					is_error = true;
				}
			} catch (IOException e) {
				if(!is_error){
					toast_string = ctx.getResources().getString(R.string.refresh_connect_failed);
					is_error = true;
				}
			} catch (Exception e){
				if(!is_error){
					toast_string = ctx.getResources().getString(R.string.refresh_connect_failed);
					is_error = true;
				}
			}
			// If the request failed, is is still null and reading throws; the catch then keeps the
			// connection message because is_error is already set.
			try {			
				//Receiving response. Write response to String. Checking for failure answer
				publishProgress(-2);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"),8);
		        sb = new StringBuilder();
		        String line = null;
		        while ((line = reader.readLine()) != null) 
		        	sb.append(line + "\n");
		        is.close();
		        String response = sb.toString();
		        Log.v("response", response);
		        // Only a reply that is exactly "fail" after trimming counts as a refusal; any
		        // other reply is treated as success.
		        if(response.trim().equals("fail"))
		        	if(!is_error){
		        		toast_string=ctx.getResources().getString(R.string.query_fail);
		        		is_error=true;
		        	}
		        return null;					
			} catch (Exception e){
				if(!is_error){
					toast_string=ctx.getResources().getString(R.string.refresh_processing_failed);
					is_error=true;
				}
			}		
		} catch (Exception e) {
			e.printStackTrace();
			if(!is_error){
				toast_string=ctx.getResources().getString(R.string.refresh_connect_failed);
				is_error=true;
			}
		}    	
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Only the first value is read; only the codes -1 and -2 change the message.
		if(values[0]==-1)
			progress.setMessage(ctx.getResources().getString(R.string.refresh_update_server));
		else if (values[0]==-2)
			progress.setMessage(ctx.getResources().getString(R.string.refresh_update_convert));
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Without an error the success text is set again, matching its value from the constructor.
		if(!is_error)
			toast_string=ctx.getResources().getString(R.string.query_success);
		Toast.makeText(ctx, toast_string, Toast.LENGTH_LONG).show();
		// The dialog is dismissed after the toast is shown.
		if(progress!=null)
			progress.dismiss();
	}
	
	
}
