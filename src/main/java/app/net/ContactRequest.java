/*
 * Fetches the support contact details and copies them into the session before telling the
 * listener. getInstance builds the singleton and the static SessionManager together, so callers
 * must go through getInstance rather than the constructor, because only getInstance sets session.
 */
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
import listener.ResponseListener;
import session.SessionManager;

/**
 * Singleton that fetches the support contact details. On SUCCESS it stores them in the session
 * and answers "SET"; FAILED passes the status through; errors answer "ERROR".
 */
public class ContactRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "ContactRequest";
    // The reply keys, stored in the session under the same names.
    static final String[] KEYS = {"customercareno", "supporthour", "supportemail", "supportaddress", "companyname", "customercaredth"};
    public static ContactRequest instance;
    /**
     * Static and shared by the single instance. It is set only in getInstance, from the Context of
     * the first call.
     */
    public static SessionManager session;
    public ResponseListener listener;
    public String lastRequest = "blank";
    public RequestQueue queue;

    public ContactRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static ContactRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ContactRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When no networkResponse exists (for example on a timeout or with no connection), the
        // code becomes 0 and falls through to the default message.
        int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        // Only 404, 500, 503 and 504 get their own messages; for example, a 502 shows
        // MESSAGE_DEFAULT.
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
                for (String key : KEYS) {
                    // optString stores every key even when the reply lacks it, so a missing field
                    // overwrites any earlier saved value with a blank.
                    session.put(key, obj.optString(key));
                }
                // Answers SET, not SUCCESS, and only after all keys are saved, so a listener that
                // reads the session on SET sees the new values.
                listener.onResult("SET", status);
            } else if (statuscode.equals("FAILED")) {
                listener.onResult(statuscode, status);
            } else {
                // Any other statuscode keeps its code, but the server's status text is replaced
                // with a fixed message.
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

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // Five-minute timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(request);
    }
}
