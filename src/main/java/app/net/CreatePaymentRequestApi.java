/*
 * Singleton whose TaggedRequest base is built with the tag PAY. request forwards its listener, URL
 * and params to sendRequest unchanged.
 */
package app.net;

import android.content.Context;

/**
 * Sends a new payment request; a success is reported as "PAY".
 */
public class CreatePaymentRequestApi extends TaggedRequest {
    /**
     * The Context from the first getInstance call is kept for the life of the process.
     */
    public static CreatePaymentRequestApi instance;

    public CreatePaymentRequestApi(Context c) {
        super(c, "PAY");
    }

    public static CreatePaymentRequestApi getInstance(Context context) {
        if (instance == null) {
            instance = new CreatePaymentRequestApi(context);
        }
        return instance;
    }

    public void request(listener.ResponseListener listener, String url, java.util.Map<String, String> params) {
        sendRequest(listener, url, params);
    }
}
