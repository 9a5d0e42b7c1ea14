/*
 * Holds a customer's id, name, mobile number, email and address line as public Strings that start
 * null. Unlike most records in this package, no field carries @Expose, so a Gson built to
 * serialize only exposed fields writes none of them. Each accessor only reads or assigns one
 * field.
 */
package app.complain;

public class CustomerDetail extends BaseRecord {

    /**
     * The mobile number is a String, so leading zeros and a plus sign are kept as given.
     */
    public String mobileNo = null;
    public String customerId = null;
    public String customerName = null;
    public String emailId = null;
    public String addressLine = null;
    
    public CustomerDetail() {}
    
    public String getCustomerName() {
        return customerName;
    }
    
    public String getEmailId() {
        return emailId;
    }
    
    public String getCustomerId() {
        return customerId;
    } 
    
    public String getMobileNo() {
        return mobileNo;
    } 
    
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
    
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    
    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }
    
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    } 

}
