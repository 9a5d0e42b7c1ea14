/*
 * Fetches the payment modes as a TaggedRequest tagged "MODE": request forwards to the shared
 * sendRequest, whose reply handling calls parse on a list reply and then reports "MODE". One
 * instance is kept per process.
 */
package app.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import state.AppState;

/**
 * Loads the payment modes [{id, name}] into AppState.paymentModes and reports "MODE".
 */
public class PaymentModeApi extends TaggedRequest {
    public static PaymentModeApi instance;

    public PaymentModeApi(Context c) {
        super(c, "MODE");
    }

    public static PaymentModeApi getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentModeApi(context);
        }
        return instance;
    }

    public void request(listener.ResponseListener listener, String url, java.util.Map<String, String> params) {
        sendRequest(listener, url, params);
    }

    @Override
    public void parse(JSONArray rows) throws Exception {
        List<app.complain.Option> modes = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            app.complain.Option mode = new app.complain.Option();
            // The name goes into value and the id into label, which is what
            // ApiHelper.getPaymentModeId matches on.
            mode.setValue(row.getString("name"));
            mode.setLabel(row.getString("id"));
            modes.add(mode);
        }
        // Replaced whole, only after every row parsed; a row without "name" or "id" throws and
        // keeps the old list.
        AppState.paymentModes = modes;
    }
}
