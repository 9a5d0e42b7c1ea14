/*
 * Shows support contact details kept in the session and offers a button that opens the dialer for
 * the dial-in number. onCreate fills the text views from SessionManager values, then calls
 * fetchContactDetails, which posts a source parameter to the contact endpoint through
 * ContactRequest with this activity as the ResponseListener. Replies arrive in onResult: the "SET"
 * tag re-reads the session values into the views, and every other tag shows a success, error or
 * warning dialog. onCreate must set context and session before any reply or click arrives, because
 * every later path reads both fields.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evleza.R;

import app.net.ContactRequest;

import listener.ResponseListener;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;


import session.SessionManager;

import java.util.HashMap;
import java.util.Map;


import common.AppConstants;
import common.NetworkUtils;

public class ContactUsActivity extends AppCompatActivity  implements View.OnClickListener, ResponseListener{
    /**
     * Used as the Crashlytics log message in each catch block, so recorded exceptions can be
     * traced to this screen.
     */
    public static final String logTag = ContactUsActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources work on every screen created later.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Points at the activity itself once onCreate runs; dialogs and the dialer intent use it, and
     * it is null before onCreate.
     */
    public Context context;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public Toolbar toolbar;
    public TextView customerCareNoView, supportHourView, supportEmailView, supportAddressView, customerCareDthView, supportMoreView;
    /**
     * Set to this in onCreate and handed to ContactRequest, so server replies come back to
     * onResult.
     */
    public ResponseListener responseListener;


    public ContactUsActivity() {
    }


    /**
     * Dispatches on the reply tag; a null tag throws inside the try, which the catch records
     * instead of crashing.
     */
    @Override
    public void onResult(String tag, String message) {
        try {
            // "SET" rewrites five of the views from the session but leaves the dial-in number view
            // and the button visibility as onCreate set them.
            if (tag.equals("SET")) {
                customerCareNoView = findViewById(R.id.customer_care_no);
                customerCareNoView.setText(session.getCustomerCareNo());
                supportHourView = findViewById(R.id.support_hour);
                supportHourView.setText(session.getSupportHour());
                supportEmailView = findViewById(R.id.support_email);
                supportEmailView.setText(session.getSupportEmail());
                supportAddressView = findViewById(R.id.support_address);
                supportAddressView.setText(session.getSupportAddress());
                supportMoreView = findViewById(R.id.support_more);
                // Same welcome text that onCreate builds; the two strings must be edited together
                // to stay alike.
                supportMoreView.setText("Welcome To "+session.getCompanyName()+"\nMoreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on "+session.getSupportEmail());
            } else if (tag.equals("SUCCESS")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();

            } else if (tag.equals("FAILED")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else if (tag.equals("ERROR")) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Any unknown tag gets the same warning dialog as "ERROR", showing the server
                // message as is.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }

        } catch (Exception e) {
            // Errors are logged and swallowed, so a failed reply leaves the screen showing
            // whatever it had before.
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly, whatever the toolbar or system back action.
        finish();
    }

    @Override
    public void onClick(View v) {
        try{
        if(v.getId() == R.id.btn_customer){
            // Dials only when the stored number has more than five characters: "12345" is ignored,
            // "123456" opens the dialer; a null number throws and is recorded below.
            if(session.getCustomerCareDth().length()>5){
                // ACTION_VIEW with a tel: URI opens the dialer prefilled with the number and does
                // not place the call itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" +session.getCustomerCareDth()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Bind views and event handlers, request contact details.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set soft mode not to show keyboard by default for this activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Set content view to this activity
        setContentView(R.layout.activity_contactus);
        // store the current context for later use
        context = this;
        // assign 'this' as the responseListener
        responseListener = this;

        // Get SessionManager for future use
        session = new SessionManager(getApplicationContext());

        // progress dialog, not cancelable
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // get the toolbar and set its title
        toolbar = findViewById(R.id.toolbar);
        // The title comes from a constant, not a string resource.
        toolbar.setTitle(AppConstants.TITLE_CONTACT_US);
        setSupportActionBar(toolbar);
// enable back navigation for this activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        customerCareNoView = findViewById(R.id.customer_care_no);
        customerCareNoView.setText(session.getCustomerCareNo());
        supportHourView = findViewById(R.id.support_hour);
        supportHourView.setText(session.getSupportHour());
        supportEmailView = findViewById(R.id.support_email);
        supportEmailView.setText(session.getSupportEmail());
        supportAddressView = findViewById(R.id.support_address);
        supportAddressView.setText(session.getSupportAddress());
        customerCareDthView = findViewById(R.id.customer_care_dth);
        customerCareDthView.setText(session.getCustomerCareDth());
        supportMoreView = findViewById(R.id.support_more);
        supportMoreView.setText("Welcome To "+session.getCompanyName()+"\nMoreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on "+session.getSupportEmail());
        // The request is sent after the views are filled, so cached session values show while the
        // reply is pending.
        fetchContactDetails();
        // The button is hidden by the same rule that onClick dials by (more than 5 characters).
        if(session.getCustomerCareDth().length()<=5){
            findViewById(R.id.btn_customer).setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; onClick re-checks the length
        // anyway.
        findViewById(R.id.btn_customer).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // SuperCall
        super.onResume();
    }

    @Override
    public void onRestart() {
        // SuperCall
        super.onRestart();
    }

    /**
     * Sends the contact request only when online; offline it shows a warning dialog and does not
     * retry, so the cached values stay.
     */
    public final void fetchContactDetails() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this.context)) {


                // Post data to the given end point with the given parameters
                Map<String, String> dataParams = new HashMap<>();
                dataParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // ContactRequest is obtained through getInstance and delivers its reply to
                // responseListener, that is, to onResult.
                ContactRequest.getInstance(this.context).sendRequest(this.responseListener, AppConstants.CONTACT_ENDPOINT, dataParams);

            } else {
                new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
