/*
 * Takes a one-time code from the user, fills it in automatically when one shows up in the shared
 * AppState.otpState, and sends it for verification. A java.util.Timer checks that state once a
 * second and posts each check to the main thread. The timer is cancelled when a code is found,
 * when a code is submitted, on back navigation and in onDestroy. The verification reply returns to
 * onResult, which sends a successful user to CustomActivity or ProfileActivity based on session
 * flags and shows a dialog otherwise.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.net.LoginRequest;

import com.google.android.material.textfield.TextInputLayout;
import com.evleza.R;

import listener.ResponseListener;


import session.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;


import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;

import state.AppState;

public class OTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = "OTPActivity";
    private Context context;
    /**
     * This activity, given to LoginRequest as its ResponseListener, so the verification reply
     * arrives in onResult.
     */
    private ResponseListener listener;
    private TextInputLayout otpInputLayout;
    private EditText otpInput;
    private ProgressDialog progressDialog;
    private SessionManager session;
    private ApiHelper dbHelper;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Created with the activity. A java.util.Timer cannot be rescheduled once it is cancelled, so
     * polling can start only once per instance.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard closed when the screen opens; focusView switches the mode to always
        // visible when validation fails.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        context = this;
        listener = this;
        session = new SessionManager(getApplicationContext());
        dbHelper = new ApiHelper(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Polling starts before otpInput is looked up. This works because each tick is posted to
        // the main thread, which runs it only after onCreate returns and the field is assigned.
        startOtpPolling();
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.otp));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops polling before leaving. onBackPressed cancels the timer again, which has
                // no further effect.
                timer.cancel();
                onBackPressed();
            }
        });
        otpInputLayout = findViewById(R.id.input_layout_otp);
        otpInput = findViewById(R.id.input_otp);
        findViewById(R.id.btn_otp).setOnClickListener(this);
        findViewById(R.id.toolbar).setOnClickListener(this);
    }

    /**
     * On back pressed
     */
    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, after stopping further timer ticks.
        timer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without a back press (rotation, the system) stops polling too.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Checks the shared OTP state every second and fills the input once a code is available.
     */
    public void startOtpPolling() {
        try {
            // A Handler made with no arguments binds to the calling thread's looper. This method
            // runs from onCreate, so every check runs on the main thread, where the EditText may
            // be changed.
            final Handler handler = new Handler();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                // Keeps waiting while the state is null or "1"; any other value is
                                // taken as the code. For example, "4821" is written into the
                                // field, the cursor moves to its end and polling stops.
                                if (AppState.otpState.get() != null) {
                                    if (!AppState.otpState.get().equals("1")) {
                                        otpInput.setText(AppState.otpState.get());
                                        otpInput.setSelection(otpInput.getText().length());
                                        timer.cancel();
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure during a check stops polling for good, because the
                                // timer cannot be restarted.
                                timer.cancel();
                                FirebaseCrashlytics.getInstance().log(TAG);
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // The first check runs at once, then every 1000 ms until the timer is cancelled.
            timer.schedule(task, 0, 1000);
        } catch (Exception e) {
            timer.cancel();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Validating form
     */
    private boolean validateInput() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpInputLayout.setError(getString(R.string.err_msg_otp));
                focusView(otpInput);
                return false;
            } else {
                // Removes an error left by an earlier failed attempt.
                otpInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // Hides progress first, so every branch, including the error dialogs, leaves the
            // screen usable.
            hideProgress();
            if (status.equals("SUCCESS")) {
                // Flags are compared with the strings "true"; a null flag throws, and the reply is
                // then only logged.
                if (session.getVerifiedFlag().equals("true") && session.getProfileFlag().equals("true")) {
                    // With both flags set, a user whose stored first name and email are both
                    // non-empty goes to CustomActivity. Otherwise ProfileActivity opens with
                    // EXTRA_FROM_OTP set to true.
                    if (!session.getFirstName().equals("") && session.getFirstName().length() >= 1 &&
                            session.getEmail().length() >= 1 && !session.getEmail().equals("")) {
                        startActivity(new Intent(this, CustomActivity.class));
                        finish();
                    } else {
                        Intent profile = new Intent(context, ProfileActivity.class);
                        profile.putExtra(AppConstants.EXTRA_FROM_OTP, true);
                        ((Activity) context).startActivity(profile);
                        finish();
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                } else {
                    // When either flag is not "true", the user goes straight to CustomActivity
                    // without the name and email check.
                    startActivity(new Intent(this, CustomActivity.class));
                    finish();
                }
            } else {
                // FAILED shows an error-style dialog and ERROR a warning, both with the server's
                // message. Any other status shows the generic server string instead of the
                // message.
                if (status.equals("FAILED")) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message)
                            .show();
                } else if (status.equals("ERROR")) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message)
                            .show();
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.server))
                            .show();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_otp:
                    if (validateInput()) {
                        // Stops polling once a valid code is submitted, so no further ticks are
                        // scheduled. A code that then fails verification has to be typed in by
                        // hand.
                        timer.cancel();
                        verifyOtp();
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void verifyOtp() {
        try {
            // When offline, a dialog shows and no progress is started. When online, the
            // non-cancellable progress dialog stays up until onResult hides it.
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {
                progressDialog.setMessage("Otp verification...");
                showProgress();
                Map<String, String> params = new HashMap<>();
                // The session user id is sent both as the mobile number and as the customer id.
                params.put(AppConstants.PARAM_MOBILE, session.getUserId());
                params.put(AppConstants.KEY_EMAIL, session.getEmail());
                params.put(AppConstants.KEY_CUSTOMER_ID, session.getUserId());
                // Trimmed the same way as in validateInput, so the sent code matches the value
                // that passed the check.
                params.put(AppConstants.KEY_OTP, otpInput.getText().toString().trim());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                LoginRequest.getInstance(getApplicationContext()).sendRequest(listener, AppConstants.PATH_VERIFY_OTP, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Switches the keyboard to always visible only when the view actually took focus, overriding
     * the hidden mode set in onCreate.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showProgress() {
        // The isShowing guard makes repeated calls harmless; hideProgress uses the same guard when
        // dismissing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
