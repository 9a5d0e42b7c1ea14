package app.payment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import data.BankRegistry;
import state.AppState;

/**
 * The CL beneficiary list: keeps the transfer modes the account allows in AppState.transferMode,
 * refills AppState.beneficiaries, then reports "BENE" (or "ELSE" when there are none); a refusal
 * is reported as "ERROR".
 */
public class BeneficiaryListRequest extends AddBeneficiaryRequest {
    /**
     * Hides the parent's field, so this instance is separate from AddBeneficiaryRequest's.
     */
    public static BeneficiaryListRequest instance;

    public BeneficiaryListRequest(Context context) {
        super(context);
    }

    public static BeneficiaryListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryListRequest(context);
        }
        return instance;
    }

    @Override
    public void handle(JSONObject reply) throws JSONException {
        // Set before the status check, so a refused reply still updates it; a missing key stores
        // "".
        AppState.transferMode.setValue(reply.optString("transfermode"));
        if (!reply.getString("statuscode").equals("SUCCESS")) {
            listener.onResult("ERROR", reply.getString("status"));
            return;
        }
        BankRegistry.fill(AppState.beneficiaries, reply, BankRegistry.Account.class);
        // "ELSE" whenever the filled list is empty, even on SUCCESS.
        listener.onResult(AppState.beneficiaries.isEmpty() ? "ELSE" : "BENE", reply.getString("status"));
    }
}
