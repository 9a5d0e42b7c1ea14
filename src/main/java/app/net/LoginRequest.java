/*
 * Logs a user in with a form post and stores the returned API token through the session.
 * sendRequest records the listener and URL and queues the request. onResponse reads statuscode and
 * status; on SUCCESS it saves the token before calling the listener with the code and message.
 * onErrorResponse maps the HTTP status to a message. Both handlers record failures in Crashlytics
 * with the last URL.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import session.SessionManager;

public class LoginRequest implements com.android.volley.Response.Listener<String>, com.android.volley.Response.ErrorListener {

    public String lastRequest="blank";
    public static final String TAG = "LoginRequest";
    public ResponseListener callback;
    public static SessionManager session;
    public RequestQueue requestQueue;
    public static LoginRequest instance;
    public Context context;

    public LoginRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * The static session is created only here, on the first call, and onResponse uses it to save
     * the token.
     */
    public static LoginRequest getInstance(Context context) {
        if (instance == null) {
            instance = new LoginRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if (error.networkResponse != null && error.networkResponse.data != null) {

                // Only 404, 500, 503 and 504 have their own messages; every other status gets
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
        // Runs after every branch, including the catch, so each failed login call is recorded once
        // with its URL.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            // A body of exactly "null", "" or "[]" is not parsed and yields ("ELSE", "Server not
            // Responding!").
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsObj = new JSONObject(response);

                String rc = jsObj.getString("statuscode");
                String msg = jsObj.getString("status");
                if (rc.equals("SUCCESS")) {

                    // Store the API token returned on a successful login.
                    String toke = jsObj.getString("apiToken");
                    // The token is stored before the listener is called, and the session's current
                    // user id is passed back in with it.
                    session.saveLogin("login",toke,session.getUserId());
                    // The listener gets the raw code, such as ("SUCCESS", msg), unlike the
                    // password-change flow, which renames it to "UPDATE".
                    callback.onResult(rc, msg);
                } else if (rc.equals("FAILED")) {
                    callback.onResult(rc, msg);
                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }


        } catch (Exception e) {
            // The body is recorded before the listener is told, so the report exists even if the
            // listener throws.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
            // The exception text itself goes to the listener, for example the JSONException raised
            // when "apiToken" is missing.
            callback.onResult("ERROR", e.toString());
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if(AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener listener,String url,Map<String, String> postVal) {
        callback = listener;

        FormStringRequest strRequest = new FormStringRequest(url, postVal, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + postVal.toString());
        }
        // Only the URL is recorded, so the form values stay out of error reports.
        lastRequest =url.toString();
        // 300000 ms timeout with one retry and multiplier 1.0, so the second attempt waits 600000
        // ms.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        requestQueue.add(strRequest);
    }
}
