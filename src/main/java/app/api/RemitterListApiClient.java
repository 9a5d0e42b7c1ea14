package app.api;

import android.content.Context;

import org.json.JSONObject;

import data.BankRegistry;

/**
 * Singleton for the IPay remitter list: a SUCCESS fills BankRegistry.REMITTERS and is reported
 * as "IPAYH0"; a FAILED reply's message is reported as "IPAYH1".
 */
public class RemitterListApiClient extends PayApiClient {
    /**
     * This field is separate from PayApiClient.instance, so this singleton is a distinct object
     * with its own listener and queue reference.
     */
    public static RemitterListApiClient instance;

    public RemitterListApiClient(Context context) {
        super(context);
    }

    public static RemitterListApiClient getInstance(Context context) {
        if (instance == null) instance = new RemitterListApiClient(context);
        return instance;
    }

    /**
     * Only FAILED is renamed; SUCCESS becomes IPAYH0 through onSuccess, and ERROR and other codes
     * pass through unchanged.
     */
    @Override
    protected void report(String code, String message) {
        super.report(code.equals("FAILED") ? "IPAYH1" : code, message);
    }

    @Override
    protected void onSuccess(JSONObject json, String status) {
        BankRegistry.fill(BankRegistry.REMITTERS, json, BankRegistry.Account.class);
        report("IPAYH0", status);
    }
}
