/*
 * Collects a feedback category from a spinner and free text from an input field, checks both, and
 * posts them with the session id to the feedback endpoint. A tap on submit runs the text check and
 * then the category check. Only when both pass does it call submitFeedback, which shows a blocking
 * progress dialog and sends the request with this activity as its listener. The reply comes back
 * through onResult, which closes the dialog and shows an alert chosen by the reply's tag.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.net.ForgotRequestSender;

import com.google.android.material.textfield.TextInputLayout;
import com.evleza.R;

import listener.ResponseListener;


import androidx.appcompat.app.AppCompatActivity;

import session.SessionManager;

import java.util.HashMap;
import java.util.Map;


import common.AppConstants;
import common.NetworkUtils;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = FeedbackActivity.class.getSimpleName();
    public EditText inputText;
    public Toolbar toolbar;
    public TextInputLayout inputLayout;
    public Context context;
    public Spinner feedbackSpinner;
    public SessionManager sessionManager;
    public ProgressDialog progressDialog;
    /**
     * Last category text reported by the spinner; null until the first selection callback, and
     * compared against the placeholder entry in validateCategory.
     */
    public String selectedCategory;
    /**
     * Holds this activity as the listener handed to the request sender, so replies arrive in
     * onResult.
     */
    public ResponseListener responseCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusAndShowKeyboard switches this mode
        // to visible when the text check fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_feedback);

        context = this;
        responseCallback = this;
        sessionManager = new SessionManager(getApplicationContext());
        // Not cancelable, so the user cannot dismiss it while a request is in flight; in this
        // class only hideProgress closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.FEEDBACK_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputLayout = findViewById(R.id.input_layout_text);
        inputText = findViewById(R.id.input_text);

        feedbackSpinner = findViewById(R.id.feedback);
        feedbackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Stores the chosen entry's string form; picking the entry "Select Feedback
                    // Category" stores that text, which validateCategory then rejects.
                    selectedCategory = feedbackSpinner.getSelectedItem().toString();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public final boolean validateFeedbackText() {
        try {
            // Trimmed length, so input of only spaces counts as 0 and is rejected the same as an
            // empty field.
            int inputTextLength = inputText.getText().toString().trim().length();
            if (inputTextLength < 1) {
                inputLayout.setError(getString(R.string.err_msg_text));
                focusAndShowKeyboard(inputText);
                return false;
            } else {
                inputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return true;
    }

    public final boolean validateCategory() {
        try {
            // The placeholder text counts as no choice. If no selection has been recorded,
            // selectedCategory is null, equals throws, and the catch below leads to false.
            if (selectedCategory.equals("Select Feedback Category")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.select_feed)).show();
                return false;
            } else
                return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResult(String tag, String message) {
        try {
            hideProgress();
            // The sender's tag picks the alert: SUCCESS, FAILED and ERROR are matched, and any
            // other tag gets the same warning as ERROR. In each case the server message is shown
            // as the body.
            if (tag.equals("SUCCESS")) {
                // The field is cleared only once the feedback is delivered.
                inputText.setText("");
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
            } else if (tag.equals("FAILED")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (tag.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling the superclass handler.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                try {
                    // Short-circuit order: the category is checked only when the text passes, so
                    // at most one error is shown per tap.
                    if (!validateFeedbackText() || !validateCategory()) {
                        return;
                    }
                    submitFeedback(selectedCategory, inputText.getText().toString().trim());

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                break;
        }
    }

    public final void submitFeedback(final String category, final String text) {
        try {
            // When offline no dialog is shown and nothing is sent; the user only sees the
            // connection warning.
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // Shown before sending; it stays up until onResult calls hideProgress.
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // Four fields go out: session id, category, trimmed text and a fixed source
                // marker.
                params.put(AppConstants.PARAM_SESSION_ID, sessionManager.getSessionId());
                params.put(AppConstants.KEY_CATEGORY, category);
                params.put(AppConstants.KEY_TEXT, text);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // The request runs through the shared sender instance; its outcome is delivered
                // later to onResult via responseCallback.
                ForgotRequestSender.getInstance(getApplicationContext()).sendRequest(responseCallback, AppConstants.FEEDBACK_URL, params);


            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The isShowing check means a second call while the dialog is already up does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void focusAndShowKeyboard(View view) {

        // Switches the window to show the keyboard only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
