/*
 * Fetches wallet moves, maps each reply row onto a Complaint by reusing that class's fields for
 * other data, and then replaces AppState.fundList.
 */
package app.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.complain.Complaint;
import state.AppState;

/**
 * Loads a list of wallet moves [{name, username, amount, timestamp, remarks}] (funds received or
 * account fills) into AppState.fundList and reports "FUND".
 */
public class FundListRequest extends TaggedRequest {
    public static FundListRequest instance;

    public FundListRequest(Context c) {
        super(c, "FUND");
    }

    public static FundListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new FundListRequest(context);
        }
        return instance;
    }

    @Override
    public void parse(JSONArray rows) throws Exception {
        List<Complaint> funds = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Complaint fund = new Complaint();
            // The fields are reused as follows: name goes to email, username to reason, amount to
            // orderNumber, timestamp to complaintId and remarks to priority. List screens must
            // read them back the same way.
            fund.setEmail(row.getString("name"));
            fund.setReason(row.getString("username"));
            fund.setOrderNumber(row.getString("amount"));
            fund.setComplaintId(row.getString("timestamp"));
            fund.setPriority(row.getString("remarks"));
            funds.add(fund);
        }
        // Set only after all rows have parsed. getString throws on a missing key, which leaves the
        // previous list in place.
        AppState.fundList = funds;
    }
}
