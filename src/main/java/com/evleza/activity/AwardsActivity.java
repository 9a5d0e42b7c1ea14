/*
 * On creation sends the session id to the awards endpoint when online, behind a progress dialog
 * that only onResult closes. The reply arrives in onResult, which fills the sticky-header list
 * from AppState.AWARDS on "WIN" and otherwise shows the reply's text in a warning. Offline, a
 * warning is shown and nothing is sent, so the list stays empty.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

import java.util.HashMap;
import java.util.Map;

import app.adapter.WinnerListAdapter;
import app.net.AwardHistoryRequest;
import common.AppConstants;
import common.NetworkUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import session.SessionManager;
import state.AppState;

/**
 * Awards: the scheme awards of the user and of the user's downline, loaded by
 * AwardHistoryRequest into AppState.AWARDS and shown with sticky headers by WinnerListAdapter.
 */
public class AwardsActivity extends AppCompatActivity implements ResponseListener {
    public static final String TAG = AwardsActivity.class.getSimpleName();
    public StickyListHeadersListView listView;
    public ProgressDialog progressDialog;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awards);
        setTitle(R.string.title_nav_awards);
        listView = findViewById(R.id.awards_list);
        session = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        // Not cancelable, so the screen stays blocked until onResult dismisses it.
        progressDialog.setCancelable(false);
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this)) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                // This activity is the listener, so onResult runs when the reply or an error comes
                // back.
                AwardHistoryRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.AWARDS_URL, params);
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Failures while sending are logged with the screen's tag and recorded, not shown to
            // the user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // "WIN" lists AppState.AWARDS; "ELSE" (no awards) and "ERROR" show the reply's text.
    @Override
    public void onResult(String code, String message) {
        // Dismissed first, whatever the code.
        progressDialog.dismiss();
        if (code.equals("WIN")) {
            // The list is only read here, after the request has reported "WIN".
            listView.setAdapter(new WinnerListAdapter(this, AppState.AWARDS));
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
