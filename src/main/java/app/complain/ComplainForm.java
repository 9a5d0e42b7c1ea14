/*
 * Carries one complaint as submitted, as public String fields that are each marked @Expose and
 * each explicitly initialised to null. Date, number and type are all free text: nothing here
 * checks format or allowed values, and every accessor simply reads or assigns one field.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class ComplainForm extends BaseRecord {
    
    /**
     * The explicit null matches Java's default for fields. With Gson's default settings, null
     * fields are left out of the JSON, so an unset form omits these keys rather than sending them
     * empty.
     */
    @Expose public String complainNo = null;
    /**
     * Held as text, so the date keeps whatever layout the sender used, and no conversion or
     * validation happens on set.
     */
    @Expose public String complainDate = null;
    @Expose public String complainType = null;
    @Expose public String complainText = null;
    @Expose public String complainCategory = null;
    @Expose public String complainStatus = null;
    @Expose public String complainPriority = null;
    @Expose public String complainSource = null;
    @Expose public String complainRef = null;
    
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
