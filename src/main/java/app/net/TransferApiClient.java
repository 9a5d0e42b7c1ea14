/*
 * Sends an account check as a form request and hands the result to a BeneficiaryListener with the
 * reply's statuscode, its status text and, only for "RECHARGE", a PersonName built from "data".
 * Listener and URL are fields set by request and read by the callbacks, so the latest caller gets
 * the reply. Parse failures and network errors report "ERROR" with no person and are recorded with
 * the URL.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

import app.complain.PersonName;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import listener.BeneficiaryListener;

/**
 * The Eko account validation: "RECHARGE" comes with the check's result from the reply's "data"
 * (status, balance after the fee, message JSON, result code); any other code with none.
 */
public class TransferApiClient implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "TransferApiClient";
    public static TransferApiClient instance;
    public BeneficiaryListener listener;
    public String lastRequest = "blank";
    public RequestQueue queue;

    public TransferApiClient(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static TransferApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new TransferApiClient(context);
        }
        return instance;
    }

    public void request(BeneficiaryListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        lastRequest = url;
        if (AppConstants.DEBUG) Log.e(TAG, lastRequest);
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        // 300 s timeout, no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        queue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String code = obj.getString("statuscode");
            // Stays null for every other code, so listeners must check it unless the code is
            // "RECHARGE".
            PersonName person = null;
            if (code.equals("RECHARGE")) {
                // A "RECHARGE" reply without "data" or any of its four keys throws, and the caller
                // gets "ERROR" with no person instead.
                JSONObject data = obj.getJSONObject("data");
                person = new PersonName(data.getString("status"), "", data.getString("message"));
                person.balance = data.getString("balance");
                person.code = data.getString("code");
            }
            // E.g. {"statuscode":"FAILED","status":"Invalid account"} gives ("FAILED", "Invalid
            // account", null).
            listener.onResult(code, obj.getString("status"), person);
        } catch (Exception e) {
            // Unlike TaggedRequest there is no empty-reply case: "", "null" or an array reply
            // fails here.
            listener.onResult("ERROR", "Something wrong happening!!", null);
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The default stays when the status is outside these four or no HTTP response came back.
        String err = AppConstants.MESSAGE_DEFAULT;
        if (error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case 404: err = AppConstants.MESSAGE_404; break;
                case 500: err = AppConstants.MESSAGE_500; break;
                case 503: err = AppConstants.MESSAGE_503; break;
                case 504: err = AppConstants.MESSAGE_504; break;
            }
        }
        listener.onResult("ERROR", err, null);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error));
    }
}
