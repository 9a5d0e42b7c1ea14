/*
 * Mutable record of one transaction row, every field a string exactly as set. Setters cover all
 * twelve fields but getters only five, so the other seven are read through the public fields.
 */
package app.complain;

public class Ticket extends BaseRecord {
    public String providerName;
    public String mn;
    /**
     * Amount, deduction and balance stay as text, so any arithmetic on them must parse them first.
     */
    public String amount;
    public String deduction;
    public String balance;
    public String opTranId;
    public String status;
    public String timestamp;
    /**
     * The refund flags are strings, not booleans, so callers compare their text; nothing here
     * turns them into true or false.
     */
    public String isRefundRequest;
    public String isRefundProcessed;
    public String reqId;
    public String tranId;

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setOpTranId(String opTranId) {
        this.opTranId = opTranId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setIsRefundRequest(String isRefundRequest) {
        this.isRefundRequest = isRefundRequest;
    }

    public void setIsRefundProcessed(String isRefundProcessed) {
        this.isRefundProcessed = isRefundProcessed;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getStatus() { return status; }
    public String getAmount() { return amount; }
    public String getMn() { return mn; }
    public String getProviderName() { return providerName; }
    public String getTimestamp() { return timestamp; }
}
