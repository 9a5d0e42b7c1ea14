/*
 * Posts the move form through Volley with one shared handler and reports a result code to the
 * caller's ResponseListener. It reports "MOVE" when "statuscode" is SUCCESS, "101" for every other
 * outcome of a received reply, and "ERROR" for any network failure. sendRequest overwrites
 * listener on each call, so the latest caller receives the reply.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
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

/**
 * Singleton for the move call; unlike its siblings it keeps no lastRequest and sends nothing to
 * FirebaseCrashlytics.
 */
public class MoveRequest implements	Response.Listener<String>, Response.ErrorListener  {
	
	public Context context;
	public ResponseListener listener;
	/**
	 * Created on the first getInstance call; later calls return it whatever Context they pass.
	 */
	public static MoveRequest instance = null;
	public static SessionManager session;
	public RequestQueue queue;
	public static final String TAG = "MoveRequest";
	
	public static MoveRequest getInstance(Context context) {
		
	      if(instance == null) {
	    	  instance = new MoveRequest(context);
	    	  session = new SessionManager(context);
	      }
	      
	      return instance;
	   }
	
	public MoveRequest(Context c){
	    
		this.context = c;
		queue = VolleyQueueManager.getInstance(context).getRequestQueue();
	    
	}

	public void sendRequest(ResponseListener listener, String url, Map<String, String> post_params) {

		// Only the latest caller is kept, so the replies to overlapping requests all reach that
		// listener.
		this.listener = listener;
		Request<String> request = new FormStringRequest(url, post_params, this, this);
		if (AppConstants.DEBUG) {
			Log.e(TAG, url.toString() + post_params.toString());
		}
	    // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
	    request.setRetryPolicy(new DefaultRetryPolicy(
	              300000, 
	              0, 
	              1));
	    queue.add(request);

	}

	/**
	 * Ignores the HTTP status entirely: timeouts, 404s and 500s all produce the same connection
	 * message under "ERROR".
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		
		listener.onResult("ERROR","Please Check The Internet Connection.. Internet Connection is slow.");
		if (AppConstants.DEBUG) {
			Log.e(TAG,"onErrorResponse  :: "+error.toString());
		}
	}

	
	/**
	 * An empty, "null" or "[]" body, any statuscode other than SUCCESS, and a parse failure all
	 * report "101" and differ only in the message. For example, statuscode FAILED is reported as
	 * onResult("101", text of "status").
	 */
	@Override
	public void onResponse(String response) {

		try {

			if(response.equals("null") || response.equals("") || response.equals("[]"))
			{	
				listener.onResult("101","Server not Responding!");
			} else {
			// A body that is not an object, or one missing either key, throws and is reported as
			// "101" with a generic message.
			JSONObject json = new JSONObject(response); 	
			String status = "";
			status = json.getString("statuscode"); //status
			String title = json.getString("status"); //message
			if(status.equals("SUCCESS"))
			   {			
					listener.onResult("MOVE",title);
				 
			  }else{
				  listener.onResult("101",title);
			}
			}
			
			} catch (Exception e) {
				listener.onResult("101", "Something wrong happening!!");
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
