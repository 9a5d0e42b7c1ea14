package app.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.complain.EkoTransaction;
import state.AppState;

/**
 * Loads the user's Eko transfers into rows and, in the same order, AppState.transactions (where
 * the list's refund button reads the ids), and reports "LIST".
 */
public class EkoTransactionRequest extends TaggedRequest {
    public static EkoTransactionRequest instance;
    public List<EkoTransaction> rows = new ArrayList<>();

    public EkoTransactionRequest(Context c) {
        super(c, "LIST");
    }

    public static EkoTransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new EkoTransactionRequest(context);
        }
        return instance;
    }

    @Override
    public void parse(JSONArray rows) {
        // Gson reads JSON text, so the org.json array is turned back into text first.
        this.rows = new Gson().fromJson(rows.toString(), new TypeToken<List<EkoTransaction>>() {}.getType());
        // A separate list with the same elements, so list changes on either side leave the other
        // alone.
        AppState.transactions = new ArrayList<>(this.rows);
    }
}
