package com.bhimapp.upisdk.model;

/* Stand-in for the bhimapp UPI SDK's final result model (not served): the gateway's answer to the
 * posted transaction, or a local failure (status left null). */

import java.io.Serializable;

public class TransactionRes implements Serializable {
    private String status, msg, orderId;

    public TransactionRes(String msg, String orderId) {
        this.msg = msg;
        this.orderId = orderId;
    }

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getOrderId() { return orderId; }

    @Override
    public String toString() {
        return "TransactionRes{status=" + status + ", msg=" + msg + ", orderId=" + orderId + "}";
    }
}
