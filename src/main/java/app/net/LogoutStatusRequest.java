/*
 * Posts the logout form through Volley with one shared handler and turns the JSON object reply
 * into a result code for the caller's ResponseListener. sendRequest overwrites listener and
 * lastRequest on each call, so the latest caller receives the reply. Both SUCCESS and FAILED come
 * back as "LOGOUT", and network or parse failures come back as "ERROR", with details recorded to
 * Crashlytics.
 */
package app.net;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import common.AppConstants;
import listener.ResponseListener;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;

public class LogoutStatusRequest implements	Response.Listener<String>, Response.ErrorListener  {
	
	public Context context;
	public ResponseListener listener;
	/**
	 * Created on the first getInstance call; later calls return it regardless of the Context
	 * passed.
	 */
	public static LogoutStatusRequest instance = null;
	public static SessionManager session;
	public RequestQueue queue;
	public static final String TAG = "LogoutStatusRequest";
	/**
	 * URL of the latest request for Crashlytics records; it reads "blank" before the first send.
	 */
	public String lastRequest = "blank";
	
	public static LogoutStatusRequest getInstance(Context context) {
		
	      if(instance == null) {
	    	  instance = new LogoutStatusRequest(context);
	    	  session = new SessionManager(context);
	      }
	      
	      return instance;
	   }
	
	public LogoutStatusRequest(Context c){
	    
		this.context = c;
		queue = VolleyQueueManager.getInstance(context).getRequestQueue();
	    
	}

	public void sendRequest(ResponseListener listener, String url, Map<String, String> post_params) {

		// The shared instance keeps only the latest caller, so replies to overlapping requests all
		// go to that listener.
		this.listener = listener;
		Request<String> request = new FormStringRequest(url, post_params, this, this);
		if (AppConstants.DEBUG) {
			Log.e(TAG, url.toString() + post_params.toString());
		}
		lastRequest = url.toString();
	    // Allows a 300000 ms timeout and one retry. Backoff multiplier 1 doubles the retry's
	    // timeout, for at most 900000 ms in total.
	    request.setRetryPolicy(new DefaultRetryPolicy(
	              300000, 
	              1, 
	              1));
	    queue.add(request);

	}

	
	/**
	 * Maps 404, 500, 503 and 504 to their own messages and everything else to MESSAGE_DEFAULT,
	 * then always records the error with lastRequest.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		
		try {
			
			String err = AppConstants.MESSAGE_DEFAULT;
			NetworkResponse response = error.networkResponse;
			
            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if (response != null && response.data != null) {
            	
               switch(response.statusCode){
               
                    case 404: err = AppConstants.MESSAGE_404; break;
                    case 500: err = AppConstants.MESSAGE_500;  break;
                    case 503: err = AppConstants.MESSAGE_503;  break;
                    case 504: err = AppConstants.MESSAGE_504;  break;
                    
               }
            
			listener.onResult("ERROR", err);
            
            if (AppConstants.DEBUG) {
				Log.e(TAG,"onErrorResponse  :: "+error.getMessage());
            }
            } else {
               listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
            
             
		} catch (Exception e) {
			e.printStackTrace();
			listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
		}
		FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));

	}

	
	/**
	 * SUCCESS and FAILED both become "LOGOUT" with the server's "status" text, so the code alone
	 * does not tell them apart. Any other statuscode is passed on with "Server not Responding!".
	 */
	@Override
	public void onResponse(String response) {

		try {

			if(response.equals("null") || response.equals("") || response.equals("[]"))
			{	
				listener.onResult("ELSE","Server not Responding!");
			} else {
			// A body that is not an object, or one missing "statuscode" or "status", throws and is
			// reported as "ERROR" below.
			JSONObject json = new JSONObject(response); 	
			String status = "";
			status = json.getString("statuscode"); //status
			String title = json.getString("status"); //message
			if(status.equals("SUCCESS"))
			   {			
					listener.onResult("LOGOUT",title);
				 
			  }else if(status.equals("FAILED")){
				  listener.onResult("LOGOUT",title);
			    }else {
			   listener.onResult(status,"Server not Responding!");
			}
			}
			
			} catch (Exception e) {
				listener.onResult("ERROR", "Something wrong happening!!");
				// Records the raw body with the URL when the reply could not be read.
				FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
				if (AppConstants.DEBUG) {
					Log.e(TAG, e.toString());
				}
			}
		
		if (AppConstants.DEBUG) {
			Log.e(TAG, "Response  :: " + response);
		}
		
	}

	

}
