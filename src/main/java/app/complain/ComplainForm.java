package app.complain;

import fb.a_2;

public class ComplainForm extends BaseRecord {
    
    @a_2 public String complainNo = null;
    /**
     * complainDate is a String, unlike the Date in ComplainDetail, so its format is whatever the
     * caller supplies.
     */
    @a_2 public String complainDate = null;
    @a_2 public String complainType = null;
    @a_2 public String complainText = null;
    @a_2 public String complainCategory = null;
    @a_2 public String complainStatus = null;
    @a_2 public String complainPriority = null;
    @a_2 public String complainSource = null;
    @a_2 public String complainRef = null;
    
    public ComplainForm() {}
    
    public String getComplainText() {
        return complainText;
    }
    
    public String getComplainNo() {
        return complainNo;
    }
    
    public String getComplainDate() {
        return complainDate;
    }
    
    public String getComplainSource() {
        return complainSource;
    }

    public String getComplainRef() {
        return complainRef;
    }
    
    public String getComplainCategory() {
        return complainCategory;
    }
    
    public String getComplainPriority() {
        return complainPriority;
    }
    
    public String getComplainStatus() {
        return complainStatus;
    }
    
    public void setComplainText(String complainText) {
        this.complainText = complainText;
    }
    
    public void setComplainNo(String complainNo) {
        this.complainNo = complainNo;
    }
    
    public void setComplainDate(String complainDate) {
        this.complainDate = complainDate;
    }
    
    public void setComplainSource(String complainSource) {
        this.complainSource = complainSource;
    }

    public void setComplainRef(String complainRef) {
        this.complainRef = complainRef;
    }

    public void setComplainCategory(String complainCategory) {
        this.complainCategory = complainCategory;
    }
    
    public void setComplainPriority(String complainPriority) {
        this.complainPriority = complainPriority;
    }
    
    public void setComplainStatus(String complainStatus) {
        this.complainStatus = complainStatus;
    }
    
    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }  
    
}
