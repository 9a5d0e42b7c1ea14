/*
 * Holds one email address with its type and status as @Expose String fields with plain accessors.
 * Nothing validates the address format, so any text, including an empty string, is stored as
 * given.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class EmailDetail extends BaseRecord {
    
    @Expose public String emailAddress;
    @Expose public String emailType;
    @Expose public String emailStatus;
    
    public EmailDetail() {}
    
    
    public String getEmailAddress() {
        return emailAddress;
    }
    
    public String getEmailType() {
        return emailType;
    }
    
    public String getEmailStatus() {
        return emailStatus;
    }
    
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
    
    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

}
