/*
 * Fetches the bank list through the shared TaggedRequest base. parse overrides that base's hook
 * for the reply's rows: it maps each row into a Payment and then swaps the whole list into
 * AppState.banks at once.
 */
package app.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import state.AppState;

/**
 * Loads the banks [{id, name, accountnumber, ifsc, branch}] into AppState.banks and reports "BANK".
 */
public class BankApi extends TaggedRequest {
    /**
     * Created once by getInstance and kept for the life of the process, so the Context from the
     * first call is the one handed to TaggedRequest.
     */
    public static BankApi instance;

    public BankApi(Context c) {
        super(c, "BANK");
    }

    public static BankApi getInstance(Context context) {
        if (instance == null) {
            instance = new BankApi(context);
        }
        return instance;
    }

    public void request(listener.ResponseListener listener, String url, java.util.Map<String, String> params) {
        sendRequest(listener, url, params);
    }

    @Override
    public void parse(JSONArray rows) throws Exception {
        List<app.complain.Payment> banks = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            app.complain.Payment bank = new app.complain.Payment();
            // name and id use getString, so a row missing either one throws. The account fields
            // use optString and come out blank when they are absent.
            bank.setPayeeName(row.getString("name"));
            bank.setId(row.getString("id"));
            bank.accountNumber = row.optString("accountnumber");
            bank.ifsc = row.optString("ifsc");
            bank.branch = row.optString("branch");
            banks.add(bank);
        }
        // Assigned only after every row has parsed, so a failing row never leaves a half-filled
        // list in AppState.banks.
        AppState.banks = banks;
    }
}
