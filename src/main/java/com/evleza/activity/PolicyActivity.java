/*
 * Shows a web page with a toolbar title and a URL, both taken from the launching intent's extras.
 * onCreate reads the extras and titles the toolbar, then hands the URL to a WebView. The WebView's
 * PageLoadClient shows the shared progress dialog when a page starts and hides it when it
 * finishes. Links tapped inside the page load in the same WebView, and back closes the activity.
 */
package com.evleza.activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

import common.AppConstants;


import session.SessionManager;

/**
 * This activity use to load url in web view
 */

public class PolicyActivity extends AppCompatActivity{

    public Context context;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public WebView webView;
    public Toolbar toolbar;
    public String url, pageTitle;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_policy);
        context = PolicyActivity.this;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        try{
            Bundle bundle = getIntent().getExtras();
            // With no extras, pageTitle and url stay null and are passed on as null to the toolbar
            // and to loadUrl below.
            if (bundle != null) {
                pageTitle = (String) bundle.get(AppConstants.EXTRA_TITLE);
                url = (String) bundle.get(AppConstants.EXTRA_URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.content);
        webView.setWebViewClient(new PageLoadClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loading starts only after the client is set, so the first page's onPageStarted already
        // shows the dialog.
        webView.loadUrl(url);
    }

    /**
     * The isShowing guards make repeated calls harmless, since page start and finish callbacks can
     * fire more than once for one navigation, as with redirects.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public class PageLoadClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            showDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same view and returns true to mark the navigation as
            // handled, so no outside browser is opened.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            hideDialog();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
