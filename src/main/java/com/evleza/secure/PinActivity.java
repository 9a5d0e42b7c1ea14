/*
 * Shows a lock screen with a digit keypad that either creates the PIN or checks it, then opens
 * SplashActivity on success. When the stored enable status is "false", onCreate goes straight to
 * the splash. Otherwise it sets the title by whether a stored PIN longer than three characters
 * exists, wires the keypad and delete button, and starts a fingerprint prompt when the helper
 * reports it is available. Digits go into PinPFCodeView. Once four are entered, or Done is pressed
 * with four, the code is compared with the stored PIN, or saved as the new PIN when none is
 * stored. A fingerprint result whose status and message match the expected strings also leads to
 * the splash.
 */
package com.evleza.secure;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;
import com.evleza.splash.SplashActivity;

import fingerprint.FingerprintManager;
import session.SessionManager;

public class PinActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = PinActivity.class.getSimpleName();
    public PinPFCodeView codeView;

    public View deleteButton;
    public FingerprintManager fingerprintHelper;
    public TextView titleView;
    public SessionManager prefs;

    public Context context;

    /**
     * Only single-character labels are accepted as digits, and the length returned by appendDigit
     * drives the delete button. The check below runs on every press once the code has more than
     * three characters, so with the default length of four it fires as the fourth digit lands.
     */
    public final View.OnClickListener digitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                String input = ((TextView) view).getText().toString();
                if (input.length() != 1) {
                    return;
                }
                PinActivity.this.updateDeleteButton(PinActivity.this.codeView.appendDigit(input));
            }
            if (PinActivity.this.codeView.getCode().length() > 3 ) {
                // When a stored PIN of four or more characters exists, the code must equal it.
                // Otherwise the four digits become the PIN, the title switches to the unlock text
                // and the boxes clear so the user can unlock with the new PIN.
                if (PinActivity.this.prefs.getPin().length() > 3 ) {
                    if (PinActivity.this.codeView.getCode().equals(PinActivity.this.prefs.getPin())){
                       PinActivity.this.goToSplash();
                    }else{
                        Toast.makeText(PinActivity.this, "Pin validation error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PinActivity.this, "Pin Generated Successfully", Toast.LENGTH_SHORT).show();
                    PinActivity.this.prefs.setPin(PinActivity.this.codeView.getCode());
                    PinActivity.this.titleView.setText(getString(R.string.lock_screen_title_pin));
                    PinActivity.this.codeView.clearCode();
                }
            }

        }
    };

    /**
     * Removes one digit; deleteLastDigit returns 0 when the code is already empty, which hides the
     * delete button.
     */
    public final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PinActivity.this.updateDeleteButton(PinActivity.this.codeView.deleteLastDigit());
        }
    };

    /**
     * A long press wipes the whole code and hides the delete button. Returning true consumes the
     * event, so no normal click follows.
     */
    public final View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            PinActivity.this.codeView.clearCode();
            PinActivity.this.updateDeleteButton(0);
            return true;
        }
    };

    /**
     * The delete button is shown while at least one digit is entered and hidden at zero.
     */
    private void updateDeleteButton(int passwordLength) {
        try {
            if (passwordLength > 0) {
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteButton.setVisibility(View.GONE);
            }
            if (passwordLength > 0) {
                this.deleteButton.setVisibility(View.VISIBLE);
                this.deleteButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindDigitButtons() {
        findViewById(R.id.button_0).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_1).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_2).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_3).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_4).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_5).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_6).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_7).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_8).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_9).setOnClickListener(this.digitClickListener);
    }

    /**
     * This activity finishes before SplashActivity starts, so Back from the splash does not return
     * to the lock screen; the slide transition is then applied.
     */
    private void goToSplash() {
        try {
            finish();

            Intent intent = new Intent(getApplicationContext(),
                    SplashActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right,
                    R.anim.abc_anim);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prefs is created first because the enable status decides whether any layout is loaded at
        // all.
        context = this;
        // Session Manager
        prefs = new SessionManager(getApplicationContext());
        // With the lock off, the activity hands over to the splash without inflating a layout.
        // super.onCreate is still called before returning, as an Activity requires.
        if (this.prefs.getEnableStatus().equals("false")) {
            goToSplash();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin);

        this.codeView = findViewById(R.id.code_view);
        this.bindDigitButtons();
        titleView = findViewById(R.id.title_text_view);
        // A stored PIN of more than three characters means one exists, so the unlock title is
        // shown; otherwise the create title is shown.
        if (this.prefs.getPin().length() > 3) {
            this.titleView.setText(getString(R.string.lock_screen_title_pin));
        } else {
            this.titleView.setText(getString(R.string.lock_screen_title_pin_cr));
        }
        this.deleteButton = findViewById(R.id.button_delete);
        this.deleteButton.setOnClickListener(this.deleteClickListener);
        this.deleteButton.setOnLongClickListener(this.deleteLongClickListener);
        findViewById(R.id.button_done).setOnClickListener(this);
        try {
            // The fingerprint setup sits in its own try after the keypad is wired, so an exception
            // here still leaves PIN entry working.
            fingerprintHelper = new FingerprintManager.Builder(context).setUseFallback(false).build();

            // buildFingerprintPrompt is called twice, once for the null check and once for the
            // request; it returns null only when building throws.
            if (fingerprintHelper.isAvailable() &&
                    buildFingerprintPrompt() != null) {
                fingerprintHelper.authenticate(buildFingerprintPrompt(), new FingerprintManager.AuthCallback() {
                    @Override
                    public void onResult(FingerprintManager.AuthResult authResult) {
                        // Success is detected by comparing the string forms of the status and the
                        // message. Any other result, and any error, leaves the user on the keypad.
                        if (String.valueOf(authResult.getStatus()).equals("AUTHENTICATION_SUCCESS")) {
                            if (String.valueOf(authResult.getMessage()).equals("SUCCESS")) {
                                goToSplash();
                            }

                        }

                    }

                    @Override
                    public void onError(Exception exception) {

                    }
                });
            }

            // The fingerprint button repeats the same prompt and success check, so the user can
            // try again after the automatic prompt ends without success.
            findViewById(R.id.button_finger_print).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fingerprintHelper.isAvailable() &&
                            buildFingerprintPrompt() != null) {
                        fingerprintHelper.authenticate(buildFingerprintPrompt(), new FingerprintManager.AuthCallback() {
                            @Override
                            public void onResult(FingerprintManager.AuthResult authResult) {
                                if (String.valueOf(authResult.getStatus()).equals("AUTHENTICATION_SUCCESS")) {
                                    if (String.valueOf(authResult.getMessage()).equals("SUCCESS")) {
                                        goToSplash();
                                    }

                                }

                            }

                            @Override
                            public void onError(Exception exception) {

                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the prompt with a "Use Pin" negative button and returns null when building throws.
     */
    public FingerprintManager.PromptInfo buildFingerprintPrompt() {
        try {
            FingerprintManager.PromptInfo promptInfo = new FingerprintManager.PromptInfo.PromptBuilder(this)
                    .setTitle("Using Fingerprint")
                    .setDescription("Place your Finger on the fingerprint scanner to process")
                    .setNegativeButtonText("Use Pin")
                    .build();

            return promptInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Done applies the same rules as the fourth digit press, and shows "Enter Pin" when fewer than
     * four characters are entered.
     */
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.button_done) {
                if (this.codeView.getCode().length() > 3) {
                    if (this.prefs.getPin().length() > 3) {
                        if (this.codeView.getCode().equals(this.prefs.getPin())) {
                            goToSplash();
                        } else {
                            Toast.makeText(this, "Pin validation error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Pin Generated Successfully", Toast.LENGTH_SHORT).show();

                        this.prefs.setPin(this.codeView.getCode());
                        this.titleView.setText(getString(R.string.lock_screen_title_pin));
                        this.codeView.clearCode();
                    }
                } else {
                    Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
