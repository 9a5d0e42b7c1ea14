/*
 * Loads a list of records: the reply is a JSON array whose entries each become one Complaint, the
 * list is stored in AppState.historyList, and the listener then hears ("HISTORY", "Load").
 * sendRequest stores the listener on the shared instance and queues a form request that this
 * object answers. Empty bodies give "ELSE"; HTTP errors, malformed JSON and missing fields give
 * "ERROR" with a Crashlytics record. A failed reply leaves AppState.historyList as it was, because
 * nothing clears it before a request.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import app.complain.Complaint;
import common.AppConstants;
import state.AppState;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import session.SessionManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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

public class HistoryLoader implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "HistoryLoader";
    public RequestQueue queue;
    public Context context;
    /**
     * Replaced by every sendRequest; a reply is delivered to the most recently stored listener.
     */
    public ResponseListener callback;
    public static HistoryLoader instance;
    public static SessionManager prefs;
    public String lastRequest = "blank";


   /**
    * Rebuilt on each onResponse and handed to AppState as the same list object once the whole
    * array has parsed.
    */
   public List<Complaint> history;



    // constructor
    public HistoryLoader(Context c) {
        context = c;
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    //========================================================================================
    public static HistoryLoader getInstance(Context context) {
        // Lazy singleton; only the first Context is kept, and prefs is created only on this path.
        if (instance == null) {
            instance = new HistoryLoader(context);
            prefs = new SessionManager(context);

        }
        return instance;
    }

    //========================================================================
    //Respond to error from volley request
    @Override
    public void onErrorResponse(VolleyError message) {

        try {
            NetworkResponse reply = message.networkResponse;

            // Without an HTTP reply (timeout, no connection) the generic message is sent.
            if(reply!=null && reply.data !=null) {

                // 404, 500, 503 and 504 get their own messages; other codes fall back to
                // MESSAGE_DEFAULT.
                switch (reply.statusCode) {
                    case 404:
                        callback.onResult("ERROR", AppConstants.MESSAGE_404);
                        break;
                    case 500:
                        callback.onResult("ERROR", AppConstants.MESSAGE_500);
                        break;
                    case 503:
                        callback.onResult("ERROR", AppConstants.MESSAGE_503);
                        break;
                    case 504:
                        callback.onResult("ERROR", AppConstants.MESSAGE_504);
                        break;

                    default:
                        callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
                }



                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + message.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            // Exceptions from the mapping or from the listener end in the default ERROR message.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }


        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + message.toString()));

    }

    //=======================================================
    //Respond to success from volley request
    @Override
    public void onResponse(String response) {


        try {

            // Replaced before the empty check, so even an empty reply starts from a new list,
            // though only a full parse publishes it.
            history= new ArrayList<>();


            // Exact bodies only; these three get "ELSE" and no Crashlytics record.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");

            } else {

                 // The body must be a top-level JSON array; an object body throws here and goes to
                 // the catch.
                 JSONArray jsonArray = new JSONArray(response);



                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    Complaint complaint = new Complaint();


                    // Each key is required and read as text, so numbers arrive in their string
                    // form. One missing key in any entry aborts the whole list: three good entries
                    // followed by a fourth without "optranid" publish nothing.
                    complaint.setCustomerName(object.getString("summary"));
                    complaint.setResolution(object.getString("deduction"));
                    complaint.setOrderNumber(object.getString("amt"));
                    complaint.setCategory(object.getString("balance"));
                    complaint.setPriority(object.getString("status"));
                    complaint.setComplaintId(object.getString("timestamp"));
                    complaint.setAwaitingApproval(object.getString("isrefundrequest"));
                    complaint.setStatus(object.getString("isrefundprocessed"));
                    complaint.setEmail(object.getString("opname"));
                    complaint.setReason(object.getString("mn"));
                    complaint.setContactNumber(object.getString("tranid"));
                    complaint.setAttachment(object.getString("optranid"));


                    history.add(complaint);



                }

                // Published only after every entry has parsed; since sendRequest does not clear
                // it, readers still see the previous list after a failure.
                AppState.historyList=history;

                callback.onResult("HISTORY", "Load");



            }

        } catch (Exception e) {
            // Exceptions thrown by the listener on "HISTORY" also end here and produce a second
            // callback with ERROR.
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }

        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: "+response);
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
        // 300000 ms timeout and one retry; the 1.0 multiplier lets the retry wait up to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(request);
    }

}
