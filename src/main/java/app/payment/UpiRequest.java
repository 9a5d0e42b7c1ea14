/*
 * Queues a form request on the shared Volley queue and hands the reply text, unparsed, to a
 * ResponseListener. The status is "UPI" for a usable body, "ELSE" for an empty, "null" or "[]"
 * body, and "ERROR" on a network failure or thrown exception. sendRequest builds a fresh handler
 * for each call, so the singleton from getInstance only supplies the context and queue, and every
 * reply goes to the callback given with its own call.
 */
package app.payment;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import listener.ResponseListener;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;
import common.AppConstants;

public class UpiRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "UpiRequest";
    public static UpiRequest instance = null;
    public static SessionManager helper;

    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener callback;


    public UpiRequest(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance and its SessionManager only on the first call; later calls ignore their
     * context and return that first instance.
     */
    public static UpiRequest getInstance(Context pcontext) {
        if (instance == null) {
            instance = new UpiRequest(pcontext);
            helper = new SessionManager(pcontext);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley error, including the timeout, gets the same fixed message; the error itself
        // is only logged in debug builds.
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConstants.DEBUG)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
    }

    @Override
    public void onResponse(String response) {
        try {
            // Unlike PaymentRequest, the body is not read as JSON; any other text reaches the
            // callback unchanged. A null response throws here and is reported as "ERROR".
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                callback.onResult("UPI", response);

            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }

        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");

            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }


    public void sendRequest(ResponseListener callback, String url,
                            Map<String, String> params) {


        // Each request is answered by its own handler, so every reply reaches its own callback.
        UpiRequest handler = new UpiRequest(context);
        handler.callback = callback;

        Request<String> req = new FormStringRequest(url,
                params, handler, handler);
        if (AppConstants.DEBUG)
            Log.e(TAG, url.toString() + params.toString());

        // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
        req.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                1.0f));
        requestQueue.add(req);

    }


}
