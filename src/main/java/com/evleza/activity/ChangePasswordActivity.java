/*
 * Validates the three password fields on the button's click and, when online, sends the session id
 * with the current and new passwords; the confirmation is only checked here and never sent.
 * onResult closes the progress dialog: "UPDATE" stores the new password in the session and clears
 * the form, while any other code shows the server's message and keeps what was typed.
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

import app.net.ChangePasswordRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

/**
 * Changes the login password: the current one, the new one and its confirmation. Empty fields and
 * a confirmation that differs are refused here; the server checks the current password.
 */
public class ChangePasswordActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = ChangePasswordActivity.class.getSimpleName();
    /**
     * Current, new and confirmation fields, read trimmed everywhere.
     */
    public EditText currentInput, newInput, confirmInput;
    public ProgressDialog progressDialog;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        setTitle(R.string.title_nav_change_password);
        currentInput = findViewById(R.id.input_current_password);
        newInput = findViewById(R.id.input_new_password);
        confirmInput = findViewById(R.id.input_confirm_password);
        session = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        findViewById(R.id.btn_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while a field is empty or the confirmation differs.
                if (validate()) {
                    changePassword();
                }
            }
        });
    }

    /** Marks the first empty field, or a confirmation that differs from the new password. */
    public boolean validate() {
        // Checked in this order; only the first empty field gets the error and the focus, and
        // whitespace alone counts as empty.
        for (EditText input : new EditText[]{currentInput, newInput, confirmInput}) {
            if (input.getText().toString().trim().isEmpty()) {
                input.setError(getString(R.string.err_msg_password));
                input.requestFocus();
                return false;
            }
        }
        // Compared after trimming, so "abc " and "abc" match; the trimmed text is also what is
        // sent and stored.
        if (!newInput.getText().toString().trim().equals(confirmInput.getText().toString().trim())) {
            confirmInput.setError(getString(R.string.err_password_mismatch));
            confirmInput.requestFocus();
            return false;
        }
        return true;
    }

    public void changePassword() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                // Trimmed values: a password with surrounding spaces reaches the server without
                // them.
                params.put(AppConstants.KEY_PASSWORD, currentInput.getText().toString().trim());
                params.put(AppConstants.KEY_NEW_PASSWORD, newInput.getText().toString().trim());
                ChangePasswordRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.CHANGE_PASSWORD_URL, params);
            } else {
                // Offline after passing validation: the fields keep their text so the user can try
                // again.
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
        // Dismissed before either branch.
        progressDialog.dismiss();
        if (code.equals("UPDATE")) {
            // The home screen logs in again with the stored password to refresh: keep the new one.
            session.setPassword(newInput.getText().toString().trim());
            // Cleared only after the new password was stored above; clearing first would store an
            // empty password.
            currentInput.setText("");
            newInput.setText("");
            confirmInput.setText("");
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
        } else {
            // Any code other than "UPDATE" leaves the fields as typed so they can be corrected.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
