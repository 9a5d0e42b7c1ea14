/*
 * Sends the transaction-list request and turns the reply into one listener callback. sendRequest
 * stores the caller's listener and the URL on the singleton, then queues a form request whose
 * success and error callbacks are this object. An empty body reports "ELSE" and leaves whatever
 * list AppState.transactions already held. A parse failure or network error reports "ERROR" and
 * sends the URL to Crashlytics.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.complain.PaymentRequest;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import listener.ResponseListener;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import session.SessionManager;
import state.AppState;

/**
 * Singleton that loads a JSON array into PaymentRequest records. It publishes them to
 * AppState.transactions and then reports "LIST".
 */
public class TransactionListRequest implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Assigned only by getInstance; an object made with the public constructor is separate and has
     * no SessionManager set.
     */
    public static TransactionListRequest instance;
    public static final String TAG = "TransactionListRequest";
    public static SessionManager helper;
    public Context context;
    public ResponseListener listener = null;
    /**
     * Most recent URL sent, used only to label Crashlytics reports; it is "blank" before the first
     * send.
     */
    public String lastRequest = "blank";
    public RequestQueue queue;
    /**
     * A fresh list is made for each reply, so a list already handed to AppState keeps its contents
     * when the next reply arrives.
     */
    public List<PaymentRequest> records;

    public TransactionListRequest(Context context) {
        this.context = context;
        this.queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * The context of the first call fixes the instance; contexts passed later make no difference.
     */
    public static TransactionListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionListRequest(context);
            helper = new SessionManager(context);
        }
        return instance;
    }

    /**
     * 404, 500, 503 and 504 each get their own message, and other statuses or a reply with no HTTP
     * body get the default. The error then goes to Crashlytics whichever branch ran.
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
     * Only the exact bodies "null", "" and "[]" report "ELSE", and they leave
     * AppState.transactions as it was. Anything else is parsed as an array; "[ ]" with a space
     * parses to zero rows and so publishes an empty list with "LIST".
     */
    @Override
    public void onResponse(String response) {
        JSONArray jsonarray;
        try {
            this.records = new ArrayList<>();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "No Record Found User!");
            } else {
                jsonarray = new JSONArray(response);
                // Each element must hold all twelve keys. If any is missing, getString throws
                // partway through, the caller gets "ERROR", and records keeps only the rows built
                // before the failing one.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);
                    PaymentRequest transaction = new PaymentRequest();
                    transaction.setReferenceCode(obj.getString("username"));
                    transaction.setBranchName(obj.getString("uname"));
                    transaction.setMerchantName(obj.getString("amountcharged"));
                    transaction.setMerchantId(obj.getString("mn"));
                    transaction.setTerminalCode(obj.getString("amt"));
                    transaction.setCurrencyCode(obj.getString("status"));
                    transaction.setAmountText(obj.getString("providername"));
                    transaction.setDescription(obj.getString("providertype"));
                    transaction.setPaymentMethod(obj.getString("optranid"));
                    transaction.setResponseCode(obj.getString("timestamp"));
                    transaction.setTimestampText(obj.getString("reqid"));
                    transaction.setCountryCode(obj.getString("tranid"));
                    this.records.add(transaction);
                }
                // The list is published only after the loop finishes, and before the callback, so
                // a listener reading AppState sees the complete new list.
                AppState.transactions = this.records;
                this.listener.onResult("LIST", "Load");
            }
        } catch (Exception e) {
            // Bad JSON, an element that is not an object, or a missing key all land here; the raw
            // body goes to Crashlytics with the URL.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(this.lastRequest + " " + response));
        }
        // Runs on every path, so in debug builds each body is logged after the listener has been
        // called.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Overwrites the shared listener and URL and queues the request; if a reply from an earlier
     * call is still pending, it reaches this newer listener.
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
