/*
 * Holds bank payment data (an account number, IFSC code and branch) as @Expose Strings with
 * pass-through accessors. Keeping the account number as text preserves leading zeros, and no
 * format check is made on any field.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class PaymentDetail extends BaseRecord {
    
    @Expose public String accountNo;
    @Expose public String ifscCode;
    @Expose public String branch;
    
    public PaymentDetail() {}
    
    public String getAccountNo() {
        return accountNo;
    }
    
    public String getIfscCode() {
        return ifscCode;
    }
    
    public String getBranch() {
        return branch;
    }
    
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
    
    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }
    
    public void setBranch(String branch) {
        this.branch = branch;
    } 
    
}
