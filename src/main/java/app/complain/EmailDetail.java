package app.complain;

import fb.a_2;

/**
 * emailAddress is stored as given. Nothing checks its syntax or normalizes its case.
 */
public class EmailDetail extends BaseRecord {
    
    @a_2 public String emailAddress;
    @a_2 public String emailType;
    @a_2 public String emailStatus;
    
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
