/*
 * Holds a complaint's contact and status data as @Expose String fields that start empty rather
 * than null, plus an unexposed date formatter and date. getStatusLabel is the only method with
 * logic: it turns statusCode and approved into display text. Every other method reads or assigns a
 * single field.
 */
package app.complain;

import com.google.gson.annotations.Expose;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplainStatus extends BaseRecord {
    
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public Date createdDate = null;
    
    /**
     * Empty-string defaults let getStatusLabel call equals on statusCode and approved without a
     * null check, unless a setter later stores null.
     */
    @Expose public String code = "";
    @Expose public String name = "";
    @Expose public String mobile = "";
    @Expose public String email = "";
    @Expose public String address = "";
    @Expose public String remarks = "";
    @Expose public String city = "";
    @Expose public String district = "";
    @Expose public String approved = ""; 
    @Expose public String statusCode = "";
    @Expose public String caseNo = "";
    @Expose public String detail = "";
    
    @Expose public String flag = "";
    @Expose public String keyword = "";
    
    public ComplainStatus() {}
    
    public String getMobile() {
        return mobile;
    }
    
    public String getCity() {
        return city;
    }
    
    /**
     * This accessor pair is named addressLine but reads and writes the field address, so the JSON
     * key stays "address".
     */
    public String getAddressLine() {
        return address;
    }
    
    /**
     * Checks run in order and compare case-sensitively. statusCode "0" with approved "true" gives
     * "Pending...", but "0" with approved "false" or "" falls through to "Complain". "1" gives
     * "Accepted" and "2" gives "Complain Solved" whatever approved is, and any other code, such as
     * "3", gives "Complain". A null statusCode makes the first equals throw NullPointerException,
     * while approved is read only when statusCode is "0".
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
