package com.evleza.rbldmr.activity;

import java.util.HashMap;
import java.util.Map;

import com.evleza.activity.BeneficiaryOTPActivity;
import common.AppConstants;
import requests.RemitterRequest;

/**
 * The OTP check of a new RBL beneficiary ("TransactionRefNo" and "BeneficiaryCode" extras, as the
 * add answered them): a confirmed beneficiary ("SUCCESS") goes back to the RBL screen.
 */
public class RBLOTPActivity extends BeneficiaryOTPActivity {

    /**
     * Sends the typed code with the reference pair the add answered, read from this screen's
     * extras, and the signed-in user's session.
     */
    @Override
    protected void verify(String otp) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_USER_ID, session.getUserId());
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        params.put("TransactionRefNo", getIntent().getStringExtra("TransactionRefNo"));
        params.put("BeneficiaryCode", getIntent().getStringExtra("BeneficiaryCode"));
        params.put(AppConstants.KEY_OTP, otp);
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
        RemitterRequest.getInstance(getApplicationContext()).sendRequest(this, AppConstants.RBL_BENEFICIARY_OTP_URL, params);
    }

    /**
     * The result code that counts as a confirmed beneficiary for the RBL service.
     */
    @Override
    protected String successCode() {
        return "SUCCESS";
    }

    /**
     * The screen opened again once the beneficiary is confirmed.
     */
    @Override
    protected Class<?> beneficiariesScreen() {
        return RBLActivity.class;
    }
}
