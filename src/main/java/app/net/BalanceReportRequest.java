/*
 * Fetches one balance-report JSON object over Volley, copies its twelve keys into an Invoice,
 * stores it in AppState.balanceReport and signals the caller with the code "RPD". getInstance
 * hands out one shared instance. sendRequest stores the caller's listener and the URL, then queues
 * a form request on the shared queue, and Volley later calls onResponse or onErrorResponse on this
 * same object. Both callbacks report through that stored listener, so sendRequest must run before
 * a reply can arrive. A second call made before the first reply makes both replies go to the newer
 * listener.
 */
package app.net;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.complain.Invoice;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import listener.ResponseListener;
import common.AppConstants;
import session.SessionManager;
import state.AppState;

public class BalanceReportRequest implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Created once by getInstance and kept afterwards; the constructor is public, so an object
     * built directly is not stored here and leaves helper unset.
     */
    public static BalanceReportRequest instance;
    public static final String TAG = "BalanceReportRequest";
    public static SessionManager helper;
    public Context context;
    public ResponseListener listener = null;
    /**
     * URL of the most recent sendRequest, put in front of every Crashlytics report; it reads
     * "blank" until the first send.
     */
    public String lastRequest = "blank";
    public RequestQueue queue;
    /**
     * Reset to an empty Invoice at the start of every reply and replaced by the parsed one only
     * when all keys parse.
     */
    public Invoice report;

    public BalanceReportRequest(Context context) {
        this.context = context;
        this.queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static BalanceReportRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BalanceReportRequest(context);
            helper = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Turns a failed request into one "ERROR" callback. 404, 500, 503 and 504 get their own
     * messages and any other status gets the default, so a 401 reply yields MESSAGE_DEFAULT. The
     * error is recorded in Crashlytics on every path, after the listener has been called.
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
            // An exception while choosing the message still ends in a default-message callback, so
            // the caller still hears back.
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(this.lastRequest + " " + error.toString()));
    }

    /**
     * The literal bodies "null", "" and "[]" mean no data and give "ELSE". Any other body must be
     * a JSON object holding all twelve keys, because getString throws on a missing key and the
     * whole reply then becomes "ERROR".
     */
    @Override
    public void onResponse(String response) {
        try {
            // This blanks this.report even for an empty reply, while AppState.balanceReport keeps
            // whatever an earlier successful reply stored.
            this.report = new Invoice();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject json = new JSONObject(response);
                Invoice invoice = new Invoice();
                // Each key is copied as text into the setter beside it; getString also returns
                // numbers as text, so a value of 150.5 arrives as "150.5".
                invoice.setRemarks(json.getString("user"));
                invoice.setCurrency(json.getString("Rolename"));
                invoice.setGrossAmount(json.getString("openingbal"));
                invoice.setNetAmount(json.getString("addbalance"));
                invoice.setDiscountAmount(json.getString("baltransfer"));
                invoice.setShippingAmount(json.getString("addoldrefund"));
                invoice.setVatAmount(json.getString("commission"));
                invoice.setServiceCharge(json.getString("surcharge"));
                invoice.setRoundingAmount(json.getString("totalrecharge"));
                invoice.setTotalAmount(json.getString("closingbalance"));
                invoice.setPaidAmount(json.getString("expectedclosing"));
                invoice.setBalanceAmount(json.getString("diff"));
                this.report = invoice;
                // The report is published before the "RPD" callback, so a listener that reads
                // AppState sees the new data.
                AppState.balanceReport = this.report;
                this.listener.onResult("RPD", "");
            }
        } catch (Exception e) {
            // Reached on malformed JSON, a body that is not an object, or a missing key; AppState
            // is left alone and the raw body goes to Crashlytics with the URL.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(this.lastRequest + " " + response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        // Runs after either branch and after the catch, so debug builds log every body.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Stores the listener and URL in shared fields, then queues one FormStringRequest whose
     * success and error callbacks are this object; it returns at once and the result comes later.
     */
    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        Request<String> jsonObjReq = new FormStringRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        this.lastRequest = url.toString();
        // 300 s timeout, one retry, no backoff growth
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.queue.add(jsonObjReq);
    }
}
