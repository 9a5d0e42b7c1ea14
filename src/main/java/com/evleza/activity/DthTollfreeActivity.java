package com.evleza.activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

import session.SessionManager;


import common.AppConstants;

/**
 * This activity class shows DTH operator toll-free numbers and dials the tapped one
 */
public class DthTollfreeActivity extends AppCompatActivity implements View.OnClickListener {

    // Activity Tag name for Logs
    public static final String TAG = DthTollfreeActivity.class.getSimpleName();
    public Context context;           // Context for this activity
    public SessionManager sessionManager; // Session manager object
    public Toolbar toolbar;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can resolve during the first setContentView.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Default Method for back presses
     */
    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of going through the default back handling; nothing
        // is saved or returned to the caller.
        finish();
    } // end of onBackPressed()


    @Override
    public void onClick(View v) {
        try {

            // Each tile id maps to one fixed tel: number; an id that is not listed here falls
            // through the switch and does nothing.
            switch (v.getId()) {
                case R.id.airteldth_one:

                    // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and
                    // does not place the call, so no call permission is needed.
                    Intent i9 = new Intent(Intent.ACTION_VIEW);
                    i9.setData(Uri.parse("tel:12150"));
                    // NEW_TASK is set because the intent is started through the stored context
                    // field; here that context is this activity.
                    i9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app can handle tel: URIs, startActivity throws; the catch below logs
                    // it and the tap does nothing.
                    context.startActivity(i9);

                    break;

                case R.id.airteldth_two:

                    Intent i10 = new Intent(Intent.ACTION_VIEW);
                    i10.setData(Uri.parse("tel:18605006500"));
                    i10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i10);

                    break;
                case R.id.bigtv_one:

                    Intent i8 = new Intent(Intent.ACTION_VIEW);
                    i8.setData(Uri.parse("tel:18002009001"));
                    i8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i8);

                    break;

                case R.id.bigtv_two:

                    Intent i7 = new Intent(Intent.ACTION_VIEW);
                    i7.setData(Uri.parse("tel:08030332249"));
                    i7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i7);

                    break;

                case R.id.dishtv_one:

                    Intent i6 = new Intent(Intent.ACTION_VIEW);
                    i6.setData(Uri.parse("tel:18602583474"));
                    i6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i6);

                    break;

                case R.id.dishtv_two:

                    Intent i5 = new Intent(Intent.ACTION_VIEW);
                    i5.setData(Uri.parse("tel:18002583474"));
                    i5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i5);

                    break;

                case R.id.videocon_one:

                    Intent i3 = new Intent(Intent.ACTION_VIEW);
                    i3.setData(Uri.parse("tel:18001370444"));
                    i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i3);

                    break;

                case R.id.videocon_two:

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("tel:09115691156"));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                    break;
                case R.id.sundirect_one:

                    Intent i4 = new Intent(Intent.ACTION_VIEW);
                    i4.setData(Uri.parse("tel:18001037575"));
                    i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i4);

                    break;

                case R.id.sundirect_two:

                    Intent i2 = new Intent(Intent.ACTION_VIEW);
                    i2.setData(Uri.parse("tel:08213940757"));
                    i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i2);

                    break;
                case R.id.tatasky_one:

                    Intent i11 = new Intent(Intent.ACTION_VIEW);
                    i11.setData(Uri.parse("tel:18002086633"));
                    i11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i11);

                    break;

                case R.id.tatasky_two:

                    Intent i12 = new Intent(Intent.ACTION_VIEW);
                    i12.setData(Uri.parse("tel:18601206633"));
                    i12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i12);

                    break;
            }

        } catch (Exception e) {
            // Logs the tag first and then records the exception, so the crash report carries the
            // screen name as context.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Default Method called at starting of all activity lifeCycle
     * initialization of all variables are done here
     *
     * @param savedInstanceState : data bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set content view
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The twelve ids bound below must exist in this layout; a missing one makes findViewById
        // return null and onCreate crashes with a NullPointerException.
        setContentView(R.layout.activity_dthtollfree);

        // onClick dials through this field, so it must be set before any listener is attached.
        context = this;
        // session manager
        sessionManager = new SessionManager(getApplicationContext());

        // toolbar details
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.DTH_TOLLFREE_TITLE);
        setSupportActionBar(toolbar);
        // Assumes setSupportActionBar has just installed the toolbar, so getSupportActionBar is
        // not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onClick listener
        findViewById(R.id.airteldth_one).setOnClickListener(this);
        // Every view bound here also needs a matching case in onClick, or tapping it does nothing.
        findViewById(R.id.airteldth_two).setOnClickListener(this);
        findViewById(R.id.bigtv_one).setOnClickListener(this);
        findViewById(R.id.bigtv_two).setOnClickListener(this);
        findViewById(R.id.dishtv_one).setOnClickListener(this);
        findViewById(R.id.dishtv_two).setOnClickListener(this);
        findViewById(R.id.videocon_one).setOnClickListener(this);
        findViewById(R.id.videocon_two).setOnClickListener(this);
        findViewById(R.id.sundirect_one).setOnClickListener(this);
        findViewById(R.id.sundirect_two).setOnClickListener(this);
        findViewById(R.id.tatasky_one).setOnClickListener(this);
        findViewById(R.id.tatasky_two).setOnClickListener(this);



    } // end of onCreate method


} // end of DthTollfreeActivity Class
