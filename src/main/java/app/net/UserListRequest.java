/*
 * Requests a list of users, reads each array element's "username" and "name" into a Token, stores
 * the list as AppState.users and reports "DOWNUSER". sendRequest keeps the listener and URL on the
 * singleton and queues a form request, and Volley's reply arrives through onResponse or
 * onErrorResponse on that same object. An empty body reports "ELSE" and leaves the earlier
 * AppState.users in place. Malformed replies and network errors report "ERROR" and go to
 * Crashlytics with the last URL.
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

import app.complain.Token;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import listener.ResponseListener;
import common.AppConstants;
import session.SessionManager;
import state.AppState;

public class UserListRequest implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Set once by getInstance; calling the public constructor directly gives an unshared object
     * without a SessionManager.
     */
    public static UserListRequest instance;
    public static final String TAG = "UserListRequest";
    public static SessionManager helper;
    public Context context;
    public ResponseListener listener = null;
    /**
     * URL of the latest send, used only in Crashlytics messages; it reads "blank" until the first
     * send.
     */
    public String lastRequest = "blank";
    public RequestQueue queue;
    /**
     * Replaced by a new list on every reply, so the list given to AppState earlier is not emptied
     * or changed.
     */
    public List<Token> users;

    public UserListRequest(Context context) {
        this.context = context;
        this.queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Uses the context from the first call only; every later call returns that same instance.
     */
    public static UserListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new UserListRequest(context);
            helper = new SessionManager(context);
        }
        return instance;
    }

    /**
     * A known status (404, 500, 503, 504) picks its own message and anything else the default,
     * followed by one "ERROR" callback and a Crashlytics record.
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
     * Only "null", "" and "[]" count as empty and give "ELSE" without touching AppState.users. A
     * body of "[ ]" parses to zero elements and so publishes an empty list and reports "DOWNUSER".
     */
    @Override
    public void onResponse(String response) {
        JSONArray jsonarray;
        try {
            this.users = new ArrayList<>();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "No Record Found User!");
            } else {
                jsonarray = new JSONArray(response);
                // Both keys are needed in every element. If one is missing, getString throws, the
                // caller gets "ERROR", AppState keeps its old list, and users holds only the
                // entries before the failure.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);
                    Token user = new Token();
                    user.setAccessToken(obj.getString("username"));
                    user.setRefreshToken(obj.getString("name"));
                    this.users.add(user);
                }
                // Published before the callback so that the listener can read the full list from
                // AppState straight away.
                AppState.users = this.users;
                this.listener.onResult("DOWNUSER", "Load");
            }
        } catch (Exception e) {
            // Reached on bad JSON or a missing key; the URL and raw body are sent to Crashlytics.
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
     * Saves the listener and URL, then queues the request; the answer comes later through the
     * callbacks, to whichever listener was stored last.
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
