/*
 * Sends a form request and passes the server's JSON verdict to the caller. It follows the
 * singleton pattern of the other request classes: sendRequest saves the listener and URL and
 * queues the request, and Volley calls onResponse or onErrorResponse on the shared instance. Only
 * the reply's "statuscode" and "status" keys are read, and nothing is stored in app state.
 * Transport failures become "ERROR" with a message chosen by HTTP status, and they are logged to
 * Crashlytics with the last URL.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import listener.ResponseListener;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import session.SessionManager;

public class ForgotRequestSender implements Response.Listener<String>, Response.ErrorListener {
    public static ForgotRequestSender instance;
    public static final String TAG = "ForgotRequestSender";
    public static SessionManager helper;
    public Context context;
    public ResponseListener listener = null;
    /**
     * Last URL sent; it is used only as the prefix of Crashlytics reports.
     */
    public String lastRequest = "blank";
    public RequestQueue queue;

    public ForgotRequestSender(Context context) {
        this.context = context;
        this.queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * The first call builds the instance and SessionManager with its context; later contexts are
     * ignored.
     */
    public static ForgotRequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new ForgotRequestSender(context);
            helper = new SessionManager(context);
        }
        return instance;
    }

    /**
     * 404, 500, 503 and 504 each map to their own message and every other status to the default;
     * the Crashlytics record is made on every path.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if (!(error.networkResponse == null || error.networkResponse.data == null)) {
                if (error.networkResponse.statusCode == 404) {
                    this.listener.onResult("ERROR", AppConstants.MESSAGE_404);
                } else if (error.networkResponse.statusCode == 500) {
                    this.listener.onResult("ERROR", AppConstants.MESSAGE_500);
                } else if (error.networkResponse.statusCode == 503) {
                    this.listener.onResult("ERROR", AppConstants.MESSAGE_503);
                } else if (error.networkResponse.statusCode == 504) {
                    this.listener.onResult("ERROR", AppConstants.MESSAGE_504);
                } else {
                    this.listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(this.lastRequest + " " + error.toString()));
    }

    /**
     * Passes the server's statuscode straight through as the result code. For "SUCCESS" and
     * "FAILED" the second argument is the server's status text. Any other code is kept but paired
     * with a fixed message, so {"statuscode":"PENDING","status":"queued"} gives
     * onResult("PENDING", "Server not Responding!").
     */
    @Override
    public void onResponse(String response) {
        String statuscode;
        String statusId;
        try {
            // Only these three exact bodies count as no reply; a body of just spaces does not, and
            // it fails JSON parsing instead.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject obj = new JSONObject(response);
                // Both keys are required: if either is missing, getString throws and the caller
                // gets "ERROR".
                statuscode = obj.getString("statuscode");
                statusId = obj.getString("status");
                if (statuscode.equals("SUCCESS")) {
                    this.listener.onResult(statuscode, statusId);
                } else if (statuscode.equals("FAILED")) {
                    this.listener.onResult(statuscode, statusId);
                } else {
                    this.listener.onResult(statuscode, "Server not Responding!");
                }
            }
        } catch (Exception e) {
            // Covers bad JSON and missing keys; the raw body is sent to Crashlytics along with the
            // URL.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(this.lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Stores the listener and URL, then queues the form request; the outcome comes later through
     * the callbacks above.
     */
    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        Request<String> jsonObjReq = new FormStringRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        this.lastRequest = url.toString();
        // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        this.queue.add(jsonObjReq);
    }
}
