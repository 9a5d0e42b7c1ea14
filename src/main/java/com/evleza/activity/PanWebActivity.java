/*
 * Opens a fixed external web page in an in-app WebView with JavaScript and DOM storage turned on.
 * PanWebViewClient shows a non-cancellable progress dialog from each page start to its finish,
 * checks connectivity before following a link and shows load errors as toasts.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.evleza.R;

import session.SessionManager;

import common.AppConstants;
import common.NetworkUtils;

@SuppressWarnings("deprecation")
public class PanWebActivity extends AppCompatActivity {

    private Context context;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private WebView webView;
    private Toolbar toolbar;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen directly, so back never steps through the WebView's page history.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_policy);
        context = this;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("PSA Login");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanWebActivity.this.onBackPressed();
            }
        });
        webView = findViewById(R.id.content);
        WebSettings settings = webView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width. Zoom works by pinch,
        // with the on-screen zoom buttons hidden.
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PanWebViewClient());
        webView.loadUrl("https://www.psaonline.utiitsl.com/psaonline");
    }

    /**
     * Shows progress while pages load and checks connectivity before following links
     */
    public class PanWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The message is set again on each page start. The isShowing guard in
            // showProgressForPage keeps redirects from stacking dialogs.
            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            showProgressForPage();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When online, the link is loaded. When offline, a toast shows and returning true
            // stops the WebView from navigating, so the current page stays.
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {
                view.loadUrl(url);
                return false;
            } else {
                Toast.makeText(getApplicationContext(), "No Internet!", Toast.LENGTH_SHORT).show();
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressForPage();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // -2 is WebViewClient.ERROR_HOST_LOOKUP, raised when the host name cannot be resolved.
            // Any other code is shown as its raw number; for example, -8 shows "-8".
            if (errorCode == -2) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), String.valueOf(errorCode), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void showProgressForPage() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressForPage() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
