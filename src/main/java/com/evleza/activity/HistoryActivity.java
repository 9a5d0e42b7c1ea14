/*
 * Fetches the session's transaction history once on creation and shows each record as a three-line
 * row. onCreate sets the title from titleId and calls loadHistory, which posts the session id to
 * historyUrl through HistoryLoader. onResult builds the rows from AppState.historyList. Subclasses
 * change only titleId and historyUrl.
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
import app.net.HistoryLoader;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * The user's transaction history, loaded by HistoryLoader; one row per transaction.
 */
public class HistoryActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = HistoryActivity.class.getSimpleName();
    public ListView listView;
    public TextView emptyView;
    public ProgressDialog progressDialog;
    public SessionManager session;

    /**
     * Overridden by subclasses for their own title; read once in onCreate.
     */
    public int titleId() {
        return R.string.title_nav_reports;
    }

    /**
     * Endpoint that loadHistory posts to; subclasses return their own URL.
     */
    public String historyUrl() {
        return AppConstants.HISTORY_URL;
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
        loadHistory();
    }

    public void loadHistory() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                HistoryLoader.getInstance(getApplicationContext()).sendRequest(this, historyUrl(), params);
            } else {
                // Offline, no request is made and the network message fills the empty view.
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
        if (code.equals("HISTORY")) {
            List<String> rows = new ArrayList<>();
            // Rows show email and reason, then "Rs" with the order number and priority, then the
            // complaint id. This swaps the last two fields compared with the fund-received rows.
            for (Complaint item : AppState.historyList) {
                rows.add(item.getEmail() + "  " + item.getReason() + "\nRs " + item.getOrderNumber() + "  "
                        + item.getPriority() + "\n" + item.getComplaintId());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            emptyView.setVisibility(View.GONE);
        } else {
            // On any other code the server message fills the empty view, its visibility is not
            // changed, and any earlier list stays.
            emptyView.setText(message);
        }
    }
}
