package api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.complain.Payment;
import app.net.TaggedRequest;
import listener.ResponseListener;
import state.AppState;

/**
 * The Eko form requests that answer with their own statuscode: the bank list (an array, stored
 * in AppState.banks and reported as "BANK"), the IFSC rule of a bank, the add of a beneficiary
 * (BeneficiaryApiClient is this class under the name that call uses) and the refund of a transfer.
 */
public class IfscApiClient extends TaggedRequest {
    public static IfscApiClient instance;

    public IfscApiClient(Context context) {
        super(context, "BANK");
    }

    /**
     * Only the first call's context is kept; later contexts are ignored once the instance exists.
     */
    public static IfscApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new IfscApiClient(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        sendRequest(listener, url, params);
    }

    /**
     * Every row needs name, id and code: a missing key throws before the assignment below, so
     * AppState.banks then keeps its earlier list. An empty array stores an empty list.
     */
    @Override
    public void parse(JSONArray rows) throws Exception {
        List<Payment> banks = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Payment bank = new Payment();
            bank.setPayeeName(row.getString("name"));
            bank.setId(row.getString("id"));
            bank.bankCode = row.getString("code");
            banks.add(bank);
        }
        AppState.banks = banks;
    }
}
