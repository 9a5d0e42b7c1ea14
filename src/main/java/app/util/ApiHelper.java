package app.util;

import android.app.Activity;
import android.content.Context;

import app.complain.Option;
import app.complain.Payment;
import state.AppState;

/**
 * Looks up the ids of the payment modes and banks that the spinners show by name.
 */
public class ApiHelper {
    public Context context;

    public ApiHelper(Context context) {
        this.context = context;
    }

    /** The id of the payment mode with this name, or "" if none has it. */
    public String getPaymentModeId(Activity activity, String name) {
        // A null list gives "".
        if (AppState.paymentModes != null) {
            for (Option mode : AppState.paymentModes) {
                if (mode.getValue().equals(name)) return mode.getLabel();
            }
        }
        return "";
    }

    /** The id of the bank with this name, or "" if none has it. */
    public String getBankId(Activity activity, String name) {
        if (AppState.banks != null) {
            for (Payment bank : AppState.banks) {
                // The first bank with that payee name wins; the match is case-sensitive.
                if (bank.getPayeeName().equals(name)) return bank.getId();
            }
        }
        return "";
    }
}
