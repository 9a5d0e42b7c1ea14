package app.complain;

import fb.a_2;

public class ComplainRequest extends BaseRecord {
    
    @a_2 public String requestId = null;
    /**
     * requestDate is kept as a String and is never parsed here.
     */
    @a_2 public String requestDate = null;
    @a_2 public String requestType = null;
    @a_2 public String requestText = null;
    @a_2 public String requestChannel = null;
    @a_2 public String requestStatus = null;
    @a_2 public String requestPriority = null;
    @a_2 public String requestOwner = null;
    @a_2 public String requestRemarks = null;
    @a_2 public String requestCode = null;
    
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
