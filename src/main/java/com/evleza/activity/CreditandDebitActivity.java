/*
 * Sends a credit or debit of a typed amount for a named user to the credit-debit endpoint and
 * shows the server's answer in a dialog. onCreate wires both buttons to the one onClick. onClick
 * checks the fields and connectivity, builds the request map and sends it through
 * CreditDebitRequest with this activity as listener. onResult then closes the progress dialog and
 * shows the outcome. The pressed button decides only the status value that is sent.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import app.net.CreditDebitRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

/**
 * Adds balance to (credit) or takes it back from (debit) a downline user's wallet. The user name
 * comes from the user list (extra EXTRA_USERNAME) or is typed in.
 */
public class CreditandDebitActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Written to the Crashlytics log just before a caught exception is recorded.
     */
    public static final String TAG = "CreditandDebitActivity";
    public SessionManager session;
    public ProgressDialog progressDialog;
    public EditText usernameInput, amountInput, remarksInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditdebit);
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the dialog stays up until onResult dismisses it.
        progressDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.CR_DR));
        setSupportActionBar(toolbar);
        usernameInput = findViewById(R.id.input_username);
        amountInput = findViewById(R.id.input_amount);
        remarksInput = findViewById(R.id.input_remarks);
        // A name passed in as an extra pre-fills the field; without the extra the field stays
        // empty for typing.
        String username = getIntent().getStringExtra(AppConstants.EXTRA_USERNAME);
        if (username != null) usernameInput.setText(username);
        findViewById(R.id.btn_credit).setOnClickListener(this);
        findViewById(R.id.btn_debit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String username = usernameInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        // The user name is checked first. If both fields are empty, the warning names the missing
        // user name, and the amount message appears only once a name is present.
        if (username.isEmpty() || amount.isEmpty()) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(getString(username.isEmpty() ? R.string.username_name : R.string.err_msg_amountp)).show();
            return;
        }
        if (!NetworkUtils.connectivityHelper.isOnline(this)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            return;
        }
        try {
            // The message is set here rather than in onCreate, since this is the only place the
            // dialog is shown.
            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, session.getUserId());
            params.put(AppConstants.KEY_USERNAME, username);
            params.put(AppConstants.PARAM_AMOUNT, amount);
            // Any view other than the debit button, which here is the credit button, sends Credit.
            params.put(AppConstants.PARAM_STATUS, v.getId() == R.id.btn_debit ? "Debit" : "Credit");
            // Remarks are optional and go as an empty string when left blank.
            params.put(AppConstants.KEY_REMARKS, remarksInput.getText().toString().trim());
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
            CreditDebitRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.CREDIT_DEBIT_URL, params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String code, String message) {
        progressDialog.dismiss();
        // On success the amount and remarks are cleared but the user name is kept, so another move
        // for the same user needs only a new amount.
        if (code.equals("CRDR")) {
            amountInput.setText("");
            remarksInput.setText("");
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
