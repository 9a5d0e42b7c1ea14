package adapter;

import android.content.Context;

import java.util.List;

import app.complain.PaymentRequest;

/**
 * The CL money transfers in a sticky-header list: provider, number, amount, status and time,
 * under a header of the day.
 */
public class TransactionListAdapter extends BeneficiaryListAdapter {

    /**
     * There is no listener, so rows here offer no actions.
     */
    public TransactionListAdapter(Context context, List<PaymentRequest> items) {
        super(context, items, null);
    }

    @Override
    public String text(int position) {
        // Every item must be a PaymentRequest, or the cast throws.
        PaymentRequest t = (PaymentRequest) items.get(position);
        return t.getAmountText() + "  " + t.getMerchantId() + "\nRs " + t.getTerminalCode() + "  " + t.getCurrencyCode()
                + "\n" + t.getResponseCode();
    }

    @Override
    public String header(int position) {
        // The day is the text before the first space of getResponseCode(), which for an
        // EkoTransaction is its timestamp; a null value there throws.
        return ((PaymentRequest) items.get(position)).getResponseCode().split(" ")[0];
    }
}
