/*
 * Loads one member-balance JSON object, maps its twelve keys onto an AccountStatement, publishes
 * it as AppState.memberBalance and reports "RPM". sendRequest records the listener and URL on the
 * shared instance and queues a form request. Volley then calls onResponse or onErrorResponse on
 * that instance, and each callback answers through the stored listener. Empty replies give "ELSE",
 * and parse failures and transport errors give "ERROR". Errors are logged to Crashlytics with the
 * last URL.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.complain.AccountStatement;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import listener.ResponseListener;
import common.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import session.SessionManager;
import state.AppState;

public class MemberBalanceRequest implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Held for the life of the class; only getInstance assigns it, so a directly built object is
     * not shared.
     */
    public static MemberBalanceRequest instance;
    public static final String TAG = "MemberBalanceRequest";
    /**
     * Static and assigned only when the first instance is built.
     */
    public static SessionManager helper;
    public Context context;
    public ResponseListener listener = null;
    /**
     * Reset to a blank AccountStatement on every reply, then replaced with the parsed one only if
     * every key is present.
     */
    public AccountStatement memberReport;
    /**
     * Prefixes Crashlytics reports with the URL of the last sendRequest; it reads "blank" before
     * any send.
     */
    public String lastRequest = "blank";
    public RequestQueue queue;

    public MemberBalanceRequest(Context context) {
        this.context = context;
        this.queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call's context is used; later calls return the same object unchanged.
     */
    public static MemberBalanceRequest getInstance(Context context) {
        if (instance == null) {
            instance = new MemberBalanceRequest(context);
            helper = new SessionManager(context);
        }
        return instance;
    }

    /**
     * The listener gets exactly one "ERROR" callback: 404, 500, 503 and 504 have dedicated
     * messages and everything else the default. Crashlytics records the error on every path.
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
     * A reply of "null", "", or "[]" reports "ELSE" without parsing. Any other body must parse as
     * a JSON object with all twelve keys; one missing key makes getString throw, and the caller
     * then gets "ERROR" with nothing published.
     */
    @Override
    public void onResponse(String response) {
        try {
            // memberReport is blanked even when the reply turns out empty, while
            // AppState.memberBalance still holds the last successful statement.
            this.memberReport = new AccountStatement();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject json = new JSONObject(response);
                AccountStatement statement = new AccountStatement();
                // Keys map one-to-one onto the setters beside them in this fixed order; numeric
                // JSON values come back from getString as their text form.
                statement.setStatementId(json.getString("user"));
                statement.setPeriod(json.getString("Rolename"));
                statement.setOpeningBalance(json.getString("openingbal"));
                statement.setClosingBalance(json.getString("addbalance"));
                statement.setCreditTotal(json.getString("baltransfer"));
                statement.setDebitTotal(json.getString("addoldrefund"));
                statement.setInterest(json.getString("commission"));
                statement.setFees(json.getString("surcharge"));
                statement.setTaxes(json.getString("totalrecharge"));
                statement.setNetChange(json.getString("closingbalance"));
                statement.setReserve(json.getString("expectedclosing"));
                statement.setOverdraft(json.getString("diff"));
                this.memberReport = statement;
                // Published before the "RPM" callback so that the listener can read the new
                // statement from AppState at once.
                AppState.memberBalance = this.memberReport;
                this.listener.onResult("RPM", "");
            }
        } catch (Exception e) {
            // Bad JSON or a missing key ends here; the URL and raw body are sent to Crashlytics
            // and AppState is not touched.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(this.lastRequest + " " + response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        // Outside the try, so debug builds log the body whether parsing worked or not.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Overwrites the shared listener and URL, then queues the request; a second call before the
     * first reply arrives makes both replies go to the newer listener.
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
