/*
 * Hosts AddBeneficiaryFragment as the whole content view and requests the bank list on every
 * creation, with the session id and app source. A reply other than "BANK" shows the server's
 * message as a long toast.
 */
package com.evleza.ekodmr.eko;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import api.IfscApiClient;
import app.beneficiary3.AddBeneficiaryFragment;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;

/**
 * The Eko add-beneficiary form; it loads the bank list its bank picker shows.
 */
public class AddBeneMain extends AppCompatActivity implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddBeneficiaryFragment()).commit();
        }
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, new SessionManager(this).getSessionId());
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
        IfscApiClient.getInstance(this).request(this, AppConstants.URL_EKO_BANKS, params);
    }

    @Override
    public void onResult(String code, String message) {
        if (!code.equals("BANK")) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
