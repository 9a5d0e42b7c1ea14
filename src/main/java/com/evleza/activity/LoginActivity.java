/*
 * Runs the login screen: onCreate clears the shared auth token, wires the inputs and buttons, and
 * either loads remote config or goes straight to a server settings request. While remote config is
 * missing, the login button is a "fetching" label or a retry that reruns setupRemoteConfig. Once
 * the config is loaded, the button validates the username and password and sends a login request
 * through LoginClient. The settings and login requests both pass this activity as their
 * ResponseListener, and onResult opens the main, profile or OTP screen or shows a dialog.
 * Alongside this, the location updates service is bound in onCreate and onRestart and unbound in
 * onStop, and location and notification permissions are requested.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evleza.R;
import com.evleza.service.LocationUpdatesService;

import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;

import app.complain.Quantity;

import config.RemoteConfig;
import config.RemoteConfigSettings;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;


import installations.Installations;

import listener.ResponseListener;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;


import app.net.ApiClient;
import app.net.LoginClient;

import session.SessionManager;

import state.AppState;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for every button registered in onCreate, and receives network replies through
 * onResult because it is passed as the ResponseListener.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = "LoginActivity";
    /**
     * Static, so the value outlives this instance. It holds the System.currentTimeMillis of the
     * previous back press; at 0 the first press only shows the exit snackbar, because 0 + 2000 is
     * far below the current time.
     */
    public static long lastBackPressTime = 0;


    public SessionManager prefs;
    public ApiHelper utils;
    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or onStop, so it
     * is still null right after bindService returns; onClick checks it before use.
     */
    public com.evleza.service.LocationUpdatesService locationService = null;

    /**
     * Mirrors the remember checkbox through its change listener and is sent with each login
     * request.
     */
    public boolean rememberChecked = false;
    public String addressLabel = "address";
    public String showLabel = "Show";
    public String hideLabel = "Hide";
    /**
     * True while the password is masked, meaning the next tap on show_hide_pw reveals it; onClick
     * flips it on each tap.
     */
    public boolean passwordVisible = true;

    public TextView showHideView;
    public TextView eyeView;
    public TextView websiteView;
    public TextView emailView;
    public TextView whatsappView;

    /**
     * Set to this in onCreate, so replies from ApiClient and LoginClient land in onResult.
     */
    public ResponseListener callback;
    /**
     * Set to this in onCreate; several places cast it back to Activity to start screens and set
     * transitions.
     */
    public Context activityContext;
    public Quantity quantity;
    public ProgressDialog progressDialog;
    public CoordinatorLayout coordinatorLayout;

    public Button loginButton;
    public EditText usernameInput;
    public TextView usernameError;
    public EditText passwordInput;
    public TextView passwordError;
    public ImageView logoView;

    public RemoteConfig remoteConfig;

    public SettingsClient settingsClient;
    public LocationSettingsRequest locationSettings;

    /**
     * Tracks whether a connection has been delivered; onStop and onRestart use it to pair each
     * unbind with a bind.
     */
    public boolean serviceBound = false;
    /**
     * A single final connection object is reused for every bindService and unbindService call,
     * which unbinding requires: it must receive the same instance that was bound.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder delivered by LocationUpdatesService to be its
            // LocalBinder; getService then gives direct access to the service object.
            com.evleza.service.LocationUpdatesService.LocalBinder binder = (com.evleza.service.LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on an explicit unbind,
            // which is why onStop clears these fields itself.
            locationService = null;
            serviceBound = false;
        }
    };

    /**
     * Only reached from onClick after both validators pass. Online, it shows the non-cancelable
     * progress dialog and hands the trimmed credentials, device id, app version, device token and
     * login action to LoginClient; the reply arrives in onResult, which dismisses the dialog.
     * Offline, it shows an error dialog and sends nothing.
     */
    private void performLogin() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {
                // The message is set before the dialog is shown so it never appears blank.
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USERNAME, usernameInput.getText().toString().trim());
                params.put(AppConstants.KEY_PASSWORD, passwordInput.getText().toString().trim());
                params.put(AppConstants.KEY_DEVICE_ID, prefs.getDeviceId());
                params.put(AppConstants.KEY_APP_VERSION, prefs.getAppVersion());
                params.put(AppConstants.KEY_DEVICE_TOKEN, prefs.getDeviceToken());
                params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_LOGIN);

                // The trimmed credentials go both in params and as separate arguments, together
                // with the remember flag.
                LoginClient.getInstance(getApplicationContext()).sendRequest(
                        callback,
                        usernameInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim(),
                        rememberChecked,
                        AppConstants.LOGIN_URL,
                        params
                );
            } else {
                new SweetAlertDialog(activityContext, SweetAlertDialog.ERROR_TYPE)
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
     * The isShowing check makes repeated calls harmless.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when nothing is shown, so onResult can call it for any reply, including replies
     * to requests that never showed the dialog.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Asks the settings endpoint for data, using the login action. It runs from onCreate when the
     * config is already loaded, or from fetchRemoteConfig once a fetch succeeds and the config
     * counts as loaded. Offline, it shows a warning dialog and sends nothing.
     */
    private void fetchSettings() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(activityContext)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_LOGIN);

                ApiClient.getInstance(activityContext).sendRequest(callback, AppConstants.ENDPOINT_SETTINGS, params);
            } else {
                new SweetAlertDialog(activityContext, SweetAlertDialog.WARNING_TYPE)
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

    private void focusAndShowKeyboard(View view) {
        // requestFocus returns false if the view cannot take focus, and in that case the keyboard
        // mode is left alone.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns whether the username passes the rules chosen by the mobile login flag in prefs. An
     * empty trimmed name always fails. With the flag "true", more than 9 characters are needed, so
     * "987654321" (9) fails and "9876543210" (10) passes. With "false", any non-empty name passes.
     * With null or any other value, it passes. On failure the error text is shown and focus
     * returns to the field. An exception is logged and gives false.
     */
    private boolean validateUsernameInput() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(usernameInput);
                return false;
            } else {
                // The flag is compared to the literal strings, so a null flag falls through to the
                // final branch, which accepts.
                if (prefs.getMobileLoginFlag() != null && prefs.getMobileLoginFlag().equals("true")) {
                    if (usernameInput.getText().toString().trim().length() <= 9) {
                        usernameError.setText(getString(R.string.err_v_msg_name));
                        usernameError.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(usernameInput);
                        return false;
                    } else {
                        usernameError.setVisibility(View.GONE);
                        return true;
                    }
                } else if (prefs.getMobileLoginFlag() != null && prefs.getMobileLoginFlag().equals("false")) {
                    if (usernameInput.getText().toString().trim().length() < 1) {
                        usernameError.setText(getString(R.string.err_v_msg_name));
                        usernameError.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(usernameInput);
                        return false;
                    } else {
                        usernameError.setVisibility(View.GONE);
                        return true;
                    }
                } else {
                    usernameError.setVisibility(View.GONE);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only fine location is checked; the request in requestLocationPermission uses the same
     * permission.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The completion listener is registered against this activity, so the Tasks API drops it once
     * the activity stops. On success the six values are copied into prefs, and
     * prefs.isConfigLoaded, not the task result, decides whether login, forgot and register become
     * clickable and whether fetchSettings runs. On failure the button shows the retry text.
     */
    public final void fetchRemoteConfig() {
        try {
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    // A failed fetch turns the login button into a retry of the fetch (see onClick).
                    if (task.isSuccessful()) {
                        String configA = remoteConfig.getString(AppConstants.KEY_REMOTE_A);
                        String configB = remoteConfig.getString(AppConstants.KEY_REMOTE_B);
                        String configC = remoteConfig.getString(AppConstants.KEY_REMOTE_C);
                        String configD = remoteConfig.getString(AppConstants.KEY_REMOTE_D);
                        String configE = remoteConfig.getString(AppConstants.KEY_REMOTE_E);
                        String configF = remoteConfig.getString(AppConstants.KEY_REMOTE_F);

                        prefs.setConfigA(configA);
                        prefs.setConfigB(configB);
                        prefs.setConfigC(configC);
                        prefs.setConfigD(configD);
                        prefs.setConfigE(configE);
                        prefs.setConfigF(configF);

                        // Whether the config counts as loaded is decided by SessionManager from
                        // the values just stored, so a successful fetch can still leave the
                        // buttons disabled.
                        if (prefs.isConfigLoaded()) {
                            loginButton.setText(LoginActivity.this.getResources().getString(R.string.btn_login));
                            loginButton.setClickable(true);
                            LoginActivity.this.findViewById(R.id.btn_forgot).setClickable(true);
                            LoginActivity.this.findViewById(R.id.btn_reg).setClickable(true);
                            fetchSettings();
                        } else {
                            loginButton.setText(LoginActivity.this.getResources().getString(R.string.something_try));
                            loginButton.setClickable(false);
                            LoginActivity.this.findViewById(R.id.btn_forgot).setClickable(false);
                            LoginActivity.this.findViewById(R.id.btn_reg).setClickable(false);
                        }
                    } else {
                        // The button stays clickable here, so a tap goes to onClick's btn_login
                        // case, which calls setupRemoteConfig again.
                        loginButton.setText(LoginActivity.this.getResources().getString(R.string.something_try));
                        loginButton.setClickable(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets the fetch interval and the defaults before each fetch. Keys A and B default to empty
     * strings, and C to F default to values already held in prefs. It only fetches when online;
     * otherwise it shows a toast and turns the button into a retry.
     */
    public final void setupRemoteConfig() {
        try {
            remoteConfig = RemoteConfig.getInstance();
            RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                    .setMinimumFetchInterval(3600)
                    .build();
            remoteConfig.setConfigSettings(configSettings);

            // The defaults map is rebuilt from prefs on every call, so retries pick up the latest
            // stored values.
            Map<String, Object> defaultConfig = new HashMap<>();
            defaultConfig.put(AppConstants.KEY_REMOTE_A, "");
            defaultConfig.put(AppConstants.KEY_REMOTE_B, "");
            defaultConfig.put(AppConstants.KEY_REMOTE_C, prefs.getStoredValueX());
            defaultConfig.put(AppConstants.KEY_REMOTE_D, prefs.getStoredValueY());
            defaultConfig.put(AppConstants.KEY_REMOTE_E, prefs.getStoredValueZ());
            defaultConfig.put(AppConstants.KEY_REMOTE_F, prefs.getStoredValueW());

            remoteConfig.setDefaults(defaultConfig);

            // When offline, a toast is shown and no fetch is queued; the login button offers a
            // retry (see onClick).
            if (NetworkUtils.connectivityHelper.isOnline(activityContext)) {
                fetchRemoteConfig();
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.network_conn),
                        Toast.LENGTH_LONG
                ).show();
                loginButton.setText(getResources().getString(R.string.something_try));
                loginButton.setClickable(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * If Android says a rationale should be shown, an indefinite snackbar waits for OK before
     * requesting; otherwise the request is made at once. Either way, the answer arrives in
     * onRequestPermissionsResult with request code 34.
     */
    public final void requestLocationPermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            Snackbar
                    .make(findViewById(R.id.coordinator2), R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 34: location permission request code
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    })
                    .show();

        } else {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    /**
     * Builds a high-accuracy location request with a 10000 ms interval and 5000 ms fastest
     * interval, then asks the settings client whether the device settings allow it. Success does
     * nothing here. A RESOLUTION_REQUIRED failure opens the system dialog, and its outcome returns
     * to onActivityResult with code 100; other failure codes are ignored.
     */
    public final void checkLocationSettings() {
        settingsClient = LocationServices.getSettingsClient(activityContext);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // The built request is kept in a field as well as used for the check.
        locationSettings = builder.build();

        try {
            Task<LocationSettingsResponse> result =
                    settingsClient.checkLocationSettings(locationSettings);

            result.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // All location settings are satisfied. The client can initialize location requests here.
                }

            });

            result.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    // The settings can be fixed by asking the user
                    if (((ApiException) e).getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {

                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            // When the user accepts, onActivityResult sees request code 100 and
                            // RESULT_OK and requests location updates from the bound service.
                            resolvable.startResolutionForResult(LoginActivity.this, 100);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // Ignore the error.
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Only requires a non-empty trimmed password; on failure it shows the error and focuses the
     * field. An exception is logged and gives false.
     */
    public final boolean validatePasswordInput() {
        try {
            if (passwordInput.getText().toString().trim().length() < 1) {
                passwordError.setText(getString(R.string.err_msg_password));
                passwordError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(passwordInput);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResult(String type, String data) {
        try {
            dismissProgress();
            if (type.equals("SUCCESS")) {
                // Only when both the registered and the verified flag are "true" are the profile
                // flag and names checked; otherwise the user goes straight to CustomActivity.
                if (prefs.getRegisteredFlag().equals("true") && prefs.getVerifiedFlag().equals("true")) {
                    if (prefs.getProfileFlag().equals("true")) {
                        // With the profile flag "true", CustomActivity needs both the first name
                        // and the outlet name to be non-empty; if either is empty, ProfileActivity
                        // opens instead.
                        if (!prefs.getFirstName().equals("") && prefs.getFirstName().length() >= 1 && prefs.getOutletName().length() >= 1 && !prefs.getOutletName().equals("")) {
                            startActivity(new Intent(this, CustomActivity.class));
                            // finish removes the login screen from the back stack, so back from
                            // the next screen does not return here.
                            finish();
                        } else {
                            Intent in = new Intent(activityContext, ProfileActivity.class);
                            // The profile screen is started with EXTRA_FROM_LOGIN set to true.
                            in.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                            ((Activity) activityContext).startActivity(in);
                            finish();
                            ((Activity) activityContext).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    } else {
                        // With the profile flag not "true", the profile screen opens only when the
                        // first name and the outlet name are both empty. For example, first name
                        // "A" with an empty outlet name goes to CustomActivity here, but to
                        // ProfileActivity in the branch above.
                        if (prefs.getFirstName().equals("") && prefs.getFirstName().length() < 1 && prefs.getOutletName().length() < 1 && prefs.getOutletName().equals("")) {
                            Intent in = new Intent(activityContext, ProfileActivity.class);
                            in.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                            ((Activity) activityContext).startActivity(in);
                            finish();
                            ((Activity) activityContext).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else {
                            startActivity(new Intent(this, CustomActivity.class));
                            finish();
                        }
                    }
                } else {
                    startActivity(new Intent(this, CustomActivity.class));
                    finish();
                }
            } else if (type.equals("LOGINOTP")) {
                // The OTP screen replaces this one, and this screen is finished.
                startActivity(new Intent(this, OTPActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (type.equals("FAILED")) {
                // For FAILED and ERROR, the dialog body is the data string from the reply.
                new SweetAlertDialog(activityContext, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(data)
                        .show();
            } else if (type.equals("ERROR")) {
                new SweetAlertDialog(activityContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(data)
                        .show();
            } else {
                new SweetAlertDialog(activityContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location settings resolution is handled; other request codes pass through to
        // super alone.
        super.onActivityResult(requestCode, resultCode, data);
        // 100: result of the location settings resolution
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {
                // The service reference is null if it is not bound at this moment; the call sits
                // inside the try, so that case is logged rather than crashing.
                locationService.requestLocationUpdates();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
            }
            // The timestamp is updated on every press, including the one that exits.
            lastBackPressTime = System.currentTimeMillis();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_reg:
                    startActivity(new Intent(activityContext, RegisterActivity.class));
                    ((Activity) activityContext).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;

                case R.id.btn_forgot:
                    startActivity(new Intent(activityContext, ForgotActivity.class));
                    ((Activity) activityContext).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;

                case R.id.show_hide_pw:
                    // Setting the input type resets the typeface and the cursor position, so after
                    // each switch the bold typeface is reapplied and the cursor is put back at the
                    // end of the text.
                    if (passwordVisible) {
                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordInput.setTypeface(null, Typeface.BOLD);
                        passwordInput.setSelection(passwordInput.getText().length());
                        passwordVisible = false;
                        showHideView.setText(hideLabel);
                        showHideView.setTextColor(Color.BLACK);
                        eyeView.setTextColor(Color.BLACK);
                    } else {
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordInput.setTypeface(null, Typeface.BOLD);
                        passwordInput.setSelection(passwordInput.getText().length());
                        passwordVisible = true;
                        showHideView.setText(showLabel);
                        // The dimmed color marks the masked state; the revealed state uses black.
                        showHideView.setTextColor(Color.parseColor("#40000000"));
                        eyeView.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;

                case R.id.btn_call_req:
                    // Only numbers longer than 5 characters are used. ACTION_VIEW with a tel: URI
                    // opens the dialer with the number filled in rather than placing the call.
                    if (prefs.getCallNumber().length() > 5) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse("tel:" + prefs.getCallNumber()));
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityContext.startActivity(myIntent);
                    }
                    break;

                case R.id.btn_tc:
                    Intent in = new Intent(activityContext, PolicyActivity.class);
                    in.putExtra(AppConstants.EXTRA_TITLE, activityContext.getResources().getString(R.string.title_nav_term));
                    // The terms page URL is BASE_URL followed by "/terms-conditions", and its
                    // title comes from the string resources.
                    in.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/terms-conditions");
                    ((Activity) activityContext).startActivity(in);
                    ((Activity) activityContext).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.btn_website:
                    try {
                        // The first attempt targets one browser activity by component name. If
                        // startActivity throws, for example because that app is absent, the
                        // fallback lets the system pick any app for the URL. A second failure is
                        // only logged.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.setData(Uri.parse(AppConstants.BASE_URL));
                        startActivity(i);
                    } catch (Exception exception) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.BASE_URL));
                            startActivity(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }
                    break;

                case R.id.btn_login:
                    // Until the remote config is in, the button fetches it again.
                    if (!prefs.isConfigLoaded()) {
                        setupRemoteConfig();
                        break;
                    }
                    // The && means the password is checked only after the username passes, so only
                    // one error is shown at a time.
                    if (validateUsernameInput() && validatePasswordInput()) {
                        // Location updates are requested only if the service connection has
                        // already arrived.
                        if (locationService != null) locationService.requestLocationUpdates();
                        // The stored user id is the trimmed username with the prefs suffix
                        // appended, for example "9876543210" plus the suffix. It is saved before
                        // the request is sent.
                        prefs.setUserId(usernameInput.getText().toString().trim() + prefs.getUserSuffix());
                        performLogin();
                        // The keyboard is hidden after the request starts so the progress dialog
                        // is not covered.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);

        activityContext = this;
        callback = this;

        // Reset the shared token and mark the app as started
        AppConstants.authToken = null;
        AppConstants.appStarted = true;

        prefs = new SessionManager(getApplicationContext());
        utils = new ApiHelper(getApplicationContext());
        // The session key and value constants are written to prefs each time this screen is
        // created.
        prefs.saveLogin(
                AppConstants.PREF_SESSION_KEY,
                AppConstants.PREF_SESSION_VALUE,
                AppConstants.PREF_SESSION_VALUE
        );

        quantity = new Quantity();
        // A new Quantity is created on each onCreate and published through the static AppState
        // field.
        AppState.quantity = quantity;

        progressDialog = new ProgressDialog(activityContext);
        // Not cancelable, so back presses and outside taps cannot close it; only dismissProgress
        // in onResult does.
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator2);
        usernameInput = findViewById(R.id.input_username);
        usernameError = findViewById(R.id.errorinputUserName);
        passwordInput = findViewById(R.id.input_password);
        passwordError = findViewById(R.id.errorinputPassword);
        logoView = findViewById(R.id.logo);
        loginButton = findViewById(R.id.btn_login);
        showHideView = findViewById(R.id.show_hide);
        eyeView = findViewById(R.id.eye);
        websiteView = findViewById(R.id.btn_website);
        emailView = findViewById(R.id.btn_email);
        whatsappView = findViewById(R.id.btn_whatsapp);

        websiteView.setText(prefs.getWebsiteLabel());
        emailView.setText(prefs.getEmailLabel());
        whatsappView.setText(prefs.getWhatsappLabel());

        findViewById(R.id.btn_website).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.btn_call_req).setOnClickListener(this);
        findViewById(R.id.btn_tc).setOnClickListener(this);

        CheckBox rememberCheckbox = findViewById(R.id.remember);
        // Keeps rememberChecked equal to the checkbox state for performLogin.
        rememberCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton ignore, boolean isChecked) {
                if (isChecked) {
                    rememberChecked = true;
                } else {
                    rememberChecked = false;
                }
            }
        });

        try {
            // Without a loaded config, login, forgot and register are disabled and the button
            // reads "fetching" until fetchRemoteConfig's callback changes them.
            if (!prefs.isConfigLoaded()) {
                loginButton.setText(getResources().getString(R.string.fetching));
                loginButton.setClickable(false);
                findViewById(R.id.btn_forgot).setClickable(false);
                findViewById(R.id.btn_reg).setClickable(false);
                setupRemoteConfig();
            } else {
                fetchSettings();
            }

            // The messaging token is only logged here in debug builds; the login request takes its
            // token from prefs.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                if (AppConstants.DEBUG) {
                                    Log.w("TOKEN Failed", task.getException());
                                }
                                return;
                            }

                            String token = task.getResult();

                            if (AppConstants.DEBUG) {
                                Log.e("TOKEN", token);
                            }
                        }
                    });

            Installations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        if (AppConstants.DEBUG) {
                            Log.w("ID Failed", task.getException());
                        }
                        return;
                    }

                    String id = task.getResult();

                    if (AppConstants.DEBUG) {
                        Log.e("ID", id);
                    }

                    // The installation id is kept in prefs once the task succeeds; a failure
                    // leaves prefs unchanged.
                    prefs.setFirebaseId(id);
                }
            });

            // BIND_AUTO_CREATE starts the service if needed, and the connection arrives later
            // through serviceConnection, so locationService is still null when this call returns.
            bindService(new Intent(this, com.evleza.service.LocationUpdatesService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);

            // The settings check runs only once permission is held and ApiHelper reports the
            // location as not set; otherwise the permission is requested first, and the check
            // follows in onRequestPermissionsResult.
            if (!hasLocationPermission()) {
                requestLocationPermission();
            } else {
                if (!ApiHelper.isLocationSet(activityContext)) {
                    checkLocationSettings();
                }
            }

            // Request notification permission for Android 13+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 100 is also used for the location settings resolution, but that
                    // result goes to onActivityResult, while this one goes to
                    // onRequestPermissionsResult, which only handles 34.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        usernameInput.addTextChangedListener(new InputWatcher(usernameInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AppConstants.DEBUG) {
            Log.e(TAG, "onRequestPermissionResult");
        }

        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "User interaction was cancelled.");
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!ApiHelper.isLocationSet(activityContext)) {
                    checkLocationSettings();
                }
            } else {
                Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation,
                                Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The details page is opened for the fixed package name
                                // "com.evleza".
                                Uri uri = Uri.fromParts("package", "com.evleza", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The service unbound in onStop is bound again when the screen comes back.
        if (!serviceBound) {
            bindService(new Intent(this, com.evleza.service.LocationUpdatesService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        // The unbind happens only if a connection was delivered. serviceBound and locationService
        // are then cleared, because onServiceDisconnected is not called for an explicit unbind.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            locationService = null;
        }
        super.onStop();
    }

    /**
     * One instance watches each input field. It checks the field on every edit, and when the field
     * is emptied it hides the error without validating, so clearing the field never shows an
     * error.
     */
    public class InputWatcher implements TextWatcher {

        public View view;

        public InputWatcher(View view) {
            // The view passed in picks the branch in afterTextChanged by its id.
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Any other id falls through the switch and does nothing.
                switch (view.getId()) {
                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            // validateUsernameInput may itself move focus back to the username
                            // field when the name is invalid.
                            validateUsernameInput();

                            // A username of exactly 10 trimmed characters moves focus to the
                            // password field; any other non-empty length keeps focus in the
                            // username field, so typing an 11th character moves focus back.
                            if (usernameInput.getText().toString().trim().length() == 10) {
                                focusAndShowKeyboard(passwordInput);
                            } else {
                                focusAndShowKeyboard(usernameInput);
                            }
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_password:
                        if (!passwordInput.getText().toString().trim().isEmpty()) {
                            // The password is rechecked on each edit, but no focus moves.
                            validatePasswordInput();
                        } else {
                            passwordError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the other handlers, this one records the exception without adding the TAG
                // log line.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}
