/*
 * Posts beneficiary form requests on the shared Volley queue and answers each with one
 * ResponseListener.onResult(code, message). When a reply has "data", its entries are loaded into
 * AppState.beneficiaries as BankRegistry.Account objects before the callback, so a listener that
 * reloads its screen sees the new list. onErrorResponse turns failures into "ERROR" with a message
 * picked from the HTTP status and reports them to Crashlytics together with the last URL.
 */
package requests;

import android.content.Context;
import android.util.Log;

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
import data.BankRegistry;
import listener.ResponseListener;
import state.AppState;

/**
 * The SP beneficiary requests (list, add, code check): reports the reply's statuscode and status; a reply's
 * beneficiaries ("data") refill AppState.beneficiaries before the callback.
 */
public class VolleyRequester implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "VolleyRequester";
    public static VolleyRequester instance;
    /**
     * Overwritten on each send; the reply to an earlier request that is still pending goes to the
     * newer listener.
     */
    public ResponseListener listener;
    public String lastRequest = "blank";
    public RequestQueue queue;

    public VolleyRequester(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static VolleyRequester getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequester(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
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
            // Replies without "data" leave the beneficiary list as it was. The fill happens before
            // statuscode is read, so a reply with a failing code that still has "data" refills the
            // list.
            if (obj.has("data")) {
                BankRegistry.fill(AppState.beneficiaries, obj, BankRegistry.Account.class);
            }
            listener.onResult(obj.getString("statuscode"), obj.getString("status"));
        } catch (Exception e) {
            // Also reached when "statuscode" or "status" is missing from the reply.
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // A single attempt with a five-minute timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        queue.add(request);
    }
}
