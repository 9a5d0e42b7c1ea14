/*
 * Loads the stored name and outlet name into two fields and, when launched with the login flag,
 * unlocks only the fields that came in empty. On save it validates both fields, sends them with
 * the session id through StatusCodeRequest and waits for onResult. Only the reply code "UPDATE"
 * moves on to CustomActivity and closes this screen. Any other code keeps the user here with the
 * server's message, so the save can be tried again.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import app.net.StatusCodeRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

/**
 * The profile's name and address (the outlet name). Opened from login (EXTRA_FROM_LOGIN) when one
 * is missing, it asks for the missing ones, saves them and goes on to the home screen; opened
 * from the services menu for a verified profile, it shows them without editing.
 */
public class ProfileActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = ProfileActivity.class.getSimpleName();
    public EditText nameInput, addressInput;
    public ProgressDialog progressDialog;
    public SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle(R.string.title_profile);
        session = new SessionManager(this);
        nameInput = findViewById(R.id.input_profile_name);
        addressInput = findViewById(R.id.input_profile_address);
        nameInput.setText(session.getFirstName());
        addressInput.setText(session.getOutletName());
        // The extra defaults to false, so any launch without it is read-only: both fields are
        // disabled and the save button is gone.
        boolean fromLogin = getIntent().getBooleanExtra(AppConstants.EXTRA_FROM_LOGIN, false);
        // A field is editable only when its stored value is empty. For example, a stored name with
        // no outlet name leaves just the address open, and the name is still validated and sent
        // with its stored value.
        nameInput.setEnabled(fromLogin && session.getFirstName().isEmpty());
        addressInput.setEnabled(fromLogin && session.getOutletName().isEmpty());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.setCancelable(false);
        Button save = findViewById(R.id.btn_profile_save);
        save.setVisibility(fromLogin ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && stops at the first failing field, so at most one error shows and the name is
                // checked before the address.
                if (validate(nameInput, R.string.err_v_msg_name) && validate(addressInput, R.string.err_msg_address)) {
                    saveProfile();
                }
            }
        });
    }

    public boolean validate(EditText input, int error) {
        // trim() makes whitespace-only input count as empty.
        if (input.getText().toString().trim().isEmpty()) {
            input.setError(getString(error));
            input.requestFocus();
            return false;
        }
        return true;
    }

    public void saveProfile() {
        try {
            // The dialog is shown only when a request really goes out, because only onResult
            // dismisses it. Offline, nothing is sent and no dialog appears.
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_FIRST_NAME, nameInput.getText().toString().trim());
                params.put(AppConstants.PARAM_OUTLET_NAME, addressInput.getText().toString().trim());
                // The reply reaches onResult through this activity, passed as the
                // ResponseListener.
                StatusCodeRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.PROFILE_UPDATE_URL, params);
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
        // Dismissed before branching, since any reply ends the wait.
        progressDialog.dismiss();
        if (code.equals("UPDATE")) {
            // The home screen reloads the profile from the server.
            startActivity(new Intent(this, CustomActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
