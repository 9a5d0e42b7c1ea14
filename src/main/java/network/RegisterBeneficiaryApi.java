package network;

import android.content.Context;

import org.json.JSONObject;

import app.api.PayApiClient;

/**
 * Singleton for adding an IPay beneficiary: a SUCCESS is reported as "ADD" with "1" when the
 * beneficiary is ready, or with its "beneficiaryid" when it still needs the OTP check.
 */
public class RegisterBeneficiaryApi extends PayApiClient {
    public static RegisterBeneficiaryApi instance;

    public RegisterBeneficiaryApi(Context context) {
        super(context);
    }

    public static RegisterBeneficiaryApi getInstance(Context context) {
        if (instance == null) instance = new RegisterBeneficiaryApi(context);
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject json, String status) {
        // Only the exact text "true" asks for the OTP step. A missing or any other "otprequired"
        // value reports "1". With the OTP step, a missing "beneficiaryid" reports an empty string.
        report("ADD", json.optString("otprequired").equals("true") ? json.optString("beneficiaryid") : "1");
    }
}
