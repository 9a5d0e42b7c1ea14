package com.bhimapp.upisdk.model;

/* Stand-in for the bhimapp UPI SDK's transaction result model (not served): the UPI app's answer,
 * completed with the order and posted to the order's callback URL (each getter a form field). */

import java.io.Serializable;

public class TransactionResponse implements Serializable {
    private final String status, message;
    private String orderId, format, amt, generatedUri;

    public TransactionResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getAmt() { return amt; }
    public void setAmt(String amt) { this.amt = amt; }
    public String getGeneratedUri() { return generatedUri; }
    public void setGeneratedUri(String generatedUri) { this.generatedUri = generatedUri; }

    @Override
    public String toString() {
        return "TransactionResponse{status=" + status + ", orderId=" + orderId + ", amt=" + amt + "}";
    }
}
