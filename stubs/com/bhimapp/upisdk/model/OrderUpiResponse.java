package com.bhimapp.upisdk.model;

/* Stand-in for the bhimapp UPI SDK's order reply model (not served), read by Gson from the
 * gateway's JSON: the order, its hash and the payee details for the UPI intent. */

import java.io.Serializable;
import java.util.List;

public class OrderUpiResponse implements Serializable {
    private String statusCode, status, orderId, hash, callback, apiToken, allowedApiAppList;
    private IntentParams intentParams;

    public static class IntentParams implements Serializable {
        private List<String> pa;
        private String pn, tn;

        public List<String> getPa() { return pa; }
        public String getPn() { return pn; }
        public String getTn() { return tn; }
    }

    public String getStatusCode() { return statusCode; }
    public String getStatus() { return status; }
    public String getOrderId() { return orderId; }
    public String getHash() { return hash; }
    public String getCallback() { return callback; }
    public IntentParams getIntentParams() { return intentParams; }
    public void setApiToken(String apiToken) { this.apiToken = apiToken; }
    public void setAllowedApiAppList(String allowedApiAppList) { this.allowedApiAppList = allowedApiAppList; }

    @Override
    public String toString() {
        return "OrderUpiResponse{statusCode=" + statusCode + ", status=" + status + ", orderId=" + orderId + "}";
    }
}
