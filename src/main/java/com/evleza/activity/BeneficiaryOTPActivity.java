package com.evleza.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evleza.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

/**
 * The OTP check of a new money-transfer beneficiary, as the IPay, RBL and SP screens share it:
 * the code the server sent is typed and sent with the screen's extras by the flow's own request;
 * the flow's success code shows a success dialog whose OK opens the flow's beneficiaries again,
 * any other answer shows the server's message. An empty code is refused before anything is sent.
 */
public abstract class BeneficiaryOTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = BeneficiaryOTPActivity.class.getSimpleName();
    public TextInputLayout otpLayout;
    public EditText otpInput;
    public ProgressDialog progressDialog;
    public SessionManager session;

    /** Sends the code with the screen's extras to the flow's OTP check. */
    protected abstract void verify(String otp);

    /** The code the flow's request reports for a confirmed beneficiary. */
    protected abstract String successCode();

    /** The flow's screen that lists its beneficiaries. */
    protected abstract Class<?> beneficiariesScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        session = new SessionManager(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        otpLayout = findViewById(R.id.input_layout_otp);
        otpInput = findViewById(R.id.input_otp);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        // It cannot be cancelled, so each verify() must end in onResult, the only place it is
        // dismissed.
        progressDialog.setCancelable(false);
        findViewById(R.id.btn_otp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Trimmed, so a code of only spaces counts as empty.
            String otp = otpInput.getText().toString().trim();
            if (otp.isEmpty()) {
                // The error stays on the field and nothing is sent.
                otpLayout.setError(getString(R.string.err_msg_otp));
            } else if (NetworkUtils.connectivityHelper.isOnline(this)) {
                // Clears an error left by an earlier empty submit before sending.
                otpLayout.setErrorEnabled(false);
                progressDialog.show();
                verify(otp);
            } else {
                // Offline: nothing is sent and the dialog never opens.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // A failure here is recorded under this screen's tag and not shown to the user.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String code, String message) {
        progressDialog.dismiss();
        // Each flow has its own success code; any other code, "ERROR" included, shows the error
        // dialog and keeps this screen open for another try.
        if (code.equals(successCode())) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                            // OK opens the flow's beneficiary list and finishes this screen, so
                            // Back does not return to code entry.
                            startActivity(new Intent(BeneficiaryOTPActivity.this, beneficiariesScreen()));
                            finish();
                        }
                    }).show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
