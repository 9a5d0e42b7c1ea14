/*
 * Holds two address lines and a pin code as public Strings with pass-through accessors. Each field
 * is marked @Expose for Gson. Nothing is checked or normalised, so a pin code is kept exactly as
 * given, leading zeros included.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class AddressDetail extends BaseRecord {
    
    @Expose public String lineOne;
    @Expose public String lineTwo;
    @Expose public String pinCode;
    
    public AddressDetail() {}
   
    public String getLineOne() {
        return lineOne;
    }
    
    public String getLineTwo() {
        return lineTwo;
    }
    
    public String getPinCode() {
        return pinCode;
    }
    
    public void setLineOne(String lineOne) {
        this.lineOne = lineOne;
    }

    public void setLineTwo(String lineTwo) {
        this.lineTwo = lineTwo;
    }
    
    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

}
