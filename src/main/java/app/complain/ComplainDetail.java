/*
 * Describes one complaint through public String fields that Gson writes when they carry @Expose,
 * plus a date formatter and a creation date that lack @Expose. Each accessor only reads or assigns
 * a single field, and nothing here calls the formatter.
 */
package app.complain;

import com.google.gson.annotations.Expose;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplainDetail extends BaseRecord {
    
    @Expose public String title;
    @Expose public String notes;
    @Expose public String reference;
    @Expose public String category;
    @Expose public String status;
    @Expose public String priority;
    @Expose public String source;
    @Expose public String channel;
    @Expose public String resolution;
    @Expose public String remarks;
    
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * No method here assigns it, so it stays null until code sets the public field directly.
     */
    public Date createdDate = null;
        
    public ComplainDetail() {}
    
    public String getCategory() {
        return category;
    }
    
    public String getReference() {
        return reference;
    }
    
    public String getStatus() {
        return status;
    }
    
    public String getNotes() {
        return notes;
    }
    
    public String getResolution() {
        return resolution;
    }
    
    public String getPriority() {
        return priority;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getRemarks() {
        return remarks;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public void setChannel(String channel) {
        this.channel = channel;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    } 
    
    public void setPriority(String priority) {
        this.priority = priority;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }   
    
}
