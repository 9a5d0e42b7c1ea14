/*
 * Fetches referral entries carrying timestamp, uname and RewardValue, stores them as ReferralEntry
 * items in AppState.referralList and reports "REF_USERS". The reply is parsed as a JSON object
 * before anything else, so only an object with "statuscode" and "status" gets past the first step.
 * Other statuscodes are forwarded with the server's status text, and network failures give one
 * fixed ERROR text recorded in Crashlytics with the last URL.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import app.complain.ReferralEntry;
import common.AppConstants;
import state.AppState;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralUsersLoader implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "ReferralUsersLoader";
    public RequestQueue queue;
    public Context context;
    /**
     * Replaced by every sendRequest; the shared instance reports to the listener stored last.
     */
    public ResponseListener callback;
    public static ReferralUsersLoader instance;
    public static SessionManager prefs;
    public String lastRequest = "blank";


    /**
     * Rebuilt per reply and assigned to the same AppState.referralList field that
     * ReferralClickLoader writes.
     */
    public List<ReferralEntry> referrals;


    // constructor
    public ReferralUsersLoader(Context c) {
        context = c;
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    //========================================================================================
    public static ReferralUsersLoader getInstance(Context context) {
        // Lazy singleton; the first Context is kept, and prefs is created only here.
        if (instance == null) {
            instance = new ReferralUsersLoader(context);
            prefs = new SessionManager(context);

        }
        return instance;
    }

    //========================================================================
    //Respond to error from volley request
    @Override
    public void onErrorResponse(VolleyError message) {
        // Timeouts and HTTP errors all receive this single message.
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

            referrals= new ArrayList<>();

            // Parsed before the empty-body test: "", "[]" and "null" are not JSON objects, so they
            // throw here and reach the catch as ERROR.
            JSONObject json = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", response);
                FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));


            } else {
                String statuscode = json.getString("statuscode");
                String status = json.getString("status");

                if (statuscode.equals("SUCCESS")) {


                  // A reply without "data" falls back to an empty array and still reports
                  // REF_USERS with an empty list.
                  String strRef="[]";

                    if(json.has ("data"))
                         strRef=json.getString("data");

                    JSONArray jsonArray = new JSONArray(strRef);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ReferralEntry ref= new ReferralEntry();

                        // All three keys are required in each entry; one missing RewardValue
                        // discards the whole list.
                        ref.setTimestamp(object.getString("timestamp"));
                        ref.setDetail(object.getString("uname"));
                        ref.setRewardValue(object.getString("RewardValue"));

                        referrals.add(ref);


                    }


                    // Overwrites whatever ReferralClickLoader stored last, since both loaders
                    // share this field.
                    AppState.referralList=referrals;
                    callback.onResult("REF_USERS", status);

                } else if (statuscode.equals("FAILED")) {


                    callback.onResult(statuscode, status);




                } else {
                    callback.onResult(statuscode, status);
                }

            }

        } catch (Exception e) {
            // Exceptions thrown by the listener on "REF_USERS" also reach this catch and produce a
            // second callback with ERROR.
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
        // 300000 ms timeout with one retry, which may wait 600000 ms under the 1.0 multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(request);
    }

}
