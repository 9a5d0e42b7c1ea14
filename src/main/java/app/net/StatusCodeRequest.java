/*
 * Posts a form and turns a statuscode/status JSON reply into one listener call, sending the
 * request only once. sendRequest stores the listener and URL in fields of a shared instance and
 * queues the request, with this object handling both outcomes. onResponse parses the reply, and
 * onErrorResponse picks a message from the HTTP status. Failures of both kinds are recorded in
 * Crashlytics with the last URL. Debug builds also log the URL, the form values and the raw reply.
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

/**
 * Same contract as ChangePasswordRequest: SUCCESS maps to "UPDATE", FAILED is passed through, and other
 * codes go out with a generic message.
 */
public class StatusCodeRequest implements com.android.volley.Response.Listener<String>, com.android.volley.Response.ErrorListener {

    public String lastRequest="blank";
    public static final String TAG = "StatusCodeRequest";
    public ResponseListener callback;
    public static SessionManager session;
    public RequestQueue requestQueue;
    public static StatusCodeRequest instance;
    public Context context;

    public StatusCodeRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the shared instance lazily; the static session comes from the first caller's context
     * only.
     */
    public static StatusCodeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new StatusCodeRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if (error.networkResponse != null && error.networkResponse.data != null) {

                // Only 404, 500, 503 and 504 are told apart; anything else, for example 400, gets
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
        // Reached after every branch, so each failure is recorded once, prefixed by lastRequest or
        // by "blank" before the first send.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            // Parsing comes before the emptiness checks, so any body that is not a JSON object
            // goes straight to the catch.
            JSONObject jsObj = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String rc = jsObj.getString("statuscode");
                String msg = jsObj.getString("status");
                if (rc.equals("SUCCESS")) {
                    // {"statuscode":"SUCCESS","status":"Saved"} reaches the listener as ("UPDATE",
                    // "Saved").
                    callback.onResult("UPDATE", msg);
                } else if (rc.equals("FAILED")) {
                    callback.onResult(rc, msg);
                } else {
                    // Any other code is used as the result tag, with a fixed text in place of the
                    // server's status.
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
            // Records the raw body that failed to parse, next to the URL it came from.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
        }
        if(AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener listener,String url,Map<String, String> postVal) {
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
