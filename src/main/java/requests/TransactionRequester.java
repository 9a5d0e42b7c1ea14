/*
 * Fetches a user's transfer history with a form POST on the shared Volley queue and makes one
 * ResponseListener.onResult call per reply. onResponse turns each row of "data" into a
 * ComplainDetail. It replaces AppState.spTransactions only after every row has parsed, so a bad
 * row leaves the earlier list in place. HTTP and network failures reach onErrorResponse as "ERROR"
 * with a message based on the status. Both failure paths log the last URL to Crashlytics.
 */
package requests;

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

import app.complain.ComplainDetail;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import listener.ResponseListener;
import state.AppState;

/**
 * The SP transfers of a user: the reply's rows ("data") become AppState.spTransactions, then
 * "TD"; no rows give "ELSE", any other code is passed on.
 */
public class TransactionRequester implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "TransactionRequester";
    public static TransactionRequester instance;
    public ResponseListener listener;
    public String lastRequest = "blank";
    public RequestQueue queue;

    public TransactionRequester(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static TransactionRequester getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequester(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                // 404, 500, 503 and 504 each get their own message. Any other status, or no HTTP
                // reply at all, gets MESSAGE_DEFAULT.
                if (error.networkResponse.statusCode == 404) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_404);
                } else if (error.networkResponse.statusCode == 500) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_500);
                } else if (error.networkResponse.statusCode == 503) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_503);
                } else if (error.networkResponse.statusCode == 504) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_504);
                } else {
                    listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
                }
            } else {
                listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray rows = obj.optJSONArray("data");
            // Any code other than "TD", or "TD" without a "data" array, is passed on unchanged and
            // AppState.spTransactions is left alone. For example,
            // {"statuscode":"TD","status":"ok"} yields ("TD","ok") and keeps the old list. This
            // early return also skips the debug log at the end of the method.
            if (!obj.getString("statuscode").equals("TD") || rows == null) {
                listener.onResult(obj.getString("statuscode"), obj.getString("status"));
                return;
            }
            List<ComplainDetail> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ComplainDetail transaction = new ComplainDetail();
                // The ComplainDetail setters hold other columns here: notes=providername,
                // reference=mn, category=amt, status=optranid, priority=status, resolution=reqid,
                // remarks=tranid, title=timestamp. Screens that read spTransactions must use the
                // same mapping. A row missing any of these keys throws, and the whole reply
                // becomes "ERROR".
                transaction.setNotes(row.getString("providername"));
                transaction.setReference(row.getString("mn"));
                transaction.setCategory(row.getString("amt"));
                transaction.setStatus(row.getString("optranid"));
                transaction.setPriority(row.getString("status"));
                transaction.setResolution(row.getString("reqid"));
                transaction.setRemarks(row.getString("tranid"));
                transaction.setTitle(row.getString("timestamp"));
                list.add(transaction);
            }
            // Assigned even when the list is empty, so "data":[] clears the previous transfers
            // before the "ELSE" callback.
            AppState.spTransactions = list;
            if (list.isEmpty()) {
                listener.onResult("ELSE", "No Record Found!");
            } else {
                listener.onResult("TD", obj.getString("status"));
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // One retry is allowed. Volley's DefaultRetryPolicy grows the timeout by timeout ×
        // multiplier, so the first attempt waits 300000 ms and the retry waits 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(request);
    }
}
