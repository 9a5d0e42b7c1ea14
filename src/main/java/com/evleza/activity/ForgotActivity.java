/*
 * Asks for a username and requests a password reset for it from the server. Tapping the reset
 * button runs validateUsername, which shows an inline error text for a blank or too-short entry. A
 * valid entry goes to requestPasswordReset, which, when online, shows a blocking progress dialog
 * and posts the trimmed username with a source marker. The reply returns through onResult, which
 * closes the dialog and shows an alert picked by the reply's tag. Editing the username field hides
 * the inline error through ErrorHidingWatcher.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.net.ForgotRequestSender;

import com.evleza.R;

import listener.ResponseListener;

import androidx.appcompat.app.AppCompatActivity;


import session.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;


import common.AppConstants;
import common.NetworkUtils;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = ForgotActivity.class.getSimpleName();
    public Timer timer = new Timer();
    public EditText usernameInput;
    public TextView errorText;
    public Context context;
    public SessionManager sessionManager;
    public ProgressDialog progressDialog;
    public CoordinatorLayout coordinatorLayout;
    public ImageView logoImage;
    /**
     * Set to this activity in onCreate and passed to the request sender so replies reach onResult.
     */
    public ResponseListener responseCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_forgot);

        context = this;
        responseCallback = this;
        sessionManager = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);

        usernameInput = findViewById(R.id.input_username);
        errorText = findViewById(R.id.error_userid);

        logoImage = findViewById(R.id.logo);

        // Hides the inline error as soon as the user edits the field after a failed check.
        usernameInput.addTextChangedListener(new ErrorHidingWatcher(usernameInput));

        findViewById(R.id.btn_forgot).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The timer's thread ends with the screen.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        try {
            // Both the back control and the reset button route through this one handler, told
            // apart by view id.
            int i = v.getId();
            if (i == R.id.back) {
                onBackPressed();

            } else if (i == R.id.btn_forgot) {
                // No request is sent unless the username passes; validateUsername already shows
                // the reason when it fails.
                if (validateUsername()) {
                    requestPasswordReset();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String tag, String response) {

        try {
            hideProgress();

            // On SUCCESS the server text is ignored and a fixed confirmation string is shown
            // instead.
            if (tag.equals("SUCCESS")) {

                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(getString(R.string.password_send)).show();

            } else if (tag.equals("FAILED")) {

                // FAILED uses the tag itself as the alert title, with the server text as the body.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(tag).setContentText(response).show();

            } else if (tag.equals("ERROR")) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(response).show();

            } else {

                // Any unrecognised tag falls back to the same warning as ERROR.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(response).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public final void requestPasswordReset() {
        try {
            // Offline, no dialog opens and nothing is sent; only the connection warning appears.
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<>();
                // The username is trimmed, the same value validateUsername measured; unlike the
                // feedback request, no session id is sent.
                params.put(AppConstants.KEY_USERNAME, usernameInput.getText().toString().trim());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // Runs through the shared sender; the dialog shown above stays up until onResult
                // hides it.
                ForgotRequestSender.getInstance(getApplicationContext()).sendRequest(responseCallback, AppConstants.FORGOT_PASSWORD_URL, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private boolean validateUsername() {
        try {

            // Length after trimming, so leading and trailing spaces do not count.
            int usernameLength = usernameInput.getText().toString().trim().length();
            if (usernameLength < 1) {
                errorText.setText(getString(R.string.err_msg_name));
                errorText.setVisibility(View.VISIBLE);
                return false;
            } else if (usernameLength <= 9) {
                errorText.setText(getString(R.string.err_v_msg_name));
                errorText.setVisibility(View.VISIBLE);
                return false;
            } else
                return true;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any exception during the check blocks the request.
            return false;
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public class ErrorHidingWatcher implements TextWatcher {

        /**
         * The field this watcher was attached to, used to decide whether an edit hides the error.
         */
        public View targetView;

        public ErrorHidingWatcher(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Only edits to the username field hide the error; other ids fall through the
                // switch with no effect.
                switch (targetView.getId()) {
                    case R.id.input_username:
                        // GONE, not INVISIBLE, so the error text takes no room until the next
                        // failed check shows it again.
                        errorText.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
