/*
 * Carries one complaint request as public String fields marked @Expose, each starting null, with a
 * getter and setter that only read or assign each field. Values such as status, priority and
 * channel are free text; no method here restricts them or relates one field to another.
 */
package app.complain;

import com.google.gson.annotations.Expose;

public class ComplainRequest extends BaseRecord {
    
    /**
     * Null until set. With Gson's default settings a null field is omitted from the JSON output,
     * so a request built without an id serializes with no requestId key at all.
     */
    @Expose public String requestId = null;
    @Expose public String requestDate = null;
    @Expose public String requestType = null;
    @Expose public String requestText = null;
    @Expose public String requestChannel = null;
    /**
     * Status, priority and channel are stored verbatim, so "High" and "high" count as different
     * values for any caller that compares them.
     */
    @Expose public String requestStatus = null;
    @Expose public String requestPriority = null;
    @Expose public String requestOwner = null;
    @Expose public String requestRemarks = null;
    /**
     * requestCode is separate from requestId; setting one never changes the other.
     */
    @Expose public String requestCode = null;
    
    public ComplainRequest() {}
    
    public String getRequestText() {
        return requestText;
    }
    
    public String getRequestId() {
        return requestId;
    }
    
    public String getRequestDate() {
        return requestDate;
    }
    
    public String getRequestCode() {
        return requestCode;
    }
    
    public String getRequestOwner() {
        return requestOwner;
    }
    
    public String getRequestChannel() {
        return requestChannel;
    }
    
    public String getRequestPriority() {
        return requestPriority;
    }
    
    public String getRequestStatus() {
        return requestStatus;
    }
    
    public String getRequestRemarks() {
        return requestRemarks;
    }
    
    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }
    
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    
    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
    
    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }
    
    public void setRequestOwner(String requestOwner) {
        this.requestOwner = requestOwner;
    }
    
    public void setRequestChannel(String requestChannel) {
        this.requestChannel = requestChannel;
    }
    
    public void setRequestPriority(String requestPriority) {
        this.requestPriority = requestPriority;
    }
    
    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
    
    public void setRequestRemarks(String requestRemarks) {
        this.requestRemarks = requestRemarks;
    }
    
}
