/*
 * Posts a form request for award records through Volley and turns the JSON array reply into
 * ReceiptDetail objects published in AppState.AWARDS. One shared instance comes from getInstance.
 * sendRequest stores the caller as listener and the URL as lastRequest, and both callbacks report
 * back through that listener with "WIN", "ELSE" or "ERROR". Those fields are overwritten on each
 * call, so a reply goes to whichever listener sent the latest request. Failures are also recorded
 * to Crashlytics together with lastRequest.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import common.AppConstants;
import app.complain.ReceiptDetail;
import listener.ResponseListener;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;
import state.AppState;

public class AwardHistoryRequest implements	Response.Listener<String>, Response.ErrorListener  {
	
	public Context context;
	public ResponseListener listener;
	/**
	 * Created on the first getInstance call with that call's Context; later calls get the same
	 * object whatever Context they pass.
	 */
	public static AwardHistoryRequest instance = null;
	/**
	 * Static and set only once, together with instance.
	 */
	public static SessionManager session;
	public RequestQueue queue;
	public static final String TAG = "AwardHistoryRequest";
	/**
	 * URL of the most recent request, attached to Crashlytics records; it reads "blank" until the
	 * first send.
	 */
	public String lastRequest = "blank";
	/**
	 * Replaced with a new list on every reply; after a successful parse it is also assigned to
	 * AppState.AWARDS.
	 */
	public List<ReceiptDetail> awards;
	
	public static AwardHistoryRequest getInstance(Context context) {
		
	      if(instance == null) {
	    	  instance = new AwardHistoryRequest(context);
	    	  session = new SessionManager(context);
	      }
	      
	      return instance;
	   }
	
	public AwardHistoryRequest(Context c){
	    
		this.context = c;
		// Uses the app-wide request queue from VolleyQueueManager.
		queue = VolleyQueueManager.getInstance(context).getRequestQueue();
	    
	}

	public void sendRequest(ResponseListener listener, String url, Map<String, String> post_params) {

		this.listener = listener;
		Request<String> request = new FormStringRequest(url, post_params, this, this);
		if (AppConstants.DEBUG) {
			Log.e(TAG, url.toString() + post_params.toString());
		}
		lastRequest = url.toString();
	    // Allows a 300000 ms timeout and one retry. With backoff multiplier 1, Volley doubles the
	    // timeout for the retry, so a request can wait up to 300000 + 600000 ms.
	    request.setRetryPolicy(new DefaultRetryPolicy(
	              300000, 
	              1, 
	              1));
	    queue.add(request);

	}

	
	/**
	 * Turns an HTTP status into a message: 404, 500, 503 and 504 have their own constants, and any
	 * other status, such as 502, keeps MESSAGE_DEFAULT. Every path ends by recording the error
	 * with lastRequest to Crashlytics, after the listener has been told.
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
	 * A body that is empty, the literal "null" or "[]" sets AppState.AWARDS to an empty list and
	 * reports "ELSE". Otherwise each array element becomes a ReceiptDetail: user goes to the
	 * receipt number, awardedamount to the paid amount, description to the paid date, schemename
	 * to the payment mode, timestamp to the bank reference, and parent to the cashier.
	 */
	@Override
	public void onResponse(String response) {

		try {

			awards = new ArrayList<ReceiptDetail>();
			if(response.equals("null") || response.equals("") || response.equals("[]"))
			{	
				AppState.AWARDS = awards;
			listener.onResult("ELSE","No Record Found!");
			} else {
			
				// A body that is not a JSON array, or an element missing any of the six keys,
				// throws. The catch then reports "ERROR", and AppState.AWARDS keeps its earlier
				// value because it is assigned only after the loop.
				JSONArray parentObject = new JSONArray(response);
			
			for(int i = 0; i<parentObject.length(); i++){
				JSONObject cObj =  parentObject.getJSONObject(i);
				ReceiptDetail txn = new ReceiptDetail();
				txn.setReceiptNo(cObj.getString("user"));
				txn.setPaidAmount(cObj.getString("awardedamount"));
				txn.setPaidDate(cObj.getString("description"));
				txn.setPaymentMode(cObj.getString("schemename"));
				txn.setBankRef(cObj.getString("timestamp"));
				txn.setCashier(cObj.getString("parent"));
				
				awards.add(txn);
			}
			 
			AppState.AWARDS = awards;
			listener.onResult("WIN","Load");
			}
			
			} catch (Exception e) {
				listener.onResult("ERROR", "Something wrong happening!!");
				// Records the raw body with the URL so the reply that failed to parse shows up in
				// Crashlytics.
				FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
				if (AppConstants.DEBUG) {
					Log.e(TAG, e.toString());
				}
			}
		
		// Sits after the try, so debug builds log the body on every path, including failures.
		if (AppConstants.DEBUG) {
			Log.e(TAG, "Response  :: " + response);
		}
		
	}

	

}
