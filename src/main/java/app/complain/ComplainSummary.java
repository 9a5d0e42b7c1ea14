/*
 * Gathers a complaint's contact, billing, address, workflow and paging data in one flat object of
 * public fields with JavaBeans-style accessors, using is-prefixed getters for booleans. No field
 * carries @Expose, so a Gson built to serialize only exposed fields writes none of them, while a
 * default Gson writes every non-null one. Every method reads or assigns one field; none validates
 * input or keeps two fields in step.
 */
package app.complain;

public class ComplainSummary extends BaseRecord {
    
    /**
     * The no-argument constructor leaves String fields null, booleans false and the paging ints 0;
     * only sortOrder, filter and search start as empty strings.
     */
    public ComplainSummary() {}
    
    /**
     * Flags are primitive booleans, so an unset flag reads as false and cannot be told apart from
     * one explicitly set to false.
     */
    public boolean approved;
    public String address;
    public String mobile;
    public String email;
    public String name;
    public boolean partPayment;
    public String billNumber;
    public String billPeriod;
    public String billDate;
    public String dueDate;
    public boolean paymentAccepted;
    public String statusMessage;
    /**
     * billAmount and maxAmount are kept as text and nothing here parses them. A caller checking an
     * amount against maxAmount must convert both first, because comparing "90" and "100" as
     * strings puts "90" last.
     */
    public String billAmount;
    public String maxAmount;
    public String remark;
    public boolean locked;
    /**
     * The address is spread over ward, region, town, street, street2, building, block, floor,
     * sector and pincode, with no combined form built from them. The address field above is
     * separate and is touched only by setAddress and getAddress.
     */
    public String ward;
    public String region;
    public String town;
    public String street;
    public boolean verified;
    /**
     * subject, title, subtitle, summary, description, detail and label are separate text fields;
     * no accessor falls back from one to another when it is null.
     */
    public String subject;
    public String category;
    public String detail;
    /**
     * complainId, serial, code and reference are independent identifiers; no setter copies one
     * into another.
     */
    public String complainId;
    public boolean resolved;
    public String status;
    public String priority;
    public String createdBy;
    public String departmentCode;
    public boolean escalated;
    public String reference;
    public String inquiry;
    public String notes;
    /**
     * remarks2 is separate from remark; each has its own accessors and neither reads the other.
     */
    public String remarks2;
    public boolean archived;
    public String serial;
    public String code;
    public String pincode;
    public String nickname;
    public String block;
    public String alias;
    public String floor;
    public boolean hidden;
    public String building;
    public String extra;
    public String sector;
    public String tag;
    public String street2;
    public String source;
    public String lastName;
    public String origin;
    public boolean closed;
    /**
     * contact is its own field, separate from mobile and email, and none of the three is filled
     * from the others.
     */
    public String contact;
    public String summary;
    public String comment;
    public String subtitle;
    public String agent;
    public String title;
    public boolean needsReview;
    public String label;
    public String description;
    /**
     * Paging state is kept as plain ints with no bounds checks, so negative or zero values are
     * stored as given. No setter derives one value from another: with pageSize 10 and pageIndex 2,
     * offset stays 0 until setOffset is called, and count is updated by neither.
     */
    public int count = 0;
    public int offset = 0;
    public int pageIndex = 0;
    public int pageSize = 0;
    
    /**
     * These three start as empty strings rather than null, so calling isEmpty or length on them
     * does not throw unless a setter later stores null.
     */
    public String sortOrder = "";
    public String filter = "";
    public String search = "";
    
    public String getRemarks2 () {
        return remarks2;
    }
    
    public void setTitle(String title)  {
        this.title = title;
    }
    
    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }
    
    public String getInquiry() {
        return inquiry;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
    
    public String getNotes () {
        return notes;
    }
        
    public void setName(String name) {
        this.name = name;
    }
    
    public void setWard(String ward) {
        this.ward = ward;
    }
    
    public String getAlias () {
        return alias;
    }
    
    /**
     * Takes a primitive boolean, so a caller holding a Boolean that may be null must unbox it
     * first, or the call throws NullPointerException.
     */
    public void setPartPayment(boolean partPayment) {
        this.partPayment = partPayment;
    }
    
    public void setSubject(String subject) {
        this.subject = subject;
    }
    
    public String getCode() {
        return code;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getNickname() {
        return nickname;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setReference(String reference) {
        this.reference = reference;
    }
    
    public String getSector() {
        return sector;
    }
    
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
    
    public void setSerial(String serial) {
        this.serial = serial;
    }
    
    /**
     * Returns whatever text setSortOrder stored; nothing here checks it against field names or a
     * direction.
     */
    public String getSortOrder() {
        return sortOrder;
    }
    
    public void setPaymentAccepted(boolean paymentAccepted) {
        this.paymentAccepted = paymentAccepted;
    }
    
    /**
     * Returns 0 when never set, so a caller that divides count by this to get a number of pages
     * must handle zero first.
     */
    public int getPageSize() {
        return pageSize;
    }
    
    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }
    
    public int getPageIndex() {
        return pageIndex;
    }
    
    /**
     * Stores the bill date as text in the sender's layout; billDate, dueDate and billPeriod are
     * not parsed or compared here.
     */
    public void setBillDate(String billDate) {
    this.billDate = billDate;
}
    public String getSummary() {
        return summary;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public String getLastName() {
        return lastName;
    }
    
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public int getOffset() {
        return offset;
    }
    
    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }
    
    public int getCount() {
        return count;
    }
    
    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }
    
    public String getSearch() {
        return search;
    }
    
    public void setStreet(String street) {
        this.street = street;
    }
    
    public String getFilter() {
        return filter;
    }
    
    public void setVerified(boolean verified) {
        this.verified = verified;
    }
    
    public String getPincode() {
        return pincode;
    }
    
    public void setRegion(String region) {
        this.region = region;
    }
    
    public String getBuilding() {
        return building;
    }
    
    public void setTown(String town) {
        this.town = town;
    }
    
    public String getBlock() {
        return block;
    }
    
    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }
    
    public String getFloor() {
        return floor;
    }
    
    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }
    
    public String getStreet2() {
        return street2;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public String getSubtitle() {
        return subtitle;
    }
    
    public void setDetail(String detail) {
        this.detail = detail;
    }
    
    public String getExtra() {
        return extra;
    }
    
    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }
    
    public String getAddress() {
        return address;
    }
    
    public void setEscalated(boolean escalated) {
        this.escalated = escalated;
    }
    
    public String getBillNumber() {
        return billNumber;
    }
    
    public void setPriority(String priority) {
        this.priority = priority;
    }
    
    public String getStatusMessage() {
        return statusMessage;
    }
    
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
    
    public String getAgent() {
        return agent;
    }
    
    public String getWard() {
        return ward;
    }
    
    public void setRemarks2(String remarks2) {
        this.remarks2 = remarks2;
    }
    
    public String getContact() {
        return contact;
    }
    
    public String getSubject() {
        return subject;
    }
    
    public void setArchived(boolean archived) {
        this.archived = archived;
    }
    
    public String getOrigin() {
        return origin;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setInquiry(String inquiry) {
        this.inquiry = inquiry;
    }
    
    public String getTag() {
        return tag;
    }
    
    public String getReference() {
        return reference;
    }
    
    public void setNotes(String notes) {
        this.notes = notes;
    }
    
    public String getSource() {
        return source;
    }
    
    public String getSerial() {
        return serial;
    }
    
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
    public String getDescription() {
        return description;
    }
    
    public boolean isNeedsReview() {
        return needsReview;
    }
    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    public String getTitle() {
        return title;
    }
    
    public boolean isClosed() {
        return closed;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public String getLabel() {
        return label;
    }
    
    /**
     * Boolean getters use the is prefix, so JavaBeans introspection sees properties named
     * approved, partPayment and so on; a flag never set reads false.
     */
    public boolean isApproved() {
        return approved;
    }
    
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isPartPayment() {
        return partPayment;
    }
    
    public void setSector(String sector) {
        this.sector = sector;
    }
    
    public String getMobile() {
        return mobile;
    }
    
    public boolean isPaymentAccepted() {
        return paymentAccepted;
    }
    
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
    
    public String getEmail() {
        return email;
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    /**
     * Any int is accepted, including 0 or a negative value.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    public String getDueDate() {
        return dueDate;
    }
    
    public boolean isVerified() {
        return verified;
    }
    
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    public String getBillPeriod() {
        return billPeriod;
    }
    
    public boolean isResolved() {
        return resolved;
    }
    
    public void setSummary(String summary) {
        this.summary = summary;
    }
    
    public String getBillDate() {
        return billDate;
    }
    
    public boolean isEscalated() {
        return escalated;
    }
    
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    
    /**
     * Reads remark, the field setRemark writes; getRemarks2 reads a different field.
     */
    public String getRemark() {
        return remark;
    }
    
    public boolean isArchived() {
        return archived;
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    public String getBillAmount() {
        return billAmount;
    }
    
    public boolean isHidden() {
        return hidden;
    }
    
    /**
     * count is not incremented or derived anywhere here; it holds only the last value passed in.
     */
    public void setCount(int count) {
        this.count = count;
    }
    
    public String getMaxAmount() {
        return maxAmount;
    }
    
    public void setAgent(String agent) {
        this.agent = agent;
    }
    
    public void setSearch(String search) {
        this.search = search;
    }
    
    public String getStreet() {
        return street;
    }
    
    public void setContact(String contact) {
        this.contact = contact;
    }
    
    public void setFilter(String filter) {
        this.filter = filter;
    }
    
    public String getRegion() {
        return region;
    }
    
    public void setComment(String comment) {
        this.comment = comment;
    }
    
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
    
    public String getTown() {
        return town;
    }
    
    public void setNeedsReview(boolean needsReview) {
        this.needsReview = needsReview;
    }
    
    public void setBuilding(String building) {
        this.building = building;
    }
    
    public String getComplainId() {
        return complainId;
    }
    
    public void setOrigin(String origin) {
        this.origin = origin;
    }
    
    public void setBlock(String block) {
        this.block = block;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void setClosed(boolean closed) {
        this.closed = closed;
    }
    
    public void setFloor(String floor) {
        this.floor = floor;
    }
    
    public String getDetail() {
        return detail;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    public void setStreet2(String street2) {
        this.street2 = street2;
    }
    
    public String getDepartmentCode() {
        return departmentCode;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    public String getPriority() {
        return priority;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setExtra(String extra) {
        this.extra = extra;
    }
    
    public String getCreatedBy() {
        return createdBy;
    }
    
    /**
     * Like the other setters it assigns without side effects, so setting approved does not touch
     * verified, resolved or closed.
     */
    public void setApproved(boolean approved) {
        this.approved = approved;
    }
    
    /**
     * Writes the single free-text address field, which is independent of the split fields such as
     * street and town; setting one never updates the others.
     */
    public void setAddress(String address) {
        this.address = address;
    }
          
}
