package network;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import app.api.PayApiClient;
import app.complain.PersonName;
import listener.BeneficiaryListener;

/**
 * Singleton for the IPay account verification: a SUCCESS is reported as "RVB0" with the holder
 * (the check's status, the holder's name, its message); anything else with no holder.
 */
public class AddBeneficiaryApi extends PayApiClient {
    public static AddBeneficiaryApi instance;
    public BeneficiaryListener holderListener;

    public AddBeneficiaryApi(Context context) {
        super(context);
    }

    public static AddBeneficiaryApi getInstance(Context context) {
        // Made once, with the first context given; later contexts are not used.
        if (instance == null) instance = new AddBeneficiaryApi(context);
        return instance;
    }

    public void request(BeneficiaryListener callback, String url, Map<String, String> params) {
        // Only the latest caller hears the result; a new request before an answer takes its place.
        holderListener = callback;
        // No ResponseListener: results come through report and onSuccess to holderListener.
        sendRequest(null, url, params);
    }

    @Override
    protected void report(String code, String message) {
        holderListener.onResult(code, message, null);
    }

    @Override
    protected void onSuccess(JSONObject json, String status) {
        JSONObject holder = json.optJSONObject("data");
        holderListener.onResult("RVB0", status, new PersonName(holder.optString("status"),
                holder.optString("name"), holder.optString("message")));
    }
}
