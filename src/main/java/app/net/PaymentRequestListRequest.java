/*
 * Downloads a JSON array of payment requests, turns each element into a ContactInfo, publishes the
 * list as AppState.paymentRequests and reports "REQ". sendRequest stores the listener and URL on
 * the shared singleton and queues a form request. Volley then answers through onResponse or
 * onErrorResponse, and both report back through that listener. Unlike a parse failure, an empty
 * reply also publishes, as an empty list, so AppState holds no old entries. Network errors and bad
 * JSON become "ERROR", and they are recorded in Crashlytics with the last URL.
 */
package app.net;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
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

import app.complain.ContactInfo;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import listener.ResponseListener;
import common.AppConstants;
import session.SessionManager;
import state.AppState;

public class PaymentRequestListRequest implements Response.Listener<String>, Response.ErrorListener {
    public static PaymentRequestListRequest instance;
    public static final String TAG = "PaymentRequestListRequest";
    public static SessionManager helper;
    public Context context;
    public ResponseListener listener = null;
    public String lastRequest = "blank";
    public RequestQueue queue;
    /**
     * Rebuilt as a new list on every reply before being handed to AppState, so a list published
     * earlier is not changed by later replies.
     */
    public List<ContactInfo> requests;

    public PaymentRequestListRequest(Context context) {
        this.context = context;
        this.queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the singleton and its SessionManager with the first context given; afterwards the
     * argument is ignored.
     */
    public static PaymentRequestListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentRequestListRequest(context);
            helper = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Sends one "ERROR" callback with the message for 404, 500, 503 or 504, or the default for any
     * other status or for no HTTP reply; Crashlytics records the error every time.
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
     * "null", "" and "[]" count as empty. A body such as "[ ]" with a space is not caught by the
     * check, but it parses to an empty array, so the loop adds nothing and the caller gets an
     * empty list with "REQ" rather than "ELSE".
     */
    @Override
    public void onResponse(String response) {
        JSONArray jsonarray;
        try {
            this.requests = new ArrayList<>();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // publish the empty list so stale requests are cleared
                AppState.paymentRequests = this.requests;
                this.listener.onResult("ELSE", "No Payment Requests");
            } else {
                jsonarray = new JSONArray(response);
                // Every element must be an object with all eleven keys. If the second of three
                // lacks "amt", the first is already added, getString throws, and the caller gets
                // "ERROR". AppState then keeps its previous list, while this.requests holds the
                // single parsed entry.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);
                    ContactInfo paymentRequest = new ContactInfo();
                    paymentRequest.setCardNumber(obj.getString("prid"));
                    paymentRequest.setExpiryDate(obj.getString("username"));
                    paymentRequest.setStreet(obj.getString("name"));
                    paymentRequest.setCity(obj.getString("paymentmode"));
                    paymentRequest.setState(obj.getString("paymentmodeid"));
                    paymentRequest.setZipCode(obj.getString("timestamp"));
                    paymentRequest.setCountry(obj.getString("type"));
                    paymentRequest.setPhone(obj.getString("amt"));
                    paymentRequest.setEmail(obj.getString("bankid"));
                    paymentRequest.setFax(obj.getString("bank"));
                    paymentRequest.setWebsite(obj.getString("accountnumber"));
                    this.requests.add(paymentRequest);
                }
                // Reached only after every element parsed, so AppState never receives a partly
                // filled list.
                AppState.paymentRequests = this.requests;
                this.listener.onResult("REQ", "Load");
            }
        } catch (Exception e) {
            // The URL and raw body go to Crashlytics so that the body that failed can be looked at
            // later.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(this.lastRequest + " " + response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        // Runs on every path, after the listener has already been called.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Replaces the stored listener and URL and queues the request at once; replies from an earlier
     * call still in flight go to this newest listener.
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
