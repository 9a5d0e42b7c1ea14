package app.complain;

import fb.a_2;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplainStatus extends BaseRecord {
    
    /**
     * The pattern has no zone or millis and uses the JVM's default time zone. One instance serves
     * every use of this record.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public Date createdDate = null;
    
    @a_2 public String code = "";
    @a_2 public String name = "";
    @a_2 public String mobile = "";
    @a_2 public String email = "";
    @a_2 public String address = "";
    @a_2 public String remarks = "";
    @a_2 public String city = "";
    @a_2 public String district = "";
    @a_2 public String approved = ""; 
    @a_2 public String statusCode = "";
    @a_2 public String caseNo = "";
    @a_2 public String detail = "";
    
    @a_2 public String flag = "";
    @a_2 public String keyword = "";
    
    public ComplainStatus() {}
    
    public String getMobile() {
        return mobile;
    }
    
    public String getCity() {
        return city;
    }
    
    /**
     * The accessor names getAddressLine and setAddressLine map onto the field named address.
     */
    public String getAddressLine() {
        return address;
    }
    
    /**
     * The checks run in order, and comparisons are exact and case-sensitive. Code "0" gives
     * "Pending..." only when approved is exactly "true". "0" with any other approval value falls
     * through to the default. Code "1" gives "Accepted" and "2" gives "Complain Solved" whatever
     * the approval. Any other code, including "", gives "Complain".
     */
    public String getStatusLabel() {
        if(statusCode.equals("0") && approved.equals("true")) {
            return "Pending...";
        }
        else if(statusCode.equals("1")) {
            return "Accepted";
        }
        else if(statusCode.equals("2")) {
            return "Complain Solved";
        }
        return "Complain";
    }
    
    public String getEmail() {
        return email;
    }
    
    public String getDetail() {
        return detail;
    }
    
    public String getKeyword() {
        return keyword;
    }
    
    public String getDistrict() {
        return district;
    }
    
    public String getName() {
        return name;
    }
    
    public String getCode() {
        return code;
    }
    
    public String getCaseNo() {
        return caseNo;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public void setAddressLine(String address) {
        this.address = address;
    }
    
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
    
    /**
     * approved is a String, and only the exact value "true" affects getStatusLabel.
     */
    public void setApproved(String approved) {
        this.approved = approved;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setDetail(String detail) {
        this.detail = detail;
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    public void setDistrict(String district) {
        this.district = district;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }    
    
}
