package app.api;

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

/**
 * Singleton for the IPay remitter details and a new beneficiary's OTP check: a SUCCESS puts the
 * remitter's beneficiaries into BankRegistry.BENEFICIARIES and is reported as "TXN". The other IPay requests extend it and
 * read their own replies in onSuccess; a FAILED or other code is reported with its message.
 */
public class PayApiClient implements Response.Listener<String>, Response.ErrorListener {
    /**
     * This is a single shared client: one listener and one lastRequest serve every call, so a
     * second request sent before the first reply makes both replies go to the newer listener.
     */
    public static final String TAG = "PayApiClient";
    public static PayApiClient instance;
    public RequestQueue queue;
    public ResponseListener listener;
    public String lastRequest = "blank";

    public PayApiClient(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static PayApiClient getInstance(Context context) {
        if (instance == null) instance = new PayApiClient(context);
        return instance;
    }

    /**
     * This must run before any reply arrives, because report() calls the listener with no null
     * check.
     */
    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        lastRequest = url;
        // Only debug builds log the URL.
        if (AppConstants.DEBUG) Log.e(TAG, lastRequest);
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        // The timeout is 300000 ms (5 minutes), with 0 retries; the 1f backoff never applies
        // without a retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        queue.add(request);
    }

    /** The same, in the form some screens call it. */
    public void request(ResponseListener listener, String url, Map<String, String> params) {
        sendRequest(listener, url, params);
    }

    /** Hands a code and message to the caller. */
    protected void report(String code, String message) {
        listener.onResult(code, message);
    }

    protected void onSuccess(JSONObject json, String status) {
        BankRegistry.fill(BankRegistry.BENEFICIARIES, json, BankRegistry.Account.class);
        report("TXN", status);
    }

    /**
     * The reply must be JSON with "statuscode" and "status". Any exception in here, including one
     * from onSuccess or from the listener, ends in the ERROR report and is recorded with the URL
     * and the raw body.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String code = json.getString("statuscode");
            String status = json.getString("status");
            if (code.equals("SUCCESS")) onSuccess(json, status);
            else report(code, status);
        } catch (Exception e) {
            report("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String err = AppConstants.MESSAGE_DEFAULT;
        if (error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case 404: err = AppConstants.MESSAGE_404; break;
                case 500: err = AppConstants.MESSAGE_500; break;
                case 503: err = AppConstants.MESSAGE_503; break;
                case 504: err = AppConstants.MESSAGE_504; break;
            }
        }
        report("ERROR", err);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error));
    }
}
