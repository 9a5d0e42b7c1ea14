package com.bhimapp.upisdk.ui;

/* Stand-in for the bhimapp UPI SDK's payment screen (not served), which hands the payment to a UPI
 * app and reports the outcome. No UPI app here: it answers unpaid ("FAILURE") unless a test sets
 * nextStatus (e.g. "SUCCESS") for the next payment. The outcome goes the SDK's way: posted to the
 * order's callback and then to the listener set through UpiSdk. */

import android.app.Activity;
import android.os.Bundle;

import com.bhimapp.upisdk.model.TransactionResponse;
import com.bhimapp.upisdk.model.Upi;

import core.UpiSdk;
import payment.UpiPaymentHelper;

public class UpiPaymentActivity extends Activity {
    public static String nextStatus = "FAILURE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Upi upi = (Upi) getIntent().getSerializableExtra("upi");
        String status = nextStatus;
        nextStatus = "FAILURE";
        String message = status.equals("SUCCESS") ? "Paid " + upi.getAmount() + " to " + upi.getVpa() : "Payment not completed";
        UpiPaymentHelper.finishWithResponse(new TransactionResponse(status, message), UpiSdk.getInstance().getResultListener());
        finish();
    }
}
