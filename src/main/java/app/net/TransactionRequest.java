/*
 * Sends a transaction search as a form request and turns the array reply into ComplainDetail rows
 * kept in AppState.transactionState before reporting "TRANS" to the stored callback. The callback
 * and URL live in fields read by the later callbacks, so one search at a time is served per
 * instance. All parse and network failures report "ERROR" and are recorded with the URL.
 */
package app.net;

import android.content.Context;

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

import app.complain.ComplainDetail;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import listener.ResponseListener;
import state.AppState;

/**
 * Searches the user's recharge transactions by id. The reply is a bare array of rows, put into
 * AppState.transactionState with "TRANS"; an empty array gives "ELSE".
 */
public class TransactionRequest implements Response.Listener<String>, Response.ErrorListener {
    public static TransactionRequest instance;
    public RequestQueue queue;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public TransactionRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static TransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequest(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every network error gets the same default text; the HTTP status is not looked at.
        callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "No Record Found!");
                return;
            }
            // A JSON object reply, such as a status message, throws here and reports "ERROR".
            JSONArray rows = new JSONArray(response);
            List<ComplainDetail> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                // ComplainDetail fields are reused by slot: readers must take the amount from
                // getCategory, optranid from getStatus, the status from getPriority and the
                // timestamp from getTitle.
                ComplainDetail row = new ComplainDetail();
                row.setNotes(obj.getString("providername"));
                row.setReference(obj.getString("mn"));
                row.setCategory(obj.getString("amt"));
                row.setStatus(obj.getString("optranid"));
                row.setPriority(obj.getString("status"));
                row.setResolution(obj.getString("reqid"));
                row.setRemarks(obj.getString("tranid"));
                row.setTitle(obj.getString("timestamp"));
                list.add(row);
            }
            // Set only after every row parsed, so a row missing a key leaves the previous list.
            AppState.transactionState = list;
            callback.onResult("TRANS", "Load");
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // Up to 300 s with one retry; Volley grows the timeout by the multiplier, so the retry
        // waits up to 600 s.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(request);
    }
}
