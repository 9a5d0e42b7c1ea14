/*
 * Sends one form-encoded POST per call through the app-wide Volley queue and turns its outcome
 * into a single BeneficiaryListener.onResult(code, message, holder) call. sendRequest stores the
 * listener and URL in the shared singleton, so a reply is handed to whichever listener was stored
 * last. onResponse parses a reply that arrived. HTTP failures, timeouts and lost connections go to
 * onErrorResponse, which always passes code "ERROR" with a null holder and reports the last URL
 * with the error to Crashlytics.
 */
package requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

import app.complain.PersonName;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import common.AppConstants;
import listener.BeneficiaryListener;

/**
 * The RBL account validation: "RVB0" comes with the account holder (status, name, message) from
 * the reply's "data"; any other code with none.
 */
public class RegisterBeneficiaryRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RegisterBeneficiaryRequest";
    /**
     * Created on the first getInstance call; every later call returns this same object and does
     * not use the context it is given.
     */
    public static RegisterBeneficiaryRequest instance;
    public BeneficiaryListener listener;
    /**
     * URL of the latest sendRequest, put in front of every Crashlytics report; it stays "blank"
     * until the first send.
     */
    public String lastRequest = "blank";
    public RequestQueue queue;

    public RegisterBeneficiaryRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static RegisterBeneficiaryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterBeneficiaryRequest(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A null networkResponse means no HTTP reply arrived (a timeout or no connection), so
            // only the default message fits. Status codes other than 404, 500, 503 and 504, such
            // as 401, also fall to MESSAGE_DEFAULT.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_404, null);
                } else if (error.networkResponse.statusCode == 500) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_500, null);
                } else if (error.networkResponse.statusCode == 503) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_503, null);
                } else if (error.networkResponse.statusCode == 504) {
                    listener.onResult("ERROR", AppConstants.MESSAGE_504, null);
                } else {
                    listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT, null);
                }
            } else {
                listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT, null);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String code = obj.getString("statuscode");
            PersonName person = null;
            // Only "RVB0" carries the holder. For it, a missing "data" object or a missing one of
            // its three strings throws, and the caller gets "ERROR" instead. The message passed on
            // is the top-level "status", not the "message" inside data.
            if (code.equals("RVB0")) {
                JSONObject data = obj.getJSONObject("data");
                person = new PersonName(data.getString("status"), data.getString("name"), data.getString("message"));
            }
            listener.onResult(code, obj.getString("status"), person);
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!", null);
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(BeneficiaryListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        FormStringRequest request = new FormStringRequest(url, params, this, this);
        lastRequest = url;
        // The timeout is 300000 ms (five minutes) with 0 retries, so each request is sent once and
        // the 1f multiplier never takes effect.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        queue.add(request);
    }
}
