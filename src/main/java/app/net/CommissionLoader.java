/*
 * Fetches commission settings over Volley and turns the reply into a three-level tree of
 * providers, their items and their slab ranges. sendRequest clears AppState.commissionGroups,
 * stores the listener and queues a form request whose success and failure both come back to this
 * same object. onResponse rebuilds the lists from scratch, publishes the providers to AppState and
 * reports "COMM". HTTP failures and unparseable replies are reported as "ERROR" and recorded in
 * Crashlytics together with lastRequest; empty bodies are reported as "ERROR" without a
 * Crashlytics record.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import app.complain.Cart;
import app.complain.CartItem;
import app.complain.Variant;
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

public class CommissionLoader implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "CommissionLoader";
    public RequestQueue queue;
    public Context context;
    /**
     * Listener for the reply in flight. Every sendRequest replaces it, so the shared instance
     * reports to whichever caller sent last.
     */
    public ResponseListener callback;
    public static CommissionLoader instance;
    public static SessionManager prefs;
    /**
     * URL of the latest request, prefixed to every Crashlytics record; it reads "blank" until
     * sendRequest has run once.
     */
    public String lastRequest = "blank";


    /**
     * All three lists are replaced at the start of every onResponse and filled while the reply is
     * walked.
     */
    public List<CartItem> commissionItems;
    public List<Cart> providers;
    public List<Variant> slabs;


    // constructor
    public CommissionLoader(Context c) {
        context = c;
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    //========================================================================================
    public static CommissionLoader getInstance(Context context) {
        // Lazy singleton: only the first call's Context is kept, and the static prefs is created
        // together with it.
        if (instance == null) {
            instance = new CommissionLoader(context);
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

                // 404, 500, 503 and 504 each get their own message; any other status, such as 401
                // or 502, falls through to MESSAGE_DEFAULT.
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
            // An exception during the mapping, including one thrown by the listener, still ends in
            // a default ERROR here.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }


       // Recorded for every failure, after the listener has been told, with the URL in front for
       // context.
       FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + message.toString()));

    }

    //=======================================================
    //Respond to success from volley request
    @Override
    public void onResponse(String response) {


        try {

            // Reset before any check, so an empty or failed reply never leaves lists from an
            // earlier call in these fields.
            providers= new ArrayList<>();
            commissionItems= new ArrayList<>();
            slabs= new ArrayList<>();


            // Only these exact bodies count as empty; surrounding whitespace or an empty object
            // such as {} goes on to parsing and fails there.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ERROR", "Server not Responding!");

            } else {
                // The body is expected to be a bare JSON array. Wrapping it, for example [{...}]
                // as {"listview":[{...}]}, lets it be read as a named array; an object body makes
                // getJSONArray throw into the catch.
                StringBuffer json = new StringBuffer();
                json.append("{\"listview\":" + response +
                        "}");

                JSONObject jsonObject = new JSONObject(json.toString());

                JSONArray jsonArray = jsonObject.getJSONArray("listview");



                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);


                   // Every key read with a get method is required: one missing or mistyped value
                   // in any provider aborts the whole parse, and nothing is published.
                   Cart provider= new Cart();
                    provider.setName(object.getString("providertype"));
                    provider.setTitle(object.getString("icon"));
                    provider.setCount(object.getInt("providerscount"));

                    JSONArray jsonArray1 = object.getJSONArray("data");

                    for (int j = 0; j < jsonArray1.length(); j++) {

                        JSONObject object1 = jsonArray1.getJSONObject(j);

                       CartItem comm = new CartItem();
                        comm.setSku(object1.getString("providername"));
                        comm.setTitle(object1.getString("providercode"));
                        comm.setInStock(object1.getBoolean("ispercent"));
                        comm.setImageUrl(object1.getString("commission"));
                        comm.setFeatured(object1.getBoolean("isslab"));
                        comm.setQuantity(object1.getInt("slabcount"));



                        // The "slab" array is read only when isslab is true; with false, a slab
                        // key in the entry is ignored even if present.
                        if(object1.getBoolean("isslab")) {


                            JSONArray jsonArray2 = object1.getJSONArray("slab");

                            for (int k = 0; k < jsonArray2.length(); k++) {

                                JSONObject object2 = jsonArray2.getJSONObject(k);

                                Variant slab= new Variant();
                                slab.setMinQty(object2.getInt("min"));
                                slab.setMaxQty(object2.getInt("max"));
                                slab.setActive(object2.getBoolean("ispercent"));
                                slab.setLabel(object2.getString("commission"));

                                        slabs.add(slab);
                                comm.setVariants(slabs);

                            }
                        }



                        commissionItems.add(comm);


                        provider.setItems(commissionItems);

                    }


                    providers.add(provider);
                }

                // Published only after every provider has parsed. Because sendRequest set this to
                // null, readers find null until a reply succeeds.
                AppState.commissionGroups=providers;

                // Success carries the fixed text "null" as its message; the parsed data is read
                // from AppState instead.
                callback.onResult("COMM", "null");



            }

        } catch (Exception e) {
            // Parse errors and exceptions thrown by the listener on "COMM" both land here, so a
            // listener can see ERROR right after COMM.
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }

        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: "+response);
        }

    }

    //========================================================================================
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {

        // Cleared before queueing, so groups from an earlier reply are never read while this
        // request is in flight or after it fails.
        AppState.commissionGroups=null;
        this.callback = callback;

        Request<String> request = new FormStringRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }

        lastRequest = url.toString();

        // 300000 ms timeout with one retry; Volley adds the timeout times the 1.0 multiplier, so
        // the retry may wait 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(request);
    }

}
