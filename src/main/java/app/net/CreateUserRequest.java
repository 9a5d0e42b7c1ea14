/*
 * Posts a new-user form and reports the server's verdict through a ResponseListener. sendRequest
 * does not answer on the instance it is called on: it builds a handler per call, gives it the
 * listener and URL, and that handler's onResponse or onErrorResponse runs when Volley replies. A
 * JSON object reply yields its statuscode as the result code; empty bodies give "ELSE", and HTTP
 * or parse failures give "ERROR" plus a Crashlytics record.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import common.AppConstants;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shared add-user request that forwards the server's statuscode and status text to the listener.
 */
public class CreateUserRequest implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "CreateUserRequest";
    public RequestQueue queue;
    public Context context;
    /**
     * Stays unset on the instance returned by getInstance; only the handlers made inside
     * sendRequest receive a listener.
     */
    public ResponseListener callback;
    public static CreateUserRequest instance;
    public static SessionManager prefs;
    /**
     * Written on the per-request handler, so each Crashlytics record names that handler's own URL.
     */
    public String lastRequest = "blank";


    // constructor
    public CreateUserRequest(Context c) {
        context = c;
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    //========================================================================================
    public static CreateUserRequest getInstance(Context context) {
        // Lazy singleton whose first Context is also passed to every handler built in sendRequest.
        if (instance == null) {
            instance = new CreateUserRequest(context);
            prefs = new SessionManager(context);

        }
        return instance;
    }

    //========================================================================
    //Respond to error from volley request
    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            NetworkResponse reply = error.networkResponse;

            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if(reply!=null && reply.data !=null) {

                // Four known statuses map to their own messages; everything else, such as 400 or
                // 502, gets MESSAGE_DEFAULT.
                switch (reply.statusCode) {
                    case 404:
                        callback.onResult("ERROR", AppConstants.MESSAGE_404);
                        break;
                    case 500:
                        callback.onResult("ERROR", AppConstants.MESSAGE_500);
                        break;
                    case 503:
                        callback.onResult("ERROR", AppConstants.MESSAGE_503);
                        break;
                    case 504:
                        callback.onResult("ERROR", AppConstants.MESSAGE_504);
                        break;

                    default:
                        callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
                }



                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            // Exceptions from the mapping or from the listener end here with the default message.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }


        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));

    }

    //=======================================================
    //Respond to success from volley request
    @Override
    public void onResponse(String response) {


        try {

            // Exact empty bodies give ("ELSE", "Server not Responding!") and produce no
            // Crashlytics record.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");


            } else {
                // Both keys must be present; a reply missing either one throws and the listener
                // gets ERROR instead.
                JSONObject json = new JSONObject(response);
                String statuscode = json.getString("statuscode");
                String status = json.getString("status");

                // SUCCESS and FAILED pass the server's own text through. Any other code keeps its
                // name but loses its text, for example "PENDING" arrives as ("PENDING", "Server
                // not Responding!").
                if (statuscode.equals("SUCCESS")) {

                    callback.onResult(statuscode, status);

                } else if (statuscode.equals("FAILED")) {

                    callback.onResult(statuscode, status);

                } else {
                    callback.onResult(statuscode, "Server not Responding!");
                }

            }

        } catch (Exception e) {
            // Exceptions thrown by the listener inside the branches above also land here, giving a
            // second callback with ERROR.
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }

        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }

    }

    //========================================================================================
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        // Each request is answered by its own handler, so every reply reaches its own callback.
        CreateUserRequest handler = new CreateUserRequest(context);
        handler.callback = callback;

        // The handler is both listener and error listener, while the request itself is added to
        // this object's queue below.
        Request<String> request = new FormStringRequest(url, params, handler, handler);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        handler.lastRequest = url.toString();
        // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        // Added to the queue of the instance sendRequest was called on; the handler's own queue
        // field is fetched in its constructor but not used here.
        queue.add(request);
    }

}
