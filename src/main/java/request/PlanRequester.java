/*
 * sendRequest stores the listener in the shared field and queues a FormStringRequest with this
 * object as both of its Volley listeners. Volley then calls onResponse or onErrorResponse, and
 * either one reports to that listener. The singleton keeps only one callback, so a second
 * sendRequest before the first reply arrives sends both replies to the newer listener.
 */
package request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import model.PlanInfo;
import store.PlanStore;

/**
 * Fetches plans, R-offers or DTH plans from a {statuscode, status, data} reply. A data entry is
 * a plan {type, amount, validity, desc} or a type {type, plans: [...]}: PlanStore.planTypes gets
 * the entries (types or plans), PlanStore.types every plan with its type. Replies SUCCESS,
 * FAILED or ERROR with the status text.
 */
public class PlanRequester implements
        com.android.volley.Response.Listener<String>,
        com.android.volley.Response.ErrorListener {

    public static final String TAG = "PlanRequester";
    public static PlanRequester instance;
    public ResponseListener callback;
    public RequestQueue requestQueue;

    public PlanRequester(Context context) {
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static PlanRequester getInstance(Context context) {
        if (instance == null) {
            instance = new PlanRequester(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure with no network response, such as a timeout or no connection, gets 0 and so
        // the default message; 404, 500, 503 and 504 each have their own.
        int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        callback.onResult("ERROR", code == 404 ? AppConstants.MESSAGE_404 : code == 500 ? AppConstants.MESSAGE_500
                : code == 503 ? AppConstants.MESSAGE_503 : code == 504 ? AppConstants.MESSAGE_504 : AppConstants.MESSAGE_DEFAULT);
        FirebaseCrashlytics.getInstance().recordException(new Exception(error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String code = obj.getString("statuscode");
            if (code.equals("SUCCESS")) {
                List<PlanInfo> entries = new ArrayList<>();
                List<PlanInfo> plans = new ArrayList<>();
                JSONArray data = obj.getJSONArray("data");
                // For example, data [{type Talktime, amount 10}, {type Data, plans [a, b]}] gives
                // 2 entries (the Talktime plan and an empty Data header) and 3 plans (Talktime,
                // Data a, Data b).
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);
                    String type = row.optString("type");
                    JSONArray group = row.optJSONArray("plans");
                    if (group == null) {
                        PlanInfo plan = plan(type, row);
                        entries.add(plan);
                        plans.add(plan);
                    } else {
                        // A group appears among the entries only as a header that carries its
                        // type, with an empty amount, validity and text.
                        entries.add(new PlanInfo(type, "", "", ""));
                        for (int j = 0; j < group.length(); j++) {
                            plans.add(plan(type, group.getJSONObject(j)));
                        }
                    }
                }
                // Both lists are replaced only after the whole array has been parsed; a bad entry
                // throws to the catch and keeps the old lists.
                PlanStore.planTypes = entries;
                PlanStore.types = plans;
                // The store is set before "status" is read, so a reply without it still replaces
                // the lists but reports ERROR.
                callback.onResult("SUCCESS", obj.getString("status"));
            } else if (code.equals("FAILED")) {
                callback.onResult("FAILED", obj.getString("status"));
            } else {
                callback.onResult("ERROR", obj.getString("status"));
            }
        } catch (Exception e) {
            // Reached when the JSON is malformed or the statuscode, data or status field is
            // missing.
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Logging runs after the callback, for every reply, but only when AppConstants.DEBUG is
        // set.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    private static PlanInfo plan(String type, JSONObject row) {
        return new PlanInfo(type, row.optString("amount"), row.optString("validity"), row.optString("desc"));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        callback = listener;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        // A timeout of 300000 ms (five minutes) and one retry; the backoff multiplier of 1 gives
        // the retry the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
