/*
 * Shows a screen of DTH toll-free help-line buttons and hands the number behind the tapped button
 * to the system as a tel: URI. onCreate inflates the layout, sets up the toolbar and registers the
 * activity itself as click listener on twelve buttons. onClick then maps the clicked view id to a
 * hard-coded number and starts a view intent for it. The context field, set in onCreate, is shared
 * state that onClick relies on, so clicks only work after onCreate has run. Failures while
 * starting an intent are logged to Crashlytics and the screen stays open.
 */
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
    /**
     * Set to the activity itself in onCreate; onClick starts every intent through it, so it must
     * be assigned before any button can be tapped.
     */
    public Context context;           // Context for this activity
    public SessionManager sessionManager; // Session manager object
    public Toolbar toolbar;

    static {
        // Runs once when the class is loaded, before any instance's onCreate; the flag is global
        // to AppCompat, letting it inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Default Method for back presses
     */
    @Override
    public void onBackPressed() {
        // Closes the screen with finish() and does not call the superclass, so back handling is
        // only the removal of this activity.
        finish();
    } // end of onBackPressed()


    /**
     * Each case builds a fresh ACTION_VIEW intent with a tel: URI, which asks the system for an
     * app that shows that number rather than placing the call, so no call permission is needed.
     */
    @Override
    public void onClick(View v) {
        try {

            // Ids without a case leave the switch and the click does nothing; the twelve cases
            // match the twelve views registered in onCreate, two numbers per operator.
            switch (v.getId()) {
                case R.id.airteldth_one:

                    Intent airtelOneIntent = new Intent(Intent.ACTION_VIEW);
                    airtelOneIntent.setData(Uri.parse("tel:12150"));
                    // FLAG_ACTIVITY_NEW_TASK starts the target app in its own task; every case
                    // sets this flag the same way.
                    airtelOneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app handles the tel: URI, startActivity throws
                    // ActivityNotFoundException, which the catch below reports instead of letting
                    // the screen crash.
                    context.startActivity(airtelOneIntent);

                    break;

                case R.id.airteldth_two:

                    Intent airtelTwoIntent = new Intent(Intent.ACTION_VIEW);
                    airtelTwoIntent.setData(Uri.parse("tel:18605006500"));
                    airtelTwoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(airtelTwoIntent);

                    break;
                case R.id.bigtv_one:

                    Intent bigTvOneIntent = new Intent(Intent.ACTION_VIEW);
                    bigTvOneIntent.setData(Uri.parse("tel:18002009001"));
                    bigTvOneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(bigTvOneIntent);

                    break;

                case R.id.bigtv_two:

                    Intent bigTvTwoIntent = new Intent(Intent.ACTION_VIEW);
                    bigTvTwoIntent.setData(Uri.parse("tel:08030332249"));
                    bigTvTwoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(bigTvTwoIntent);

                    break;

                case R.id.dishtv_one:

                    Intent dishTvOneIntent = new Intent(Intent.ACTION_VIEW);
                    dishTvOneIntent.setData(Uri.parse("tel:18602583474"));
                    dishTvOneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dishTvOneIntent);

                    break;

                case R.id.dishtv_two:

                    Intent dishTvTwoIntent = new Intent(Intent.ACTION_VIEW);
                    dishTvTwoIntent.setData(Uri.parse("tel:18002583474"));
                    dishTvTwoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dishTvTwoIntent);

                    break;

                case R.id.videocon_one:

                    Intent videoconOneIntent = new Intent(Intent.ACTION_VIEW);
                    videoconOneIntent.setData(Uri.parse("tel:18001370444"));
                    videoconOneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(videoconOneIntent);

                    break;

                case R.id.videocon_two:

                    Intent videoconTwoIntent = new Intent(Intent.ACTION_VIEW);
                    videoconTwoIntent.setData(Uri.parse("tel:09115691156"));
                    videoconTwoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(videoconTwoIntent);

                    break;
                case R.id.sundirect_one:

                    Intent sunDirectOneIntent = new Intent(Intent.ACTION_VIEW);
                    sunDirectOneIntent.setData(Uri.parse("tel:18001037575"));
                    sunDirectOneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sunDirectOneIntent);

                    break;

                case R.id.sundirect_two:

                    Intent sunDirectTwoIntent = new Intent(Intent.ACTION_VIEW);
                    sunDirectTwoIntent.setData(Uri.parse("tel:08213940757"));
                    sunDirectTwoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sunDirectTwoIntent);

                    break;
                case R.id.tatasky_one:

                    Intent tataSkyOneIntent = new Intent(Intent.ACTION_VIEW);
                    tataSkyOneIntent.setData(Uri.parse("tel:18002086633"));
                    tataSkyOneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(tataSkyOneIntent);

                    break;

                case R.id.tatasky_two:

                    Intent tataSkyTwoIntent = new Intent(Intent.ACTION_VIEW);
                    tataSkyTwoIntent.setData(Uri.parse("tel:18601206633"));
                    tataSkyTwoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(tataSkyTwoIntent);

                    break;
            }

        } catch (Exception e) {
            // The tag is logged as a breadcrumb before the exception is recorded, so the
            // Crashlytics report shows which screen failed; the stack trace also goes to the local
            // log.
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
        // The keyboard is kept hidden when the window opens, and the content view must be set
        // before every findViewById below, since the toolbar and buttons exist only once this
        // layout is inflated.
        setContentView(R.layout.activity_dthtollfree);

        context = this;
        // session manager
        sessionManager = new SessionManager(getApplicationContext());

        // toolbar details
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.DTH_TOLLFREE_TITLE);
        // setSupportActionBar must run before getSupportActionBar on the next line so that it
        // returns this toolbar's action bar; the title is set on the toolbar first so it carries
        // over.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onClick listener
        findViewById(R.id.airteldth_one).setOnClickListener(this);
        // Because the activity implements View.OnClickListener, one listener object serves every
        // button and onClick tells them apart by view id.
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
