/*
 * Sends a compliance request and passes the "status" field of the JSON reply to the listener under
 * the code "COMP". sendRequest stores the listener on the shared instance and queues a form
 * request that this object answers. Empty bodies give "ELSE"; HTTP failures and unparseable
 * replies give "ERROR" and a Crashlytics record carrying the last URL.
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

public class ComplianceChecker implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "ComplianceChecker";
    public RequestQueue queue;
    public Context context;
    /**
     * Set by every sendRequest; a reply always goes to the listener stored most recently,
     * whichever request it belongs to.
     */
    public ResponseListener callback;
    public static ComplianceChecker instance;
    public static SessionManager prefs;
    /**
     * Holds the latest URL so Crashlytics records can name the request that failed.
     */
    public String lastRequest = "blank";


    // constructor
    public ComplianceChecker(Context c) {
        context = c;
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    //========================================================================================
    public static ComplianceChecker getInstance(Context context) {
        // Lazy singleton; the first Context passed is the one kept, and prefs is created only
        // here.
        if (instance == null) {
            instance = new ComplianceChecker(context);
            prefs = new SessionManager(context);

        }
        return instance;
    }

    //========================================================================
    //Respond to error from volley request
    @Override
    public void onErrorResponse(VolleyError message) {

        try {
            NetworkResponse reply = message.networkResponse;

            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if(reply!=null && reply.data !=null) {

                // 404, 500, 503 and 504 have their own messages; any other status gets
                // MESSAGE_DEFAULT.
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
                    Log.e(TAG, "onErrorResponse  :: " + message.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            // Catches exceptions from the mapping or from the listener itself and falls back to
            // the default message.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }


        // Runs on every failure path, after the listener has been called.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + message.toString()));

    }

    //=======================================================
    //Respond to success from volley request
    @Override
    public void onResponse(String response) {


        try {


            // Exact matches only; these three bodies are answered with "ELSE" rather than "ERROR"
            // and are not sent to Crashlytics.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");

            } else {
                // The reply must be a JSON object with a "status" key; an array or a missing key
                // throws and is reported as ERROR. For {"status":"OK"} the listener receives
                // ("COMP", "OK").
                JSONObject json = new JSONObject(response);

                if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                    String status = json.getString("status");
                    callback.onResult("COMP", status);

                }

            }

        } catch (Exception e) {
            // Exceptions thrown by the listener on "COMP" also reach this catch and cause a second
            // callback with ERROR.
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
        this.callback = callback;

        Request<String> request = new FormStringRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        lastRequest = url.toString();
        // 300000 ms timeout with one retry; with the 1.0 multiplier the second attempt may wait
        // 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(request);
    }

}
