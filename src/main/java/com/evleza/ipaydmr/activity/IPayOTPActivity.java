package com.evleza.ipaydmr.activity;

import java.util.HashMap;
import java.util.Map;

import app.api.PayApiClient;
import com.evleza.activity.BeneficiaryOTPActivity;
import common.AppConstants;

/**
 * The OTP check of a new IPay beneficiary (its id in the "beneficiary_id" extra): a confirmed
 * beneficiary comes back with the remitter's beneficiaries ("TXN"), and the IPay tabs open again.
 */
public class IPayOTPActivity extends BeneficiaryOTPActivity {

    @Override
    protected void verify(String otp) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        // The user id is sent as the remitter id.
        params.put("remitter_id", session.getUserId());
        // The beneficiary id is passed on exactly as the intent carried it.
        params.put("beneficiary_id", getIntent().getStringExtra("beneficiary_id"));
        params.put(AppConstants.KEY_OTP, otp);
        PayApiClient.getInstance(getApplicationContext()).sendRequest(this, AppConstants.IPAY_BENEFICIARY_OTP_URL, params);
    }

    @Override
    protected String successCode() {
        // Only this code counts as a confirmed OTP.
        return "TXN";
    }

    @Override
    protected Class<?> beneficiariesScreen() {
        // A confirmed beneficiary goes back to the IPay tabs.
        return IPayTabsActivity.class;
    }
}
