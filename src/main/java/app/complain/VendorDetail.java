/*
 * Holds a vendor's name, code and region as @Expose Strings with pass-through getters and setters.
 * No method checks or normalises the values, so codes that differ only in case are stored as
 * distinct strings.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class VendorDetail extends BaseRecord {
    
    @Expose public String vendorName;
    @Expose public String vendorCode;
    @Expose public String vendorRegion;
    
    public VendorDetail() {}
    
    public String getVendorName() {
        return vendorName;
    }
    
    public String getVendorCode() {
        return vendorCode;
    }
    
    public String getVendorRegion() {
        return vendorRegion;
    }
    
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
    
    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }
    
    public void setVendorRegion(String vendorRegion) {
        this.vendorRegion = vendorRegion;
    } 
    
}
