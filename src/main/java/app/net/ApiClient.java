package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import common.AppConstants;
import listener.SessionListener;
import listener.ResponseListener;
import session.SessionManager;

/**
 * Singleton that fetches settings (the login screen's, the user's profile). On SUCCESS it stores
 * every field of the reply in the session under its own name and stays silent (the login's
 * listener would take a SUCCESS for a login) or, for the home screen's request(), has the screen
 * redraw from the session; FAILED passes the status through; errors answer "ERROR".
 */
public class ApiClient implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "ApiClient";
    public static ApiClient instance;
    public static SessionManager session;
    public ResponseListener listener;
    public SessionListener screen;
    /**
     * Shown in crash reports as the request name until the first sendRequest replaces it with the
     * URL.
     */
    public String lastRequest = "blank";
    public RequestQueue queue;

    public ApiClient(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
            // The session is created on the first call only and uses the application context, so
            // it does not hold on to the calling screen.
            session = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no HTTP reply (timeout, no connection) the code is 0, which falls through to the
        // default message.
        int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        listener.onResult("ERROR", code == 404 ? AppConstants.MESSAGE_404 : code == 500 ? AppConstants.MESSAGE_500
                : code == 503 ? AppConstants.MESSAGE_503 : code == 504 ? AppConstants.MESSAGE_504 : AppConstants.MESSAGE_DEFAULT);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String statuscode = obj.getString("statuscode");
            String status = obj.getString("status");
            if (statuscode.equals("SUCCESS")) {
                // Every key except the two status keys goes into the session under its own name.
                // optString stores nested objects or arrays as their JSON text.
                for (java.util.Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("statuscode") && !key.equals("status")) session.put(key, obj.optString(key));
                }
                // When screen is null, as after sendRequest, a SUCCESS reaches neither the screen
                // nor the listener.
                if (screen != null) screen.onDataReceived(session, null, statuscode, status);
            } else if (statuscode.equals("FAILED")) {
                listener.onResult(statuscode, status);
            } else {
                listener.onResult(statuscode, "Server not Responding!");
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /** The home screen's form: on SUCCESS the screen redraws from the session; failures are only logged. */
    public void request(SessionListener screen, String url, Map<String, String> params) {
        sendRequest(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                FirebaseCrashlytics.getInstance().log(code + " " + message);
            }
        }, url, params);
        // Must come after sendRequest, which resets screen to null.
        this.screen = screen;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // There is one listener for the singleton, so if two requests overlap, both replies go to
        // the later caller.
        this.listener = listener;
        this.screen = null;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // One retry. With a 1.0 multiplier the first attempt waits 300000 ms and the retry waits
        // 600000 ms, so a slow server can receive the form twice.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(request);
    }
}
