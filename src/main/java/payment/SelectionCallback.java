/*
 * Receives the payee-address choice from the selection dialog. A cancel is reported as a
 * "Cancelled" TransactionResponse through finishWithResponse, and a chosen address launches the
 * payment with the stored order response and the owning OrderResponseCallback's request, activity
 * and callback.
 */
package payment;

import com.bhimapp.upisdk.model.TransactionResponse;

import dialog.SelectionHandle;

public class SelectionCallback implements SelectionHandle.SelectionListener {
    public final OrderResponseCallback orderCallback;

    public SelectionCallback(OrderResponseCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    @Override
    public void onCancel() {
        UpiPaymentHelper.finishWithResponse(new TransactionResponse("Cancelled", "Transaction cancelled"), orderCallback.callback);
    }

    @Override
    public void onSelected(String vpa) {
        UpiPaymentHelper.launchTransaction(orderCallback.activity, UpiPaymentHelper.getOrderResponse(), orderCallback.request, orderCallback.callback, vpa);
    }
}
