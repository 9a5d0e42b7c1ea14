package com.bhimapp.upisdk.model;

/* Stand-in for the bhimapp UPI SDK's payment details model (not served): what the SDK's payment
 * screen passes to the UPI app. */

import java.io.Serializable;

public class Upi implements Serializable {
    private String vpa, name, txnId, txnRefId, description, amount;
    private String organizationId, merchantId, merchantStoreId, merchantTerminalId;
    private TRANSACTION_MODE mode;

    public String getVpa() { return vpa; }
    public void setVpa(String vpa) { this.vpa = vpa; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setTxnId(String txnId) { this.txnId = txnId; }
    public void setTxnRefId(String txnRefId) { this.txnRefId = txnRefId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setMode(TRANSACTION_MODE mode) { this.mode = mode; }
    public String getOrganizationId() { return organizationId; }
    public String getMerchantId() { return merchantId; }
    public String getMerchantStoreId() { return merchantStoreId; }
    public String getMerchantTerminalId() { return merchantTerminalId; }
}
