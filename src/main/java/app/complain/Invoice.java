/*
 * An invoice's remarks, currency and ten amounts, each kept as a string with a setter and a
 * getter. No amount is computed from the others: total, paid and balance are stored as given, so a
 * caller that changes one has to set the related ones itself.
 */
package app.complain;

public class Invoice extends BaseRecord {
    public String remarks;
    public String currency;
    /**
     * Amounts are text, so "10.50" keeps its two decimals and nothing is rounded here; arithmetic
     * needs the values parsed first.
     */
    public String grossAmount;
    public String netAmount;
    public String discountAmount;
    public String shippingAmount;
    public String vatAmount;
    public String serviceCharge;
    public String roundingAmount;
    /**
     * Not derived from the gross, discount, shipping, VAT, service charge and rounding amounts;
     * the caller sets it.
     */
    public String totalAmount;
    public String paidAmount;
    /**
     * Also stored as given, not worked out as total minus paid.
     */
    public String balanceAmount;

    /**
     * Setters assign without checks, so null or empty values are kept.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGrossAmount(String grossAmount) {
        this.grossAmount = grossAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setRoundingAmount(String roundingAmount) {
        this.roundingAmount = roundingAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /**
     * Getters return what was set, or null for a field that was never set.
     */
    public String getRemarks() {
        return remarks;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGrossAmount() {
        return grossAmount;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getShippingAmount() {
        return shippingAmount;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getRoundingAmount() {
        return roundingAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }
}
