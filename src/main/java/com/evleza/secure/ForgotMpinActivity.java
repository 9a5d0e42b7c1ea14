/*
 * Lets the user change the stored PIN and switch the PIN lock on or off, using values kept in
 * SessionManager. onCreate binds the views and paints the Enable and Disable buttons from the
 * stored enable status, and onClick then routes each of the three buttons. Changing the PIN needs
 * the current PIN to match the stored one and a new PIN of at least four characters. Turning the
 * lock off needs the current PIN typed into a separate field, while turning it on needs nothing.
 * The three validators show or hide their own error text and move focus to the rejected field.
 */
package com.evleza.secure;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.evleza.R;

import session.SessionManager;

public class ForgotMpinActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = ForgotMpinActivity.class.getSimpleName();
    public Toolbar toolbar;
    public EditText oldPinInput;
    public Button enableButton, disableButton;
    public TextView oldPinError;
    public ProgressDialog progressDialog;
    public EditText pinInput, newPinInput;
    public TextView pinError, newPinError;
    public Context context;
    public LinearLayout pinView;
    /**
     * Holds the stored PIN and the enable status, kept as the strings "true" or "false"; every PIN
     * check in this screen reads the stored PIN from here.
     */
    public SessionManager prefs;

    public CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusField switches this to always
        // visible once a rejected field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mpinforgot);
        context = this;
        // Session Manager
        prefs = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.enable_disable));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        oldPinInput = findViewById(R.id.input_oldpin);
        oldPinError = findViewById(R.id.errorinputoldpin);
        pinView = findViewById(R.id.pin_view);
        enableButton = findViewById(R.id.enable);
        disableButton = findViewById(R.id.disable);
        // The selected button gets white text on the selector drawable and the other gets black
        // text on the edit-text drawable. Any status other than "true" paints Disable as selected.
        // equals is called on the stored value, so it must not be null.
        if (prefs.getEnableStatus().equals("true")) {
            enableButton.setTextColor(Color.WHITE);
            enableButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
            disableButton.setTextColor(Color.BLACK);
            disableButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
        } else {
            enableButton.setTextColor(Color.BLACK);
            enableButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
            disableButton.setTextColor(Color.WHITE);
            disableButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
        }

        pinInput = findViewById(R.id.input_pin);
        pinError = findViewById(R.id.errorinputpin);
        newPinInput = findViewById(R.id.input_newpin);
        newPinError = findViewById(R.id.errorinputnewpin);
        // Enable and Disable are bound by looking up their ids again rather than through the
        // fields; both lookups resolve to the same views.
        findViewById(R.id.enable).setOnClickListener(this);
        findViewById(R.id.disable).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, so a PIN typed but not yet saved is dropped.
        finish();
    }

    @Override
    public void onClick(final View view) {
        // The outer catch logs the tag and the exception to Crashlytics, so an exception in any
        // branch is reported instead of propagating out of the click.
        try {
            switch (view.getId()) {
                case R.id.btn_forgot:
                    // && stops at the first failure, so a wrong current PIN shows only that error
                    // and the new PIN is not checked. Only when both pass is the trimmed new PIN
                    // saved and both fields cleared.
                    if (validatePinField() && validateNewPin()) {
                        Toast.makeText(this, "Pin Change Successfully", Toast.LENGTH_SHORT).show();
                        prefs.setPin(newPinInput.getText().toString().trim());
                        pinInput.setText("");
                        newPinInput.setText("");
                    }
                    break;

                case R.id.enable:
                    try {
                        // Turning the lock on asks for no PIN; the status is written first and the
                        // buttons are repainted to match it.
                        prefs.setEnableStatus("true");
                        enableButton.setTextColor(Color.WHITE);
                        findViewById(R.id.enable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                        disableButton.setTextColor(Color.BLACK);
                        findViewById(R.id.disable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.disable:
                    try {
                        // Turning the lock off needs the current PIN from oldPinInput; on an empty
                        // or wrong entry the stored status and the button colours stay as they
                        // were.
                        if (validateOldPinField()) {
                            prefs.setEnableStatus("false");
                            enableButton.setTextColor(Color.BLACK);
                            findViewById(R.id.enable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                            disableButton.setTextColor(Color.WHITE);
                            findViewById(R.id.disable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                            // Clearing the field means the PIN must be typed again for any later
                            // Disable press.
                            oldPinInput.setText("");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * The keyboard is forced visible only when focus was actually granted, so the user can retype
     * the rejected value at once.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Compares the trimmed pinInput with the stored PIN. Empty input shows the enter_old_pin
     * message, any other mismatch shows enter_pin_wrong, and a match hides the error. An exception
     * is reported and counts as a failure.
     */
    private boolean validatePinField() {
        try {
            if (pinInput.getText().toString().trim().length() < 1) {
                pinError.setText(getString(R.string.enter_old_pin));
                pinError.setVisibility(View.VISIBLE);
                focusField(pinInput);
                return false;

            } else if (!prefs.getPin().equals(pinInput.getText().toString().trim())) {
                pinError.setText(getString(R.string.enter_pin_wrong));
                pinError.setVisibility(View.VISIBLE);
                focusField(pinInput);
                return false;
            } else {
                pinError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Accepts a trimmed new PIN of four characters or more. For example "123" has length 3 and is
     * rejected, while "1234" passes. Empty and too-short input show the same enter_new_pin
     * message, and an exception counts as a failure.
     */
    public final boolean validateNewPin() {
        try {
            if (newPinInput.getText().toString().trim().length() < 1) {
                newPinError.setText(getString(R.string.enter_new_pin));
                newPinError.setVisibility(View.VISIBLE);
                focusField(newPinInput);
                return false;

            } else if (newPinInput.getText().toString().trim().length() <= 3) {
                newPinError.setText(getString(R.string.enter_new_pin));
                newPinError.setVisibility(View.VISIBLE);
                focusField(newPinInput);
                return false;
            } else {
                newPinError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Runs the same two checks as validatePinField, but against oldPinInput and its own error
     * view, and shows the enter_pin message for empty input.
     */
    public final boolean validateOldPinField() {
        try {
            if (oldPinInput.getText().toString().trim().length() < 1) {
                oldPinError.setText(getString(R.string.enter_pin));
                oldPinError.setVisibility(View.VISIBLE);
                focusField(oldPinInput);
                return false;

            } else if (!prefs.getPin().equals(oldPinInput.getText().toString().trim())) {
                oldPinError.setText(getString(R.string.enter_pin_wrong));
                oldPinError.setVisibility(View.VISIBLE);
                focusField(oldPinInput);
                return false;
            } else {
                oldPinError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

}
