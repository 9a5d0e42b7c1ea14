/*
 * Posts a form request to the given URL and turns the JSON reply into one listener call.
 * sendRequest stores the listener and the URL in shared fields before queueing, and the Volley
 * callbacks read those fields, so each reply goes to the listener of the latest send.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import common.AppConstants;
import listener.ResponseListener;

/**
 * Singleton for the call-me request (the office calls the user back): SUCCESS answers "CALL" with
 * the server's message, any other code "101", errors "ERROR".
 */
public class CallMeRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "CallMeRequest";
    public static CallMeRequest instance;
    public ResponseListener listener;
    public String lastRequest = "blank";
    public RequestQueue queue;

    public CallMeRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static CallMeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CallMeRequest(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        // The report carries the last URL sent and Volley's error text, but not the params.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // Only the exact string SUCCESS maps to CALL. Any other statuscode, FAILED included,
            // becomes 101 with the server's status text, and a missing key throws into the catch.
            listener.onResult(obj.getString("statuscode").equals("SUCCESS") ? "CALL" : "101", obj.getString("status"));
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Logs the raw reply only when DEBUG is on. This runs after the listener has already been
        // called, and it also logs replies that failed to parse.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // Five-minute timeout (300000 ms) and zero retries, so the call-back request is sent once
        // and is not repeated after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        queue.add(request);
    }
}
