package app.payment;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import listener.SessionListener;
import listener.ResponseListener;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;
import common.AppConstants;

import org.json.JSONObject;

/**
 * Sends a form request and maps the JSON reply onto ResponseListener.onResult, passing "00" for
 * success and the server status otherwise. Each request it queues gets its own instance as both
 * its success and error listener.
 */
public class PaymentRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "PaymentRequest";
    public static PaymentRequest instance = null;
    public static SessionManager helper;

    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener callback;
    public SessionListener source;
    public String lastRequest="blank";

    public PaymentRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * The first caller's context builds the instance and the SessionManager. Later calls reuse
     * them and ignore their own context.
     */
    public static PaymentRequest getInstance(Context pcontext) {
        if (instance == null) {
            instance = new PaymentRequest(pcontext);
            helper = new SessionManager(pcontext);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConstants.DEBUG)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        // lastRequest holds the URL of this request (no form values), so the crash report names
        // the call that failed.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // The literal strings "null" and "[]" and an empty body all count as no reply and
            // produce "ELSE".
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                JSONObject object = new JSONObject(response);
                // A missing "status" or "remark" key throws, and the catch below reports "ERROR"
                // together with the raw response.
                String status = object.getString("status");
                String remark = object.getString("remark");

                // a SUCCESS status is passed on as "00"
                if (status.equals("SUCCESS")) {
                    callback.onResult("00", remark);
                } else {
                    callback.onResult(status, remark);
                }

            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }

        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }


    public void sendRequest(ResponseListener callback, String url,
                            Map<String, String> params) {


        // Each request is answered by its own handler, so every reply reaches its own callback.
        PaymentRequest handler = new PaymentRequest(context);
        handler.callback = callback;
        handler.source =AppConstants.BALANCE_LISTENER;
        Request<String> req = new FormStringRequest(url,
                params, handler, handler);
        if (AppConstants.DEBUG)
            Log.e(TAG, url.toString() + params.toString());
        handler.lastRequest=url.toString();
        // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
        req.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                1.0f));
        requestQueue.add(req);

    }


}
