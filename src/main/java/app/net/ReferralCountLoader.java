/*
 * Fetches three referral totals and stores them in SessionManager rather than AppState. A JSON
 * reply with statuscode SUCCESS writes ReferralClickCount, UserCreatedCount and TotalRewards from
 * its "data" object into prefs and then reports "REF_COUNT"; other statuscodes are forwarded with
 * their status text. Network failures give a fixed ERROR text and empty bodies give "ELSE", both
 * recorded in Crashlytics.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import common.AppConstants;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONObject;

public class ReferralCountLoader implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "ReferralCountLoader";
    public RequestQueue queue;
    public Context context;
    public ResponseListener callback;
    public static ReferralCountLoader instance;
    /**
     * Created only in getInstance; onResponse writes through it, so an instance built with the
     * constructor alone fails on a SUCCESS reply with data and reports ERROR.
     */
    public static SessionManager prefs;
    public String lastRequest = "blank";


    // constructor
    public ReferralCountLoader(Context c) {
        context = c;
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    //========================================================================================
    public static ReferralCountLoader getInstance(Context context) {
        // Lazy singleton; prefs is set here together with the instance, using the first Context
        // passed.
        if (instance == null) {
            instance = new ReferralCountLoader(context);
            prefs = new SessionManager(context);

        }
        return instance;
    }

    //========================================================================
    //Respond to error from volley request
    @Override
    public void onErrorResponse(VolleyError message) {
        // One fixed message for every network failure, whatever the HTTP status.
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConstants.DEBUG) {
            Log.e(TAG, "onErrorResponse  :: " + message.toString());
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + message.toString()));
    }

    //=======================================================
    //Respond to success from volley request
    @Override
    public void onResponse(String response) {


        try {

            // These exact bodies are echoed to the listener with "ELSE" and recorded in
            // Crashlytics.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", response);
                FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));


            } else {
                JSONObject json = new JSONObject(response);
                String statuscode = json.getString("statuscode");
                String status = json.getString("status");

                if (statuscode.equals("SUCCESS")) {

                    // Without "data" nothing is stored and REF_COUNT is still sent, so prefs keep
                    // their earlier values.
                    if(json.has ("data")){

                        // "data" may be an object or a string holding one; getString yields its
                        // text either way before it is parsed.
                        JSONObject obj= new JSONObject (json.getString("data"));

                        // All three counts must be present; a missing one aborts before the
                        // callback and no REF_COUNT is sent.
                        prefs.setReferralClickCount(obj.getString ("ReferralClickCount"));
                        // Writes happen one at a time: if UserCreatedCount is missing,
                        // ReferralClickCount has already been saved before the throw.
                        prefs.setUserCreatedCount(obj.getString ("UserCreatedCount"));
                        prefs.setTotalRewards(obj.getString ("TotalRewards"));

                    }








                    callback.onResult("REF_COUNT", status);

                } else if (statuscode.equals("FAILED")) {


                    callback.onResult(statuscode, status);




                } else {
                    callback.onResult(statuscode, status);
                }

            }

        } catch (Exception e) {
            // Exceptions thrown by the listener on "REF_COUNT" also land here and produce a second
            // callback with ERROR.
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }

        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }

    }

    //========================================================================================
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;

        Request<String> request = new FormStringRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        lastRequest = url.toString();
        // 300000 ms timeout with one retry; the 1.0 multiplier lets that retry wait 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(request);
    }

}
