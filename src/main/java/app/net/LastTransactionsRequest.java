/*
 * Fetches recent transactions with a form post and turns a JSON array reply into Ticket records in
 * AppState.transactionList. sendRequest stores the listener and queues the request with one retry.
 * onResponse builds and publishes the list, then reports ("LAST", "Load"), even when the body is
 * empty. onErrorResponse sends one fixed connection message whatever the failure was. Nothing here
 * is recorded in Crashlytics, and no URL is kept for reports.
 */
package app.net;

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
import app.complain.Ticket;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

public class LastTransactionsRequest implements
        com.android.volley.Response.Listener<String>,
        com.android.volley.Response.ErrorListener {

    public static final String TAG = "LastTransactionsRequest";
    public ResponseListener callback;
    public static SessionManager session;
    public RequestQueue requestQueue;
    public static LastTransactionsRequest instance;
    public Context context;
    public List<Ticket> transactions;

    public LastTransactionsRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the shared instance lazily; the static session is built only on the first call.
     */
    public static LastTransactionsRequest getInstance(Context context) {
        if (instance == null) {
            instance = new LastTransactionsRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley error gets this same text, whether it is a timeout or an HTTP status,
        // because the status code is never inspected.
        callback.onResult("ERROR", "Please Check The Internet Connection.." +
                " Internet Connection is slow.");
        if (AppConstants.DEBUG) {
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            transactions = new ArrayList<Ticket>();
            // "null", "" and "[]" all publish an empty list with the same ("LAST", "Load") result,
            // so the listener cannot tell them from a real empty history.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // The top level must be a JSON array; an object body throws into the catch.
                JSONArray jArray = new JSONArray(response);
                JSONObject jsObj;
                for (int i = 0; i < jArray.length(); i++) {
                    jsObj = jArray.getJSONObject(i);

                    Ticket ticket = new Ticket();
                    // Each element needs all twelve keys. One missing key aborts the loop before
                    // anything is published.
                    ticket.setProviderName(jsObj.getString("providername"));
                    ticket.setMn(jsObj.getString("mn"));
                    ticket.setAmount(jsObj.getString("amt"));
                    ticket.setDeduction(jsObj.getString("deduction"));
                    ticket.setBalance(jsObj.getString("balance"));
                    ticket.setOpTranId(jsObj.getString("optranid"));
                    ticket.setStatus(jsObj.getString("status"));
                    ticket.setTimestamp(jsObj.getString("timestamp"));
                    ticket.setIsRefundRequest(jsObj.getString("isrefundrequest"));
                    ticket.setIsRefundProcessed(jsObj.getString("isrefundprocessed"));
                    ticket.setReqId(jsObj.getString("reqid"));
                    ticket.setTranId(jsObj.getString("tranid"));
                    transactions.add(ticket);

                }
                    // Published before the listener runs, so the listener can read
                    // AppState.transactionList at once.
                    AppState.transactionList = transactions;
                    callback.onResult("LAST", "Load");
            } else {
                AppState.transactionList = transactions;
                callback.onResult("LAST", "Load");
            }
        } catch (Exception e) {
            // On a parse failure the list is not published, so AppState.transactionList keeps
            // whatever an earlier reply stored.
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }

    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> postVal) {
        callback = listener;

        FormStringRequest strRequest = new FormStringRequest(url, postVal, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + postVal.toString());
        }
        // 300000 ms timeout with one retry and multiplier 1.0. The retry waits 300000 + 300000 =
        // 600000 ms, so the listener may hear nothing for up to 15 minutes.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        requestQueue.add(strRequest);
    }

}
