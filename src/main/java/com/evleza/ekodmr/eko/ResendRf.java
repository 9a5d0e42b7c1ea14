/*
 * Shows the two transaction ids from the intent and, on the refund button, sends them with the
 * session id and app source through IfscApiClient. The progress dialog covers the time from
 * sending to the reply. A refund reply's confirm button returns to MoneyActivity, which refetches
 * its list when it is created.
 */
package com.evleza.ekodmr.eko;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import api.IfscApiClient;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

/**
 * The refund of an Eko transfer, opened from its row with its EXTRA_TXN_ID and EXTRA_OP_TXN_ID:
 * the button asks the server for the refund; a refund ("REFUND") shows a success dialog whose OK
 * goes back to the transfers, reloaded; any other answer shows the server's message.
 */
public class ResendRf extends AppCompatActivity implements ResponseListener {
    public static final String TAG = ResendRf.class.getSimpleName();
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_refund);
        ((TextView) findViewById(R.id.optxn)).setText("Txn : " + getIntent().getStringExtra(AppConstants.EXTRA_TXN_ID)
                + "\nOP Txn. : " + getIntent().getStringExtra(AppConstants.EXTRA_OP_TXN_ID));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        // Each tap sends a new request. While online, the non-cancelable dialog blocks further
        // taps until the reply dismisses it.
        findViewById(R.id.refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askRefund();
            }
        });
    }

    public void askRefund() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, new SessionManager(this).getSessionId());
                // The intent's extra keys double as the request's parameter names.
                params.put(AppConstants.EXTRA_TXN_ID, getIntent().getStringExtra(AppConstants.EXTRA_TXN_ID));
                params.put(AppConstants.EXTRA_OP_TXN_ID, getIntent().getStringExtra(AppConstants.EXTRA_OP_TXN_ID));
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                IfscApiClient.getInstance(getApplicationContext()).request(this, AppConstants.URL_EKO_REFUND, params);
            } else {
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
        // Only STATUS_REFUND counts as success; every other code is shown as an error with the
        // server's message.
        if (code.equals(AppConstants.STATUS_REFUND)) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                            // With CLEAR_TOP and no single-top flag, an existing MoneyActivity
                            // below this one is finished and recreated, so its onCreate fetches
                            // the list again.
                            startActivity(new Intent(ResendRf.this, MoneyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            // finish() covers the case where no MoneyActivity is below. CLEAR_TOP
                            // then clears nothing, and without finish() this screen would stay in
                            // the back stack.
                            finish();
                        }
                    }).show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
