/*
 * Sends an amount from the user's wallet to a named user and reports the answer in a dialog. The
 * send button calls sendTransfer, which posts the session id, the trimmed user name and the
 * trimmed amount to transferUrl through W2WRequest. onResult closes the progress dialog and shows
 * success or error. Subclasses change only titleId and transferUrl.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import app.net.W2WRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

/**
 * Wallet-to-wallet transfer: moves an amount of the user's balance to another user (W2WRequest).
 */
public class FundTransferActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = FundTransferActivity.class.getSimpleName();
    public EditText userInput, amountInput;
    public ProgressDialog progressDialog;

    /**
     * Overridden by subclasses for their own title; read once in onCreate.
     */
    public int titleId() {
        return R.string.title_nav_fund_transfer;
    }

    /**
     * Endpoint that sendTransfer posts to; subclasses return their own URL.
     */
    public String transferUrl() {
        return AppConstants.W2W_URL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);
        setTitle(titleId());
        userInput = findViewById(R.id.w2w_user);
        amountInput = findViewById(R.id.w2w_amount);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        findViewById(R.id.w2w_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTransfer();
            }
        });
    }

    public void sendTransfer() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                // The session is read through a new SessionManager on each send, since this
                // activity keeps none as a field.
                params.put(AppConstants.PARAM_SESSION_ID, new SessionManager(this).getSessionId());
                params.put(AppConstants.KEY_USERNAME, userInput.getText().toString().trim());
                params.put(AppConstants.PARAM_AMOUNT, amountInput.getText().toString().trim());
                W2WRequest.getInstance(getApplicationContext()).sendRequest(this, transferUrl(), params);
            } else {
                // Offline, a warning dialog is shown and the progress dialog stays hidden.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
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
        if (code.equals("W2W")) {
            // Only the amount is cleared on success, so the recipient stays filled for another
            // transfer.
            amountInput.setText("");
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
        } else {
            // Every code other than W2W is shown as an error, carrying the server's message.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
