/*
 * Fetches a list of users with their balances by form post and turns the JSON array reply into
 * CustomerDetail records in AppState.userList. sendRequest stores the listener and URL and queues
 * the request with one retry. onResponse builds the list, publishes it and reports ("USER",
 * "Load"); an empty reply yields ("ELSE", ...) and publishes nothing. onErrorResponse maps the
 * HTTP status to a message. Both handlers record failures in Crashlytics with the last URL.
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
import app.complain.CustomerDetail;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

public class UserBalanceListRequest implements
        com.android.volley.Response.Listener<String>,
        com.android.volley.Response.ErrorListener {

    public static final String TAG = "UserBalanceListRequest";
    public ResponseListener callback;
    public static SessionManager session;
    public RequestQueue requestQueue;
    public static UserBalanceListRequest instance;
    public Context context;
    public String lastRequest="blank";
    public List<CustomerDetail> users;

    public UserBalanceListRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the shared instance lazily; the static session is built only on this first call.
     */
    public static UserBalanceListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new UserBalanceListRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                // Only 404, 500, 503 and 504 have their own messages; any other status gets
                // MESSAGE_DEFAULT.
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
        // Runs after every branch, so each error is recorded once with lastRequest in front.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            users = new ArrayList<CustomerDetail>();
            // For "null", "" or "[]" the new list is never published, so AppState.userList keeps
            // its earlier value.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // The top level must be a JSON array; an object body throws into the catch.
                JSONArray jArray = new JSONArray(response);
                JSONObject jsObj;
                for (int i = 0; i < jArray.length(); i++) {
                    jsObj = jArray.getJSONObject(i);

                    CustomerDetail customerDetail = new CustomerDetail();
                    // Each element needs all four keys, copied into the setters exactly as
                    // written. One missing key throws and leaves AppState.userList unchanged.
                    customerDetail.setMobileNo(jsObj.getString("username"));
                    customerDetail.setCustomerId(jsObj.getString("name"));
                    customerDetail.setCustomerName( jsObj.getString("balance"));
                    customerDetail.setEmailId(jsObj.getString("userid"));
                    users.add(customerDetail);

                }
                // Published before the listener runs, so the listener can read AppState.userList
                // at once.
                AppState.userList = users;
                callback.onResult("USER", "Load");
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            // The listener is told first; the raw body is then recorded with the URL.
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }

    }

    public void sendRequest(ResponseListener listener,String url,Map<String, String> postVal) {
        // Replaces the previous listener, so a reply still pending from an earlier call goes to
        // this one.
        callback = listener;

        FormStringRequest strRequest = new FormStringRequest(url, postVal, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + postVal.toString());
        }
        lastRequest =url.toString();
        // 300000 ms timeout with one retry and multiplier 1.0. The retry waits 600000 ms, for up
        // to 15 minutes before onErrorResponse runs.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        requestQueue.add(strRequest);
    }
}
