/*
 * Holds a reference number, date and type as @Expose Strings with pass-through accessors. The date
 * is kept as text in whatever layout it arrives in, and no method parses, validates or links the
 * three values.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class ReferenceDetail extends BaseRecord {
    
    @Expose public String referenceNo;
    @Expose public String referenceDate;
    @Expose public String referenceType;
    
    public ReferenceDetail() {}
    
    public String getReferenceNo() {
        return referenceNo;
    }

    public String getReferenceDate() {
        return referenceDate;
    }
    
    public String getReferenceType() {
        return referenceType;
    }
    
    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }
    
    public void setReferenceDate(String referenceDate) {
        this.referenceDate = referenceDate;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }
}
