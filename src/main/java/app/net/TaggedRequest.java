/*
 * Sends a form request through the shared Volley queue and turns the string reply into a result
 * code for one ResponseListener. sendRequest stores the listener and URL in fields that the later
 * callbacks read, so a second send before the first reply arrives routes that reply to the newer
 * listener. Subclasses fix the tag and may override parse to store list rows before the tag is
 * reported.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import app.net2.FormStringRequest;
import common.AppConstants;
import listener.ResponseListener;

/**
 * Base of the form requests that answer their listener with their own tag: a list reply (a JSON
 * array) is handed to parse() and reported as the tag; a statuscode/status reply gives the tag on
 * SUCCESS and the code itself otherwise; an empty reply gives "ELSE".
 */
public abstract class TaggedRequest implements Response.Listener<String>, Response.ErrorListener {
    public final String tag;
    public RequestQueue queue;
    public ResponseListener listener;
    /**
     * The URL of the latest send, put in crash reports with the reply or error.
     */
    public String lastRequest = "blank";

    public TaggedRequest(Context c, String tag) {
        this.tag = tag;
        queue = app.net2.VolleyQueueManager.getInstance(c).getRequestQueue();
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        lastRequest = url;
        Request<String> request = new FormStringRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(tag, lastRequest);
        }
        // Volley waits up to 300 s and makes no retry; the multiplier only matters for retries.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        queue.add(request);
    }

    /** Stores the rows of a list reply in AppState; the list requests override it. */
    public void parse(JSONArray rows) throws Exception {
    }

    @Override
    public void onResponse(String response) {
        try {
            // Exact matches only: " []" passes on, trims to a list, parses as empty and reports
            // the tag.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");
            } else if (response.trim().startsWith("[")) {
                parse(new JSONArray(response));
                listener.onResult(tag, "Load");
            } else {
                JSONObject json = new JSONObject(response);
                String status = json.getString("statuscode");
                // E.g. {"statuscode":"SUCCESS","status":"Saved"} gives (tag, "Saved"); "FAILED"
                // gives ("FAILED", status); a missing key throws to the catch.
                listener.onResult(status.equals("SUCCESS") ? tag : status, json.getString("status"));
            }
        } catch (Exception e) {
            // Also reached when parse or the listener throws; the URL and raw reply are logged.
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kept for status codes outside the four below and when there is no HTTP response, as on a
        // timeout.
        String err = AppConstants.MESSAGE_DEFAULT;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            switch (response.statusCode) {
                case 404: err = AppConstants.MESSAGE_404; break;
                case 500: err = AppConstants.MESSAGE_500; break;
                case 503: err = AppConstants.MESSAGE_503; break;
                case 504: err = AppConstants.MESSAGE_504; break;
            }
        }
        listener.onResult("ERROR", err);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error));
    }
}
