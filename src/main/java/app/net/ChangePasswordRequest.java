/*
 * Sends a password-change form post and turns the JSON status reply into one listener call.
 * sendRequest records the listener and URL and queues the request without retries. onResponse maps
 * statuscode SUCCESS to an "UPDATE" result and FAILED to a "FAILED" result, both with the server's
 * status text. Other codes go out as their own tag with a fixed message. onErrorResponse picks a
 * message from the HTTP status and records every failure in Crashlytics with the last URL.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import session.SessionManager;

public class ChangePasswordRequest implements com.android.volley.Response.Listener<String>, com.android.volley.Response.ErrorListener {

    public String lastRequest="blank";
    public static final String TAG = "ChangePasswordRequest";
    public ResponseListener callback;
    public static SessionManager session;
    public RequestQueue requestQueue;
    public static ChangePasswordRequest instance;
    public Context context;

    public ChangePasswordRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the shared instance lazily; the static session is built only then, from the first
     * caller's context.
     */
    public static ChangePasswordRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ChangePasswordRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without an HTTP reply (timeout, no connection) the generic message is sent.
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {

                // Only 404, 500, 503 and 504 have their own messages; a 401, for example, gets
                // MESSAGE_DEFAULT.
                if (error.networkResponse.statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_404);
                }else if (error.networkResponse.statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_500);
                }else if (error.networkResponse.statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_503);
                }
                else if (error.networkResponse.statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_504);
                }
                else {
                    callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
                }

                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }
         // Reached after every branch, so each error is recorded once, prefixed by lastRequest, or
         // by "blank" if nothing has been sent yet.
         FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));

    }

    @Override
    public void onResponse(String response) {
        try {
            // Parsing happens before the checks below, so a body that is not a JSON object throws
            // here and ends in the catch with the generic message.
            JSONObject jsObj = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String rc = jsObj.getString("statuscode");
                String msg = jsObj.getString("status");
                // SUCCESS is renamed for the listener: {"statuscode":"SUCCESS","status":"Changed"}
                // yields ("UPDATE", "Changed").
                if (rc.equals("SUCCESS")) {
                    callback.onResult("UPDATE", msg);
                } else if (rc.equals("FAILED")) {
                    callback.onResult(rc, msg);
                } else {
                    // An unknown code such as "PENDING" becomes the result tag itself, paired with
                    // a fixed text instead of the server's status.
                    callback.onResult(rc, "Server not Responding!");
                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
            // Records the raw body, so a parse failure can be matched to what the server sent.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }

    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> postVal) {
        // Replaces the previous listener, so a reply still pending from an earlier call is
        // delivered to this one.
        callback = listener;
        FormStringRequest strRequest = new FormStringRequest(url, postVal, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + postVal.toString());
        }
        lastRequest =url.toString();
        // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                1.0f));
        requestQueue.add(strRequest);

    }
}
