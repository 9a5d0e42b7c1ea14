/*
 * Loads the bank list through BankApi with the session id and the app as source, behind a progress
 * dialog, and shows each bank as one four-line text row. onResult closes the dialog and, on
 * "BANK", builds the rows from AppState.banks and hides the empty view; any other code puts the
 * message in the empty view instead. Offline, only the network message is shown.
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

import app.complain.Payment;
import app.net.BankApi;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * The company's bank accounts that users deposit into, from the bank list BankApi loads (the one
 * the payment-request form offers); one row per bank: name, account number, IFSC and branch.
 */
public class BankDetailsActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = BankDetailsActivity.class.getSimpleName();
    public ListView listView;
    public TextView emptyView;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared report-list layout: report_list holds the rows and report_empty the messages.
        setContentView(R.layout.activity_report_list);
        setTitle(R.string.title_nav_bank);
        listView = findViewById(R.id.report_list);
        emptyView = findViewById(R.id.report_empty);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, new SessionManager(this).getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                BankApi.getInstance(getApplicationContext()).request(this, AppConstants.BANK_LIST_URL, params);
            } else {
                // Nothing is sent, so the progress dialog is never shown and onResult never runs.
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
        if (code.equals("BANK")) {
            List<String> rows = new ArrayList<>();
            // AppState.banks must hold the list when "BANK" is reported; a null list throws here.
            for (Payment bank : AppState.banks) {
                // E.g. a bank "X" with account 123, IFSC A1 and branch B gives "X", then the
                // account label with 123, the IFSC label with A1 and the branch label with B, one
                // per line.
                rows.add(bank.getBankName() + "\n" + getString(R.string.bank_account_no) + " " + bank.accountNumber
                        + "\n" + getString(R.string.bank_ifsc) + " " + bank.ifsc
                        + "\n" + getString(R.string.bank_branch) + " " + bank.branch);
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            // The list has no empty view set, so the text view is hidden by hand on success.
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText(message);
        }
    }
}
