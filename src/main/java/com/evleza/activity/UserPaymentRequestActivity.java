/*
 * Keeps a list of requests in step with the server. loadRequests sends the session id and app
 * source, and onResult rebuilds the RecyclerView adapter from AppState.paymentRequests. The same
 * load runs on creation, on pull-to-refresh and from onAction, because this activity is handed to
 * the adapter as its ActionListener. The refresh spinner marks a request in flight and is cleared
 * by the reply, or at once when offline.
 */
package com.evleza.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import app.adapter.RequestAdapter;
import app.net.PaymentRequestListRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import common.NetworkUtils;
import listener.ActionListener;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * The payment requests that the user's downline sent to the user, loaded by
 * PaymentRequestListRequest; each row accepts or rejects its request (RequestAdapter), and the
 * list is loaded again after each.
 */
public class UserPaymentRequestActivity extends AppCompatActivity implements ResponseListener, ActionListener {
    public static final String TAG = UserPaymentRequestActivity.class.getSimpleName();
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_paymentrequest_my);
        setTitle(R.string.O_USER_PAYMENT_REQUEST);
        swipeRefresh = findViewById(R.id.swirefersh);
        recyclerView = findViewById(R.id.activity_listview);
        // A RecyclerView with no layout manager lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRequests();
            }
        });
        loadRequests();
    }

    public void loadRequests() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                // Set by hand because the first load and the loads from onAction do not come from
                // a swipe and would otherwise show no spinner.
                swipeRefresh.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                // A fresh SessionManager is built on each load, and only its session id is used.
                params.put(AppConstants.PARAM_SESSION_ID, new SessionManager(this).getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                PaymentRequestListRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.USER_PAYMENT_REQUEST_LIST_URL, params);
            } else {
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** A row's accept or reject went through: the list changed. */
    @Override
    public void onAction(String type, String message, String details) {
        loadRequests();
    }

    @Override
    public void onResult(String code, String message) {
        swipeRefresh.setRefreshing(false);
        // "ELSE" is an empty list, published as such.
        if (code.equals("REQ") || code.equals("ELSE")) {
            // A new adapter replaces the old one instead of notifying it. The rows shown are
            // whatever AppState.paymentRequests holds when the reply arrives.
            recyclerView.setAdapter(new RequestAdapter(this, AppState.paymentRequests, this));
        } else {
            // On failure, any existing adapter stays in place with its older rows.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
