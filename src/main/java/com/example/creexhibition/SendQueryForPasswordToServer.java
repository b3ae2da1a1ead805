/*
 * Background task that posts an email and company name as a form to a server endpoint asking for a
 * password, and reports the outcome in a toast. onPreExecute shows a progress dialog that the user
 * cannot dismiss; doInBackground sends the request, reads the reply and calls publishProgress at
 * each stage so onProgressUpdate changes the dialog text. Each failure path records only the first
 * error message, guarded by is_error, and onPostExecute shows that message, or the success text
 * when none was recorded, then dismisses the dialog.
 */
package com.example.creexhibition;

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

public class SendQueryForPasswordToServer extends AsyncTask<String, Integer, String> {
	private Context ctx;
	private String email;
	private String company;
	/**
	 * Starts as the success text; only the first failure replaces it.
	 */
	String toast_string;
	ProgressDialog progress;
	/**
	 * Set by the request step and read by the reply step; if the request failed it stays null, the
	 * read throws, and the earlier message is kept because is_error is already set.
	 */
	InputStream is;
	/**
	 * Once true, later failures leave toast_string alone, so the first failure decides the
	 * message.
	 */
	boolean is_error;
	
	public SendQueryForPasswordToServer(Context c, String email, String company) {
		ctx = c;
		toast_string = ctx.getResources().getString(R.string.query_success);
		this.email = email;
		this.company = company;
		is_error = false;
	}
	
	@Override
    protected void onPreExecute() {
		super.onPreExecute();
        progress = new ProgressDialog(ctx);
        // The dialog ignores back presses and outside touches; only onPostExecute dismisses it.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(ctx.getResources().getString(R.string.query_process));
        progress.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
	        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("email",email));
	        nameValuePairs.add(new BasicNameValuePair("company",company));
	        try {
	        	// Stage code -1 makes onProgressUpdate show the server-update text.
	        	publishProgress(-1);
	        	HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost("http://exhibition.example/android/password_request.php");
	            // The body is URL-encoded form data with two fields, in UTF-8.
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	        	HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();
	            is = entity.getContent();
	        } catch (ClientProtocolException e) {
	        	// Every request failure, whichever exception type, yields the same
	        	// connection-failed message.
	        	if (!is_error) {
	        		toast_string = ctx.getResources().getString(R.string.refresh_connect_failed);
	        		is_error = true;
	        	}
	        } catch (IOException e) {
	        	if (!is_error) {
	        		toast_string = ctx.getResources().getString(R.string.refresh_connect_failed);
	        		is_error = true;
	        	}
	        } catch (Exception e) {
	        	if (!is_error) {
	        		toast_string = ctx.getResources().getString(R.string.refresh_connect_failed);
	        		is_error = true;
	        	}
	        }
	        try {
	        	publishProgress(-2);
		        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
		        StringBuilder sb = new StringBuilder();
		        String line = null;
		        // Lines are joined with "\n", so the reply is trimmed before it is compared.
		        while ((line = reader.readLine()) != null) {
		            sb.append(line + "\n");
		        }
		        is.close();
		        String answerFromServer = sb.toString();
		        Log.v("response",answerFromServer);
		        // Only a reply that is exactly "fail" after trimming counts as rejected; any other
		        // reply is treated as success.
		        if(answerFromServer.trim().equals("fail")){
		        	if (!is_error) {
		        		toast_string = ctx.getResources().getString(R.string.query_fail);
		        		is_error = true;
		        	}
		        }
	        }catch (Exception e) {
	        	if (!is_error) {
	        		toast_string = ctx.getResources().getString(R.string.refresh_processing_failed);
	        		is_error = true;
	        	}
	        }
        } catch (Exception e) {
            e.printStackTrace();
            if (!is_error) {
        		toast_string = ctx.getResources().getString(R.string.refresh_connect_failed);
        		is_error = true;
        	}
        }
		// The outcome travels through toast_string and is_error, not through the return value.
		return null;
	}
	
	@Override
    protected void onProgressUpdate(Integer... values) {
       super.onProgressUpdate(values);
       // -1 marks sending the request and -2 reading the reply.
       if ( values[0] == -1) {
    	   progress.setMessage(ctx.getResources().getString(R.string.refresh_update_server));
       } else if (values[0] == -2 ) {
    	   progress.setMessage(ctx.getResources().getString(R.string.refresh_update_convert));
       }
    }
    
    @Override
    protected void onPostExecute(String result) {
       super.onPostExecute(result);
       if (!is_error) {
    	   toast_string = ctx.getResources().getString(R.string.query_success);
       }
       Toast.makeText(ctx, toast_string, Toast.LENGTH_LONG).show();
       // Guards against dismissing a dialog that was never created.
       if (progress!=null) {
    	   progress.dismiss();
       }
    }
}
