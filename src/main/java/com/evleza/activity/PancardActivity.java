/*
 * Shows PAN application information with four actions: a document-preparation guide dialog, a jump
 * to PanWebActivity, a token purchase notice and a dialog with the stored login credentials.
 * onCreate renders a scrolling notice and a fee note from values held in SessionManager. onClick
 * dispatches each button by view id, and each action has its own try, so a failing action is
 * logged without affecting the others; an outer catch handles anything else.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evleza.R;


import session.SessionManager;


import common.ApiHelper;
import common.AppConstants;

public class PancardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PancardActivity";
    private Context context;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private TextView marqueeText;
    private ApiHelper dbHelper;
    private TextView importantText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pancard);
        context = this;
        session = new SessionManager(context);
        dbHelper = new ApiHelper(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorjiobooking);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.PANCARD_TITLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar, so this line
        // must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        marqueeText = findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        // The notice from the session is parsed as HTML, so tags in it render as formatting. A
        // single-line TextView scrolls as a marquee only while it is selected, which is why
        // setSelected(true) follows.
        marqueeText.setText(Html.fromHtml(session.getNoticeText()));
        marqueeText.setSelected(true);
        // The fee is read from the session and placed into the HTML list. For example, a fee of
        // "107" renders "The fee for processing PAN application is ₹ 107 inclusive of GST."
        String text = "<ul><li>&nbsp;The fee for processing PAN application is ₹ " + session.getPanFee() + " inclusive of GST.</li>" +
                "<li>&nbsp;PAN card application can be processed using eKYC or physical documents.</li></ul>";
        importantText = findViewById(R.id.imp_text);
        importantText.setText(Html.fromHtml(text));
        findViewById(R.id.terms).setOnClickListener(this);
        findViewById(R.id.login_to_uti).setOnClickListener(this);
        findViewById(R.id.purchase_token).setOnClickListener(this);
        findViewById(R.id.view_credentials).setOnClickListener(this);
    }

    /**
     * Setting terms & conditions
     */
    private void showTermsDialog() {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.terms_pan);
            TextView content = dialog.findViewById(R.id.content);
            String text = "<p>You may download any one of the following app (from google store) in your Smart Phone at your own discretion. Apps are suggested but not endorsed by InstantPay.<br />" +
                    "Cam Scanner<br />" +
                    "Smart Docs Scanner<br />" +
                    "Convert JPG to PDF &amp; Scanner</p>\n" +
                    "<p>To merge Two or More .PDF pages use following links<br />" +
                    "https://www.pdfmerge.com<br />" +
                    "http://pdfjoiner.com</p>\n" +
                    "<p>Click the photo of following customer documents, using above app and send it to your own email in .PDF format<br />" +
                    "PAN Application form, signed by customer with his photograph<br />" +
                    "ID proof<br />" +
                    "Address Proof<br />" +
                    "Date of Birth document</p>\n" +
                    "<p>Click photo of following documents in .JPEG/.JPG format with defined specification and send it to your email address<br />" +
                    "Photo Scanning 300 dpi,Colour,213 X 213 px (Size:less than 30 kb)<br />" +
                    "Signature scanning 600 dpi black and white (Size:less than 60 kb)</p>\n" +
                    "<p>To convert the scanned image as per above specification you may use following links or any software like photoshop etc or link as per your wish<br />" +
                    "https://online-converting.com/image<br />" +
                    "https://www.imgonline.com.ua/eng/resize-image.php</p>\n" +
                    "<p>Save all of the above documents in your computer and Upload on UTIISL website';</p>";
            content.setText(Html.fromHtml(text));
            dialog.show();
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
                case R.id.terms:
                    // A failure in this case is logged with this screen's TAG and the switch still
                    // breaks normally; the outer catch records anything else with an "onClk"
                    // suffix.
                    try {
                        showTermsDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.login_to_uti:
                    try {
                        // Opens the web screen with a right-to-left slide; the cast to Activity
                        // holds because context is set to this activity in onCreate.
                        Intent ppi = new Intent(context, PanWebActivity.class);
                        startActivity(ppi);
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.purchase_token:
                    try {
                        // Shows the token terms with CANCEL and PURCHASE buttons; each button's
                        // listener closes the alert with its animation.
                        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("Please Note")
                                .setContentText("<ul><li>&nbsp; 1 Token = 1 PAN Application</li>" +
                                        "<li>&nbsp; 1 Token = ₹107 (inclusive of GST)</li>" +
                                        "<li>&nbsp; Token will be credited to your UTI PSA \\naccount in 4 working hours after purchase</li></ul>")
                                .setCancelText("CANCEL")
                                .setConfirmText("PURCHASE")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog alert) {
                                        alert.dismissWithAnimation();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog alert) {
                                        alert.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.view_credentials:
                    try {
                        // The text is rebuilt on each tap from the login id and password currently
                        // stored in the session.
                        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("Login Credentials")
                                .setContentText("<p>Login : " + session.getLoginId() + "</p>" +
                                        "<p>Password : " + session.getUtiPassword() + "</p>")
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
