/*
 * Fetches the home notice and banners, saving the notice in the session and the banners in
 * AppState before answering the listener. The listener and URL are shared fields overwritten by
 * each sendRequest. session is static and is set only by getInstance, from the application
 * context.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.complain.Banner;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * Singleton for the home screen's notice and banners: on SUCCESS it stores the notice text (read
 * by SessionManager.getNoticeText) and the banner addresses (AppState.banners) and answers "899";
 * FAILED passes the status through; errors answer "ERROR".
 */
public class NoticeRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "NoticeRequest";
    public static NoticeRequest instance;
    public static SessionManager session;
    public ResponseListener listener;
    public String lastRequest = "blank";
    public RequestQueue queue;

    public NoticeRequest(Context context) {
        queue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    public static NoticeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeRequest(context);
            // Using the application context keeps the static session from holding on to an
            // Activity.
            session = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getString("statuscode").equals("SUCCESS")) {
                // The notice is saved before the banners are read. If banners is missing or a row
                // lacks url, the new notice stays saved, AppState.banners keeps its old list, and
                // the listener gets ERROR.
                session.put("noticeText", obj.getString("notice"));
                JSONArray array = obj.getJSONArray("banners");
                List<Banner> banners = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each banner carries only its url; any other keys in the row are ignored.
                    banners.add(new Banner(array.getJSONObject(i).getString("url")));
                }
                AppState.banners = banners;
                // 899 is the success code this request answers with, so screens must check for it
                // rather than for SUCCESS.
                listener.onResult("899", obj.getString("status"));
            } else {
                // Any code other than SUCCESS, FAILED or otherwise, passes through with the
                // server's status text.
                listener.onResult(obj.getString("statuscode"), obj.getString("status"));
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(e);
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
