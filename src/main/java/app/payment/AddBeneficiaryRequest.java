/*
 * Sends a form request and passes the reply's statuscode and status straight to the stored
 * ResponseListener through handle, the hook a subclass overrides to read more of the reply.
 * Listener and URL are fields set by sendRequest, so the latest caller receives the reply.
 */
package app.payment;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import listener.ResponseListener;

/**
 * The CL beneficiary add: reports the reply's statuscode ("SUCCESS", "FAILED") and status.
 */
public class AddBeneficiaryRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "AddBeneficiaryRequest";
    public static AddBeneficiaryRequest instance;
    public ResponseListener listener;
    public String lastRequest = "blank";
    public RequestQueue queue;

    public AddBeneficiaryRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static AddBeneficiaryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new AddBeneficiaryRequest(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No HTTP response counts as 0, which matches none of the four codes and gives the default
        // text.
        int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        listener.onResult("ERROR", code == 404 ? AppConstants.MESSAGE_404 : code == 500 ? AppConstants.MESSAGE_500
                : code == 503 ? AppConstants.MESSAGE_503 : code == 504 ? AppConstants.MESSAGE_504 : AppConstants.MESSAGE_DEFAULT);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Exceptions from handle, including an override's, end in the catch and report
            // "ERROR".
            handle(new JSONObject(response));
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
        // Runs after the listener was told, for a failed parse as well.
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * No code is checked here: {"statuscode":"FAILED","status":"Exists"} reaches the listener as
     * ("FAILED", "Exists").
     */
    public void handle(JSONObject reply) throws JSONException {
        listener.onResult(reply.getString("statuscode"), reply.getString("status"));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // 300 s timeout, no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        queue.add(request);
    }
}
