/*
 * Fetches one list of fund records for the session and shows each record as a three-line row.
 * onCreate sets the title from titleId and calls loadFunds. loadFunds posts the session id to
 * listUrl through FundListRequest, and onResult reads the records from AppState.fundList.
 * Subclasses change only titleId and listUrl, so the request, layout and row format are shared by
 * every screen built on this one.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.complain.Complaint;
import app.net.FundListRequest;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * The money that reached the user's main wallet from other users (a parent's credit, an accepted
 * payment request, a wallet transfer), loaded by FundListRequest; one row per move: who, amount,
 * date, remarks. The DMR and account-fills screens are this list on their own endpoint.
 */
public class FundReceivedActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = FundReceivedActivity.class.getSimpleName();
    public ListView listView;
    public TextView emptyView;
    public ProgressDialog progressDialog;
    public SessionManager session;

    /**
     * Overridden by subclasses for their own title; read once in onCreate.
     */
    public int titleId() {
        return R.string.title_nav_fund_recv;
    }

    /**
     * Endpoint that loadFunds posts to; subclasses return their own URL here.
     */
    public String listUrl() {
        return AppConstants.FUND_RECEIVED_URL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        setTitle(titleId());
        listView = findViewById(R.id.report_list);
        emptyView = findViewById(R.id.report_empty);
        session = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        loadFunds();
    }

    public void loadFunds() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                FundListRequest.getInstance(getApplicationContext()).sendRequest(this, listUrl(), params);
            } else {
                // Offline, the progress dialog is never shown, so nothing waits for onResult to
                // dismiss it.
                emptyView.setText(R.string.network_conn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String code, String message) {
        progressDialog.dismiss();
        if (code.equals("FUND")) {
            List<String> rows = new ArrayList<>();
            // Each row shows email and reason on the first line, "Rs" with the order number and
            // complaint id on the second, and priority on the third; values a, b, 100, 7, x give
            // "a  b\nRs 100  7\nx".
            for (Complaint item : AppState.fundList) {
                rows.add(item.getEmail() + "  " + item.getReason() + "\nRs " + item.getOrderNumber() + "  "
                        + item.getComplaintId() + "\n" + item.getPriority());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            emptyView.setVisibility(View.GONE);
        } else if (code.equals("ELSE")) {
            // An empty list is no fault of the server.
            emptyView.setText(R.string.no_funds);
        } else {
            // Any code other than FUND and ELSE shows the server's own message, and the earlier
            // list stays in place.
            emptyView.setText(message);
        }
    }
}
