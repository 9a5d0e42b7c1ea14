package com.evleza.spdmr.sptransfer;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import com.evleza.activity.BeneficiaryOTPActivity;
import common.AppConstants;
import requests.VolleyRequester;

/**
 * The code check of a new SP beneficiary: the add's message (EXTRA_MESSAGE) shows under the
 * title, and the code goes with the user (EXTRA_USERNAME) and the beneficiary's IFSC
 * (EXTRA_TRANSFER_MODE); a confirmed beneficiary ("0") comes back with the user's beneficiaries,
 * and the SP tabs open again.
 */
public class SPOTCActivity extends BeneficiaryOTPActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a theme with an action bar; the add's message shows under the title.
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(AppConstants.EXTRA_MESSAGE));
    }

    @Override
    protected void verify(String otp) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_USER_ID, session.getUserId());
        params.put(AppConstants.KEY_USERNAME, getIntent().getStringExtra(AppConstants.EXTRA_USERNAME));
        // The IFSC arrives under the EXTRA_TRANSFER_MODE key, so the sender must put it there.
        params.put(AppConstants.PARAM_IFSC, getIntent().getStringExtra(AppConstants.EXTRA_TRANSFER_MODE));
        params.put(AppConstants.KEY_OTP, otp);
        VolleyRequester.getInstance(getApplicationContext()).send(this, AppConstants.SP_BENEFICIARY_OTC_URL, params);
    }

    @Override
    protected String successCode() {
        // SP marks a confirmed beneficiary with code "0".
        return "0";
    }

    @Override
    protected Class<?> beneficiariesScreen() {
        return SPActivity.class;
    }
}
