/*
 * Requests the user's transfer list on creation. On the code "LIST", it binds the rows held by
 * EkoTransactionRequest to a sticky-header list through EkoTransactionAdapter. Any other code
 * shows the message as a toast and leaves the list empty. The add button opens AddBeneMain with
 * the slide animation used elsewhere.
 */
package com.evleza.ekodmr.eko;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

import java.util.HashMap;
import java.util.Map;

import app.adapter.EkoTransactionAdapter;
import app.net.EkoTransactionRequest;
import common.AppConstants;
import listener.ResponseListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import session.SessionManager;

/**
 * The home tile's Eko money transfer: the user's Eko transfers, each with its refund button, and
 * the button to the add-beneficiary form.
 */
public class MoneyActivity extends AppCompatActivity implements ResponseListener {
    public StickyListHeadersListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_money);
        listView = findViewById(R.id.activity_stickylistheaders_listview);
        // Inside the lambda, this is the activity, so it serves as the Intent's context.
        findViewById(R.id.btn_addbenef).setOnClickListener(v -> {
            startActivity(new Intent(this, AddBeneMain.class));
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        });
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, new SessionManager(this).getSessionId());
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
        // The list is fetched only here, so it is refreshed only when this activity is created
        // again.
        EkoTransactionRequest.getInstance(this).sendRequest(this, AppConstants.URL_EKO_TRANSACTIONS, params);
    }

    @Override
    public void onResult(String code, String message) {
        if (code.equals("LIST")) {
            // The rows come from the request object, not from the reply; the message is used only
            // for errors.
            listView.setAdapter(new EkoTransactionAdapter(this, EkoTransactionRequest.getInstance(this).rows));
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
