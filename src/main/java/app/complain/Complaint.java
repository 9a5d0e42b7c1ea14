/*
 * A complaint record of twelve string fields, each filled through its own setter. Only five of
 * them have getters (email, reason, order number, priority, complaint id); the rest are read
 * through the public fields.
 */
package app.complain;

public class Complaint extends BaseRecord {
    public String customerName;
    public String resolution;
    public String orderNumber;
    public String category;
    public String priority;
    public String complaintId;
    /**
     * Held as a string, not a boolean; no code here reads or interprets its value.
     */
    public String awaitingApproval;
    public String status;
    public String email;
    public String reason;
    public String contactNumber;
    public String attachment;

    /**
     * Setters assign without checks, so null or empty values are kept.
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setAwaitingApproval(String awaitingApproval) {
        this.awaitingApproval = awaitingApproval;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * Getters return each field as it was stored, or null if it was never set.
     */
    public String getEmail() {
        return email;
    }

    public String getReason() {
        return reason;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPriority() {
        return priority;
    }

    public String getComplaintId() {
        return complaintId;
    }
}
