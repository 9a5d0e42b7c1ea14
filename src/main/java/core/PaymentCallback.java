package core;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

/** What the UPI payment flow reports to the screen that started it. */
public interface PaymentCallback {
    /**
     * Any failure of the flow, as text for the screen.
     */
    void onError(String message);

    void onOrderResponse(OrderUpiResponse response);

    void onTransactionResult(TransactionRes result);
}
