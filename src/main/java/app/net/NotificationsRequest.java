/*
 * Fetches the notification list and turns each data row into an Option before answering the
 * callback with ND. The callback and the last URL are fields overwritten by every sendRequest, so
 * only the most recent caller hears a reply.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.complain.Option;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import listener.ResponseListener;
import state.AppState;

/**
 * Loads the user's notifications: on SUCCESS the rows (label = title, value = message) go to
 * AppState.notifications and the listener gets "ND"; other codes are passed on as they come.
 */
public class NotificationsRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "NotificationsRequest";
    public static NotificationsRequest instance;
    public RequestQueue queue;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public NotificationsRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static NotificationsRequest getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationsRequest(context);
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
            String statuscode = json.getString("statuscode");
            String status = json.getString("status");
            // Only SUCCESS reads data. The list is built in a local variable and assigned after
            // the loop, so a row missing title or message throws into the catch and
            // AppState.notifications keeps its previous rows.
            if (statuscode.equals("SUCCESS")) {
                List<Option> rows = new ArrayList<>();
                // An empty data array still counts as success: AppState.notifications becomes an
                // empty list and the callback gets ND.
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    Option row = new Option();
                    // data.getJSONObject(i) is looked up again for each field, and both calls
                    // return the same row.
                    row.setLabel(data.getJSONObject(i).getString("title"));
                    row.setValue(data.getJSONObject(i).getString("message"));
                    rows.add(row);
                }
                AppState.notifications = rows;
                callback.onResult("ND", status);
            } else {
                callback.onResult(statuscode, status);
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            // A parse failure reports the URL and the raw reply, not the exception itself.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
        // Debug logging runs after the callback, for good and broken replies alike.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // Five-minute timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(request);
    }
}
