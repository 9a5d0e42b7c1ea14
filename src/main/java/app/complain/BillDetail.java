/*
 * Carries one bill's data as Strings that Gson maps to and from JSON, with @SerializedName fixing
 * each JSON key. Amounts, dates and flags are all text, so nothing here parses, validates or
 * compares them, and each accessor only reads or assigns one field.
 */
package app.complain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillDetail extends BaseRecord {
    
    @Expose
    @SerializedName("billperiod")
    public String billPeriod;
    
    @Expose @SerializedName("billdate")
    public String billDate;
    
    @Expose @SerializedName("billnumber")
    public String billNumber;
    
    @Expose @SerializedName("customername")
    public String customerName;
    
    /**
     * From here on the JSON keys equal the field names, so these annotations pin the key: renaming
     * the Java field would leave the JSON key unchanged.
     */
    @Expose @SerializedName("maxBillAmount")
    public String maxBillAmount;
    
    /**
     * Kept as a String, so whatever text arrives is stored as received, and any yes/no reading of
     * it must be done by the caller.
     */
    @Expose @SerializedName("acceptPartPay")
    public String acceptPartPay;
    
    @Expose @SerializedName("acceptPayment")
    public String acceptPayment;
    
    @Expose @SerializedName("statusMessage")
    public String statusMessage;
    
    /**
     * billAmount and maxBillAmount are text: for "120.50" no rounding or parsing happens here. A
     * caller comparing them must convert first, because string order puts "9" after "10".
     */
    @Expose @SerializedName("billAmount")
    public String billAmount;
    
    @Expose @SerializedName("dueDate")
    public String dueDate;

    public BillDetail() {}
   
    public String getBillAmount() {
        return billAmount;
    }
    
    public String getBillDate() {
        return billDate;
    }
    
    public String getBillNumber() {
        return billNumber;
    }
    
    public String getBillPeriod() {
        return billPeriod;
    }
    
    public String getCustomerName() {
        return customerName;
    }
    
    public String getDueDate() {
        return dueDate;
    }
    
    public String getMaxBillAmount() {
        return maxBillAmount;
    }
    
    public String getStatusMessage() {
        return statusMessage;
    }
    
    
    public void setAcceptPartPay(String acceptPartPay) {
        this.acceptPartPay = acceptPartPay;
    }
    
    public void setAcceptPayment(String acceptPayment) {
        this.acceptPayment = acceptPayment;
    }
    
    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }
    
    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }
    
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setMaxBillAmount(String maxBillAmount) {
        this.maxBillAmount = maxBillAmount;
    }
    
    public void setStatusMessage(String statusMessage) {
        this.statusMessage =statusMessage;
    }

}
