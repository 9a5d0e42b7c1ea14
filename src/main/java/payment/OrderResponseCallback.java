/*
 * Handles the server's reply to an order submission. It stores the parsed body in
 * UpiPaymentHelper's static state, checks the status and compares the server's hash with a SHA-512
 * hash of the API token and order id, then reports the order to the PaymentCallback. With one
 * payee address it starts the payment at once; with several it shows a selection dialog, and that
 * dialog's SelectionCallback launches the payment later. Network failures, a null body, a
 * non-SUCCESS status and a hash mismatch are each reported through callback.onError.
 */
package payment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;

import core.PaymentCallback;
import json.JsonConverter;
import androidx.appcompat.app.AppCompatActivity;
import dialog.SelectionHandle;

import java.util.List;

public class OrderResponseCallback implements Callback<OrderUpiResponse> {
    public final OrderUpiRequest request;
    public final PaymentCallback callback;
    public final AppCompatActivity activity;
    public final FragmentManager fragmentManager;

    public OrderResponseCallback(OrderUpiRequest request, PaymentCallback callback, AppCompatActivity activity, FragmentManager fragmentManager) {
        this.request = request;
        this.callback = callback;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onFailure(Call<OrderUpiResponse> call, Throwable t) {
        t.printStackTrace();
        callback.onError(t.getMessage());
    }

    @Override
    public void onResponse(Call<OrderUpiResponse> call, Response<OrderUpiResponse> response) {
        // The body is stored before any check, so UpiPaymentHelper.getOrderResponse(), which
        // SelectionCallback and sendTransactionRequest read later, holds this reply, or null when
        // Retrofit gives no body, as it does for a non-2xx response.
        UpiPaymentHelper.setOrderResponse(response.body());
        if (UpiPaymentHelper.getOrderResponse() != null) {
            if (UpiPaymentHelper.getOrderResponse().getStatusCode().equals("SUCCESS")) {
                // The expected hash input is apiToken|orderId; for example, token "T1" and order
                // "O9" give "T1|O9", which is hashed to 128 hex characters and compared with the
                // hash the server sent.
                String generatedHash = request.getApiToken() + "|" + UpiPaymentHelper.getOrderResponse().getOrderId();
                generatedHash = UpiPaymentHelper.computeHash(generatedHash);
                Log.d("MyTag", UpiPaymentHelper.getOrderResponse().getOrderId() + " = " + generatedHash);
                if (UpiPaymentHelper.getOrderResponse().getHash().equals(generatedHash)) {
                    Log.d("MyTag", UpiPaymentHelper.getOrderResponse().toString());
                    callback.onOrderResponse(UpiPaymentHelper.getOrderResponse());
                    List<String> paList = UpiPaymentHelper.getOrderResponse().getIntentParams().getPa();

                    // More than one payee address needs a user choice; otherwise the first entry
                    // is used directly.
                    if (paList.size() > 1) {
                        // The dialog receives the address list serialized to JSON by
                        // JsonConverter.
                        UpiPaymentHelper.setSelectionHandle(SelectionHandle.create(new JsonConverter().toJson(paList)));
                        // The listener keeps a reference to this callback, so a later choice or
                        // cancel reuses this request, activity and PaymentCallback.
                        UpiPaymentHelper.getSelectionHandle().setListener(new SelectionCallback(OrderResponseCallback.this));
                        UpiPaymentHelper.getSelectionHandle().show(fragmentManager, "upiSelectionDialog");
                    } else {
                        UpiPaymentHelper.launchTransaction(activity, UpiPaymentHelper.getOrderResponse(), request, callback, paList.get(0));
                    }
                } else {
                    callback.onError("Something went wrong. Request hash done not match. Please try again!");
                }
            } else {
                Log.d("MyTag", UpiPaymentHelper.getOrderResponse().toString());
                // A non-SUCCESS reply passes the server's status text to onError.
                callback.onError(UpiPaymentHelper.getOrderResponse().getStatus());
            }
        } else {
            callback.onError("Something went wrong. Order response is null. Please try again!");
        }
    }
}
