/*
 * Mutable record of a payment request's reply fields, all kept as text. Setters fill it and
 * getters read it back, but two getters read fields stored under other names.
 */
package app.complain;

public class PaymentRequest extends BaseRecord {
    public String referenceCode;
    public String branchName;
    public String merchantName;
    public String merchantId;
    public String terminalCode;
    public String currencyCode;
    /**
     * The amount stays as the text it arrived as. Nothing here parses it or checks its range.
     */
    public String amountText;
    public String description;
    public String paymentMethod;
    public String responseCode;
    public String timestampText;
    public String countryCode;

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setTimestampText(String timestampText) {
        this.timestampText = timestampText;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAmountText() {
        return amountText;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    /** The transaction id (the reply's "tranid"). */
    public String getTxnId() {
        // Reads the countryCode field. A caller that wants the transaction id back from getTxnId
        // must store it through setCountryCode.
        return countryCode;
    }

    /** The operator's transaction id (the reply's "optranid"). */
    public String getOpTxnId() {
        // Reads the paymentMethod field, so the operator transaction id must be stored with
        // setPaymentMethod to come back here.
        return paymentMethod;
    }
}
