/*
 * Posts a form request and hands the reply's statuscode and status to the callback unchanged, with
 * no success code of its own. The callback and the last URL are shared fields set by sendRequest
 * and read by the Volley callbacks, so each reply goes to the most recent caller.
 */
package app.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import listener.ResponseListener;

/**
 * Clears the user's notifications; the listener gets the reply's statuscode and status.
 */
public class ClearNotificationsRequest implements Response.Listener<String>, Response.ErrorListener {
    public static ClearNotificationsRequest instance;
    public RequestQueue queue;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public ClearNotificationsRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static ClearNotificationsRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ClearNotificationsRequest(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Any statuscode passes through as it comes. A missing statuscode or status key throws
            // and becomes ERROR.
            callback.onResult(json.getString("statuscode"), json.getString("status"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            // A parse failure reports the URL and the raw reply text, not the exception itself.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // Five-minute timeout with one retry, so a timed-out post is sent once more.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(request);
    }
}
