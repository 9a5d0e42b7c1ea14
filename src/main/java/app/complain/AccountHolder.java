/*
 * Holds an account holder's name, id and type as three public String fields with plain get and set
 * accessors. All three carry Gson's @Expose, so a Gson built to serialize only exposed fields
 * still writes them.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class AccountHolder extends BaseRecord {
    
    @Expose public String holderName;
    @Expose public String holderId;
    @Expose public String holderType;
    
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
