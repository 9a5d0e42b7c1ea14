package app.complain;

import fb.a_2;

/**
 * holderId is a String, so identifiers with leading zeros or letters are kept unchanged.
 */
public class AccountHolder extends BaseRecord {
    
    @a_2 public String holderName;
    @a_2 public String holderId;
    @a_2 public String holderType;
    
    public AccountHolder() {}
    
    public String getHolderName() {
        return holderName;
    }
    
    public String getHolderId() {
        return holderId;
    }
    
    public String getHolderType() {
        return holderType;
    }
    
    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }
    
    public void setHolderId(String holderId) {
        this.holderId = holderId;
    }
    
    public void setHolderType(String holderType) {
        this.holderType = holderType;
    } 
    
}
