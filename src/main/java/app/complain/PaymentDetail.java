package app.complain;

import fb.a_2;

/**
 * Holds three public String fields that start null. Callers can read or write them directly or
 * through the accessors below.
 */
public class PaymentDetail extends BaseRecord {
    
    @a_2 public String accountNo;
    @a_2 public String ifscCode;
    @a_2 public String branch;
    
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
