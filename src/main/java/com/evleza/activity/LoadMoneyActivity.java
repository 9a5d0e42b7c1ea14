/*
 * Starts a UPI payment for a typed amount and shows the outcome. The button builds an
 * OrderUpiRequest from the stored native UPI token, the amount, the app's base URL and gateway().
 * UpiPaymentHelper.createOrder takes it from there with this activity as the PaymentCallback.
 * Results come back through onError and onTransactionResult. Subclasses change only gateway().
 */
package com.evleza.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.evleza.R;

import common.AppConstants;
import core.PaymentCallback;
import payment.UpiPaymentHelper;
import session.SessionManager;

/**
 * Loads the main wallet by UPI through the native gateway (payment/): amount in, result shown.
 * The UPI screens of the other gateways are this screen naming their own gateway.
 */
public class LoadMoneyActivity extends AppCompatActivity implements PaymentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_money);
        setTitle(R.string.title_load_money);
        final EditText amount = findViewById(R.id.input_amount);
        findViewById(R.id.btn_load_money).setOnClickListener(v -> {
            OrderUpiRequest request = new OrderUpiRequest();
            // The token is read from the session store on each tap.
            request.setApiToken(new SessionManager(this).getUpiNativeApi());
            request.setAmt(amount.getText().toString().trim());
            request.setDomainName(AppConstants.BASE_URL);
            request.setGateway(gateway());
            UpiPaymentHelper.createOrder(this, this, request, getSupportFragmentManager());
        });
    }

    /** The payment gateway that the order names to the server. */
    protected String gateway() {
        return "native";
    }

    @Override
    public void onError(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(message).show();
    }

    /**
     * The order reply needs no action here; only the transaction result and errors are shown.
     */
    @Override
    public void onOrderResponse(OrderUpiResponse response) {
    }

    @Override
    public void onTransactionResult(TransactionRes result) {
        // Only the exact status SUCCESS counts as paid; any other value shows Failed. Calling
        // equals on the constant keeps a null status from throwing and makes it count as failed.
        boolean paid = "SUCCESS".equals(result.getStatus());
        new SweetAlertDialog(this, paid ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                .setTitleText(paid ? "Success" : "Failed").setContentText(result.getMsg()).show();
    }
}
