/*
 * Records one payment receipt as public Strings: number, amount, date, payment mode, bank
 * reference and cashier. No field carries @Expose, so a Gson built to serialize only exposed
 * fields writes none of them; each accessor just reads or assigns one field.
 */
package app.complain;

public class ReceiptDetail extends BaseRecord {
    
    public String receiptNo;
    /**
     * paidAmount is text, so "100.5" and "100.50" are stored as different strings, and any
     * arithmetic needs parsing first.
     */
    public String paidAmount;
    public String paidDate;
    public String paymentMode;
    public String bankRef;
    public String cashier;
    
    public ReceiptDetail() {}
    
    public String getPaidAmount() {
        return paidAmount;
    }
    
    public String getPaidDate() {
        return paidDate;
    }
    
    public String getPaymentMode() {
        return paymentMode;
    }
    
    public String getBankRef() {
        return bankRef;
    }
    
    public String getReceiptNo() {
        return receiptNo;
    }
    
    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }
    
    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
    
    public void setBankRef(String bankRef) {
        this.bankRef = bankRef;
    }
    
    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

}
