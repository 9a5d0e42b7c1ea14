package app.complain;

import fb.a_2;

public class VendorDetail extends BaseRecord {
    
    /**
     * Names, codes and regions are kept exactly as given. Nothing trims, validates or changes
     * their case.
     */
    @a_2 public String vendorName;
    @a_2 public String vendorCode;
    @a_2 public String vendorRegion;
    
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
