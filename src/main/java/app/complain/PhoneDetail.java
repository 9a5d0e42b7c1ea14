/*
 * Holds a phone number with its type and carrier as @Expose Strings with plain accessors. The
 * number stays text, so a leading zero or plus sign is kept, and nothing checks its length or
 * digits.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class PhoneDetail extends BaseRecord {
    
    @Expose public String phoneNo;
    @Expose public String phoneType;
    @Expose public String carrier;
    
    public PhoneDetail() {}
    
    public String getPhoneNo() {
        return phoneNo;
    }
    
    public String getPhoneType() {
        return phoneType;
    }
    
    public String getCarrier() {
        return carrier;
    }
    
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
    
    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
    
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    
}
