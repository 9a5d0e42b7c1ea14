/*
 * Sends a bill-list form post through the shared Volley queue and turns the JSON reply into bill
 * records for the rest of the app. sendRequest stores the listener, clears AppState.billList and
 * queues the request, with this object handling both outcomes. onResponse parses the body,
 * publishes the list to AppState.billList and reports a "BILL" result. onErrorResponse reports an
 * "ERROR" result chosen from the HTTP status. The listener lives in a field of a shared instance,
 * so each reply goes to whichever listener the latest sendRequest set.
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
import app.complain.BillDetail;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

public class BillListRequest implements
        com.android.volley.Response.Listener<String>,
        com.android.volley.Response.ErrorListener {

    public static final String TAG = "BillListRequest";
    public ResponseListener callback;
    public static SessionManager session;
    public RequestQueue requestQueue;
    public static BillListRequest instance;
    public Context context;
    /**
     * Holds the URL of the latest request for crash reports; it reads "blank" until sendRequest
     * has run once.
     */
    public String lastRequest="blank";
    /**
     * A new list is built for every reply, so a list already handed to AppState is not changed by
     * a later reply.
     */
    public List<BillDetail> bills;

    public BillListRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the shared instance lazily. The static SessionManager is built only on this first
     * call, so the context passed to any later call is ignored.
     */
    public static BillListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BillListRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                // Only 404, 500, 503 and 504 get their own message; any other status, such as 401,
                // falls through to MESSAGE_DEFAULT.
                if (error.networkResponse.statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_404);
                }else if (error.networkResponse.statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_500);
                }else if (error.networkResponse.statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_503);
                }
                else if (error.networkResponse.statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_504);
                }
                else {
                    callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }
        // Runs after every branch, including the catch, so each failure is recorded once as the
        // last URL followed by the error's toString.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));

    }

    @Override
    public void onResponse(String response) {
        try {
            // The list is reset here, but on the empty-body branch it is never published, so
            // AppState.billList stays null as sendRequest left it.
            bills = new ArrayList<BillDetail>();
            // A body of exactly "null", "" or "[]" skips parsing and yields ("BILL", "null"). Any
            // other text must be a JSON object, or the catch branch runs.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject = new JSONObject(response);
                // getString turns a JSON boolean into text, so both true and "true" match below. A
                // missing "success" key throws into the catch.
                String res = jsonObject.getString("success");
                if(res.equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each element needs all ten keys. One missing key throws, drops the whole
                    // list and leaves AppState.billList null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        BillDetail billDetail = new BillDetail();

                        billDetail.setDueDate(jsObj.getString("dueDate"));
                        billDetail.setBillAmount(jsObj.getString("billAmount"));
                        billDetail.setStatusMessage(jsObj.getString("statusMessage"));
                        billDetail.setAcceptPayment(jsObj.getString("acceptPayment"));
                        billDetail.setAcceptPartPay(jsObj.getString("acceptPartPay"));
                        billDetail.setMaxBillAmount(jsObj.getString("maxBillAmount"));
                        billDetail.setCustomerName(jsObj.getString("customername"));
                        billDetail.setBillNumber(jsObj.getString("billnumber"));
                        billDetail.setBillDate(jsObj.getString("billdate"));
                        billDetail.setBillPeriod(jsObj.getString("billperiod"));
                        bills.add(billDetail);
                    }
                }else if(res.equals("false")){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        BillDetail billDetail = new BillDetail();

                        billDetail.setDueDate(jsObj.getString("dueDate"));
                        billDetail.setBillAmount(jsObj.getString("billAmount"));
                        billDetail.setStatusMessage(jsObj.getString("statusMessage"));
                        billDetail.setAcceptPayment(jsObj.getString("acceptPayment"));
                        billDetail.setAcceptPartPay(jsObj.getString("acceptPartPay"));
                        billDetail.setMaxBillAmount(jsObj.getString("maxBillAmount"));
                        billDetail.setCustomerName(jsObj.getString("customername"));
                        billDetail.setBillNumber(jsObj.getString("billnumber"));
                        billDetail.setBillDate(jsObj.getString("billdate"));
                        billDetail.setBillPeriod(jsObj.getString("billperiod"));
                        bills.add(billDetail);
                    }
                }
                // Published before the callback, so the listener can read AppState.billList
                // straight away.
                AppState.billList = bills;
                callback.onResult("BILL", res);
            } else {
                callback.onResult("BILL", "null");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
             // Records the raw response body, where onErrorResponse records the Volley error
             // instead.
             FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
        }
        // Runs on every outcome, after either the success path or the catch.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }

    }
    public void sendRequest(ResponseListener listener,String url,Map<String, String> postVal) {
        // Cleared first, so anything reading it between send and reply, or after a failed reply,
        // sees null and not a stale list.
        AppState.billList =null;
        callback = listener;
        FormStringRequest strRequest = new FormStringRequest(url, postVal, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + postVal.toString());
        }
        lastRequest =url.toString();
        // 300000 ms timeout with one retry and multiplier 1.0. Volley adds timeout × multiplier
        // before the retry, so the second attempt waits 600000 ms: up to 15 minutes in all.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        requestQueue.add(strRequest);
    }
}
