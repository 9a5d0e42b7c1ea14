package app.complain;

import fb.a_2;
import fb.c_2;

public class BillDetail extends BaseRecord {
    
    @a_2
    @c_2("billperiod")
    public String billPeriod;
    
    @a_2 @c_2("billdate")
    public String billDate;
    
    @a_2 @c_2("billnumber")
    public String billNumber;
    
    @a_2 @c_2("customername")
    public String customerName;
    
    /**
     * Amounts, dates and flags are all kept as Strings. Nothing here parses, compares or checks
     * them.
     */
    @a_2 @c_2("maxBillAmount")
    public String maxBillAmount;
    
    /**
     * acceptPartPay and acceptPayment have setters but no getters, so callers read them only
     * through the public fields.
     */
    @a_2 @c_2("acceptPartPay")
    public String acceptPartPay;
    
    @a_2 @c_2("acceptPayment")
    public String acceptPayment;
    
    @a_2 @c_2("statusMessage")
    public String statusMessage;
    
    @a_2 @c_2("billAmount")
    public String billAmount;
    
    @a_2 @c_2("dueDate")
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
        // Stored as given, and null is allowed.
        this.statusMessage =statusMessage;
    }

}
