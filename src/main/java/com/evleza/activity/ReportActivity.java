/*
 * Sends one balance request on creation and turns the reply into a list of label and value rows.
 * The reply code decides which AppState object is read, so that object must be filled by the time
 * the code arrives. Twelve values from either an Invoice or an AccountStatement are paired by
 * index with one shared string array of labels. The same labels therefore head both kinds of
 * report.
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

import app.complain.AccountStatement;
import app.complain.Invoice;
import app.net.BalanceReportRequest;
import app.net.MemberBalanceRequest;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * The balance report: the user's own (BalanceReportRequest), or a downline member's
 * (MemberBalanceRequest) when the intent names one.
 */
public class ReportActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = ReportActivity.class.getSimpleName();
    public ListView listView;
    public TextView emptyView;
    public ProgressDialog progressDialog;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        setTitle(R.string.title_nav_account);
        listView = findViewById(R.id.report_list);
        emptyView = findViewById(R.id.report_empty);
        session = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        try {
            // Offline, nothing is sent and the progress dialog never shows; the empty view keeps
            // the network message.
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                String member = getIntent().getStringExtra(AppConstants.EXTRA_USERNAME);
                // Only a null extra means the user's own report. Any non-null name, even an empty
                // one, switches to the member request and is sent as the username.
                if (member != null) {
                    params.put(AppConstants.KEY_USERNAME, member);
                    MemberBalanceRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.MEMBER_BALANCE_URL, params);
                } else {
                    BalanceReportRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.BALANCE_REPORT_URL, params);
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
        String[] values;
        // "RPD" reads the user's own invoice-style report and "RPM" reads the member's statement.
        // Each fills exactly twelve values.
        if (code.equals("RPD")) {
            Invoice r = AppState.balanceReport;
            values = new String[]{r.getRemarks(), r.getCurrency(), r.getGrossAmount(), r.getNetAmount(),
                    r.getDiscountAmount(), r.getShippingAmount(), r.getVatAmount(), r.getServiceCharge(),
                    r.getRoundingAmount(), r.getTotalAmount(), r.getPaidAmount(), r.getBalanceAmount()};
        } else if (code.equals("RPM")) {
            AccountStatement r = AppState.memberBalance;
            values = new String[]{r.getStatementId(), r.getPeriod(), r.getOpeningBalance(), r.getClosingBalance(),
                    r.getCreditTotal(), r.getDebitTotal(), r.getInterest(), r.getFees(), r.getTaxes(),
                    r.getNetChange(), r.getReserve(), r.getOverdraft()};
        } else {
            // Any other code shows the server's message in the empty view and leaves the list
            // without an adapter.
            emptyView.setText(message);
            return;
        }
        String[] labels = getResources().getStringArray(R.array.balance_report_labels);
        List<String> rows = new ArrayList<>();
        // The loop runs over the labels, so a label array longer than twelve would throw
        // ArrayIndexOutOfBoundsException on values. Each row reads as "Label: value", and a null
        // getter result prints as "null".
        for (int i = 0; i < labels.length; i++) {
            rows.add(labels[i] + ": " + values[i]);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty view is hidden only once rows are in place.
        emptyView.setVisibility(View.GONE);
    }
}
