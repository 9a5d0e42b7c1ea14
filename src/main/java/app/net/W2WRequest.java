/*
 * Posts a wallet form through Volley with one shared handler and turns the JSON object reply into
 * a result code for the caller's ResponseListener. sendRequest sets listener and lastRequest on
 * each call, so the latest caller receives the reply. SUCCESS is reported as "W2W", FAILED and
 * other codes are passed on as they are, and HTTP or parse failures become "ERROR", with details
 * recorded to Crashlytics.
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

public class W2WRequest implements	Response.Listener<String>, Response.ErrorListener  {
	
	public Context context;
	public ResponseListener listener;
	/**
	 * Created on the first getInstance call with that Context; later calls get the same object.
	 */
	public static W2WRequest instance = null;
	public static SessionManager session;
	public RequestQueue queue;
	public static final String TAG = "W2WRequest";
	/**
	 * URL of the latest request for Crashlytics records; it reads "blank" before the first send.
	 */
	public String lastRequest = "blank";
	
	public static W2WRequest getInstance(Context context) {
		
	      if(instance == null) {
	    	  instance = new W2WRequest(context);
	    	  session = new SessionManager(context);
	      }
	      
	      return instance;
	   }
	
	public W2WRequest(Context c){
	    
		this.context = c;
		queue = VolleyQueueManager.getInstance(context).getRequestQueue();
	    
	}

	/**
	 * Overwrites the shared listener and lastRequest, then queues the request. The backoff
	 * multiplier of 0 below has no effect because no retry is allowed.
	 */
	public void sendRequest(ResponseListener listener, String url, Map<String, String> post_params) {

		this.listener = listener;
		lastRequest = url.toString();
		Request<String> request = new FormStringRequest(url, post_params, this, this);
		if (AppConstants.DEBUG) {
			Log.e(TAG, url.toString() + post_params.toString());
		}
	    // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
	    request.setRetryPolicy(new DefaultRetryPolicy(
	              300000, 
	              0, 
	              0));
	    queue.add(request);

	}

	
	/**
	 * Maps 404, 500, 503 and 504 to their own messages and all other failures to MESSAGE_DEFAULT.
	 * The error is then always recorded with lastRequest.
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
	 * Expects an object with "statuscode" and "status". SUCCESS becomes "W2W", and FAILED is
	 * passed on with the server text. Any other code is passed on with "Server not Responding!",
	 * so statuscode "PENDING" gives onResult("PENDING", "Server not Responding!").
	 */
	@Override
	public void onResponse(String response) {

		try {

			if(response.equals("null") || response.equals("") || response.equals("[]"))
			{	
				listener.onResult("ELSE","Server not Responding!");
			} else {
			// A body that is not an object, or one missing either key, throws JSONException and is
			// reported as "ERROR".
			JSONObject json = new JSONObject(response); 	
			String status = "";
			status = json.getString("statuscode"); //status
			String title = json.getString("status"); //message
			if(status.equals("SUCCESS"))
			   {			
					listener.onResult("W2W",title);
				 
			  }else if(status.equals("FAILED")){
				  listener.onResult(status,title);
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
		
		// Sits after the try, so debug builds log the body on every path.
		if (AppConstants.DEBUG) {
			Log.e(TAG, "Response  :: " + response);
		}
		
	}

	

}
