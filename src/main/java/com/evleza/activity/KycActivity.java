/*
 * Fetches the user's KYC status once, when the screen is created, and shows the server's message
 * as it comes. onCreate posts the session id to the KYC status URL through ComplianceChecker.
 * onResult writes the message into the status view whatever the result code.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import app.net.ComplianceChecker;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

/**
 * The user's KYC status, as ComplianceChecker fetches it.
 */
public class KycActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = KycActivity.class.getSimpleName();
    public TextView statusView;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        setTitle(R.string.title_nav_kyc);
        statusView = findViewById(R.id.kyc_status);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        try {
            // The request runs only in onCreate; nothing on this screen sends it again.
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, new SessionManager(this).getSessionId());
                ComplianceChecker.getInstance(getApplicationContext()).sendRequest(this, AppConstants.KYC_STATUS_URL, params);
            } else {
                // Offline, the network message takes the place of the status and no request is
                // made.
                statusView.setText(R.string.network_conn);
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
        // The code is not checked, so success and failure messages are shown the same way.
        statusView.setText(message);
    }
}
