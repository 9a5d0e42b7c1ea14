package network;

import android.content.Context;

import org.json.JSONObject;

import app.api.PayApiClient;
import data.BankRegistry;

/**
 * Singleton for the IPay IFSC search: a SUCCESS fills BankRegistry.banks and is reported as
 * "LOAD", or as "LOAD2" when the reply's "mode" is "2" (the banks' alternate IFSCs are to be used).
 */
public class SearchIfscApi extends PayApiClient {
    public static SearchIfscApi instance;

    public SearchIfscApi(Context context) {
        super(context);
    }

    public static SearchIfscApi getInstance(Context context) {
        if (instance == null) instance = new SearchIfscApi(context);
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject json, String status) {
        // The banks are filled before the report, so a listener of "LOAD" or "LOAD2" already sees
        // the new list.
        BankRegistry.fill(BankRegistry.banks, json, BankRegistry.Bank.class);
        // Only a "mode" of exactly "2" gives LOAD2. A missing mode gives LOAD.
        report(json.optString("mode").equals("2") ? "LOAD2" : "LOAD", status);
    }
}
