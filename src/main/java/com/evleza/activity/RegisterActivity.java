/*
 * Collects a shop owner's registration details, checks them and posts them as form parameters to
 * the register endpoint, then reports the outcome in dialogs. onCreate binds each input to its
 * error label, attaches a FieldValidationWatcher to eight inputs, and may prefill the referral
 * code from the launching intent. Tapping the register button runs the validate methods in a fixed
 * order. Only if all of them pass does submitRegistration build the parameter map and hand it to
 * ForgotRequestSender, with this activity as the listener. onResult then closes the progress
 * dialog and, on "SUCCESS", leads on to LoginActivity.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evleza.R;

import app.net.ForgotRequestSender;

import listener.ResponseListener;

import androidx.appcompat.app.AppCompatActivity;


import session.SessionManager;

import java.util.HashMap;
import java.util.Map;


import common.AppConstants;
import common.NetworkUtils;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Used as the Crashlytics log message before each recorded exception; the address, taluk,
     * district and pincode validators append a short suffix to it.
     */
    public static final String logTag = RegisterActivity.class.getSimpleName();

    /**
     * context is set to this activity in onCreate; onResult casts it back to Activity to start the
     * login screen and finish, so it must stay an Activity.
     */
    public ProgressDialog progressDialog; public Context context; public ImageView logoView;
    /**
     * Each label sits with its input; a validator sets its text and makes it VISIBLE on failure,
     * and sets it GONE on success.
     */
    public TextView errorNumber, errorUsername, errorEmail, errorAddress, errorShopName, errorReferral;
    public EditText nameInput, emailInput, numberInput, addressInput, shopNameInput, referralInput;

    public SessionManager sessionHelper;
    public CoordinatorLayout coordinatorLayout;

    /**
     * Holds this activity so submitRegistration can pass it to the request sender as the listener
     * whose onResult handles the reply.
     */
    public ResponseListener resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the form starts with
        // focusable inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_register);

        context = RegisterActivity.this;
        resultListener = this;

        sessionHelper = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(RegisterActivity.this);
        // The user can't dismiss this dialog, and only hideProgress closes it. So once shown, the
        // form stays blocked until onResult runs.
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        shopNameInput = findViewById(R.id.input_shopname);
        nameInput = findViewById(R.id.input_name);
        numberInput = findViewById(R.id.input_number);
        emailInput = findViewById(R.id.input_email);
        addressInput = findViewById(R.id.input_address);
        // The taluk, district and pincode fields are declared further down the class, which Java
        // allows; they are bound here like the others.
        talukInput = findViewById(R.id.input_taluk);
        districtInput = findViewById(R.id.input_district);
        pincodeInput = findViewById(R.id.input_pincode);
        referralInput = findViewById(R.id.input_referral);

        errorShopName = findViewById(R.id.error_shopname);
        errorNumber = findViewById(R.id.error_usernumber);
        errorEmail = findViewById(R.id.error_useremail);
        errorUsername = findViewById(R.id.error_username);
        errorAddress = findViewById(R.id.error_address);
        errorTaluk = findViewById(R.id.error_taluk);
        errorDistrict = findViewById(R.id.error_district);
        errorPincode = findViewById(R.id.error_pincode);
        errorReferral = findViewById(R.id.error_referral);

        // Eight inputs get a watcher, but the watcher only acts for the name, email and number
        // ids. For shop name, address, taluk, district and pincode its switch matches no case and
        // nothing happens.
        shopNameInput.addTextChangedListener(new FieldValidationWatcher(shopNameInput));
         numberInput.addTextChangedListener(new FieldValidationWatcher(numberInput));
        emailInput.addTextChangedListener(new FieldValidationWatcher(emailInput));
        nameInput.addTextChangedListener(new FieldValidationWatcher(nameInput));
        addressInput.addTextChangedListener(new FieldValidationWatcher(addressInput));
        talukInput.addTextChangedListener(new FieldValidationWatcher(talukInput));
        districtInput.addTextChangedListener(new FieldValidationWatcher(districtInput));
        pincodeInput.addTextChangedListener(new FieldValidationWatcher(pincodeInput));

        logoView = findViewById(R.id.logo);


        // The register and back buttons both route to onClick, which tells them apart by view id.
        findViewById(R.id.btn_reg).setOnClickListener(this);


        findViewById(R.id.back).setOnClickListener(this);

        // A VIEW deep link carries the referral code as its last path segment
        try {
            // The referral field is only prefilled here. It is not watched, not validated and not
            // required before submit; its text goes with the registration.
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();

            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                // For example, a data URI whose path ends in ABC123 puts ABC123 in the referral
                // field.
                referralInput.setText(data.getLastPathSegment());
            }
        }catch (Exception e){
            // A failure while reading the intent is only logged, so the screen still opens with an
            // empty referral field.
            Log.e("Exception"," == "+e);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without calling super; the on-screen back button reaches here too,
        // through onClick.
        finish();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_reg:
                    // The || chain stops at the first invalid field, so only that field's label is
                    // refreshed. With an empty shop name, for example, validateUsername and the
                    // later checks never run, and their labels keep their earlier state. The order
                    // is shop name, name, email, number, address, taluk, district, pincode.
                    if (!validateShopName() || !validateUsername() || !validateEmail() || !validateNumber() || !validateAddress() || !validateTaluk() || !validateDistrict() || !validatePin())
                        return;
                    submitRegistration();
                    break;
                case R.id.back:
                    onBackPressed();
                    break;
            }
        }catch (Exception ex){
            // An exception from a validator or from submitting is recorded to Crashlytics and
            // swallowed, leaving the form as it is.
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    public final boolean validateShopName() {
        try{
            // Whitespace alone counts as empty because the text is trimmed before the length test;
            // the same holds for every required field.
            if (shopNameInput.getText().toString().trim().length() < 1) {
                errorShopName.setText(getString(R.string.error_outlet));
                errorShopName.setVisibility(View.VISIBLE);
                return false;
            }else{
                errorShopName.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            // An exception counts as invalid, so submit stops instead of going ahead.
            return false;
        }
    }

    private boolean validateNumber() {
        try{
            if (numberInput.getText().toString().trim().length() < 1) {
                errorNumber.setText(getString(R.string.err_msg_number));
                errorNumber.setVisibility(View.VISIBLE);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                errorNumber.setText(getString(R.string.err_v_msg_number));
                errorNumber.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorNumber.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        return true;
    }

    private boolean validateEmail() {
        String email = "";
        try{
            email = emailInput.getText().toString().trim();

            // A blank field and a malformed address get the same err_v_msg_email message.
            if (email.isEmpty() || !isValidEmail(email)) {
                errorEmail.setText(getString(R.string.err_v_msg_email));
                errorEmail.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorEmail.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    private boolean validateUsername() {
        try{
            if (nameInput.getText().toString().trim().length() < 1) {
                errorUsername.setText(getString(R.string.err_msg_username));
                errorUsername.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorUsername.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public TextView errorPincode;
    public EditText pincodeInput;
    public EditText districtInput;
    public TextView errorDistrict;
    public TextView errorTaluk;
    public EditText talukInput;

    /**
     * Called from onClick only after every required field has passed. It reads each field again,
     * trimmed, and sends them with the referral text and the register type.
     */
    public final void submitRegistration() {
        try {
            // When offline, no request is made and no progress dialog appears; the user sees only
            // a warning dialog.
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // Shown before the request so the non-cancelable dialog covers the form until
                // onResult hides it.
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.KEY_SHOP_NAME, shopNameInput.getText().toString().trim());
                params.put(AppConstants.PARAM_ADDRESS, addressInput.getText().toString().trim());
                params.put(AppConstants.KEY_TALUK, talukInput.getText().toString().trim());
                params.put(AppConstants.KEY_DISTRICT, districtInput.getText().toString().trim());
                // The pincode is sent under the literal key "pincode", while the other fields use
                // AppConstants keys.
                params.put("pincode", pincodeInput.getText().toString().trim());
                params.put(AppConstants.KEY_NUMBER, numberInput.getText().toString().trim());
                params.put(AppConstants.KEY_EMAIL, emailInput.getText().toString().trim());
                params.put(AppConstants.KEY_NAME, nameInput.getText().toString().trim());
                params.put(AppConstants.KEY_REFERRAL, referralInput.getText().toString().trim());

                // Marks the request as a registration; it goes to AppConstants.REGISTER_URL below.
                params.put(AppConstants.KEY_TYPE, AppConstants.TYPE_REGISTER);

                ForgotRequestSender.getInstance(getApplicationContext()).sendRequest(resultListener, AppConstants.REGISTER_URL, params);
            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    private boolean validateAddress() {
        try{
            if (addressInput.getText().toString().trim().length() < 1) {
                errorAddress.setText(getString(R.string.err_msg_address));
                errorAddress.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorAddress.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag +" VA");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        return true;
    }

    public final boolean validateTaluk() {
        try{
            if (talukInput.getText().toString().trim().length() < 1) {
                errorTaluk.setText(getString(R.string.err_msg_taluk));
                errorTaluk.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorTaluk.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag +" VA");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        return true;
    }

    public final boolean validateDistrict() {
        try{
            if (districtInput.getText().toString().trim().length() < 1) {
                errorDistrict.setText(getString(R.string.err_msg_district));
                errorDistrict.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorDistrict.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag +" VA");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        return true;
    }

    private boolean validatePin() {
        try{
            if (pincodeInput.getText().toString().trim().length() < 1) {
                errorPincode.setText(getString(R.string.err_msg_pin));
                errorPincode.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorPincode.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag +" VPIN");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        return true;
    }

    private void showProgress() {
        // The isShowing check keeps the same dialog from being shown a second time if it is
        // already up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Does nothing when the dialog is already closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // The dialog is hidden before the status is read, so any reply unblocks the form. A
            // null status makes equals throw, and the catch records that after the dialog is gone.
            hideProgress();
            // Only the exact string "SUCCESS" leads on to login; the message is displayed
            // unchanged.
            if (status.equals("SUCCESS")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.success)).setContentText(message).setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        alertDialog.dismiss();

                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TOP brings an existing LoginActivity to the top and closes the
                        // activities above it. This screen then finishes, and the custom animation
                        // pair replaces the default transition.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                }).show();
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (status.equals("ERROR")) {
                // "ERROR" and any other status show the same warning dialog; only "FAILED" uses
                // the error style.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }


    /**
     * Rechecks a field as the user types, matching it by the view id given to the constructor.
     */
    public class FieldValidationWatcher implements TextWatcher {

        public View view;

        public FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * An emptied field hides its label instead of showing the required message, which appears
         * only when the form is submitted. Typing "ab" in email shows the invalid-email label;
         * deleting both characters hides it.
         */
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {

                    case R.id.input_name: {
                        if (!nameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else {
                            errorUsername.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case R.id.input_email: {
                        if (!emailInput.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        } else {
                            errorEmail.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case R.id.input_number: {
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            errorNumber.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                // Failures here go to Crashlytics without the logTag message that the other
                // handlers log first.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}
