/*
 * Shows the signed-in user's downline and, for a chosen member, that member's transactions, both
 * on one screen. onCreate asks for the user list at once. A tap sends the tapped member's name for
 * the transaction list, and a long tap opens ReportActivity for that member. Both requests go
 * through send, and both answers come back to onResult. onResult tells them apart by result code
 * and reads the rows from the shared AppState lists rather than from the message.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import app.complain.PaymentRequest;
import app.complain.Token;
import app.net.TransactionListRequest;
import app.net.UserListRequest;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * Downline history: the user's downline (UserListRequest); a tap lists that user's transactions
 * (TransactionListRequest), a long tap opens that user's balance report.
 */
public class DownActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = DownActivity.class.getSimpleName();
    public ListView usersView, listView;
    public TextView emptyView;
    public ProgressDialog progressDialog;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        setTitle(R.string.R_DOWNLINE_HISTORY);
        usersView = findViewById(R.id.down_users);
        listView = findViewById(R.id.report_list);
        emptyView = findViewById(R.id.report_empty);
        session = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        // The tapped position indexes AppState.users directly. Rows and members match only while
        // that list keeps the order and size it had when the adapter was built in onResult.
        usersView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                // The getAccessToken value is what goes as the member's user name, the same value
                // the long tap passes to the report.
                params.put(AppConstants.KEY_USERNAME, AppState.users.get(position).getAccessToken());
                send(true, params);
            }
        });
        usersView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent report = new Intent(DownActivity.this, ReportActivity.class);
                report.putExtra(AppConstants.EXTRA_USERNAME, AppState.users.get(position).getAccessToken());
                startActivity(report);
                // Returning true consumes the long tap, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        // false selects the downline user list rather than transactions.
        send(false, params);
    }

    /**
     * Routes a request by flag: true posts to the downline-transactions URL through
     * TransactionListRequest, false posts to the downline-users URL through UserListRequest, both
     * with this activity as listener. Offline, nothing is sent and the empty view shows the
     * network message instead.
     */
    public void send(boolean transactions, Map<String, String> params) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                if (transactions) {
                    TransactionListRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.DOWN_TRANSACTIONS_URL, params);
                } else {
                    UserListRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.DOWN_USERS_URL, params);
                }
            } else {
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
        // One list of display rows serves both result branches.
        List<String> rows = new ArrayList<>();
        if (code.equals("DOWNUSER")) {
            for (Token user : AppState.users) {
                // Each row puts the refresh-token value first and the access-token value in
                // brackets; values X and Y give "X (Y)".
                rows.add(user.getRefreshToken() + " (" + user.getAccessToken() + ")");
            }
            usersView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        } else if (code.equals("LIST")) {
            for (PaymentRequest item : AppState.transactions) {
                rows.add(item.getBranchName() + "  " + item.getAmountText() + "  " + item.getMerchantId()
                        + "\nRs " + item.getTerminalCode() + "  " + item.getCurrencyCode() + "\n" + item.getResponseCode());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            // The empty view is hidden only when a transaction list arrives; a downline list
            // leaves it as it was.
            emptyView.setVisibility(View.GONE);
        } else {
            // Any other code shows the server's message, and both lists keep what they showed
            // before.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
        }
    }
}
