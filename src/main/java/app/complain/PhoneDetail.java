package app.complain;

import fb.a_2;

/**
 * phoneNo is a String, so a leading plus sign or leading zeros are kept. No format is checked.
 */
public class PhoneDetail extends BaseRecord {
    
    @a_2 public String phoneNo;
    @a_2 public String phoneType;
    @a_2 public String carrier;
    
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
